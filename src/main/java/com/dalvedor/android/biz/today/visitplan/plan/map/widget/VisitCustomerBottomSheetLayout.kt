/*
 * A map bottom sheet that shows one visit plan's customer, contact, schedule and visit record, and
 * offers the actions allowed for that plan. A caller passes a plan to show(), which fills every
 * view, picks the action buttons through setOperateStatus() and starts a network load of the
 * company's monthly figures. The action buttons do not change the plan themselves: they post
 * events on the event bus or start a detail, edit or company screen for the plan held in
 * visitPlan. hide() collapses and hides the sheet but keeps the plan, and update() re-renders only
 * when the new model has the held plan's planID.
 */
package com.dalvedor.android.biz.today.visitplan.plan.map.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dalvedor.android.base.android.BaseActivity
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.visitplan.api.VisitPlanApiService
import com.dalvedor.android.biz.today.visitplan.common.Constants
import com.dalvedor.android.biz.today.visitplan.event.CancelPlanEvent
import com.dalvedor.android.biz.today.visitplan.event.MapNavigationEvent
import com.dalvedor.android.biz.today.visitplan.event.VisitPlanLeaveStoreEvent
import com.dalvedor.android.biz.today.visitplan.event.VisitPlanSignInEvent
import com.dalvedor.android.biz.today.visitplan.details.activity.VisitCustomerDetailsActivity
import com.dalvedor.android.biz.today.visitplan.edit.thiz.activity.VisitPlanEditActivity
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlanSignIn
import com.dalvedor.android.biz.today.visitplan.plan.map.model.CompanyMonthActive
import com.dalvedor.android.biz.today.visitplan.plan.map.way.RouteWayLabels
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_layout_visit_plan_map_customer_bootom_sheet.view.*

class VisitCustomerBottomSheetLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Kotlin runs this block before the property initializers below, so nothing called from here
    // may read dalvedorUserID, visitPlan or routePlanWay. isOpen is only read as its default false.
    init {
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_visit_plan_map_customer_bootom_sheet, this)
        initView()
        initEvent()
    }

    // Read after init has run; show() compares it with the plan's principalID to decide whether
    // the executor name appears.
    private val dalvedorUserID = UserCache.getUserID(BizApplication.getContext())
    private var visitPlan: VisitPlan.VisitPlanModel? = null
    // Passed to RouteWayLabels by show() when it builds the next-store text, so a later
    // setRoutePlanWay() shows up only on the next show().
    private var routePlanWay = 16
    private var isOpen = false

    private fun initView() {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_base_text6))
        // Each tap flips isOpen and redraws the collapsed or expanded state.
        mIbSheetSwitch.setOnClickListener {
            isOpen = !isOpen
            updateBottomSheetStatus()
        }
        updateBottomSheetStatus()
        // The sheet starts hidden; only show() makes it visible.
        hide()
    }

    private fun initEvent() {
        mTvCompany.setOnClickListener {
            visitPlan?.let {
                if (Launcher.check()) {
                    Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(context, it.pkCompany, it.company)
                }
            }
        }
        mTvContactCellphone.setOnClickListener {
            AppUtils.callPhone(context, visitPlan?.userPhone)
        }
        // Posts the plan's coordinates and address for whatever subscriber runs the map
        // navigation; nothing happens here if no plan has been shown.
        mTvGoHere.setOnClickListener {
            visitPlan?.let {
                EventBusUtils.post(
                    MapNavigationEvent(
                        it.latitude, it.longitude, it.address
                    )
                )
            }
        }
        mTvPlanDetails.setOnClickListener {
            visitPlan?.let {
                context.startActivity(VisitCustomerDetailsActivity.createIntent(context, it.planID))
            }
        }
        mTvCancelPlan.setOnClickListener {
            visitPlan?.let {
                EventBusUtils.post(CancelPlanEvent(it.planID))
            }
        }
        mTvModifyPlan.setOnClickListener {
            visitPlan?.let {
                context.startActivity(VisitPlanEditActivity.createIntent(context, it))
            }
        }
        mTvSignIn.setOnClickListener {
            visitPlan?.let {
                // Builds the sign-in payload from the held plan's fields and posts it, rather than
                // passing the whole model as the leave-store button does.
                var bean = VisitPlanSignIn()
                bean.planID = it.planID
                bean.company = it.company
                bean.userName = it.userName
                bean.cellphone = it.userPhone
                bean.visitDalvedorUserType = it.visitDalvedorUserType
                EventBusUtils.post(VisitPlanSignInEvent(bean))
            }
        }
        mTvLeaveStore.setOnClickListener {
            visitPlan?.let {
                EventBusUtils.post(VisitPlanLeaveStoreEvent(it))
            }
        }
        mTvJoinPlan.setOnClickListener {
            visitPlan?.let {
                context.startActivity(VisitPlanEditActivity.createIntent(context, it))
            }
        }
    }

    // The full-detail group and the visit-purpose summary are never visible together: expanded
    // shows the details and hides the purpose line, collapsed does the reverse.
    private fun updateBottomSheetStatus() {
        if (isOpen) {
            mIbSheetSwitch.setImageResource(R.drawable.biz_today_ic_visit_plan_map_sheet_close)
            mGroupBottomSheetVisibility.visibility = View.VISIBLE
            mGroupVisitPurpose.visibility = View.GONE
        } else {
            mIbSheetSwitch.setImageResource(R.drawable.biz_today_ic_visit_plan_map_sheet_open)
            mGroupBottomSheetVisibility.visibility = View.GONE
            mGroupVisitPurpose.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    fun show(model: VisitPlan.VisitPlanModel) {
        visitPlan = model
        val companyTypeAlias = Constants.INSTANCE.getCompanyTypeAliasByType(model.agentType)
        // Two trailing spaces separate the alias from the company name; an empty alias leaves
        // nothing in front of the name.
        mTvCompanyTypeAlias.text = if (TextUtils.isEmpty(companyTypeAlias)) "" else "$companyTypeAlias  "
        mTvCompany.text = model.company
        // Blank when the plan's principal is the signed-in user, so only other people's names
        // appear.
        mTvExecutor.text =
            if (dalvedorUserID != model.principalID) model.principal else ""

        // Both values must be above zero, otherwise the line is hidden. The duration is divided by
        // 60 with integer division, so 150 shows as 2.
        if (model.nextStoreDistance > 0 && model.nextStoreDuration > 0) {
            val way = RouteWayLabels.INSTANCE.getWay(routePlanWay)
            mTvNextStoreDistance.text =
                String.format("距下家%s：%dm（%d分钟）", way, model.nextStoreDistance, model.nextStoreDuration / 60)
            mTvNextStoreDistance.visibility = View.VISIBLE
        } else {
            mTvNextStoreDistance.visibility = View.GONE
        }
        mViewCompanyBusiness.setCompanyBusinessStatus(model.serviceStatus)
        mTvContact.text = model.userName
        mTvContactCellphone.text = model.userPhone
        var purposeAlias = Constants.INSTANCE.getVisitPurposeTextByVisitPurpose(model.visitPurpose)
        mTvVisitPurpose.text = purposeAlias
        mTvPlanTime.text = String.format(
            "%s%s",
            DateUtils.formatDate(model.planTime, DateUtils.PLAN_TIME_PATTERN),
            if (DateUtils.isEmpty(model.appointTime)) "" else "（约定）"
        )
        mTvAddress.text = model.address
        // The placeholder is used only when both parts are empty; if only one is empty the other
        // is still shown with the spacing.
        if (TextUtils.isEmpty(model.executor) && TextUtils.isEmpty(purposeAlias)) {
            mTvVisitLast.text = "- -"
        } else {
            mTvVisitLast.text = String.format("%s    %s", model.executor, purposeAlias)
        }
        mTvVisitTime.text =
            if (DateUtils.isEmpty(model.visitTime)) "- -" else DateUtils.formatDate(model.visitTime, DateUtils.VISIT_TIME_PATTERN)
        // An empty duration string from Constants is shown as the "- -" placeholder.
        val duration = Constants.INSTANCE.getVisitDuration(model.visitTime, model.leaveTime)
        mTvVisitStoreDuration.text = if (TextUtils.isEmpty(duration)) "- -" else duration
        mTvVisitDescription.text =
            if (TextUtils.isEmpty(model.remark)) "- -" else model.remark
        // Runs on every show(), including refreshes through update(), so the two figures reset and
        // reload each time.
        getCompanyMonthActiveData(model.pkCompany)
        // Called after every text is set, so the buttons always match the model just stored in
        // visitPlan.
        setOperateStatus(model)
        visibility = View.VISIBLE
    }

    // Every button except go-here is hidden first, then the branches turn some back on. Edit
    // status 0 offers only join. Otherwise visitStatus 0 offers sign-in, plus cancel for user type
    // 1, plus modify if the edit status is also 1. For example, status 1, visitStatus 0 and user
    // type 1 gives go-here, cancel, modify and sign-in. A visitStatus of 1 offers details, plus
    // leave-store for user type 1 while leaveTime is empty. Any other visitStatus leaves only
    // go-here.
    private fun setOperateStatus(visitPlan: VisitPlan.VisitPlanModel) {
        // 地图定位
        mTvGoHere.visibility = View.VISIBLE
        mTvPlanDetails.visibility = View.GONE
        mTvCancelPlan.visibility = View.GONE
        mTvModifyPlan.visibility = View.GONE
        // 签到
        mTvSignIn.visibility = View.GONE
        // 离店小结
        mTvLeaveStore.visibility = View.GONE
        // 加入计划
        mTvJoinPlan.visibility = View.GONE
        val status = Constants.INSTANCE.getVisitPlanEditStatus(visitPlan)

        if (status == 0) {
            // 加入计划
            mTvJoinPlan.visibility = View.VISIBLE
        } else if (visitPlan.visitStatus == 0) {
            // Cancel, modify and leave-store are offered only when visitDalvedorUserType is 1.
            // Sign-in is offered regardless.
            if (visitPlan.visitDalvedorUserType == 1) {
                // 取消拜访
                mTvCancelPlan.visibility = View.VISIBLE
                if (status == 1) {
                    // 修改拜访计划
                    mTvModifyPlan.visibility = View.VISIBLE
                }
            }

            // 签到拜访
            mTvSignIn.visibility = View.VISIBLE
        } else if (visitPlan.visitStatus == 1 &&
            DateUtils.isEmpty(visitPlan.leaveTime)
        ) {
            // 拜访中
            mTvPlanDetails.visibility = View.VISIBLE
            if (visitPlan.visitDalvedorUserType == 1) {
                // 离店总结
                mTvLeaveStore.visibility = View.VISIBLE
            }
        } else if (visitPlan.visitStatus == 1 &&
            !DateUtils.isEmpty(visitPlan.leaveTime)
        ) {
            // 已拜访
            mTvPlanDetails.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun getCompanyMonthActiveData(pkCompany: String) {
        // The request runs on the io scheduler, delivers on the main thread and is disposed when
        // the hosting activity reaches DESTROY.
        VisitPlanApiService.getInstance(context)
            .getCompanyMonthActiveData(pkCompany)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose((context as BaseActivity).bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<CompanyMonthActive>() {
                // Both counts show the placeholder while the request is in flight.
                override fun onStart() {
                    mTvStoreCount.text =
                        "- -"
                    mTvCompanyUserCount.text =
                        "- -"
                }

                override fun onSuccess(data: CompanyMonthActive) {
                    // The sheet may have been given another company while the request ran; a
                    // response for a company other than the one now shown is dropped, so older
                    // results do not overwrite newer ones.
                    if (visitPlan?.pkCompany != pkCompany) return
                    mTvStoreCount.text = "${data.storeCount}"
                    mTvCompanyUserCount.text = "${data.monthActiveCount}"
                }
            })
    }

    // Callable at any time; the plan stays in visitPlan, so buttons still act on it if the sheet
    // is shown again.
    fun hide() {
        visibility = View.GONE
        // The flag and the views are reset to collapsed, so the next tap on the switch expands again. visitPlan is kept.
        isOpen = false
        updateBottomSheetStatus()
    }

    // Re-renders only when a plan is held and the new model has the same planID; any other model
    // is ignored. Because hide() keeps the plan, a matching update makes a hidden sheet visible
    // again through show().
    fun update(visitPlan: VisitPlan.VisitPlanModel) {
        visitPlan?.let {
            if (this.visitPlan == null) {
                return@let
            }
            if (this.visitPlan!!.planID != visitPlan.planID) {
                return@let
            }
            show(visitPlan)
        }
    }

    // Only stores the value; the next-store text that is already on screen keeps the old label
    // until show() runs again.
    fun setRoutePlanWay(way: Int) {
        this.routePlanWay = way
    }
}
