package com.dalvedor.android.biz.today.visitplan.plan.thiz.view;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlanSignIn;
import com.dalvedor.android.biz.today.visitplan.plan.thiz.presenter.IVisitPlanEventListener;

/** The visit plan screen: its list and map pages and the sign-in, leave, cancel and navigate dialogs. */
public interface IVisitPlanView extends IDalvedorMvpView<IVisitPlanEventListener> {
    void switchMapPage();

    void setVisitPlanData(VisitPlan.VisitPlanModel data);

    void showVisitPlanCancelDialog(int planID);

    void setVisitPlanSignInData(VisitPlanSignIn data);

    void setVisitLeaveStoreLastData(VisitPlan.VisitPlanModel data);

    /** isShowConfirmLeaveTip defaults to true (see DefaultImpls). */
    void checkLeaveStoreDistance(boolean isShowConfirmLeaveTip);

    void accompanySignIn();

    void startNavigation(double latitude, double longitude, String address);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /** Bit 1 of mask set: the argument is left out and the default (true: ask before leaving) applies. */
        public static void checkLeaveStoreDistance(IVisitPlanView view, boolean isShowConfirmLeaveTip, int mask, Object marker) {
            view.checkLeaveStoreDistance((mask & 1) != 0 || isShowConfirmLeaveTip);
        }
    }
}
