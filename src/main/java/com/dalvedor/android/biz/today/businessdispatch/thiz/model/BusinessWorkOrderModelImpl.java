package com.dalvedor.android.biz.today.businessdispatch.thiz.model;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003\u00a8\u0006\u0004", d2 = {"Lcom/dalvedor/android/biz/today/businessdispatch/thiz/model/BusinessWorkOrderModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/today/businessdispatch/thiz/model/BusinessWorkOrderModel;", "()V", "module-biz-today_release"}, xi = 48)
public final class BusinessWorkOrderModelImpl extends com.dalvedor.android.biz.common.mvp.DalvedorMvpModel implements BusinessWorkOrderModel {
}
