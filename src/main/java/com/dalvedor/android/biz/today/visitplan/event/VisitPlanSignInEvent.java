/*
 * Wraps a VisitPlanSignIn in an Event subclass. The object is held by reference, read through the
 * getter, and can be replaced through the setter after construction.
 */
package com.dalvedor.android.biz.today.visitplan.event;

import com.dalvedor.android.biz.event.Event;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlanSignIn;

public final class VisitPlanSignInEvent extends Event {
    private VisitPlanSignIn visitPlanSignIn;

    public VisitPlanSignInEvent(VisitPlanSignIn visitPlanSignIn) {
        this.visitPlanSignIn = visitPlanSignIn;
    }

    public final VisitPlanSignIn getVisitPlanSignIn() {
        return this.visitPlanSignIn;
    }

    public final void setVisitPlanSignIn(VisitPlanSignIn visitPlanSignIn) {
        this.visitPlanSignIn = visitPlanSignIn;
    }
}
