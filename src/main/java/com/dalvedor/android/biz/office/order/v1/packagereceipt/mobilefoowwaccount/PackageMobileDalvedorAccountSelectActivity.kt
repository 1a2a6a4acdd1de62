/*
 * Lets the user choose accounts from a company's list and hands the chosen ones back to the
 * caller. Callers build the launch Intent with createIntent. initData reads its extras and starts
 * refresh, which fetches the list, filters it by fromType and pre-marks entries whose pkUser
 * matches the passed-in selection. Each item's isSelect flag holds the selection, so the full
 * dataList and the search results share the same objects and a choice made while searching
 * survives clearing the search. The confirm button returns every selected item from dataList as a
 * Serializable list under EXTRA_SELECTED_LIST with RESULT_OK.
 */
package com.dalvedor.android.biz.office.order.v1.packagereceipt.mobilefoowwaccount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.widget.textChanges
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.MobileDalvedorPersonal
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit

class PackageMobileDalvedorAccountSelectActivity : BizActivity() {

    /**
     * Created in initView and used by initEvent, so initView must run first or this lateinit
     * property throws on access.
     */
    private lateinit var mAdPackageMobileDalvedorAccountSelect: PackageMobileDalvedorAccountSelectAdapter

    /**
     * Only FROM_TYPE_BALANCE_DEDUCTION or FROM_TYPE_MOBILE_DALVEDOR_PACKAGE turn on filtering in
     * getMobileDalvedorBusinessStatus.
     */
    private var fromType: Int = 0
    /**
     * Integer.MAX_VALUE means no limit, and it is also the default when the extra is missing.
     */
    private var maxSelectCount = 0
    /**
     * The caller's earlier choice, used only to match by pkUser when data loads; the returned
     * items are the freshly loaded objects, not these.
     */
    private var selectedItemList: List<MobileDalvedorPersonal>? = null

    /**
     * Null until the first successful load, so click counting and checkInfo fall back to the
     * adapter's current data until then.
     */
    private var dataList: List<MobileDalvedorPersonal>? = null
    /**
     * One buffer reused for every query: it is cleared and refilled each time rather than
     * replaced.
     */
    private var searchList: MutableList<MobileDalvedorPersonal>? = null
    /**
     * Flipped on each menu tap, and it also drives the menu label; a refresh or a search does not
     * reset it.
     */
    private var isCheckAll: Boolean = false

    private var pkCompany: String = ""

    override val layoutId: Int
        get() = R.layout.biz_office_activity_package_mobile_dalvedor_account_select

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        var recyclerView = findViewById(R.id.mRvMobileDalvedorAccount) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdPackageMobileDalvedorAccountSelect = PackageMobileDalvedorAccountSelectAdapter()
        recyclerView.adapter = mAdPackageMobileDalvedorAccountSelect
        var titleBar = findViewById(R.id.mTitleBar) as TitleBar
        // The select-all menu stays hidden until a load returns a non-empty list.
        titleBar.setMenuVisibility(View.GONE)
    }

    override fun initEvent() {
        val titleBar = findViewById(R.id.mTitleBar) as TitleBar
        titleBar.setOnMenuClickListener { checkAll() }
        val srl = findViewById(R.id.mSwipeRefreshLayout) as DalvedorSwipeRefreshLayout
        srl.setOnRefreshListener { refresh() }
        val loadingView = findViewById(R.id.mLoadingView) as LoadingView
        loadingView.setOnEmptyLayoutClickListener { refresh() }

        searchKeyword()
        mAdPackageMobileDalvedorAccountSelect.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val item = mAdPackageMobileDalvedorAccountSelect.getItem(position)
            // Example with a limit of 3 and three items already selected: tapping an unselected
            // item shows the toast, while tapping a selected one deselects it.
            if (maxSelectCount != Integer.MAX_VALUE) {
                var selectCount = 0
                for (p in dataList ?: mAdPackageMobileDalvedorAccountSelect.data) {
                    if (p.isSelect) selectCount++
                }
                // At the limit, only new selections are refused. Deselecting is always allowed.
                // The count covers every loaded item, including those hidden by search.
                if (selectCount >= maxSelectCount && !item.isSelect) {
                    showToast("最多可选${maxSelectCount}个账号")
                } else {
                    item.isSelect = !item.isSelect
                }
            } else {
                item.isSelect = !item.isSelect
            }
            // Only the tapped row is redrawn, because no other item's state changed.
            mAdPackageMobileDalvedorAccountSelect.notifyItemChanged(position)
        })

        val btnConfirm = findViewById(R.id.mBtnConfirm) as AppCompatButton
        btnConfirm.setOnClickListener { checkInfo() }
    }

    override fun initData() {
        fromType = intent.getIntExtra(EXTRA_FROM_TYPE, 0)
        maxSelectCount = intent.getIntExtra(EXTRA_MAX_SELECT_COUNT, Integer.MAX_VALUE)
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        // The cast is unchecked, and the value is null when the caller passed no list.
        selectedItemList = SerializableUtils.cast(intent.getSerializableExtra(EXTRA_SELECTED_LIST)) as List<MobileDalvedorPersonal>?
        val loadingView = findViewById(R.id.mLoadingView) as LoadingView
        loadingView.showType(LoadingView.LOADING)
        refresh()
    }

    private fun refresh() {
        val srl = findViewById(R.id.mSwipeRefreshLayout) as DalvedorSwipeRefreshLayout
        // Posting queues the block on the UI thread, so the indicator is set through the view's
        // message queue rather than inline.
        srl.post {
            srl.isRefreshing = true
            getMobileUserByFilter()
        }
    }

    /**
     * map runs on the io thread set by subscribeOn, so filtering and pre-marking happen off the
     * main thread. Results arrive on the main thread, and the subscription ends at DESTROY.
     */
    private fun getMobileUserByFilter() {
        OrderRepository.getInstance(mContext)
            .getMobileUserBusinessStatusNew(pkCompany)
            .map { data: List<MobileDalvedorPersonal> ->
                val dataList = getMobileDalvedorBusinessStatus(data)
                // Nested scan over both lists; break stops at the first pkUser match, since one
                // match is enough to mark the item.
                if (selectedItemList != null) {
                    for (p in dataList) {
                        for (sp in selectedItemList!!) {
                            if (p.pkUser == sp.pkUser) {
                                p.isSelect = true
                                break
                            }
                        }
                    }
                }
                dataList
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<MobileDalvedorPersonal>>() {
                override fun onSuccess(data: List<MobileDalvedorPersonal>) {
                    // A non-empty load disables pull-to-refresh and reveals the operate area and
                    // menu. An empty load shows EMPTY_DATA, whose tap calls refresh again.
                    if (data.isNotEmpty()) {
                        val srl = findViewById(R.id.mSwipeRefreshLayout) as DalvedorSwipeRefreshLayout
                        srl.isEnabled = false

                        val llOperateLayout = findViewById(R.id.mLlOperateLayout) as LinearLayout
                        llOperateLayout.visibility = View.VISIBLE

                        val titleBar = findViewById(R.id.mTitleBar) as TitleBar
                        titleBar.setMenuVisibility(View.VISIBLE)

                        val loadingView = findViewById(R.id.mLoadingView) as LoadingView
                        loadingView.hide()
                    } else {
                        val loadingView = findViewById(R.id.mLoadingView) as LoadingView
                        loadingView.showType(LoadingView.EMPTY_DATA)
                    }
                    // Replacing dataList drops any active search filter from view; marks on the
                    // new objects come only from selectedItemList.
                    dataList = data
                    mAdPackageMobileDalvedorAccountSelect.setList(data)
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                    val loadingView = findViewById(R.id.mLoadingView) as LoadingView
                    loadingView.showType(LoadingView.ERROR)
                }

                // Clears the indicator that refresh switched on.
                override fun onFinish() {
                    val srl = findViewById(R.id.mSwipeRefreshLayout) as DalvedorSwipeRefreshLayout
                    srl.isRefreshing = false
                }
            })
    }

    /**
     * 余额抵扣和套餐选择时，只保留可选的帐号
     *
     * @param data 接口数据
     * @return 可选的帐号
     */
    private fun getMobileDalvedorBusinessStatus(data: List<MobileDalvedorPersonal>): List<MobileDalvedorPersonal> {
        // Filtering keeps only non-expired accounts. Meal type 0 is always kept. Meal type 1 is
        // kept only if not permanent or if status is 0, so a permanent meal-type-1 account with
        // status 1 is dropped. Any other meal type is dropped. Each kept item gets endTimeDays.
        return when (fromType) {
            FROM_TYPE_BALANCE_DEDUCTION, FROM_TYPE_MOBILE_DALVEDOR_PACKAGE -> {
                val dataList = mutableListOf<MobileDalvedorPersonal>()
                for (personal in data) {
                    if (ExpiryDateUtils.isNotExpired(personal.endTime)) {
                        if (personal.isMealType == 0) {
                            personal.endTimeDays = ExpiryDateUtils.getRemainingDays(personal.endTime)
                            dataList.add(personal)
                        } else {
                            if (personal.isMealType == 1) {
                                if (!ExpiryDateUtils.isPermanent(personal.endTime)
                                    || personal.status == 0
                                ) {
                                    personal.endTimeDays = ExpiryDateUtils.getRemainingDays(personal.endTime)
                                    dataList.add(personal)
                                }
                            }
                        }
                    }
                }
                dataList
            }
            else -> data
        }
    }

    /**
     * Waits 400 ms after typing stops, and skip(1) drops the initial text that textChanges emits
     * on subscription. Matching is a case-sensitive substring test on userName or email, and an
     * empty query matches every item because contains("") is true.
     */
    private fun searchKeyword() {
        val searchView = findViewById(R.id.mSearchView) as SearchView
        (searchView).textChanges()
            .debounce(400, TimeUnit.MILLISECONDS)
            .skip(1)
            .flatMap { text: CharSequence ->
                val content = text.toString().trim()
                // This runs on the computation thread that debounce emits on, not the main thread.
                if (searchList == null) searchList = mutableListOf()
                else searchList!!.clear()

                dataList?.let {
                    for (personal in it) {
                        if (personal.userName.contains(content)
                            || personal.email.contains(content)
                        ) {
                            searchList!!.add(personal)
                        }
                    }
                }
                // The same buffer instance is emitted for every query.
                Observable.just(searchList)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RespHandler<List<MobileDalvedorPersonal>>() {
                override fun onSuccess(data: List<MobileDalvedorPersonal>) {
                    val isNotEmpty = data.isNotEmpty()
                    // An empty result with blank text means dataList was null or empty, so the
                    // full list is restored. An empty result for a real query clears the rows and
                    // shows a toast.
                    if (isNotEmpty) mAdPackageMobileDalvedorAccountSelect.setList(data)
                    else {
                        val content = (findViewById(R.id.mSearchView) as SearchView).text.toString()
                        if (TextUtils.isEmpty(content.trim()))
                            mAdPackageMobileDalvedorAccountSelect.setList(dataList)
                        else {
                            mAdPackageMobileDalvedorAccountSelect.data.clear()
                            showToast("暂无搜索结果")
                        }
                    }
                    mAdPackageMobileDalvedorAccountSelect.notifyDataSetChanged()
                }
            })
    }

    /**
     * Works only on the rows currently shown, so items hidden by a search keep their state. It
     * clears them all first, then selects them in order up to maxSelectCount; with 10 rows and a
     * limit of 3, only the first three end up selected.
     */
    private fun checkAll() {
        for (item in mAdPackageMobileDalvedorAccountSelect.data) item.isSelect = false

        isCheckAll = !isCheckAll
        var checkAllCount = 0
        for (item in mAdPackageMobileDalvedorAccountSelect.data) {
            checkAllCount++
            item.isSelect = isCheckAll
            if (isCheckAll && maxSelectCount != Integer.MAX_VALUE && checkAllCount == maxSelectCount) {
                break
            }
        }
        mAdPackageMobileDalvedorAccountSelect.notifyDataSetChanged()
        (findViewById(R.id.mTitleBar) as TitleBar).setMenuText(if (isCheckAll) "取消全选" else "全选")
    }

    private fun checkInfo() {
        val selectList = arrayListOf<MobileDalvedorPersonal>()
        // Reads dataList rather than the adapter, so selections hidden by an active search are
        // returned too.
        for (item in dataList ?: mAdPackageMobileDalvedorAccountSelect.data) if (item.isSelect) selectList.add(item)

        val data = Intent()
        // The result uses the same key as the incoming selection, so the caller can pass the
        // result straight back on the next launch.
        data.putExtra(EXTRA_SELECTED_LIST, selectList as Serializable)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    companion object {
        /**
         * Only these two fromType values trigger the account filtering in
         * getMobileDalvedorBusinessStatus. Any other value shows all accounts.
         */
        const val FROM_TYPE_BALANCE_DEDUCTION = 17
        const val FROM_TYPE_MOBILE_DALVEDOR_PACKAGE = 18

        private const val EXTRA_FROM_TYPE = "extraFromType"
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_MAX_SELECT_COUNT = "extraMaxSelectCount"

        const val EXTRA_SELECTED_LIST = "extraSelectedList"

        fun createIntent(
            context: Context, fromType: Int, pkCompany: String,
            selectedList: List<MobileDalvedorPersonal>?
        ): Intent {
            // This overload passes Integer.MAX_VALUE, which means no selection limit.
            return createIntent(
                context, fromType, pkCompany,
                selectedList, Integer.MAX_VALUE
            )
        }

        fun createIntent(
            context: Context, fromType: Int, pkCompany: String,
            selectedList: List<MobileDalvedorPersonal>?, maxSelectCount: Int
        ): Intent {
            val intent = Intent(context, PackageMobileDalvedorAccountSelectActivity::class.java)
            intent.putExtra(EXTRA_FROM_TYPE, fromType)
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany)
            // A null list is left out, so selectedItemList stays null and nothing is pre-marked.
            if (selectedList != null) intent.putExtra(
                EXTRA_SELECTED_LIST,
                selectedList as Serializable
            )
            intent.putExtra(EXTRA_MAX_SELECT_COUNT, maxSelectCount)
            return intent
        }
    }
}
