package com.dalvedor.android.biz.customer.clue.details.thiz.model;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003\u00a8\u0006\u0004", d2 = {"Lcom/dalvedor/android/biz/customer/clue/details/thiz/model/CustomerClueDetailsModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/customer/clue/details/thiz/model/ICustomerClueDetailsModel;", "()V", "module-biz-customer_release"}, xi = 48)
public final class CustomerClueDetailsModelImpl extends DalvedorMvpModel implements ICustomerClueDetailsModel {
}
