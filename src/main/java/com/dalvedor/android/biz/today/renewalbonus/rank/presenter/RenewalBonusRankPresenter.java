/*
 * Presenter contract for the rank screen that ties the rank model to the rank view; init takes the
 * current user's id and starts the first load.
 */
package com.dalvedor.android.biz.today.renewalbonus.rank.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.today.renewalbonus.rank.module.RenewalBonusRankModel;
import com.dalvedor.android.biz.today.renewalbonus.rank.view.RenewalBonusRankView;

public abstract interface RenewalBonusRankPresenter extends IDalvedorMvpPresenter<RenewalBonusRankModel, RenewalBonusRankView> {

    public abstract void init(int dalvedorUserId);

}
