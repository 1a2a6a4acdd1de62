package com.dalvedor.android.biz.today.businessdispatch.list.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import kotlin.Metadata;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 工单列表 model 层
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\bf\u0018\u00002\u00020\u0001J\"\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\u0012\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\b0\u0006H&J\u0016\u0010\t\u001a\b\u0012\u0004\u0012\u00020\n0\u00032\u0006\u0010\u000b\u001a\u00020\fH&\u00a8\u0006\r", d2 = {"Lcom/dalvedor/android/biz/today/businessdispatch/list/model/BusinessWorkOrderListModel;",
        "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpModel;", "getBusinessWorkOrderList", "Lio/reactivex/Observable;",
        "Lcom/dalvedor/android/biz/today/businessdispatch/list/model/BusinessWorkOrder;", "params", "", "", "",
        "getOrderCount", "Lcom/dalvedor/android/biz/today/businessdispatch/list/model/OrderCount;", "id", "",
        "module-biz-today_release"}, xi = 48)
public interface BusinessWorkOrderListModel extends IDalvedorMvpModel {
    Observable<BusinessWorkOrder> getBusinessWorkOrderList(Map<String, ? extends Object> params);

    Observable<OrderCount> getOrderCount(int id);
}
