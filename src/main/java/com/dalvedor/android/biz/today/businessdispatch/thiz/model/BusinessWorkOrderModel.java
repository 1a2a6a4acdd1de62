package com.dalvedor.android.biz.today.businessdispatch.thiz.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002", d2 = {"Lcom/dalvedor/android/biz/today/businessdispatch/thiz/model/BusinessWorkOrderModel;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpModel;", "module-biz-today_release"}, xi = 48)
public interface BusinessWorkOrderModel extends IDalvedorMvpModel {
}
