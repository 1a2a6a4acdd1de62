/*
 * Fixes the work order creation presenter's model type to IWorkOrderCreateModel and its view type
 * to IWorkOrderCreateView, adding no methods.
 */
package com.dalvedor.android.biz.office.workorder.create.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.office.workorder.create.model.IWorkOrderCreateModel;
import com.dalvedor.android.biz.office.workorder.create.view.IWorkOrderCreateView;

public interface IWorkOrderCreatePresenter
        extends IDalvedorMvpPresenter<IWorkOrderCreateModel, IWorkOrderCreateView> {
}
