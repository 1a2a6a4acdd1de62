package com.dalvedor.android.biz.customer.map.v2.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.customer.map.v2.api.MapApiService;
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreTag;
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreVisitRecord;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.CitiesDao;
import com.dalvedor.android.biz.model.Cities;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.greenrobot.greendao.query.WhereCondition;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0016\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0016J(\u0010\t\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000b0\n0\u00052\u0012\u0010\f\u001a\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u000e0\rH\u0016J\u0016\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00100\u00052\u0006\u0010\u0011\u001a\u00020\bH\u0016J\u0016\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00130\u00052\u0006\u0010\u0011\u001a\u00020\bH\u0016\u00a8\u0006\u0014"}, d2 = {"Lcom/dalvedor/android/biz/customer/map/v2/thiz/model/MapModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/customer/map/v2/thiz/model/IMapModel;", "()V", "getCitiesByCityName", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/biz/model/Cities;", "city", "", "getMapPointData", "", "Lcom/dalvedor/android/biz/customer/map/v2/thiz/model/MapPoint;", "params", "", "", "getMapPointDetails", "Lcom/dalvedor/android/biz/customer/map/v2/store/model/MapStoreVisitRecord;", "pkRealCompanyStore", "getMapTagDetails", "Lcom/dalvedor/android/biz/customer/map/v2/store/model/MapStoreTag;", "module-biz-customer_release"}, xi = 48)
public final class MapModelImpl extends DalvedorMvpModel implements IMapModel {

    @Override
    public Observable<List<MapPoint>> getMapPointData(Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        return MapApiService.Companion.getInstance(BizApplication.Companion.getContext()).getMapPointData(params);
    }

    @Override
    public Observable<MapStoreVisitRecord> getMapPointDetails(String pkRealCompanyStore) {
        Intrinsics.checkNotNullParameter(pkRealCompanyStore, "pkRealCompanyStore");
        return MapApiService.Companion.getInstance(BizApplication.Companion.getContext())
                .getMapPointDetails(pkRealCompanyStore);
    }

    @Override
    public Observable<MapStoreTag> getMapTagDetails(String pkRealCompanyStore) {
        Intrinsics.checkNotNullParameter(pkRealCompanyStore, "pkRealCompanyStore");
        return MapApiService.Companion.getInstance(BizApplication.Companion.getContext())
                .getMapTagDetails(pkRealCompanyStore);
    }

    @Override
    public Observable<Cities> getCitiesByCityName(String city) {
        Intrinsics.checkNotNullParameter(city, "city");
        // Looks the name up without the "市" suffix, then as "%name%", and falls back to 上海.
        Observable<Cities> observable = Observable.create(emitter -> {
            String cityName = StringsKt.replace(city, "市", "", false);
            List<Cities> list = DaoManager.getInstance().getDaoSession().getCitiesDao().queryBuilder()
                    .where(CitiesDao.Properties.city.eq(cityName), new WhereCondition[0]).list();
            Intrinsics.checkNotNullExpressionValue(list, "getInstance().daoSession\u2026)\n                .list()");
            if (list.isEmpty()) {
                list = DaoManager.getInstance().getDaoSession().getCitiesDao().queryBuilder()
                        .where(CitiesDao.Properties.city.like("%" + cityName + "%"), new WhereCondition[0]).list();
                Intrinsics.checkNotNullExpressionValue(list, "getInstance().daoSession\u2026                  .list()");
            }
            if (!list.isEmpty()) {
                emitter.onNext(list.get(0));
            } else {
                emitter.onNext(DaoManager.getInstance().getDaoSession().getCitiesDao().queryBuilder()
                        .where(CitiesDao.Properties.city.eq("上海"), new WhereCondition[0]).list().get(0));
            }
            emitter.onComplete();
        });
        Intrinsics.checkNotNullExpressionValue(observable, "create<Cities> {\n       \u2026it.onComplete()\n        }");
        return observable;
    }
}
