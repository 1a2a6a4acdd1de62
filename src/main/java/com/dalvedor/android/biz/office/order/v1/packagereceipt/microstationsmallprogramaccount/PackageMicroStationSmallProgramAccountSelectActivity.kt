/*
 * Shows the accounts loaded for one company and lets the user mark some of them, then returns the
 * marked ones to the caller. After each load, the list is filtered and sorted, and any account
 * whose pkUser matches the list passed in at launch starts out marked. The marks are kept on the
 * loaded items themselves. Keyword search, tapping a row, select-all and confirm all read or
 * change that shared state. A maximum count from the intent limits how many items tapping and
 * select-all can mark.
 */
package com.dalvedor.android.biz.office.order.v1.packagereceipt.microstationsmallprogramaccount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalvedor.android.biz.widget.load.LoadingView
import com.jakewharton.rxbinding3.widget.textChanges
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.biz_office_activity_package_micro_station_small_program_account_select.*

import java.io.Serializable
import java.util.concurrent.TimeUnit

class PackageMicroStationSmallProgramAccountSelectActivity : BizActivity() {

    companion object {
        /**
         * 最多可选的账号数
         */
        private const val EXTRA_MAX_SELECT_COUNT = "extraMaxSelectCount"

        /**
         * 已选择的账号
         */
        const val EXTRA_SELECTED_LIST = "extraSelectedList"

        /**
         * Key for the company identifier sent with the account request; initData reads it back as
         * an empty string when it is absent.
         */
        private const val EXTRA_PK_COMPANY = "extraPkCompany"

        /**
         * @param maxSelectCount 最多可选的账号数，传入 Int.MAX_VALUE 表示无数量限制。
         */
        fun createIntent(context: Context, pkCompany: String, selectedList: List<MicroStationSmallProgramUser>?, maxSelectCount: Int): Intent {
            // The selected list is attached only when it is non-null, and it is cast to
            // Serializable, so a list that does not implement Serializable throws here.
            return Intent(context, PackageMicroStationSmallProgramAccountSelectActivity::class.java).apply {
                putExtra(EXTRA_PK_COMPANY, pkCompany)
                selectedList?.let {
                    putExtra(EXTRA_SELECTED_LIST, it as Serializable)
                }
                // Int.MAX_VALUE turns off the count checks in both the row click handler and
                // select-all.
                putExtra(EXTRA_MAX_SELECT_COUNT, maxSelectCount)
            }
        }
    }

    private lateinit var mAdPackageMicroStationSmallProgramAccountSelect: PackageMicroStationSmallProgramAccountSelectAdapter
    /**
     * Accounts chosen before this screen opened; they are used only to pre-mark loaded entries
     * with the same pkUser.
     */
    private var selectedItemList: List<MicroStationSmallProgramUser>? = null
    /**
     * The filtered and sorted result of the last successful load; counting, search and the final
     * result read this list rather than the adapter's possibly filtered contents.
     */
    private var dataList: List<MicroStationSmallProgramUser>? = null
    /**
     * Buffer for search matches that is reused across searches; each keyword change clears it and
     * refills it.
     */
    private var searchList: MutableList<MicroStationSmallProgramUser>? = null
    /**
     * Flips on each menu tap and decides whether select-all marks or clears items.
     */
    private var isCheckAll: Boolean = false
    private var maxSelectCount = 0
    private var pkCompany = ""

    override val layoutId: Int
        get() = R.layout.biz_office_activity_package_micro_station_small_program_account_select

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRvMobileDalvedorAccount.layoutManager = LinearLayoutManager(mContext)
        mAdPackageMicroStationSmallProgramAccountSelect = PackageMicroStationSmallProgramAccountSelectAdapter()
        mRvMobileDalvedorAccount.adapter = mAdPackageMicroStationSmallProgramAccountSelect
        // The select-all menu stays hidden until a load returns at least one account.
        mTitleBar.setMenuVisibility(View.GONE)
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener {
            checkAll()
        }
        mSwipeRefreshLayout.setOnRefreshListener {
            refresh()
        }
        mLoadingView.setOnEmptyLayoutClickListener {
            refresh()
        }
        searchKeyword()

        mAdPackageMicroStationSmallProgramAccountSelect.setOnItemClickListener { _, _, position ->
            val item = mAdPackageMicroStationSmallProgramAccountSelect.getItem(position) as MicroStationSmallProgramUser
            // With a limit of 3 and three loaded items already marked, tapping an unmarked item
            // shows the toast and changes nothing, while tapping a marked item unmarks it.
            if (maxSelectCount != Int.MAX_VALUE) {
                var selectedSize = 0
                for (bean in dataList.orEmpty()) {
                    if (bean.isSelect) {
                        selectedSize++
                    }
                }
                // All loaded items are counted, including those hidden by a search. Selecting a new
                // item is refused once the count reaches the limit, but deselecting is always allowed.
                if (selectedSize >= maxSelectCount && !item.isSelect) {
                    showToast("最多可选" + maxSelectCount + "个账号")
                } else {
                    item.isSelect = !item.isSelect
                }
            } else {
                item.isSelect = !item.isSelect
            }
            mAdPackageMicroStationSmallProgramAccountSelect.notifyItemChanged(position)
        }
        mBtnConfirm.setOnClickListener {
            checkInfo()
        }
    }

    override fun initData() {
        // A missing limit falls back to Int.MAX_VALUE, which means there is no limit.
        maxSelectCount = intent.getIntExtra(EXTRA_MAX_SELECT_COUNT, Int.MAX_VALUE)
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY).orEmpty()
        selectedItemList = SerializableUtils.deserialize<Any>(intent.getSerializableExtra(EXTRA_SELECTED_LIST)) as List<MicroStationSmallProgramUser>?
        mLoadingView.showType(LoadingView.LOADING)
        refresh()
    }

    private fun refresh() {
        // The spinner and the request start in a later main-thread message via post, not inline.
        mSwipeRefreshLayout.post {
            mSwipeRefreshLayout.isRefreshing = true
            getMobileDalvedorBusinessStatus()
        }
    }

    /**
     * 获取微站小程序账号信息
     */
    private fun getMobileDalvedorBusinessStatus() {
        // Filtering and pre-marking run inside map on the io scheduler, so onSuccess receives the
        // finished list, and bindUntilEvent drops the result once the activity is destroyed.
        OrderRepository.getInstance(mContext).getWeizhanUserBusinessStatusNew(pkCompany)
            .map {
                // 标记已选择的账号
                val list = getMicroStationSmallProgramUserByFilter(it)
                // Each loaded user is compared with the earlier selections by pkUser, and the
                // inner loop stops at the first match.
                if (selectedItemList != null) {
                    for (user in list) {
                        for (selected in selectedItemList!!) {
                            if (user.pkUser == selected.pkUser) {
                                user.isSelect = true
                                break
                            }
                        }
                    }
                }
                list
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<MicroStationSmallProgramUser>>() {
                override fun onSuccess(data: List<MicroStationSmallProgramUser>) {
                    if (data.isNotEmpty()) {
                        // Once a non-empty list is shown, pull-to-refresh is disabled, and the
                        // operate bar and the select-all menu appear.
                        mSwipeRefreshLayout.isEnabled = false
                        mLlOperateLayout.visibility = View.VISIBLE
                        mTitleBar.setMenuVisibility(View.VISIBLE)
                        mLoadingView.hide()
                    } else {
                        // An empty result shows the empty layout, and clicking it calls refresh
                        // again.
                        mLoadingView.showType(LoadingView.EMPTY_DATA)
                    }
                    // The new list replaces the previous dataList, so marks made before a reload
                    // are kept only if the pre-marking step marks them again.
                    dataList = data
                    mAdPackageMicroStationSmallProgramAccountSelect.setList(data)
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                    mLoadingView.showType(LoadingView.ERROR)
                }

                override fun onFinish() {
                    mSwipeRefreshLayout.isRefreshing = false
                }
            })
    }

    private fun getMicroStationSmallProgramUserByFilter(data: List<MicroStationSmallProgramUser>): List<MicroStationSmallProgramUser> {
        val filterList = mutableListOf<MicroStationSmallProgramUser>()
        for (item in data) {
            // Drops accounts whose isMealType is 1 and whose endTime is not yet expired; an
            // isMealType 1 account that has expired is kept, as is any account of another type.
            if (item.isMealType == 1 && ExpiryDateUtils.isNotExpired(item.endTime)) {
                continue
            }
            filterList.add(item)
        }
        return filterList.sortedWith(MicroStationSmallProgramUserComparator())
    }

    /**
     * 账号搜索
     */
    private fun searchKeyword() {
        (mSearchView as TextView).textChanges()
            .debounce(400, TimeUnit.MILLISECONDS)
            .skip(1)
            .flatMap { charSequence ->
                val keyword = charSequence.toString().trim()
                if (searchList == null) {
                    searchList = mutableListOf()
                } else {
                    searchList?.clear()
                }
                // Matching is a case-sensitive substring test on userName or email. An empty
                // keyword matches every loaded user, so clearing the box shows the full list
                // again.
                dataList?.forEach { user ->
                    if (user.userName.contains(keyword)
                        || user.email.contains(keyword)) {
                        searchList!!.add(user)
                    }
                }
                // The same searchList object is emitted each time, not a copy.
                Observable.just(searchList)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RespHandler<List<MicroStationSmallProgramUser>>() {
                override fun onSuccess(data: List<MicroStationSmallProgramUser>) {
                    // An empty match list with a blank box means nothing is loaded, so dataList is
                    // shown; with a keyword, the list is emptied and a toast is shown.
                    if (data.isNotEmpty()) {
                        mAdPackageMicroStationSmallProgramAccountSelect.setList(data)
                    } else {
                        val keyword = mSearchView.text.toString()
                        if (TextUtils.isEmpty(keyword.trim())) {
                            mAdPackageMicroStationSmallProgramAccountSelect.setList(dataList)
                        } else {
                            mAdPackageMicroStationSmallProgramAccountSelect.data.clear()
                            showToast("暂无搜索结果")
                        }
                    }
                    mAdPackageMicroStationSmallProgramAccountSelect.notifyDataSetChanged()
                }
            })
    }

    private fun checkAll() {
        // Every shown item is cleared first, so turning select-all off leaves them all unmarked.
        mAdPackageMicroStationSmallProgramAccountSelect.data.forEach {
            it.isSelect = false
        }
        isCheckAll = !isCheckAll
        var selectCount = 0
        // Only the adapter's current items are touched, which after a search are just the matches.
        // With a limit of 2 and five shown items, items one and two are marked, and the loop
        // breaks when selectCount reaches 2.
        for (item in mAdPackageMicroStationSmallProgramAccountSelect.data) {
            selectCount++
            item.isSelect = isCheckAll
            if (!isCheckAll) {
                // When clearing, the limit check is skipped, so every shown item ends up false.
                continue
            }
            // 全选时最多选中 maxSelectCount 个
            if (maxSelectCount != Int.MAX_VALUE && selectCount == maxSelectCount) {
                break
            }
        }
        mAdPackageMicroStationSmallProgramAccountSelect.notifyDataSetChanged()
        // The menu text shows the action the next tap will perform.
        mTitleBar.setMenuText(if (isCheckAll) "取消全选" else "全选")
    }

    /**
     * The result holds the selected items from the full loaded list, including those hidden by a
     * search, returned under EXTRA_SELECTED_LIST.
     */
    private fun checkInfo() {
        val result = mutableListOf<MicroStationSmallProgramUser>()
        dataList.orEmpty().forEach {
            if (it.isSelect) {
                result.add(it)
            }
        }
        val intent = Intent()
        intent.putExtra(EXTRA_SELECTED_LIST, result as Serializable)
        // RESULT_OK is set even when nothing is marked, in which case an empty list is returned.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
