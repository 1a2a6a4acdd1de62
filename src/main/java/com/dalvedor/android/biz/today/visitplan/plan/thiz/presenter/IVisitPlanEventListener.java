package com.dalvedor.android.biz.today.visitplan.plan.thiz.presenter;

import android.view.View;

import com.dalvedor.android.base.mvp.MvpEventListener;

import java.util.Map;

public interface IVisitPlanEventListener extends MvpEventListener {
    void cancelVisitPlan(int planID);

    void leaveStoreEvent(Map<String, Object> params);

    void accompanySignInEvent(Map<String, Object> params);

    /** The page of the pager at this position: 0 the list, 1 the map. */
    View createPageView(int position);
}
