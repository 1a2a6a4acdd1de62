/*
 * Subscriber for the single RenewalBonusSta result of the rank statistics request. Both onSuccess
 * and onFailure have empty bodies, so neither the data nor any error reaches the view.
 */
package com.dalvedor.android.biz.today.renewalbonus.rank.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.today.renewalbonus.rank.module.RenewalBonusSta;

public final class RenewalBonusRankStaHandler extends RespHandler<RenewalBonusSta> {
    RenewalBonusRankStaHandler() {
    }

    @Override
    public void onSuccess(RenewalBonusSta data) {
    }

    @Override
    public void onFailure(RespException e) {
    }
}
