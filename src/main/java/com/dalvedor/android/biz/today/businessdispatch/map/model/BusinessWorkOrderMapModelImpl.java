package com.dalvedor.android.biz.today.businessdispatch.map.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.CitiesDao;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.today.businessdispatch.api.BusinessDispatchApiService;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.BusinessDetails;
import com.dalvedor.android.biz.today.visitplan.api.VisitPlanApiService;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;

import kotlin.text.StringsKt;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.greendao.query.WhereCondition;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\0\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0016\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0016J\u0016\u0010\t\u001a\b\u0012\u0004\u0012\u00020\n0\u00052\u0006\u0010\u000b\u001a\u00020\fH\u0016J\u001e\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u000e0\u00052\u0006\u0010\u000f\u001a\u00020\b2\u0006\u0010\u0010\u001a\u00020\fH\u0016J(\u0010\u0011\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00130\u00120\u00052\u0012\u0010\u0014\u001a\u000e\u0012\u0004\u0012\u00020\f\u0012\u0004\u0012\u00020\u00160\u0015H\u0016\u00a8\u0006\u0017", d2 = {"Lcom/dalvedor/android/biz/today/businessdispatch/map/model/BusinessWorkOrderMapModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/today/businessdispatch/map/model/BusinessWorkOrderMapModel;", "()V", "getBusinessDetails", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/biz/today/businessdispatch/details/thiz/model/BusinessDetails;", "id", "", "getCitiesByCityName", "Lcom/dalvedor/android/biz/model/Cities;", "city", "", "getCompanyMapDetails", "Lcom/dalvedor/android/biz/today/visitplan/plan/list/model/VisitPlan$VisitPlanModel;", "planID", "pkCompany", "getCompanyMapList", "", "Lcom/dalvedor/android/biz/today/businessdispatch/map/model/BusinessWorkOrderMapDot;", "params", "", "", "module-biz-today_release"}, xi = 48)
public final class BusinessWorkOrderMapModelImpl extends DalvedorMvpModel implements BusinessWorkOrderMapModel {
    @Override
    public Observable<List<BusinessWorkOrderMapDot>> getCompanyMapList(Map<String, ?> map) {
        Intrinsics.checkNotNullParameter(map, "params");
        return BusinessDispatchApiService.Companion.getInstance(BizApplication.Companion.getContext()).getCompanyMapList(map);
    }

    @Override
    public Observable<Cities> getCitiesByCityName(String city) {
        Intrinsics.checkNotNullParameter(city, "city");
        Observable<Cities> observable = Observable.create(emitter -> emitCitiesByName(city, emitter));
        Intrinsics.checkNotNullExpressionValue(observable, "create<Cities> {\n       \u2026it.onComplete()\n        }");
        return observable;
    }

    // Looks the city up without its "\u5e02" suffix; falls back to "\u4e0a\u6d77" when nothing matches
    private static final void emitCitiesByName(String city, ObservableEmitter<Cities> emitter) {
        Intrinsics.checkNotNullParameter(city, "$city");
        Intrinsics.checkNotNullParameter(emitter, "it");
        String cityName = StringsKt.replace(city, "\u5e02", "", false);
        List<Cities> list = DaoManager.getInstance().getDaoSession().getCitiesDao().queryBuilder().where(CitiesDao.Properties.city.like("%" + cityName + "%"), new WhereCondition[0]).list();
        Collection collection = list;
        boolean isEmpty = collection == null || collection.isEmpty();
        if (!isEmpty) {
            emitter.onNext(list.get(0));
        } else {
            emitter.onNext(DaoManager.getInstance().getDaoSession().getCitiesDao().queryBuilder().where(CitiesDao.Properties.city.eq("\u4e0a\u6d77"), new WhereCondition[0]).list().get(0));
        }
        emitter.onComplete();
    }

    @Override
    public Observable<VisitPlan.VisitPlanModel> getCompanyMapDetails(int planId, String pkCompany) {
        Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
        return VisitPlanApiService.Companion.getInstance(BizApplication.Companion.getContext()).getCompanyMapDetails(planId, pkCompany);
    }

    @Override
    public Observable<BusinessDetails> getBusinessDetails(int id) {
        return BusinessDispatchApiService.Companion.getInstance(BizApplication.Companion.getContext()).getBusinessDetails(id);
    }
}
