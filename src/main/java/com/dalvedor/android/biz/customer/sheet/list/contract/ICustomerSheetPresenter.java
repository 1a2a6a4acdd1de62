package com.dalvedor.android.biz.customer.sheet.list.contract;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.sheet.list.model.ICustomerSheetModel;
import com.dalvedor.android.biz.customer.sheet.list.view.ICustomerSheetView;

/**
 * 客户列表Presenter层接口契约类
 */
public interface ICustomerSheetPresenter extends IDalvedorMvpPresenter<ICustomerSheetModel, ICustomerSheetView> {

}
