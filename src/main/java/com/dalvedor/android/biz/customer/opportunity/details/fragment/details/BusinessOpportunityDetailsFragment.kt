/*
 * Shows the details of one business opportunity, identified by an id passed in the fragment
 * arguments. `initData` reads that id and calls `loadData`, which fetches the opportunity's base
 * info and then the company archive for its company. On success it stores both in `baseInfo` and
 * calls `bindBaseInfo`, which fills every text view, label, contact row and the stage view from
 * that one object. Click handlers set in `initEvent` read `baseInfo` with `!!`, so they rely on a
 * load having finished before they are tapped. An EventBus update event, a retry tap on the empty
 * layout, or a changed opportunity type all refresh the screen.
 */
package com.dalvedor.android.biz.customer.opportunity.details.fragment.details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.archives.company.helper.CompanyArchivesCreateHelper
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.activity.PreSaleTaskEditActivity
import com.dalvedor.android.biz.customer.opportunity.api.BusinessOpportunityApiService
import com.dalvedor.android.biz.customer.opportunity.constants.OpportunityLabels
import com.dalvedor.android.biz.customer.opportunity.details.followup.BusinessOpportunityFollowUpActivity
import com.dalvedor.android.biz.customer.opportunity.details.fragment.details.event.UpdateBusinessOpportunityDetailsEvent
import com.dalvedor.android.biz.customer.opportunity.details.fragment.details.label.BusinessOpportunityDetailsLabel
import com.dalvedor.android.biz.customer.opportunity.details.fragment.details.label.BusinessOpportunityDetailsLabelAdapter
import com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.BusinessOpportunityStageActivity
import com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.view.BusinessOpportunityStage
import com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.view.BusinessOpportunityStageView
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher

class BusinessOpportunityDetailsFragment : BizFragment() {
    /**
     * Set once from the arguments in `initData`; stays 0 when no argument was supplied, and that 0
     * is then sent to every API call and launched page.
     */
    private var opportunityId = 0
    /**
     * Both adapters are created in `initView`, so `initEvent` must run after it or these lateinit
     * fields throw.
     */
    private lateinit var labelAdapter: BusinessOpportunityDetailsLabelAdapter
    private lateinit var contactAdapter: BusinessOpportunityDetailsContactAdapter
    /**
     * Null until the first `getOpportunityBaseInfo` emission; it is assigned inside the `flatMap`,
     * before the archive request finishes, and `companyArchive` is attached later in `onSuccess`.
     */
    private var baseInfo: BusinessOpportunityBaseInfo? = null

    companion object {
        /**
         * Request code that ties `openModifyPage` to the result handled in `onActivityResult`.
         */
        private const val REQUEST_CODE_MODIFY = 0x10
        private const val EXTRA_OPPORTUNITY_ID = "extraOpportunityID"
        /**
         * Passes the id through the arguments bundle rather than a constructor parameter, so it is
         * still there when the fragment is recreated with the default constructor.
         */
        fun newInstance(opportunityID: Int): BusinessOpportunityDetailsFragment {
            val bundle = Bundle()
            bundle.putInt(EXTRA_OPPORTUNITY_ID, opportunityID)
            val fragment = BusinessOpportunityDetailsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_customer_fragment_business_opportunity_details


    override fun initView(savedInstanceState: Bundle?, view: View?) {
        //label
        requireView().findViewById<RecyclerView>(R.id.mRvLabel).run {
            // The lists sit inside a scrolling page, so they do not scroll on their own.
            isNestedScrollingEnabled = false
            // The flexbox manager wraps labels left to right onto new lines as the row fills up,
            // instead of showing them in a single column.
            layoutManager = FlexboxLayoutManager(mContext).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            labelAdapter = BusinessOpportunityDetailsLabelAdapter()
            adapter = labelAdapter
        }
        //contact
        requireView().findViewById<RecyclerView>(R.id.mRvContact).run {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(mContext)
            contactAdapter = BusinessOpportunityDetailsContactAdapter()
            adapter = contactAdapter
        }
        // Registration here is matched by the unregister in `onDestroy`, not in `onDestroyView`.
        EventBusUtils.register(this)
        // Shows the loading state until `bindBaseInfo` hides it, or until `onFailure` switches it
        // to the error state.
        requireView().findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING);
    }

    override fun initEvent() {
        // Uses `baseInfo!!`, so a tap before the first successful load throws.
        requireView().findViewById<AppCompatTextView>(R.id.mTvCompanyTitle).setOnClickListener {
            Launcher.navigation(CompanyDetailsLauncher::class.java)
                .startActivity(mContext, baseInfo!!.pkCompany, baseInfo!!.companyBaseInfo.company)
        }
        // Only labels of type 16, the opportunity type built by `bindLabels`, respond to a tap;
        // taps on the other label types are ignored.
        labelAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val label = labelAdapter.getItem(position)!!
            when (label.type) {
                // opportunity type label
                16 -> {
                    showOpportunityTypeDialog()
                }
            }
        })
        // The row's child view with this id is the call button, and it dials the contact's
        // cellphone.
        contactAdapter.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            val contact = contactAdapter.getItem(position)!!
            when (view.id) {
                R.id.mIbContactMakeCall -> {
                    AppUtils.callPhone(mContext, contact.cellphone)
                }
            }
        })

        requireView().findViewById<AppCompatTextView>(R.id.mTvTaskTitle).setOnClickListener {
            // A task id of 0 or less means there is no next task, matching the check that hides
            // the execute group in `bindBaseInfo`.
            if (baseInfo!!.nextClueTaskID > 0) {
                startActivity(PreSaleTaskEditActivity.createIntent(mContext, baseInfo!!.nextClueTaskID))
            } else {
                showToast("暂无任务")
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.mTvStageTitle).setOnClickListener {
            startActivity(
                BusinessOpportunityStageActivity.createIntent(
                    mContext,
                    opportunityId,
                    baseInfo!!.pkCompany,
                    baseInfo!!.stage
                )
            )
        }
        // Chooses the phone number handed to the follow-up page. Every contact is searched for the
        // first role name, then for the second role name, and the first match in list order wins.
        // When neither role is present, an empty string is passed on.
        requireView().findViewById<AppCompatTextView>(R.id.mTvFollowUpTime).setOnClickListener {
            // first matching contact's phone, falling back to the system administrator
            var phone = ""
            for (contact in baseInfo!!.contacts) {
                if (contact.roleName == "软件负责人") {
                    phone = contact.cellphone
                    break
                }
            }
            if (TextUtils.isEmpty(phone)) {
                for (contact in baseInfo!!.contacts) {
                    if (contact.roleName == "系统管理员") {
                        phone = contact.cellphone
                        break
                    }
                }
            }
            startActivity(
                BusinessOpportunityFollowUpActivity.createIntent(
                    mContext, opportunityId,
                    baseInfo!!.pkCompany, phone
                )
            )
        }
        // Both estimate fields open the same modify page, which receives the current text of both
        // fields.
        requireView().findViewById<AppCompatTextView>(R.id.mTvEstimatedSalesAmount).setOnClickListener {
            openModifyPage()
        }
        requireView().findViewById<AppCompatTextView>(R.id.mTvEstimatedSigningTime).setOnClickListener {
            openModifyPage()
        }
        requireView().findViewById<AppCompatTextView>(R.id.mTvCompanyIntroductionTitle).setOnClickListener {
            val archiveID = baseInfo!!.companyBaseInfo.archiveID
            // Only an archive id above 0 counts as an existing archive, the same check
            // `bindArchives` uses.
            if (archiveID > 0) {
                showDevelopingToast(archiveID)
            } else {
                showToast("暂无公司档案信息")
            }
        }
        // The empty layout acts as a retry button that repeats the full two-step load.
        requireView().findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener{
            loadData()
        }
    }

    override fun initData() {
        // `getInt` already returns 0 when the key is missing; the `?: 0` covers the case where
        // there are no arguments at all.
        opportunityId = arguments?.getInt(EXTRA_OPPORTUNITY_ID) ?: 0
        loadData()
    }

    /**
     * Accepts a result only for the modify request when the result is OK and data is present. The
     * returned strings are written straight into the views and are not stored in `baseInfo`, so
     * the next `loadData` does not use them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_MODIFY && resultCode == Activity.RESULT_OK && data != null) {
            val estimatedSalesAmount = data.getStringExtra("extraEstimatedSalesAmount")
            val estimatedSignTime = data.getStringExtra("extraEstimatedSignTime")
            requireView().findViewById<AppCompatTextView>(R.id.mTvEstimatedSalesAmount).text = estimatedSalesAmount
            requireView().findViewById<AppCompatTextView>(R.id.mTvEstimatedSigningTime).text = estimatedSignTime
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this);

    }

    /**
     * Called on the main thread for any posted update event, and reloads everything from the
     * server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateBusinessOpportunityDetailsEvent) {
        loadData()
    }

    /**
     * Two requests run one after the other: the archive request needs `pkCompany` from the base
     * info response, so `flatMap` holds it back until the first result arrives. The subscription
     * is disposed when the view is destroyed, which stops callbacks from reaching views that no
     * longer exist. Each call to this method starts a new chain and does not cancel one that is
     * already running.
     */
    private fun loadData() {
        BusinessOpportunityApiService.getInstance(mContext)
            .getOpportunityBaseInfo(opportunityId)
            .run {
                flatMap { baseInfo ->
                    this@BusinessOpportunityDetailsFragment.baseInfo = baseInfo;
                    BusinessOpportunityApiService.getInstance(mContext)
                        .getCompanyArchive(baseInfo.pkCompany)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<BusinessOpportunityBaseInfo.CompanyArchive>() {
                // The `?.let` guards the null case, but `baseInfo` was already set in the
                // `flatMap` before the archive request ran, so it is normally present here.
                override fun onSuccess(companyArchive: BusinessOpportunityBaseInfo.CompanyArchive) {
                    this@BusinessOpportunityDetailsFragment.baseInfo?.let {
                        it.companyArchive = companyArchive
                    }
                    bindBaseInfo()
                }

                // A failure in either request ends up here, and the loading view switches to its
                // error state with a retry option.
                override fun onFailure(e: ApiException) {
                    requireView().findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR);
                    showToast(e.message)
                }
            })
    }

    /**
     * Fills every section in page order and hides the loading view only at the end. It uses
     * `companyArchive!!` throughout, so it relies on `onSuccess` having attached the archive
     * first.
     */
    private fun bindBaseInfo() {
        if (this@BusinessOpportunityDetailsFragment.baseInfo == null) {
            return
        }
        val baseInfo = this@BusinessOpportunityDetailsFragment.baseInfo!!
        requireView().findViewById<AppCompatTextView>(R.id.mTvCompanyTitle).text = baseInfo.companyBaseInfo.company
        bindArchives()
        bindLabels()
        requireView().findViewById<CompanyBusinessView>(R.id.mViewCompanyBusiness)
            .setCompanyBusinessStatus(baseInfo.businessStatus)
        // An empty date gives an empty suffix, so only the prefix is shown, with no formatted
        // placeholder date.
        val lastOnlineTime = if (!DateUtils.isEmpty(baseInfo.companyBaseInfo.lastOnlineTime))
            DateUtils.format(
                baseInfo.companyBaseInfo.lastOnlineTime, DateUtils.DEFAULT_FORMAT
            ) else ""
        requireView().findViewById<AppCompatTextView>(R.id.mTvLastOnlineTime).text =
            buildColoredText("在线：", lastOnlineTime)
        val registerTime = if (!DateUtils.isEmpty(baseInfo.companyBaseInfo.createTime))
            DateUtils.format(
                baseInfo.companyBaseInfo.createTime, DateUtils.DEFAULT_FORMAT
            ) else ""
        requireView().findViewById<AppCompatTextView>(R.id.mTvRegisterTime).text =
            buildColoredText("注册：", registerTime)
        requireView().findViewById<AppCompatTextView>(R.id.mTvMAU).text =
            buildColoredText("月活：", "${baseInfo.companyBaseInfo.monthActiveTotalCount}")
        // Shows the monthly change with an explicit sign and a colour that depends on the sign.
        // For example, +5 shows "+5" in red, -3 is negated to 3 and shown as "-3" in the secondary
        // text colour, and 0 clears the view.
        val addCount = baseInfo.companyBaseInfo.monthActiveAddCount
        val tvMAUAdd = requireView().findViewById<AppCompatTextView>(R.id.mTvMAUAdd)
        if (addCount > 0) {
            tvMAUAdd.text = String.format("+%d", addCount).toString()
            tvMAUAdd.setTextColor(ContextCompat.getColor(mContext, R.color.color_f44_red))
        } else if (addCount < 0) {
            tvMAUAdd.text = String.format("-%d", -addCount).toString()
            tvMAUAdd.setTextColor(ContextCompat.getColor(mContext, R.color.color_base_text4))
        } else {
            tvMAUAdd.text = ""
        }
        requireView().findViewById<AppCompatTextView>(R.id.mTvStoreCount).text =
            buildColoredText("门店：", "${baseInfo.companyBaseInfo.departmentCount}")
        contactAdapter.setList(baseInfo.contacts)
        bindStages()
        // The execute time, description and task type are filled only when a next task exists;
        // otherwise the whole group is hidden and the old text is left as it was.
        if (baseInfo.nextClueTaskID > 0) {
            val nextExecuteTime = if (!DateUtils.isEmpty(baseInfo.nextExecuteTime))
                DateUtils.format(
                    baseInfo.nextExecuteTime, DateUtils.DEFAULT_FORMAT
                ) else ""
            requireView().findViewById<AppCompatTextView>(R.id.mTvExecuteTime).text = (nextExecuteTime)
            requireView().findViewById<AppCompatTextView>(R.id.mTvExecuteDescription).text =
                baseInfo.nextExecuteContent
            requireView().findViewById<AppCompatTextView>(R.id.mTvTaskType).text =
                "商机任务"
            requireView().findViewById<Group>(R.id.mGroupExecuteContent).visibility = View.VISIBLE
        } else {
            requireView().findViewById<Group>(R.id.mGroupExecuteContent).visibility = View.GONE
        }
        // The follow-up time view is also the tap target for a new follow-up, so it is cleared
        // when there is no last track, not left showing stale text.
        if (!DateUtils.isEmpty(baseInfo.lastTrackTime)) {
            requireView().findViewById<AppCompatTextView>(R.id.mTvFollowUpTime).text =
                DateUtils.format(baseInfo.lastTrackTime, DateUtils.DEFAULT_FORMAT)
            requireView().findViewById<AppCompatTextView>(R.id.mTvFollowUpDescription).text =
                baseInfo.lastTrackContent.replace("<br />", "\n").replace("<br/>", "\n")
            requireView().findViewById<Group>(R.id.mGroupFollowUpContent).visibility = View.VISIBLE
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.mTvFollowUpTime).text = ""
            requireView().findViewById<Group>(R.id.mGroupFollowUpContent).visibility = View.GONE
        }
        requireView().findViewById<AppCompatTextView>(R.id.mTvCompany).text =
            buildColoredText("公司名称：", baseInfo.companyBaseInfo.company)
        requireView().findViewById<AppCompatTextView>(R.id.mTvModeOperation).text =
            buildColoredText(
                "经营方式：",
                CompanyArchivesCreateHelper.INSTANCE.getModeOperationTextByID(baseInfo.companyArchive!!.operationMode)
            )
        requireView().findViewById<AppCompatTextView>(R.id.mTvOrganization).text =
            buildColoredText(
                "组织架构：",
                CompanyArchivesCreateHelper.INSTANCE.getOrganizationLevelTextByID(baseInfo.companyArchive!!.organizationLevel)
            )
        // A count of 0 or less shows an empty value instead of "0".
        val realStoreCount = if (baseInfo.companyArchive!!.realStoreCount > 0) "${baseInfo.companyArchive!!.realStoreCount}" else ""
        requireView().findViewById<AppCompatTextView>(R.id.mTvStoreCount2).text =
            buildColoredText("门店数量：", realStoreCount)
        val realUserCount = if (baseInfo.companyArchive!!.realUserCount > 0) "${baseInfo.companyArchive!!.realUserCount}" else ""
        requireView().findViewById<AppCompatTextView>(R.id.mTvEmployeeCount).text =
            buildColoredText("员工数量：", realUserCount)
        requireView().findViewById<AppCompatTextView>(R.id.mTvAddress).text = baseInfo.companyArchive!!.address
        requireView().findViewById<AppCompatTextView>(R.id.mTvBriefIntroduction).text =
            baseInfo.companyArchive!!.description
        requireView().findViewById<AppCompatTextView>(R.id.mTvTabooIntroduction).text =
            baseInfo.companyArchive!!.tabooDescription
        requireView().findViewById<LoadingView>(R.id.mLoadingView).hide();
    }

    /**
     * Builds the label row in a fixed order: classify, company type, membership, then one label
     * per district. Classify and company type are added only when their lookup text is not empty.
     * The membership label is always added, even when its name is empty.
     */
    private fun bindLabels() {
        // label types: 16 opportunity type, 17 company type, 18 members mark, 19 district
        val labels = ArrayList<BusinessOpportunityDetailsLabel>()
        val classify = OpportunityLabels.INSTANCE.getOpportunityClassifyByType(baseInfo!!.opportunityType)
        if (!TextUtils.isEmpty(classify)) {
            labels.add(
                BusinessOpportunityDetailsLabel(
                    classify, 16
                )
            )
        }
        val companyType = OpportunityLabels.INSTANCE.getCompanyTypeByType(baseInfo!!.companyBaseInfo.agentType)
        if (!TextUtils.isEmpty(companyType)) {
            labels.add(
                BusinessOpportunityDetailsLabel(
                    companyType, 17
                )
            )
        }
        // Certify status 1 and 2 each pick an icon; any other value passes 0, meaning no icon
        // resource.
        val iconResID = when (baseInfo!!.companyBaseInfo.certifyStatus) {
            1 -> R.drawable.biz_customer_ic_business_opportunity_details_members_mark_enterprise
            2 -> R.drawable.biz_customer_ic_business_opportunity_details_members_mark_personal
            else -> 0
        }
        labels.add(
            BusinessOpportunityDetailsLabel(
                baseInfo!!.companyBaseInfo.vipName, 18,
                iconResID
            )
        )
        baseInfo!!.companyBaseInfo.districts.forEach {
            labels.add(
                BusinessOpportunityDetailsLabel(
                    it.name,
                    19
                )
            )
        }
        labelAdapter.setList(labels)
    }

    /**
     * `toInt()` truncates the ratio, so 87.9 shows as "87%". This is the only caller that
     * overrides both colours of `buildColoredText`.
     */
    private fun bindArchives() {
        val baseInfo = baseInfo!!
        val archiveID = baseInfo.companyBaseInfo.archiveID
        if (archiveID > 0) {
            requireView().findViewById<AppCompatTextView>(R.id.mTvArchives).text =
                buildColoredText("档案：", "${baseInfo.companyBaseInfo.archiveCompleteRatio.toInt()}%",
                    R.color.color_base_text3, R.color.color_base_text4)
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.mTvArchives).text = ""
        }
    }

    /**
     * Marks every stage up to and including the current one. For example, stage 3 sets stages 1 to
     * 3 to true and leaves 4 and 5 false. Stage 0 or below marks none. A stage above 5 matches
     * nothing, so the loop marks all five.
     */
    private fun bindStages() {
        val stages = ArrayList<BusinessOpportunityStage>()
        stages.add(BusinessOpportunityStage("需求确认", 1, false))
        stages.add(BusinessOpportunityStage("洽谈阶段", 2, false))
        stages.add(BusinessOpportunityStage("方案报价", 3, false))
        stages.add(BusinessOpportunityStage("商务谈判", 4, false))
        // The last step's text depends on whether the opportunity has reached stage 5; see
        // `getEndStatusText`.
        stages.add(BusinessOpportunityStage(getEndStatusText(), 5, false))
        if (baseInfo!!.stage > 0) {
            for (stage in stages) {
                stage.setBool(true)
                if (baseInfo!!.stage == stage.stageID) {
                    break
                }
            }
        }
        requireView().findViewById<BusinessOpportunityStageView>(R.id.mViewBusinessOpportunityStage)
            .setStageData(stages)
    }

    /**
     * The end status code is shown only once the stage is 5, and an unknown code gives an empty
     * title. Before stage 5 the generic end text is shown.
     */
    private fun getEndStatusText(): String {
        return if (baseInfo!!.stage == 5) {
            when (baseInfo!!.endStatus) {
                0 -> "未结束"
                1 -> "成交"
                2 -> "丢单"
                3 -> "放弃"
                4 -> "重复"
                else -> ""
            }
        } else {
            "结束"
        }
    }

    /**
     * Passes the current view text, not values from `baseInfo`, so the modify page starts from
     * whatever `onActivityResult` last wrote.
     */
    private fun openModifyPage() {
        val estimatedSalesAmount = requireView().findViewById<AppCompatTextView>(R.id.mTvEstimatedSalesAmount).text.toString()
        val estimatedSigningTime = requireView().findViewById<AppCompatTextView>(R.id.mTvEstimatedSigningTime).text.toString()
        startActivityForResult(
            BusinessOpportunityDetailsModifyActivity.createIntent(
                mContext,
                opportunityId,
                estimatedSalesAmount,
                estimatedSigningTime
            ), REQUEST_CODE_MODIFY
        )
    }

    /**
     * Pre-selects the option whose value equals the current type. The cast to Int throws if an
     * option's value is not an Int. Choosing an option sends the update at once, with no further
     * confirmation.
     */
    private fun showOpportunityTypeDialog() {
        val list = OpportunityLabels.INSTANCE.getClassifyList()
        list.forEach {
            if (it.values as Int == baseInfo!!.opportunityType) {
                it.setSelect(true)
            }
        }
        val dialog = OptionsBottomDialog(mContext)
        dialog.setData(list) { dialog1, position ->
            val type = list[position].values as Int
            val name = list[position].title
            updateOpportunityType(type, name)
        }
        dialog.show()
    }

    /**
     * The archive id is accepted but not used; every call shows the same message.
     */
    private fun showDevelopingToast(archiveID: Int) {
        showToast("正在开发中，敬请期待！")
    }

    /**
     * Sends the new type to the server and, on success, changes only the local state and the one
     * label, without reloading the page.
     */
    private fun updateOpportunityType(type: Int, name: String) {
        val params: MutableMap<String, Any> = HashMap(2)
        params["clueOpportunityID"] = opportunityId
        params["opportunityType"] = type
        BusinessOpportunityApiService.getInstance(mContext)
            .updateOpportunityType(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(o: Any) {
                    dismissLoading()
                    // Keeps `baseInfo` in step with the server, so the next dialog pre-selects the
                    // new type.
                    baseInfo!!.opportunityType = type
                    val labels = labelAdapter.data
                    run {
                        var i = 0
                        val labelsSize = labels.size
                        // Updates the first type-16 label in place and refreshes just that row. If
                        // `bindLabels` added no such label because the classify text was empty,
                        // nothing visible changes until the next reload.
                        while (i < labelsSize) {
                            val label = labels[i]
                            if (label.type == 16) {
                                label.text = name
                                labelAdapter.notifyItemChanged(i)
                                break
                            }
                            i++
                        }
                    }
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    /**
     * Colours the prefix and suffix separately by their character ranges. For example, a
     * 3-character prefix with "45%" gives 0..3 for the prefix and 3..6 for the suffix. An empty
     * suffix gives a zero-length span at the end.
     */
    private fun buildColoredText(
        prefix: String, suffix: String, prefixColorRes: Int = R.color.color_base_text2,
        suffixColorRes: Int = R.color.color_base_text1
    ): SpannableString {
        val content = SpannableString(prefix + suffix)
        content.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    mContext, prefixColorRes
                )
            ), 0, prefix.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        content.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    mContext,
                    suffixColorRes
                )
            ),
            content.length - suffix.length, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return content
    }
}
