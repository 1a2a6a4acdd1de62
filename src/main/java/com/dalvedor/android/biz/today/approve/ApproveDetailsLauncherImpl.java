package com.dalvedor.android.biz.today.approve;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.today.api.router.ApproveDetailsLauncher;
import com.dalvedor.android.biz.today.approve.details.ApproveDetailsActivity;

/** Opens an approval's details for callers outside this module (Today QR routing, Office screens). */
@Route(path = ApproveDetailsLauncher.ROUTE_PATH)
public class ApproveDetailsLauncherImpl implements ApproveDetailsLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, int approveRecordID) {
        context.startActivity(ApproveDetailsActivity.createIntent(context, approveRecordID));
    }
}
