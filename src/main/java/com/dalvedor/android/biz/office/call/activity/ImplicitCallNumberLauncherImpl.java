/*
 * Serves ImplicitCallNumberLauncher through an ARouter route. Each overload builds an
 * ImplicitCallNumberActivity Intent either from a phone number and call type or from a
 * QRCallResultV2, and can add Intent flags before starting it.
 */
package com.dalvedor.android.biz.office.call.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.business.qrcode.model.QRCallResultV2;
import com.dalvedor.android.router.ImplicitCallNumberLauncher;

/** Opens the masked-number call screen with a number and call type, or a scanned / pushed call. */
@Route(path = ImplicitCallNumberLauncher.IMPLICIT_CALL_NUMBER_LAUNCHER)
public class ImplicitCallNumberLauncherImpl implements ImplicitCallNumberLauncher {
    /**
     * Needs no setup when ARouter creates the provider.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, QRCallResultV2 data) {
        // Delegates with flags 0; addFlags(0) adds nothing, so the Intent is started as built.
        startActivity(context, 0, data);
    }

    @Override
    public void startActivity(Context context, String phone, int callType) {
        // Passes the caller's call type through without adding any flags.
        context.startActivity(ImplicitCallNumberActivity.Companion.createIntent(context, phone, callType));
    }

    @Override
    public void startActivity(Context context, int flags, QRCallResultV2 data) {
        Intent intent = ImplicitCallNumberActivity.Companion.createIntent(context, data);
        // ORs the flags into those the Intent already has.
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    @Override
    public void startActivity(Context context, int flags, String phone) {
        // Always uses call type 1 for a phone number given with flags.
        Intent intent = ImplicitCallNumberActivity.Companion.createIntent(context, phone, 1);
        intent.addFlags(flags);
        context.startActivity(intent);
    }
}
