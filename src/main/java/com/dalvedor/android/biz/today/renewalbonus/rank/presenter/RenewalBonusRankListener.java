/*
 * Callback the rank view uses to report a tab choice and the user ids to reload with.
 */
package com.dalvedor.android.biz.today.renewalbonus.rank.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

public abstract interface RenewalBonusRankListener extends MvpEventListener {

    public abstract void getRenewalBonusRankListEvent(int tabSelectType, int[] params);

}
