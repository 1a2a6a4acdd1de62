package com.dalvedor.android.biz.today.visitplan.plan.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.visitplan.api.VisitPlanApiService;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\"\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\u00060\bH\u0016J\u000e\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u000b0\u0005H\u0016J\"\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\u00060\bH\u0016J\u0016\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0006\u0010\u000e\u001a\u00020\u000fH\u0016\u00a8\u0006\u0010", d2 = {"Lcom/dalvedor/android/biz/today/visitplan/plan/thiz/model/VisitPlanModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/today/visitplan/plan/thiz/model/IVisitPlanModel;", "()V", "accompanySignInStore", "Lio/reactivex/Observable;", "", "params", "", "", "checkLeaveLastCompany", "Lcom/dalvedor/android/biz/today/visitplan/plan/list/model/VisitPlan$VisitPlanModel;", "leaveStore", "visitPlanCancel", "planID", "", "module-biz-today_release"}, xi = 48)
public final class VisitPlanModelImpl extends DalvedorMvpModel implements IVisitPlanModel {
  @Override
  public Observable<Object> visitPlanCancel(int planID) {
    return VisitPlanApiService.Companion.getInstance(BizApplication.Companion.getContext()).visitPlanCancel(planID);
  }
  
  @Override
  public Observable<VisitPlan.VisitPlanModel> checkLeaveLastCompany() {
    return VisitPlanApiService.Companion.getInstance(BizApplication.Companion.getContext()).checkLeaveLastCompany();
  }
  
  @Override
  public Observable<Object> accompanySignInStore(Map<String, ? extends Object> params) {
    return VisitPlanApiService.Companion.getInstance(BizApplication.Companion.getContext()).accompanySignInStore(params);
  }
  
  @Override
  public Observable<Object> leaveStore(Map<String, ? extends Object> params) {
    return VisitPlanApiService.Companion.getInstance(BizApplication.Companion.getContext()).leaveStore(params);
  }
}
