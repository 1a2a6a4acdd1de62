/*
 * Bootstraps Sophix hot-patching before the real application starts: attachBaseContext configures
 * and initializes the SophixManager singleton, and onCreate then asks it to query for and load a
 * newer patch. The annotation on the nested stub names MainApplication as the entry class the
 * framework hands control to. Initialization sits in attachBaseContext, after the super call, so
 * it is complete before onCreate issues the patch query.
 */
package com.dalvedor.soft.fanxunren.application;

import android.content.Context;
import android.util.Log;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        initSophix();
    }

    /**
     * initialize hotfix
     */
    private void initSophix() {
        // Used as the reported app version when the package lookup throws; the result is passed to
        // setAppVersion.
        String appVersion = "0.0.0";
        try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        final String appSecret = "YOUR_APP_SECRET";
        final String rsaSecret = "YOUR_RSA_SECRET";
        SophixManager.getInstance()
                .setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData("YOUR_APP_ID", appSecret, rsaSecret)
                .setEnableDebug(false)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    // Any result code other than 1 or 12 passes through without logging.
                    @Override
                    public void onLoad(int mode, int code, String info, int handlerCode) {
                        // 1: patch loaded, 12: patch preloaded and applied after restart
                        if (code == 1) {
                            Log.i(TAG, "sophix load patch success!");
                        } else if (code == 12) {
                            Log.i(TAG, "sophix preload patch success. restart app to make effect.");
                        }
                    }
                }).
                initialize();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Relies on initialize having already run in attachBaseContext, which happens before
        // onCreate.
        SophixManager.getInstance().queryAndLoadNewPatch();
    }

    @SophixEntry(MainApplication.class)
    static class RealApplicationStub {
    }
}
