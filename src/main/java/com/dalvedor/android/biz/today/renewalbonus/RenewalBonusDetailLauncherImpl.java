/*
 * Implements the RenewalBonusDetailLauncher route for ARouter, so code that knows only the route
 * path can open the detail screen for a KP visit from its id and company key.
 */
package com.dalvedor.android.biz.today.renewalbonus;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.today.api.router.RenewalBonusDetailLauncher;
import com.dalvedor.android.biz.today.renewalbonus.details.activity.RenewalBonusDetailActivity;

/** Opens a KP visit of the renewal bonus for callers outside this package. */
@Route(path = RenewalBonusDetailLauncher.ROUTE_PATH)
public class RenewalBonusDetailLauncherImpl implements RenewalBonusDetailLauncher {
    /**
     * Left empty because nothing has to be prepared before startActivity.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, int id, String pkCompany) {
        // Builds the intent with the activity's own createIntent, so the extras it reads are set
        // in one place.
        context.startActivity(RenewalBonusDetailActivity.createIntent(context, id, pkCompany));
    }
}
