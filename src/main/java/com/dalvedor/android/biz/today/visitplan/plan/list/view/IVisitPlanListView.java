/*
 * Declares what the list page's presenter can ask of its view. It covers loading and reloading,
 * showing a loaded VisitPlan or an ApiException, and updating the next store's distance and
 * duration. It also exposes the page's root View and a request sequence number, and takes
 * forwarded activity results.
 */
package com.dalvedor.android.biz.today.visitplan.plan.list.view;

import android.content.Intent;
import android.view.View;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.visitplan.plan.list.event.IVisitPlanListEventListener;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;

public interface IVisitPlanListView extends IDalvedorMvpView<IVisitPlanListEventListener> {
    View getView();

    void fetchData();

    void refresh();

    int getRequestSeq();

    void setData(VisitPlan data);

    void onFailure(ApiException e);

    void updateNextStoreDistanceDuration(VisitPlan.VisitPlanModel data);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
