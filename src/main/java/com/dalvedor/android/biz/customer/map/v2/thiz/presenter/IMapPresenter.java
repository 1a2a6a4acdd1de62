/*
 * Presenter contract for the map screen, binding the map model and map view types together.
 */
package com.dalvedor.android.biz.customer.map.v2.thiz.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.map.v2.thiz.model.IMapModel;
import com.dalvedor.android.biz.customer.map.v2.thiz.view.IMapView;

public interface IMapPresenter extends IDalvedorMvpPresenter<IMapModel, IMapView> {
}
