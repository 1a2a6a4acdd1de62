/*
 * Registers an ARouter route for the AskForLeaveLauncher path, so code holding only that interface
 * can open AskForLeaveActivity by path.
 */
package com.dalvedor.android.biz.today.attendance;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.today.api.router.AskForLeaveLauncher;
import com.dalvedor.android.biz.today.attendance.apply.leave.AskForLeaveActivity;

/** Opens the leave application for callers outside this module (the Office tab). */
@Route(path = AskForLeaveLauncher.ROUTE_PATH)
public class AskForLeaveLauncherImpl implements AskForLeaveLauncher {
    /**
     * The launcher keeps no state, so init has nothing to prepare and ignores the context.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context) {
        // A plain explicit intent with no extras or flags; the caller's context starts the
        // activity directly.
        context.startActivity(new Intent(context, AskForLeaveActivity.class));
    }
}
