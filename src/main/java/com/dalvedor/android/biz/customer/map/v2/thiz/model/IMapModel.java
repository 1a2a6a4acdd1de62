package com.dalvedor.android.biz.customer.map.v2.thiz.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreTag;
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreVisitRecord;
import com.dalvedor.android.biz.model.Cities;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0016\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&J(\u0010\u0007\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\t0\b0\u00032\u0012\u0010\n\u001a\u000e\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\f0\u000bH&J\u0016\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u000e0\u00032\u0006\u0010\u000f\u001a\u00020\u0006H&J\u0016\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u00110\u00032\u0006\u0010\u000f\u001a\u00020\u0006H&\u00a8\u0006\u0012"}, d2 = {"Lcom/dalvedor/android/biz/customer/map/v2/thiz/model/IMapModel;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpModel;", "getCitiesByCityName", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/biz/model/Cities;", "city", "", "getMapPointData", "", "Lcom/dalvedor/android/biz/customer/map/v2/thiz/model/MapPoint;", "params", "", "", "getMapPointDetails", "Lcom/dalvedor/android/biz/customer/map/v2/store/model/MapStoreVisitRecord;", "pkRealCompanyStore", "getMapTagDetails", "Lcom/dalvedor/android/biz/customer/map/v2/store/model/MapStoreTag;", "module-biz-customer_release"}, xi = 48)
public interface IMapModel extends IDalvedorMvpModel {

    Observable<MapStoreVisitRecord> getMapPointDetails(String pkRealCompanyStore);

    Observable<List<MapPoint>> getMapPointData(Map<String, ? extends Object> params);

    Observable<MapStoreTag> getMapTagDetails(String pkRealCompanyStore);

    Observable<Cities> getCitiesByCityName(String city);
}
