/*
 * Fills each row of a visit-plan list from one VisitPlan.VisitPlanModel and decides which action
 * buttons the row shows. The constructor reads the current user ID once and registers the tappable
 * child views. convert writes every text field, using Constants lookups for labels, status,
 * purpose and visit duration, and DateUtils for times. It then calls updateActionButtonVisibility,
 * which first hides all five action buttons and then shows some of them based on visit status and
 * user type.
 */
package com.dalvedor.android.biz.today.visitplan.plan.list.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.visitplan.common.Constants;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;

/**
 * 拜访计划列表适配器
 */
public final class VisitPlanListAdapter extends BaseQuickAdapter<VisitPlan.VisitPlanModel, BaseViewHolder>
        implements LoadMoreModule {

    /**
     * Read once when the adapter is built, so later changes to the cached user are not seen by an
     * existing adapter.
     */
    private final int currentUserId;

    public VisitPlanListAdapter() {
        super(R.layout.biz_today_item_visit_plan_list);
        this.currentUserId = UserCache.getUserID(BizApplication.Companion.getContext());
        // Taps on these eight views go to the adapter's child-click listener: the five action
        // buttons plus the company, phone and address texts.
        addChildClickViewIds(
                R.id.mTvCompany, R.id.mTvContactCellphone, R.id.mTvAddress,
                R.id.mTvPlanDetails, R.id.mTvCancelPlan, R.id.mTvModifyPlan,
                R.id.mTvSignIn, R.id.mTvLeaveStore
        );
    }

    @Override
    protected void convert(BaseViewHolder holder, VisitPlan.VisitPlanModel item) {
        String agentTypeAlias = Constants.INSTANCE.getCompanyTypeAliasByType(item.getAgentType());

        // 公司类型别名
        AppCompatTextView tvCompanyTypeAlias = holder.itemView.findViewById(R.id.mTvCompanyTypeAlias);
        // Two trailing spaces separate the alias from the company name. An empty alias gives empty
        // text, so no gap is left.
        tvCompanyTypeAlias.setText(TextUtils.isEmpty(agentTypeAlias) ? "" : agentTypeAlias + "  ");

        // 公司名（拜访对象）
        AppCompatTextView tvCompany = holder.itemView.findViewById(R.id.mTvCompany);
        tvCompany.setText(item.getCompany());

        // 拜访状态
        AppCompatTextView tvVisitStatus = holder.itemView.findViewById(R.id.mTvVisitStatus);
        // The status text depends on visit time and leave time as well as the status code, so an
        // arrived-but-not-left plan can read differently from a finished one.
        String status = Constants.INSTANCE.getVisitStatusTextByVisitStatus(
                item.getVisitStatus(), item.getVisitTime(), item.getLeaveTime()
        );
        tvVisitStatus.setText(status);

        // 拜访执行人（非当前用户时显示）
        AppCompatTextView tvExecutor = holder.itemView.findViewById(R.id.mTvExecutor);
        // The principal's name shows only when the plan belongs to someone else. Otherwise the
        // text is cleared, which also wipes a name left in a recycled holder.
        tvExecutor.setText((currentUserId != item.getPrincipalID()) ? item.getPrincipal() : "");

        // 联系人
        AppCompatTextView tvContact = holder.itemView.findViewById(R.id.mTvContact);
        tvContact.setText(item.getUserName());

        // 联系人电话
        AppCompatTextView tvContactCellphone = holder.itemView.findViewById(R.id.mTvContactCellphone);
        tvContactCellphone.setText(item.getUserPhone());

        // 公司地址
        AppCompatTextView tvAddress = holder.itemView.findViewById(R.id.mTvAddress);
        tvAddress.setText(item.getAddress());

        // 拜访目的
        AppCompatTextView tvVisitPurpose = holder.itemView.findViewById(R.id.mTvVisitPurpose);
        tvVisitPurpose.setText(Constants.INSTANCE.getVisitPurposeTextByVisitPurpose(item.getVisitPurpose()));

        // 拜访时间/约定标记
        String visitTime = DateUtils.isEmpty(item.getAppointTime()) ? "" : "（约定）";

        // 拜访时长/约定
        if (item.getVisitStatus() == 1) {
            // 已拜访：显示到店时间，已离店时附带到店时长
            String visitTimeStr = DateUtils.formatDate(item.getVisitTime(), DateUtils.DATE_FORMAT);
            // A visited plan with a leave time shows arrival time plus stay duration and drops the
            // appointment marker. Without a leave time, the marker is appended instead.
            if (!DateUtils.isEmpty(item.getLeaveTime())) {
                String visitDuration = Constants.INSTANCE.getVisitDuration(
                        item.getVisitTime(), item.getLeaveTime());
                AppCompatTextView tvVisitTimeDuration = holder.itemView.findViewById(R.id.mTvVisitTime);
                // For example, arrival text T with duration D renders as "T（到店时长：D）".
                tvVisitTimeDuration.setText(String.format("%s（到店时长：%s）",
                        visitTimeStr, visitDuration));
            } else {
                AppCompatTextView tvVisitTimeNoLeave = holder.itemView.findViewById(R.id.mTvVisitTime);
                tvVisitTimeNoLeave.setText(String.format("%s%s", visitTimeStr, visitTime));
            }
        } else {
            // 未拜访：显示计划时间
            AppCompatTextView tvVisitTimeNotVisit = holder.itemView.findViewById(R.id.mTvVisitTime);
            // For any status other than 1, the planned time is shown, followed by "（约定）" when an
            // appointment time exists.
            tvVisitTimeNotVisit.setText(String.format("%s%s",
                    DateUtils.formatDate(item.getPlanTime(), DateUtils.DATE_FORMAT), visitTime));
        }

        // 备注描述
        AppCompatTextView tvDescription = holder.itemView.findViewById(R.id.mTvDescription);
        tvDescription.setText(item.getRemark());

        // 距下家距离
        if (item.getNextStoreDistance() > 0 && item.getNextStoreDuration() > 0) {
            // Both values must be positive. Otherwise the view is set to GONE, so a recycled row
            // never keeps a stale distance.
            AppCompatTextView tvNextStoreDistance = holder.itemView.findViewById(R.id.mTvNextStoreDistance);
            // The duration is divided by 60 with integer division, so 150 renders as 2 minutes and
            // 59 as 0 minutes.
            tvNextStoreDistance.setText(String.format(
                    "骑行距下家：%dm（%d分钟）",
                    item.getNextStoreDistance(), item.getNextStoreDuration() / 60));
            tvNextStoreDistance.setVisibility(View.VISIBLE);
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvNextStoreDistance)).setVisibility(View.GONE);
        }

        // 根据计划状态和用户类型显示对应的操作按钮
        View itemView = holder.itemView;
        // This runs after the text fields are bound. It resets every button first, so visibility
        // from a recycled row never carries over.
        updateActionButtonVisibility(itemView, item);
    }

    /**
     * 根据计划状态和类型，更新操作按钮可见性
     */
    private void updateActionButtonVisibility(View view, VisitPlan.VisitPlanModel item) {
        // 先隐藏所有按钮
        ((AppCompatTextView) view.findViewById(R.id.mTvPlanDetails)).setVisibility(View.GONE);
        ((AppCompatTextView) view.findViewById(R.id.mTvCancelPlan)).setVisibility(View.GONE);
        ((AppCompatTextView) view.findViewById(R.id.mTvModifyPlan)).setVisibility(View.GONE);
        ((AppCompatTextView) view.findViewById(R.id.mTvSignIn)).setVisibility(View.GONE);
        ((AppCompatTextView) view.findViewById(R.id.mTvLeaveStore)).setVisibility(View.GONE);

        // User type 0 leaves all five buttons hidden, whatever the status.
        if (item.getVisitDalvedorUserType() == 0) {
            return;
        }

        // Status 0 shows sign-in for any non-zero user type, and cancel and modify only for type
        // 1. Status 1 splits on whether a leave time exists. Any other status leaves everything
        // hidden.
        if (item.getVisitStatus() == 0) {
            // 未拜访：用户类型为 1 时显示取消计划和修改计划，并显示签到
            if (item.getVisitDalvedorUserType() == 1) {
                ((AppCompatTextView) view.findViewById(R.id.mTvCancelPlan)).setVisibility(View.VISIBLE);
                ((AppCompatTextView) view.findViewById(R.id.mTvModifyPlan)).setVisibility(View.VISIBLE);
            }
            ((AppCompatTextView) view.findViewById(R.id.mTvSignIn)).setVisibility(View.VISIBLE);
        } else if (item.getVisitStatus() == 1 && DateUtils.isEmpty(item.getLeaveTime())) {
            // 已到店未离店：显示计划详情，用户类型为 1 时显示离店
            ((AppCompatTextView) view.findViewById(R.id.mTvPlanDetails)).setVisibility(View.VISIBLE);
            // Only type 1 can leave the store. Other non-zero types see just the details button
            // while the visit is still open.
            if (item.getVisitDalvedorUserType() == 1) {
                ((AppCompatTextView) view.findViewById(R.id.mTvLeaveStore)).setVisibility(View.VISIBLE);
            }
        } else if (item.getVisitStatus() == 1 && !DateUtils.isEmpty(item.getLeaveTime())) {
            // 已离店：仅显示计划详情
            ((AppCompatTextView) view.findViewById(R.id.mTvPlanDetails)).setVisibility(View.VISIBLE);
        }
    }
}
