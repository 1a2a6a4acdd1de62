package com.dalvedor.android.biz.customer.clue.details.thiz.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import d.ah;

@ah(a = 1, b = {1, 5, 1}, d = "\0\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002", e = {"Lcom/dalvedor/android/biz/customer/clue/details/thiz/model/ICustomerClueDetailsModel;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpModel;", "module-biz-customer_release"}, h = 48)
public interface ICustomerClueDetailsModel extends IDalvedorMvpModel {
}
