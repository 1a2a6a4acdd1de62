/*
 * Carries a visit-plan model inside an Event subclass. The model is stored by reference, read
 * through the getter, and can be replaced with the setter after the event is built.
 */
package com.dalvedor.android.biz.today.visitplan.event;

import com.dalvedor.android.biz.event.Event;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;

public final class VisitPlanLeaveStoreEvent extends Event {
    private VisitPlan.VisitPlanModel visitPlanLast;

    public VisitPlanLeaveStoreEvent(VisitPlan.VisitPlanModel visitPlanModel) {
        this.visitPlanLast = visitPlanModel;
    }

    public final VisitPlan.VisitPlanModel getVisitPlanLast() {
        return this.visitPlanLast;
    }

    public final void setVisitPlanLast(VisitPlan.VisitPlanModel visitPlanModel) {
        this.visitPlanLast = visitPlanModel;
    }
}
