/*
 * Binds the express list presenter contract to its model and view types without adding any methods
 * of its own.
 */
package com.dalvedor.android.biz.office.express.list.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.office.express.list.model.IExpressListModel;
import com.dalvedor.android.biz.office.express.list.view.IExpressListView;

public interface IExpressListPresenter extends IDalvedorMvpPresenter<IExpressListModel, IExpressListView> {
}
