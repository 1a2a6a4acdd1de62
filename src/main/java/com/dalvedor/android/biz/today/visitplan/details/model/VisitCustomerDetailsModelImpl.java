package com.dalvedor.android.biz.today.visitplan.details.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.visitplan.api.VisitPlanApiService;
import com.dalvedor.android.biz.today.visitplan.details.widget.relatetask.VisitCustomerRelateTask;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\"\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\u00060\bH\u0016J\u0016\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u000b0\u00052\u0006\u0010\f\u001a\u00020\rH\u0016J$\u0010\u000e\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00100\u000f0\u00052\u0006\u0010\u0011\u001a\u00020\t2\u0006\u0010\f\u001a\u00020\rH\u0016J\"\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\u00060\bH\u0016\u00a8\u0006\u0013", d2 = {"Lcom/dalvedor/android/biz/today/visitplan/details/model/VisitCustomerDetailsModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/today/visitplan/details/model/IVisitCustomerDetailsModel;", "()V", "editVisitPlanDetails", "Lio/reactivex/Observable;", "", "params", "", "", "getCompanyVisitPlanDetails", "Lcom/dalvedor/android/biz/today/visitplan/details/model/VisitCustomerDetails;", "planID", "", "getCompletedTasksInWeek", "", "Lcom/dalvedor/android/biz/today/visitplan/details/widget/relatetask/VisitCustomerRelateTask;", "pkCompany", "relateTask", "module-biz-today_release"}, xi = 48)
public final class VisitCustomerDetailsModelImpl extends DalvedorMvpModel implements IVisitCustomerDetailsModel {
    @Override
    public Observable<VisitCustomerDetails> getCompanyVisitPlanDetails(int planID) {
        VisitPlanApiService service = VisitPlanApiService.Companion.getInstance(BizApplication.Companion.getContext());
        Observable<VisitCustomerDetails> observable = service.getCompanyVisitPlanDetails(planID);
        return observable;
    }

    @Override
    public Observable<List<VisitCustomerRelateTask>> getCompletedTasksInWeek(String pkCompany, int planID) {
        Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
        VisitPlanApiService service = VisitPlanApiService.Companion.getInstance(BizApplication.Companion.getContext());
        Observable<List<VisitCustomerRelateTask>> observable = service.getCompletedTasksInWeek(pkCompany, planID);
        return observable;
    }

    @Override
    public Observable<Object> relateTask(Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        VisitPlanApiService service = VisitPlanApiService.Companion.getInstance(BizApplication.Companion.getContext());
        Observable<Object> observable = service.relateTask(params);
        return observable;
    }

    @Override
    public Observable<Object> editVisitPlanDetails(Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        VisitPlanApiService service = VisitPlanApiService.Companion.getInstance(BizApplication.Companion.getContext());
        Observable<Object> observable = service.editVisitPlanDetails(params);
        return observable;
    }
}
