package com.dalvedor.android.biz.today.businessdispatch.list.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.businessdispatch.api.BusinessDispatchApiService;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 工单列表 model 层接口实现
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\"\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\n0\bH\u0016J\u0016\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\f0\u00052\u0006\u0010\r\u001a\u00020\u000eH\u0016\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/today/businessdispatch/list/model/BusinessWorkOrderListModelImpl;",
        "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;",
        "Lcom/dalvedor/android/biz/today/businessdispatch/list/model/BusinessWorkOrderListModel;", "()V",
        "getBusinessWorkOrderList", "Lio/reactivex/Observable;",
        "Lcom/dalvedor/android/biz/today/businessdispatch/list/model/BusinessWorkOrder;", "params", "", "", "",
        "getOrderCount", "Lcom/dalvedor/android/biz/today/businessdispatch/list/model/OrderCount;", "id", "",
        "module-biz-today_release"}, xi = 48)
public final class BusinessWorkOrderListModelImpl extends DalvedorMvpModel implements BusinessWorkOrderListModel {
    @Override
    public Observable<BusinessWorkOrder> getBusinessWorkOrderList(Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        return BusinessDispatchApiService.Companion.getInstance(BizApplication.Companion.getContext()).getBusinessList(params);
    }

    @Override
    public Observable<OrderCount> getOrderCount(int id) {
        return BusinessDispatchApiService.Companion.getInstance(BizApplication.Companion.getContext()).getOrderCount(id);
    }
}
