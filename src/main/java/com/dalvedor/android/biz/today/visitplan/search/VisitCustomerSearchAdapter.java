package com.dalvedor.android.biz.today.visitplan.search;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.visitplan.common.Constants;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;

import java.util.Arrays;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0018\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u00032\u0006\u0010\t\u001a\u00020\u0002H\u0014J\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\t\u001a\u00020\u0002H\u0002\u00a8\u0006\f", d2 = {"Lcom/dalvedor/android/biz/today/visitplan/search/VisitCustomerSearchAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/today/visitplan/plan/list/model/VisitPlan$VisitPlanModel;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "Lcom/chad/library/adapter/base/module/LoadMoreModule;", "()V", "convert", "", "holder", "item", "getLastVisitData", "", "module-biz-today_release"}, xi = 48)
public final class VisitCustomerSearchAdapter extends BaseQuickAdapter<VisitPlan.VisitPlanModel, BaseViewHolder> implements LoadMoreModule {
  public VisitCustomerSearchAdapter() {
    super(R.layout.biz_today_item_visit_customer_search);
    addChildClickViewIds(R.id.mTvCompany, R.id.mTvContactCellphone, R.id.mTvEditPlan);
  }
  
  @Override
  protected void convert(BaseViewHolder holder, VisitPlan.VisitPlanModel item) {
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCompany)).setText(item.getCompany());
    CharSequence companyType = Constants.INSTANCE.getCompanyTypeByType(item.getAgentType());
    if (!TextUtils.isEmpty(companyType)) {
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCompanyType)).setText(companyType);
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCompanyType)).setVisibility(View.VISIBLE);
    } else {
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCompanyType)).setVisibility(View.GONE);
    } 
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContact)).setText(item.getUserName());
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContactCellphone)).setText(item.getUserPhone());
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvAddress)).setText(item.getAddress());
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvVisitLast)).setText(getLastVisitData(item));
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvVisitLogLast)).setText(item.getVisitLog());
    // 0 offers adding the customer to the plan, 1 offers editing the plan, anything else hides the button
    int status = Constants.INSTANCE.getVisitPlanEditStatus(item);
    if (status == 0) {
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvEditPlan)).setText("加入计划");
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvEditPlan)).setVisibility(View.VISIBLE);
    } else if (status == 1) {
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvEditPlan)).setText("修改计划");
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvEditPlan)).setVisibility(View.VISIBLE);
    } else {
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvEditPlan)).setVisibility(View.GONE);
    } 
  }
  
  private final String getLastVisitData(VisitPlan.VisitPlanModel item) {
    String visitTimeText;
    CharSequence visitTime = item.getVisitTime();
    String durationText = "";
    if (!DateUtils.isEmpty(visitTime)) {
      String rawVisitTime = item.getVisitTime();
      visitTimeText = DateUtils.formatDate(rawVisitTime, DateUtils.DISPLAY_FORMAT);
    } else {
      visitTimeText = "";
    } 
    String duration = Constants.INSTANCE.getVisitDuration(item.getVisitTime(), item.getLeaveTime());
    String format = "%s   %s%s";
    Object[] args = new Object[3];
    args[0] = TextUtils.isEmpty(item.getExecutor()) ? "" : item.getExecutor();
    args[1] = visitTimeText;
    CharSequence durationSequence = duration;
    if (!TextUtils.isEmpty(durationSequence))
      durationText = "（" + duration + "）"; 
    args[2] = durationText;
    String result = String.format(format, Arrays.copyOf(args, args.length));
    return result;
  }
}
