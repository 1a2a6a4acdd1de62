/*
 * The ranking screen as its presenter drives it: ranked rows, a header filled from the current
 * user's row, fetch and refresh hooks, and error reporting; RenewalBonusRankListener is what it
 * calls back.
 */
package com.dalvedor.android.biz.today.renewalbonus.rank.view;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.renewalbonus.rank.module.RenewalBonusRank;
import com.dalvedor.android.biz.today.renewalbonus.rank.presenter.RenewalBonusRankListener;

import java.util.List;

public interface RenewalBonusRankView extends IDalvedorMvpView<RenewalBonusRankListener> {
    void setData(List<RenewalBonusRank.RenewalBonusRankModel> data);

    /** The header's pool and my bonus totals, from my own row. */
    void setCoverData(RenewalBonusRank.RenewalBonusRankModel data);

    void fetchData();

    void refresh();

    void onFailure(RespException e);
}
