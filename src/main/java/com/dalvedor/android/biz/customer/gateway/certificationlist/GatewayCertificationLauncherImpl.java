package com.dalvedor.android.biz.customer.gateway.certificationlist;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.GatewayCertificationLauncher;

/**
 * Opens the gateway certification review for other modules (the Office tab's gateway tile).
 */
@Route(path = GatewayCertificationLauncher.activityPath)
public class GatewayCertificationLauncherImpl implements GatewayCertificationLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context) {
        context.startActivity(GatewayCertificationActivity.createIntent(context));
    }
}
