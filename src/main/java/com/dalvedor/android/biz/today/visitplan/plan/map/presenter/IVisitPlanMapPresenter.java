/*
 * Binds IVisitPlanMapModel to IVisitPlanMapView for the map page. It adds a preview that centres
 * on one plan's coordinates and a refresh that reloads the page.
 */
package com.dalvedor.android.biz.today.visitplan.plan.map.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.today.visitplan.plan.map.impl.IVisitPlanMapView;
import com.dalvedor.android.biz.today.visitplan.plan.map.model.IVisitPlanMapModel;

public interface IVisitPlanMapPresenter extends IDalvedorMvpPresenter<IVisitPlanMapModel, IVisitPlanMapView> {
    void visitPlanMapPreview(int planID, double latitude, double longitude);

    void refresh();
}
