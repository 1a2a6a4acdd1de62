/*
 * Shows the tasks of one business opportunity, grouped by stage, and lets the user end the
 * opportunity. The launching intent supplies the opportunity ID, company key and current stage.
 * One API call loads every stage task, and the stage header row and the task list are both built
 * from it. Clicking a header re-filters the adapter to that stage's tasks. The title-bar menu
 * starts one of four ending paths: three of them finish in endOpportunity, while the duplicate
 * path opens another activity. mStageTask is set only after the first successful load, and the
 * header, filter and label code all read it.
 */
package com.dalvedor.android.biz.customer.opportunity.details.stage.thiz

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.note.NoteBuilder
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.opportunity.api.BusinessOpportunityApiService
import com.dalvedor.android.biz.customer.opportunity.constants.OpportunityLabels
import com.dalvedor.android.biz.customer.opportunity.details.fragment.details.event.UpdateBusinessOpportunityDetailsEvent
import com.dalvedor.android.biz.customer.opportunity.details.stage.relatedorder.BusinessOpportunityRelatedOrderActivity
import com.dalvedor.android.biz.customer.opportunity.details.stage.relatedorder.CompanyOrder
import com.dalvedor.android.biz.customer.opportunity.details.stage.relateopportunity.RelateDuplicateBusinessOpportunityActivity
import com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.adapter.BusinessOpportunityStageAdapter
import com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.model.BusinessOpportunityRelatedOrder
import com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.model.BusinessOpportunityStageTask
import com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.view.BusinessOpportunityStage
import com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.view.BusinessOpportunityStageView
import com.dalvedor.android.biz.customer.api.router.PhysicalStoreDetailsLauncher
import com.dalvedor.android.biz.office.api.router.OrderDetailsLauncher
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.recording.RecordingMediaView
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.router.Launcher
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 商机阶段任务页面
 */
class BusinessOpportunityStageActivity : BizActivity() {

    /**
     * Keys and request codes shared by createIntent, initData and onActivityResult; initData falls
     * back to 0 or "" when an extra is missing.
     */
    companion object {
        private const val EXTRA_OPPORTUNITY_ID = "extraOpportunityID"
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_STAGE = "extraStage"

        /**
         * These codes tell onActivityResult whether a result came from the related-order picker
         * (deal) or from the abandon-reason note.
         */
        private const val REQUEST_CODE_DEAL = 0x10
        private const val REQUEST_CODE_CANCEL = 0x12

        fun createIntent(context: Context, opportunityID: Int, pkCompany: String, stage: Int): Intent {
            val intent = Intent(context, BusinessOpportunityStageActivity::class.java)
            intent.putExtra(EXTRA_OPPORTUNITY_ID, opportunityID)
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany)
            intent.putExtra(EXTRA_STAGE, stage)
            return intent
        }
    }

    /**
     * Created in initView and used by initEvent to register listeners; as a lateinit it throws if
     * initEvent touches it before initView has run.
     */
    private lateinit var mAdBusinessOpportunityStage: BusinessOpportunityStageAdapter
    private var opportunityID: Int = 0
    private var stage: Int = 0
    /**
     * Assigned only in handleOpportunityStageTaskData. getStageTaskByStageID and getEndStatus read
     * it, so calling them before the first successful load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mStageTask: BusinessOpportunityStageTask
    private var pkCompany = ""
    /**
     * Header entries for the stage view; setBool sets each entry's selected flag before the list
     * is pushed back with setStageData.
     */
    private val stageList: MutableList<BusinessOpportunityStage> = mutableListOf()

    /**
     * Holds the last recording URL passed to the media view; blank URLs never reach it.
     */
    private var playingUrl = ""

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_business_opportunity_stage

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<RecyclerView>(R.id.mRvBusinessOpportunityStage).run {
            layoutManager = LinearLayoutManager(mContext)
            mAdBusinessOpportunityStage = BusinessOpportunityStageAdapter()
            adapter = mAdBusinessOpportunityStage
        }
        // The loading state stays until handleOpportunityStageTaskData hides it or a failure
        // switches it to the error state.
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
    }

    override fun initEvent() {
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            showEndBusinessOpportunityStageDialog()
        }

        // Child clicks are routed by view ID: the store-visit view opens physical-store details
        // with the visit's pkRealCompanyStore, and mTvVariable2 can open the deal-order picker.
        mAdBusinessOpportunityStage.setOnItemChildClickListener { _, view, position ->
            val stageTask = mAdBusinessOpportunityStage.getItem(position)
            if (view.id == R.id.mTvStoreVisit) {
                stageTask.storeVisit?.run {
                    Launcher.navigation(PhysicalStoreDetailsLauncher::class.java).startActivity(mContext, pkRealCompanyStore)
                }
            } else if (view.id == R.id.mTvVariable2) {
                // The order picker opens only for the stage-5 end task whose endStatus is 1, which
                // the end dialog sends for a deal, and only when orders are present.
                if (stageTask.taskStage == 5 && stageTask.endStatus == 1 && stageTask.orders != null) {
                    stageTask.orders?.run {
                        showDealOrderDialog(this)
                    }
                }
            }
        }

        mAdBusinessOpportunityStage.setOnRecordClickListener {
            // An empty URL is ignored, so nothing is played or stored.
            if (!TextUtils.isEmpty(it)) {
                this.playingUrl = it
                findViewById<RecordingMediaView>(R.id.mRecordingMedia).play(playingUrl)
            }
        }

        // A header click selects only the clicked stage. For example, clicking stage 3 leaves 1, 2
        // and 4 unselected, unlike the initial marking, which fills every stage up to the current
        // one. The task list is then filtered to the clicked stage.
        findViewById<BusinessOpportunityStageView>(R.id.mViewBusinessOpportunityStage).setOnItemClickListener { _, item ->
            stageList.forEach {
                it.setBool(it.stageID == item.getID())
            }
            findViewById<BusinessOpportunityStageView>(R.id.mViewBusinessOpportunityStage).setStageData(stageList)
            getStageTaskByStageID(item.getID())
        }

        // Tapping the error or empty layout repeats the full load.
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            getOpportunityStageTaskData()
        }
    }

    override fun initData() {
        // With stage 0, no header is pre-marked and only tasks whose taskStage is 0 are listed at
        // first.
        opportunityID = intent.getIntExtra(EXTRA_OPPORTUNITY_ID, 0)
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        stage = intent.getIntExtra(EXTRA_STAGE, 0)
        getOpportunityStageTaskData()
    }

    override fun onPause() {
        super.onPause()
        findViewById<RecordingMediaView>(R.id.mRecordingMedia).pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<RecordingMediaView>(R.id.mRecordingMedia).release()
    }

    /**
     * The option values match the EndStatus codes sent by endOpportunity: 1 for a deal, 2 for a
     * lost order, 3 for abandon. Value 4 opens duplicate linking and does not call endOpportunity
     * here.
     */
    private fun showEndBusinessOpportunityStageDialog() {
        val source = mutableListOf<Options>()
        source.add(Options("成交", 1))
        source.add(Options("丢单", 2))
        source.add(Options("放弃", 3))
        source.add(Options("重复", 4))
        val dialog = OptionsBottomDialog(mContext)
        dialog.setData(source) { _, position ->
            when (source[position].values as Int) {
                1 -> {
                    // The picker's result comes back to onActivityResult under REQUEST_CODE_DEAL,
                    // which turns the chosen orders into an EndStatus 1 request.
                    startActivityForResult(BusinessOpportunityRelatedOrderActivity.factory.createIntent(mContext, pkCompany), REQUEST_CODE_DEAL)
                }
                2 -> {
                    showLostOrderDialog()
                }
                3 -> {
                    // The typed reason comes back under REQUEST_CODE_CANCEL and is sent with
                    // EndStatus 3.
                    NoteBuilder.of(this)
                        .setTitle("放弃原因")
                        .setConfirmText("提交")
                        .setConfirmTextColor(R.color.color_base_text4)
                        .setHint("请填写放弃原因......")
                        .startForResult(REQUEST_CODE_CANCEL)
                }
                4 -> {
                    startActivity(RelateDuplicateBusinessOpportunityActivity.createIntent(mContext, opportunityID))
                }
            }
        }
        dialog.show()
    }

    /**
     * Each option's value equals its label, so the Reason sent to the server is the displayed text
     * itself.
     */
    private fun showLostOrderDialog() {
        val source = mutableListOf<Options>()
        source.add(Options("联系不上", "联系不上"))
        source.add(Options("选择竞品", "选择竞品"))
        source.add(Options("不做中介", "不做中介"))
        source.add(Options("不接受版本", "不接受版本"))
        source.add(Options("其它", "其它"))
        val dialog = OptionsDialog(mContext)
        dialog.setDataWithListener(source) { _, options ->
            val option = options[0] as Options
            // The capacity of 3 matches the three keys put into the map.
            val json = HashMap<String, Any>(3)
            json["ClueOpportunityID"] = opportunityID
            json["EndStatus"] = 2
            json["Reason"] = option.values as String
            endOpportunity(json)
        }
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or a missing Intent sends nothing, and the page stays open.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_DEAL -> {
                    // The chosen orders arrive under the "extraSelectedOrder" extra; the cast to a
                    // list of CompanyOrder.Order is unchecked.
                    val orderList = SerializableUtils.cast(data.getSerializableExtra("extraSelectedOrder")) as List<CompanyOrder.Order>
                    val relatedOrder = mutableListOf<BusinessOpportunityRelatedOrder>()
                    orderList.forEach {
                        // objectType becomes an Int, with empty mapping to 0; for example "2"
                        // gives 2, and a non-numeric string makes toInt throw
                        // NumberFormatException.
                        relatedOrder.add(BusinessOpportunityRelatedOrder(
                            if (TextUtils.isEmpty(it.objectType)) 0 else it.objectType.toInt(), it.pkOrder
                        ))
                    }
                    val json = HashMap<String, Any>(3)
                    json["ClueOpportunityID"] = opportunityID
                    json["EndStatus"] = 1
                    json["Orders"] = relatedOrder
                    endOpportunity(json)
                }
                REQUEST_CODE_CANCEL -> {
                    val reason = NoteBuilder.extractResult(data)
                    val json = HashMap<String, Any>(3)
                    json["ClueOpportunityID"] = opportunityID
                    json["EndStatus"] = 3
                    json["Reason"] = reason
                    endOpportunity(json)
                }
            }
        }
    }

    /**
     * The map step runs on the io scheduler before delivery, so the response is reshaped off the
     * main thread.
     */
    private fun getOpportunityStageTaskData() {
        BusinessOpportunityApiService.getInstance(mContext).getOpportunityStageTaskList(opportunityID)
            .map {
                // 已结束的商机把结束任务作为第 5 阶段的任务展示
                if (it.endTask != null && stage == 5) {
                    // The end task's fields are copied into a StageTask tagged with taskStage 5,
                    // so filtering by stage 5 in getStageTaskByStageID finds it next to the
                    // regular tasks.
                    val endTask = BusinessOpportunityStageTask.StageTask()
                    endTask.taskStage = 5
                    endTask.belongDalvedorUserID = it.endTask!!.belongDalvedorUserID
                    endTask.belongDalvedorUserName = it.endTask!!.belongDalvedorUserName
                    endTask.belongDalvedorUserCellPhone = it.endTask!!.belongDalvedorUserCellPhone
                    endTask.executeTime = it.endTask!!.executeTime
                    endTask.endStatus = it.endTask!!.endStatus
                    endTask.reason = it.endTask!!.reason
                    endTask.orders = it.endTask!!.orders
                    endTask.mainClueOpportunity = it.endTask!!.mainClueOpportunity
                    // This appends to the response's own stageTasks list, which later becomes
                    // mStageTask.stageTasks.
                    it.stageTasks.add(endTask)
                }
                return@map it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<BusinessOpportunityStageTask>() {
                override fun onSuccess(data: BusinessOpportunityStageTask) {
                    handleOpportunityStageTaskData(data)
                }

                override fun onFailure(e: ApiException) {
                    // Showing the error state makes the retry click from initEvent available.
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    /**
     * Headers 1 to 4 are always added. Header 5 is added only when the opportunity has an end task
     * and the page was opened with stage 5, matching the condition in getOpportunityStageTaskData.
     */
    private fun handleOpportunityStageTaskData(data: BusinessOpportunityStageTask) {
        this.mStageTask = data
        stageList.add(BusinessOpportunityStage("需求确认", 1, false))
        stageList.add(BusinessOpportunityStage("洽谈阶段", 2, false))
        stageList.add(BusinessOpportunityStage("方案报价", 3, false))
        stageList.add(BusinessOpportunityStage("商务谈判", 4, false))
        if (data.endTask != null && stage == 5) {
            stageList.add(BusinessOpportunityStage(getEndStatus(), 5, false))
        } else {
            // Without the fifth header, the menu text "结束商机" is shown so the ending dialog can be
            // reached.
            findViewById<TitleBar>(R.id.mTitleBar).setMenuText("结束商机")
        }

        // Headers are marked selected from the first one up to and including the current stage.
        // For example, stage 3 marks 1, 2 and 3 and leaves 4 unmarked; a stage matching no header
        // marks all of them.
        if (stage > 0) {
            for (item: BusinessOpportunityStage in stageList) {
                item.setBool(true)
                if (stage == item.stageID) {
                    break
                }
            }
        }

        findViewById<BusinessOpportunityStageView>(R.id.mViewBusinessOpportunityStage).setStageData(stageList)
        // The list starts filtered to the stage the page was opened with.
        getStageTaskByStageID(stage)

        // 隐藏加载view
        findViewById<LoadingView>(R.id.mLoadingView).hide()
    }

    /**
     * Builds the label for header 5 from endTask.endStatus: 0 to 4 map to fixed labels and any
     * other code gives an empty string. "结束" is returned only when stage isn't 5 or there is no
     * end task.
     */
    private fun getEndStatus(): String {
        var endStatus = "结束"
        if (stage == 5) {
            if (mStageTask.endTask != null) {
                return when(mStageTask.endTask!!.endStatus) {
                    0 -> "未结束"
                    1 -> "成交"
                    2 -> "丢单"
                    3 -> "放弃"
                    4 -> "重复"
                    else -> ""
                }
            }
        }
        return endStatus
    }

    /**
     * A linear filter over all loaded tasks; the empty hint is visible exactly when no task
     * matches stageID.
     */
    private fun getStageTaskByStageID(stageID: Int) {
        val newData = mutableListOf<BusinessOpportunityStageTask.StageTask>()
        for (stageTask: BusinessOpportunityStageTask.StageTask in mStageTask.stageTasks) {
            if (stageTask.taskStage == stageID) {
                newData.add(stageTask)
            }
        }
        mAdBusinessOpportunityStage.setList(newData)
        findViewById<AppCompatTextView>(R.id.mTvEmptyHint).visibility = if (newData.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Lists the end task's orders by name; choosing one opens that order's details when a detail
     * type exists for it.
     */
    private fun showDealOrderDialog(orders: MutableList<BusinessOpportunityStageTask.EndTask.Order>) {
        val nameArray = arrayOfNulls<String>(orders.size)
        orders.forEachIndexed { index, order ->
            nameArray[index] = OpportunityLabels.INSTANCE.getOrderNameByOrderObjectType(order.orderType, order.orderID)
        }
        AlertDialog.Builder(mContext)
            .setItems(nameArray) { _, which ->
                val order = orders[which]
                // An executeType of 0 means there is no in-app detail screen for this order type
                // and sub-type, so a toast is shown instead of navigating.
                val executeType = OpportunityLabels.INSTANCE.getExecuteTypeByStageType(order.orderType, order.objectSubType)
                if (executeType == 0) {
                    showToast("示例应用暂无${OpportunityLabels.INSTANCE.getOrderNameByOrderObjectType(order.orderType, order.objectSubType)}订单详情界面，请到STA后台查看。")
                } else {
                    // Navigation happens only when Launcher.check() returns true; otherwise the
                    // click does nothing.
                    if (Launcher.check()) {
                        Launcher.navigation(OrderDetailsLauncher::class.java).startOrderDetailsActivity(mContext, order.pkOrder, executeType)
                    }
                }
            }.show()
    }

    /**
     * Shared by the deal, lost and abandon paths. params always carries ClueOpportunityID and
     * EndStatus, plus either Reason or Orders.
     */
    private fun endOpportunity(params: Map<String, Any>) {
        BusinessOpportunityApiService.getInstance(mContext).endOpportunity(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {

                // The loading dialog shown here is dismissed on both success and failure.
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("提交成功")
                    // Raises the details-update event before this page closes.
                    EventBusUtils.post(UpdateBusinessOpportunityDetailsEvent())
                    // The page closes only on success; after a failure it stays open, so the user
                    // can choose an ending again.
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }
}
