/*
 * Binds the customer selection screen's model and view types into the shared presenter contract,
 * adding no methods of its own.
 */
package com.dalvedor.android.biz.today.goout.select.customer.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.today.goout.select.customer.model.CustomerSelectListModel;
import com.dalvedor.android.biz.today.goout.select.customer.view.CustomerSelectListView;

public interface CustomerSelectListPresenter extends IDalvedorMvpPresenter<CustomerSelectListModel, CustomerSelectListView> {
}
