/*
 * Shows a list of physical stores that a gateway can be linked to and sends an approval request
 * for the store the user selects. `initData` reads the intent extras and posts the first
 * `refresh()`. Refreshing also happens on pull-to-refresh, on a tap of the empty layout and on the
 * keyboard search action, and it picks either the company/department fetch or the keyword search.
 * Both fetches end on the main thread in `setRealStoreData` or `handleFailureData`.
 * `pkRealCompany` is set only by the non-keyword fetch, and it decides which add buttons show,
 * whether search is enabled and what the add-store screen receives. A successful approval posts
 * `GatewayAssociatedEvent`, which this activity also subscribes to, so it finishes itself.
 */
package com.dalvedor.android.biz.customer.gateway.physicalcompany.associated

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.gateway.api.GatewayApiService
import com.dalvedor.android.biz.customer.gateway.physicalcompany.common.StoreTrackInfo
import com.dalvedor.android.biz.customer.gateway.physicalcompany.add.GatewayPhysicalCompanyStoreAddActivity
import com.dalvedor.android.biz.customer.gateway.physicalcompany.add.GatewayPhysicalStoreAddActivity
import com.dalvedor.android.biz.customer.gateway.physicalcompany.event.GatewayAssociatedEvent
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_customer_activity_gateway_physical_store_associated.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GatewayPhysicalStoreAssociatedActivity : BizActivity() {

    /**
     * Sent with pkDepartment to `getRealStoreData`; a missing extra becomes "".
     */
    private var pkCompany = ""
    private var pkDepartment = ""
    /**
     * Sent as "ObjectID" in the approval params; defaults to 0 when the extra is absent.
     */
    private var gatewayID = 0  //网关ID号
    /**
     * macType and mac go only into the TrackInfo value, together with the selected store's name.
     */
    private var macType = 0   //对应mac类
    private var mac = ""      //对应mac
    private var operationType = ""

    /**
     * Written only by `handleRealStoreData`; "" means the registered store has no real company
     * yet, which gives checkType 2 and no pre-checked option.
     */
    private var pkRealCompany = ""
    /**
     * Assigned in `initView`; the click handlers, `checkInfo` and both result handlers read its
     * data.
     */
    private lateinit var mAdPhysicalStoreAssociated: GatewayPhysicalStoreAssociatedAdapter

    companion object {
        const val EXTRA_GATEWAY_ID = "extraGatewayID"   //网关ID号
        const val EXTRA_APPLY_PK_USER = "extraApplyPkUser"  //申请人pkUser
        const val EXTRA_MAC_TYPE = "extraMacType"     //Mac类型
        const val EXTRA_MAC = "extraMac" //对应Mac
        const val EXTRA_OPERATION_TYPE = "extraOperationType" //操作类型
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_PK_DEPARTMENT = "extraPkDepartment"

        /**
         * applyPkUser is stored but never read here; it still reaches both add screens, because
         * they receive this activity's whole extras bundle.
         */
        fun createIntent(context: Context, pkCompany: String, pkDepartment: String, gatewayID: Int, applyPkUser: String, macType: Int, mac: String, operationType: String): Intent {
            val intent = Intent(context, GatewayPhysicalStoreAssociatedActivity::class.java)
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany)
            intent.putExtra(EXTRA_PK_DEPARTMENT, pkDepartment)
            intent.putExtra(EXTRA_GATEWAY_ID, gatewayID)
            intent.putExtra(EXTRA_APPLY_PK_USER, applyPkUser)
            intent.putExtra(EXTRA_MAC_TYPE, macType)
            intent.putExtra(EXTRA_MAC, mac)
            intent.putExtra(EXTRA_OPERATION_TYPE, operationType)
            return intent
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_gateway_physical_store_associated

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRvPhysicalStoreAssociated.layoutManager = LinearLayoutManager(mContext)
        mAdPhysicalStoreAssociated = GatewayPhysicalStoreAssociatedAdapter()
        mRvPhysicalStoreAssociated.adapter = mAdPhysicalStoreAssociated
        // Search stays disabled until `handleRealStoreData` enables it, so keyword search needs a
        // successful first load that returned an empty pkRealCompany.
        mSearchView.isEnabled = false

        EventBusUtils.register(this)
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener { checkInfo() }

        mSwipeRefreshLayout.setOnRefreshListener { refresh() }

        mLoadingView.setOnEmptyLayoutClickListener { refresh() }

        mSearchView.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(mContext, mSearchView)
                refresh()
            }
            // Returning true consumes every editor action, not just search.
            true
        }

        mTvAddPhysicalCompany.setOnClickListener {
            val intent = GatewayPhysicalCompanyStoreAddActivity.createIntent(mContext, getIntent().extras)
            startActivity(intent)
        }

        mTvAddPhysicalStore.setOnClickListener {
            val options = ArrayList<com.dalvedor.android.biz.widget.select.model.Options>()
            // A LinkedHashMap keyed by pkRealCompany removes duplicate companies and keeps the
            // order in which each was first seen, while a later row overwrites the name. For rows
            // (A,"X"), (B,"Y"), (A,"X2"), the options are ("X2",A) then ("Y",B), and A is checked
            // when pkRealCompany is A.
            if (!mAdPhysicalStoreAssociated.data.isEmpty()) {
                val storeAssociatedLists = mAdPhysicalStoreAssociated.data
                val companyMap = LinkedHashMap<String, String>()
                for (storeAssociated in storeAssociatedLists) {
                    companyMap[storeAssociated.pkRealCompany] = storeAssociated.realCompanyName
                }

                for ((key, value) in companyMap) {
                    options.add(com.dalvedor.android.biz.widget.select.model.Options(value, key, (key == pkRealCompany)))
                }
            }

            // 2 when no real company is known yet, 1 otherwise.
            val checkType = if (TextUtils.isEmpty(pkRealCompany)) 2 else 1

            val intent = GatewayPhysicalStoreAddActivity.createIntent(mContext, getIntent().extras, checkType, options)
            startActivity(intent)
        }
    }

    override fun initData() {
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        pkDepartment = intent.getStringExtra(EXTRA_PK_DEPARTMENT) ?: ""
        gatewayID = intent.getIntExtra(EXTRA_GATEWAY_ID, 0)
        macType = intent.getIntExtra(EXTRA_MAC_TYPE, 0)
        mac = intent.getStringExtra(EXTRA_MAC) ?: ""
        operationType = intent.getStringExtra(EXTRA_OPERATION_TYPE) ?: ""

        // The first load is queued on the layout's message queue instead of running inside
        // initData.
        mSwipeRefreshLayout.post { refresh() }
    }

    //刷新
    private fun refresh() {
        // Clears any empty or error overlay first. A keyword made only of spaces trims to empty
        // and falls back to the unfiltered fetch.
        mLoadingView.hide()
        mSwipeRefreshLayout.isRefreshing = true
        val keyword = mSearchView.text.toString()
        val trimKeyword = keyword.trim()
        if (TextUtils.isEmpty(trimKeyword)) {
            getRealStoreData()
        } else {
            getRealStoreDataByKeyword(trimKeyword)
        }
    }

    //获取物理门店
    private fun getRealStoreData() {
        GatewayApiService.getInstance(mContext).getRealStoreData(pkCompany, pkDepartment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<GatewayPhysicalStoreAssociated>() {
                    override fun onSuccess(data: GatewayPhysicalStoreAssociated) {
                        handleRealStoreData(data)
                    }

                    override fun onFailure(e: RespException) {
                        handleFailureData(e)
                    }
                })
    }

    //搜索物理门店
    private fun getRealStoreDataByKeyword(keyword: String) {
        // Only the keyword is sent, not pkCompany or pkDepartment. This path does not touch
        // pkRealCompany, the add buttons or the search hint.
        GatewayApiService.getInstance(mContext).getRealStoreDataByKeyWord(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<List<GatewayPhysicalStoreAssociated.GatewayPhysicalStoreAssociatedModel>>() {
                    override fun onSuccess(data: List<GatewayPhysicalStoreAssociated.GatewayPhysicalStoreAssociatedModel>) {
                        setRealStoreData(data)
                    }

                    override fun onFailure(e: RespException) {
                        handleFailureData(e)
                    }
                })
    }

    private fun handleRealStoreData(data: GatewayPhysicalStoreAssociated) {
        // Stored before `setRealStoreData` runs, so that later clicks on the add-store button see
        // the new value.
        pkRealCompany = data.pkRealCompany
        setRealStoreData(data.list)

        //有物理公司，隐藏添加按钮
        mTvAddPhysicalCompany.visibility = if (TextUtils.isEmpty(data.pkRealCompany)) View.VISIBLE else View.GONE
        //添加按钮可见
        mTvAddPhysicalStore.visibility = View.VISIBLE

        //注册门店已经认证过，搜索框不可用
        if (!TextUtils.isEmpty(pkRealCompany)) {
            // The search box is locked and its hint shows storeMacCount, the number of gateways
            // already certified for this store.
            mSearchView.isEnabled = false
            mSearchView.hint = String.format("当前注册门店已经认证过%d个网关", data.storeMacCount)
        } else {
            mSearchView.isEnabled = true
        }
    }

    private fun setRealStoreData(storeAssociatedList: List<GatewayPhysicalStoreAssociated.GatewayPhysicalStoreAssociatedModel>) {
        // Shared by both fetch paths. The adapter gets a mutable copy of the list, which replaces
        // all previous rows.
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        }

        mAdPhysicalStoreAssociated.setNewData(storeAssociatedList.toMutableList())
        if (!mAdPhysicalStoreAssociated.data.isEmpty()) {
            mLoadingView.hide()
        } else {
            val keyword = mSearchView.text.toString()
            // An empty result shows the EMPTY_DATA view either way; only a non-blank keyword adds
            // the "no search results" text.
            if (!TextUtils.isEmpty(keyword.trim())) { //搜索空数据
                mLoadingView.setEmptyDataContent("暂无搜索结果～～")
                mLoadingView.showType(LoadingView.EMPTY_DATA)
            } else {
                mLoadingView.setEmptyDataContent("")
                mLoadingView.showType(LoadingView.EMPTY_DATA)
            }
        }
    }


    private fun handleFailureData(e: RespException) {
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        }
        // Earlier rows stay visible on failure; the full error view appears only when nothing is
        // listed, and the toast shows in both cases.
        if (mAdPhysicalStoreAssociated.data.isEmpty()) {
            mLoadingView.showType(LoadingView.ERROR)
        }
        showToast(e.message)
    }

    private fun checkInfo() {
        var realStoreSelect: GatewayPhysicalStoreAssociated.GatewayPhysicalStoreAssociatedModel? = null
        // Only the first selected row is used. If no row is selected, a toast asks for a store and
        // no request is sent.
        for (store in mAdPhysicalStoreAssociated.data) {
            if (store.isSelect) {
                realStoreSelect = store
                break
            }
        }

        if (realStoreSelect == null) {
            showToast("请选择物理门店")
            return
        }

        val params = LinkedHashMap<String, Any>()
        // DialogType and Src are always 0, and basePKStore comes from the chosen row's
        // pkRealCompanyStore.
        params["ObjectID"] = gatewayID
        params["basePKStore"] = realStoreSelect.pkRealCompanyStore
        params["DialogType"] = 0
        params["TrackInfo"] = StoreTrackInfo.getTrackInfoByMacStore(macType, mac, realStoreSelect.storeName)
        params["OperationType"] = operationType
        params["Src"] = 0
        approvalRequest(params)
    }

    private fun approvalRequest(params: Map<String, Any>) {
        GatewayApiService.getInstance(mContext).approvalRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {
                    // The loading dialog shown at subscription is dismissed in both onSuccess and
                    // onFailure.
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        dismissLoading()
                        showToast("添加成功")
                        // Because this activity subscribes to the same event, posting it also
                        // finishes this page after the success toast.
                        EventBusUtils.post(GatewayAssociatedEvent())
                    }

                    override fun onFailure(e: RespException) {
                        dismissLoading()
                        showToast(e.message)
                    }
                })
    }

    /**
     * Delivered on the main thread. It closes the page whichever poster sent the event, including
     * other screens while this one is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GatewayAssociatedEvent) {
        //关闭当前页面
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the `register` call in `initView`, so the bus stops holding this activity
        // after destruction.
        EventBusUtils.unregister(this)
    }

}
