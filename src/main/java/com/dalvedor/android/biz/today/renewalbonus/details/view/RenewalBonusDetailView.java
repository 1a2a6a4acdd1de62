/*
 * Lists what the detail presenter pushes into the screen. Each setter is called on the main thread
 * when its own request succeeds, in any order. A separate callback marks a successful appeal.
 */
package com.dalvedor.android.biz.today.renewalbonus.details.view;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.renewalbonus.details.module.CompanyDetails;
import com.dalvedor.android.biz.today.renewalbonus.details.module.KeyPersonVisitInfo;
import com.dalvedor.android.biz.today.renewalbonus.details.module.KpVisitHistoryInfo;
import com.dalvedor.android.biz.today.renewalbonus.details.module.KpVisitLog;
import com.dalvedor.android.biz.today.renewalbonus.details.module.MemberDataModel;
import com.dalvedor.android.biz.today.renewalbonus.details.presenter.RenewalBonusDetailEventListener;

import java.util.List;

public interface RenewalBonusDetailView extends IDalvedorMvpView<RenewalBonusDetailEventListener> {
    void setBusinessData(CompanyDetails data);

    void setCompanyVipInfo(MemberDataModel data);

    void setKpVisitInfo(KeyPersonVisitInfo data);

    void setKpVisitHistory(List<KpVisitHistoryInfo> data);

    /**
     * Called once after init and again after each successful appeal, so each call should replace
     * the shown log rather than add to it.
     */
    void setKpLogs(List<KpVisitLog> data);

    /**
     * Called only after an appeal succeeds, before the log is reloaded; a failed appeal hides the
     * dialog and shows a toast instead.
     */
    void onAppealFinish();
}
