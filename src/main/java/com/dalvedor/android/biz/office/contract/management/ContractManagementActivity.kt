/*
 * Shows one paged list of contracts that switches between paper and electronic, with a status
 * filter, pull-to-refresh and load-more. Both adapters share one RecyclerView. switchType attaches
 * the adapter for the chosen type and reloads page 1, and load fetches a page of the current type,
 * mapping either reply to a (totalCount, list) pair. The fields electronic, status, page and
 * generation are shared by load and its callbacks; generation lets a new page-1 request drop the
 * replies of all earlier ones. EventBus events reload page 1 when the list shows their type; the
 * registration made in initEvent is removed in onDestroy.
 */
package com.dalvedor.android.biz.office.contract.management

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.contract.api.ContractApiService
import com.dalvedor.android.biz.office.contract.common.ContractConstants
import com.dalvedor.android.biz.office.contract.electronic.edit.activity.ElectronicContractEditActivity
import com.dalvedor.android.biz.office.contract.electronic.initiated.ElectronicContractInitiatedActivity
import com.dalvedor.android.biz.office.contract.electronic.list.ElectronicContractAdapter
import com.dalvedor.android.biz.office.contract.electronic.list.event.ContractListRefreshEvent
import com.dalvedor.android.biz.office.contract.paper.edit.activity.PaperContractEditActivity
import com.dalvedor.android.biz.office.contract.paper.list.PaperContractAdapter
import com.dalvedor.android.biz.office.contract.paper.list.event.PaperContractListEvent
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Contracts: paper and electronic, each filtered by status ("全部" first), ten a page. A paper
 * contract opens its details, the title bar's 上传合同 the upload form; an initiated electronic one its signing page, the others
 * their edit screen. Lists refresh when a contract changes.
 */
class ContractManagementActivity : BizActivity() {
    private val paperAdapter = PaperContractAdapter()
    private val electronicAdapter = ElectronicContractAdapter()
    /**
     * Selects the adapter, the status options and the API that load uses.
     */
    private var electronic = false
    /**
     * Reset to the "all" constant on every switch, for paper as well.
     */
    private var status = ContractConstants.ELECTRONIC_CONTRACT_STATUS_ALL
    /**
     * The last page loaded successfully; it changes only in onSuccess, so a failed load-more asks
     * for the same next page again.
     */
    private var page = 1
    /**
     * Raised by each page-1 load. A reply whose token differs from it is ignored.
     */
    private var generation = 0

    override val layoutId: Int
        get() = R.layout.biz_office_activity_contract_management

    private val list get() = findViewById<RecyclerView>(R.id.mRvContract)
    private val refresh get() = findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
    private val loading get() = findViewById<LoadingView>(R.id.mLoadingView)
    /**
     * Resolved again on every read, so it follows the electronic flag.
     */
    private val adapter: BaseQuickAdapter<*, *> get() = if (electronic) electronicAdapter else paperAdapter

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        list.layoutManager = LinearLayoutManager(this)
    }

    override fun initEvent() {
        findViewById<View>(R.id.mTvPaperContract).setOnClickListener { switchType(false) }
        findViewById<View>(R.id.mTvElectronicContract).setOnClickListener { switchType(true) }
        findViewById<View>(R.id.mTvStatus).setOnClickListener { showStatusDialog() }
        // Edit type 17 (add), with no contract ID and no status.
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            startActivity(PaperContractEditActivity.Companion.createIntent(this, 17, 0, 0))
        }
        refresh.setOnRefreshListener { load(1) }
        loading.setOnEmptyLayoutClickListener { load(1) }
        paperAdapter.setOnItemClickListener { _, _, position ->
            val item = paperAdapter.getItem(position)
            // Edit type 18 with the tapped contract's ID and status.
            startActivity(PaperContractEditActivity.Companion.createIntent(this, 18, item.contractID, item.status))
        }
        electronicAdapter.setOnItemClickListener { _, _, position ->
            val item = electronicAdapter.getItem(position)
            // Only an initiated contract with a non-empty signUrl opens the signing page; an
            // initiated one without a URL goes to the edit screen.
            startActivity(if (item.status == ContractConstants.ELECTRONIC_CONTRACT_STATUS_STARTED && item.signUrl.isNotEmpty())
                ElectronicContractInitiatedActivity.createIntent(this, item.signUrl, item.eContractRecordID, item.status)
            else ElectronicContractEditActivity.Companion.createIntent(this, item.eContractRecordID))
        }
        paperAdapter.loadMoreModule.setOnLoadMoreListener { load(page + 1) }
        electronicAdapter.loadMoreModule.setOnLoadMoreListener { load(page + 1) }
        // Registered here, unregistered in onDestroy.
        EventBusUtils.register(this)
    }

    override fun initData() {
        switchType(false)
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    private fun switchType(electronic: Boolean) {
        this.electronic = electronic
        status = ContractConstants.ELECTRONIC_CONTRACT_STATUS_ALL
        findViewById<AppCompatTextView>(R.id.mTvStatus).text = "全部"
        findViewById<AppCompatTextView>(R.id.mTvPaperContract).setTextColor(tabColor(!electronic))
        findViewById<AppCompatTextView>(R.id.mTvElectronicContract).setTextColor(tabColor(electronic))
        // The adapter is attached only after the flag is set, so it matches the type being loaded.
        list.adapter = adapter
        load(1)
    }

    private fun tabColor(selected: Boolean) = ContextCompat.getColor(this, if (selected) R.color.colorPrimary else R.color.color_base_text1)

    private fun showStatusDialog() {
        val options: List<Options> = if (electronic) ContractConstants.INSTANCE.electronicContractStatusList
        else ContractConstants.INSTANCE.paperContractStatusList
        // Ticks the option whose value equals the current filter.
        options.forEach { it.isSelect = it.values == status }
        val dialog = OptionsBottomDialog(this)
        dialog.setData(options) { _, position ->
            status = options[position].values as Int
            findViewById<AppCompatTextView>(R.id.mTvStatus).text = options[position].title
            load(1)
        }
        dialog.show()
    }

    private fun load(page: Int) {
        // Ten a page, e.g. {status, page 2, pageSize 10} for load-more after page 1.
        val params = mapOf<String, Any>("status" to status, "page" to page, "pageSize" to 10)
        val api = ContractApiService.getInstance(this)
        val request: Observable<Pair<Int, List<Any>>> = if (electronic) api.getEContracts(params).map { it.totalCount to it.eContractList }
        else api.getPaperContractList(params).map { it.totalCount to it.contractList }
        // The full-screen loader is shown only for page 1 and not during pull-to-refresh, which
        // has its own spinner.
        if (page == 1 && !refresh.isRefreshing) loading.showType(LoadingView.LOADING)
        // Only page-1 loads take a new token; load-more reuses the current one. If the user
        // switches tabs (generation 2 to 3) while a paper request with token 2 is pending, its
        // reply is ignored. A load-more that was started before a refresh is also ignored.
        if (page == 1) generation++
        val token = generation
        // The adapter is captured now, so the reply goes to the adapter that made the request even
        // if the tab changes later.
        val adapter = adapter
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Pair<Int, List<Any>>>() {
                override fun onSuccess(data: Pair<Int, List<Any>>) {
                    if (token != this@ContractManagementActivity.generation) return
                    refresh.isRefreshing = false
                    // The requested page is stored only on success.
                    this@ContractManagementActivity.page = page
                    @Suppress("UNCHECKED_CAST")
                    (adapter as BaseQuickAdapter<Any, *>).apply { if (page == 1) setList(data.second) else addData(data.second) }
                    // More pages remain while fewer rows are loaded than totalCount. With 25
                    // contracts, pages 1 and 2 (10 and 20 rows) complete normally, and page 3 (25
                    // rows) ends paging.
                    if (adapter.data.size < data.first) adapter.loadMoreModule.loadMoreComplete() else adapter.loadMoreModule.loadMoreEnd(true)
                    if (adapter.data.isEmpty()) loading.showType(LoadingView.EMPTY_DATA) else loading.hide()
                }

                override fun onFailure(e: RespException) {
                    if (token != this@ContractManagementActivity.generation) return
                    refresh.isRefreshing = false
                    // With no rows, the error layout is shown, and tapping it reloads page 1.
                    // Otherwise the load-more footer is marked as failed.
                    if (adapter.data.isEmpty()) loading.showType(LoadingView.ERROR) else adapter.loadMoreModule.loadMoreFail()
                    showToast(e.message)
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PaperContractListEvent) {
        // Paper changes reload only while the paper tab is shown.
        if (!electronic) load(1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ContractListRefreshEvent) {
        // Electronic changes reload only while the electronic tab is shown.
        if (electronic) load(1)
    }
}
