package com.dalvedor.android.biz.today.businessdispatch.thiz.view;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;

import com.dalvedor.android.biz.today.businessdispatch.thiz.presenter.BusinessWorkOrderEventListener;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0006\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J \u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\tH&\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/today/businessdispatch/thiz/view/BusinessWorkOrderView;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpView;", "Lcom/dalvedor/android/biz/today/businessdispatch/thiz/presenter/BusinessWorkOrderEventListener;", "startNavigation", "", "latitude", "", "longitude", "address", "", "module-biz-today_release"}, xi = 48)
public interface BusinessWorkOrderView extends IDalvedorMvpView<BusinessWorkOrderEventListener> {
    void startNavigation(double latitude, double longitude, String address);
}
