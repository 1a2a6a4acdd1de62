/*
 * A debug settings screen with two switches and several text rows. The switches turn HTTP logging
 * and the HTTP test environment on or off. The rows open the business log, send a test exception
 * to Sentry, show the cached permission state and start a barcode scan. Each switch saves its
 * value and then restarts the app after a delay. Scanning runs in three steps: the click asks for
 * permissions, onRequestPermissionsResult starts the scanner only when both are granted, and
 * onActivityResult passes the decoded text on.
 */
package com.dalvedor.android.biz.mine.setting.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.AppManager;
import com.dalvedor.android.biz.common.HttpTestSetting;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.HandlerUtils;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.setting.log.BusinessLogActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.sentry.core.Sentry;

public final class DebugActivity extends BizActivity {
    private static final int CAMERA_REQ_CODE = 16;
    private static final int PERMISSIONS_LENGTH = 2;
    private static final int REQUEST_CODE_SCAN = 17;
    public static final Companion Companion = new Companion();

    @Override
    public int getLayoutId() {
        return R.layout.biz_mine_activity_debug;
    }

    @Override
    public void initData() {
    }

    /**
     * Each switch starts out showing the value currently stored for its setting.
     */
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ((SwitchCompat) findViewById(R.id.mSwitchHttpLogging)).setChecked(AppSettings.INSTANCE.getHttpLoggingEnable());
        ((SwitchCompat) findViewById(R.id.mSwitchHttpTest)).setChecked(HttpTestSetting.INSTANCE.getHttpTestEnabled());
    }

    @Override
    public void initEvent() {
        // Captured once so every listener lambda passes the same activity to the static handlers
        // below.
        DebugActivity debugActivity = this;
        ((AppCompatTextView) findViewById(R.id.mTvBusinessLog)).setOnClickListener(view -> onBusinessLogClick(debugActivity, view));
        ((SwitchCompat) findViewById(R.id.mSwitchHttpLogging)).setOnCheckedChangeListener((compoundButton, open) -> onHttpLoggingChanged(debugActivity, compoundButton, open));
        ((SwitchCompat) findViewById(R.id.mSwitchHttpTest)).setOnCheckedChangeListener((compoundButton, open) -> onHttpTestChanged(debugActivity, compoundButton, open));
        ((AppCompatTextView) findViewById(R.id.mTvSentryTest)).setOnClickListener(view -> onSentryTestClick(debugActivity, view));
        ((AppCompatTextView) findViewById(R.id.mTvDalvedorPermission)).setOnClickListener(view -> onPermissionClick(debugActivity, view));
        ((AppCompatTextView) findViewById(R.id.mTvScan)).setOnClickListener(view -> onScanClick(debugActivity, view));
    }

    private static final void onBusinessLogClick(DebugActivity debugActivity, View view) {
        debugActivity.startActivity(new Intent(debugActivity.getMContext(), BusinessLogActivity.class));
    }

    /**
     * The value is saved first, then a full app restart is posted to the main thread 1000 ms
     * later.
     */
    private static final void onHttpLoggingChanged(DebugActivity debugActivity, CompoundButton compoundButton, boolean open) {
        AppSettings.INSTANCE.setHttpLoggingEnable(open);
        // Restart so that the new logging setting takes effect
        HandlerUtils.getMainHandler().postDelayed(() -> restartAfterHttpLoggingChanged(debugActivity), 1000);
    }

    private static final void restartAfterHttpLoggingChanged(DebugActivity debugActivity) {
        AppUtils.restartApp(debugActivity);
    }

    /**
     * Unlike the logging switch, this restart waits until the environment switch in
     * httpTestEnvironmentSwitch has finished.
     */
    private static final void onHttpTestChanged(DebugActivity debugActivity, CompoundButton compoundButton, boolean open) {
        HttpTestSetting.INSTANCE.setHttpTestEnabled(open);
        debugActivity.httpTestEnvironmentSwitch();
    }

    /**
     * A real exception is thrown and caught so Sentry receives one with a genuine stack trace; the
     * toast follows once captureException returns.
     */
    private static final void onSentryTestClick(DebugActivity debugActivity, View view) {
        try {
            throw new Exception("This is test.");
        } catch (Exception e) {
            Sentry.captureException(e);
            debugActivity.showToast("测试成功");
        }
    }

    private static final void onPermissionClick(DebugActivity debugActivity, View view) {
        // The dialog has no buttons and shows whatever PermissionCache's toString produces.
        new AlertDialog.Builder(debugActivity.getMContext()).setMessage(PermissionCache.INSTANCE.toString()).show();
    }

    /**
     * Runtime permission requests exist only on API 23 (M) and above, so on older versions this
     * click does nothing and the scanner never starts.
     */
    private static final void onScanClick(DebugActivity debugActivity, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Order matters, because onRequestPermissionsResult reads index 0 and index 1 of the
            // results. Request code 16 links that callback back to this call.
            debugActivity.requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"}, CAMERA_REQ_CODE);
        }
    }

    /**
     * The switch runs on an IO thread and its result arrives on the main thread. The binding
     * disposes the subscription when the activity is destroyed. A loading message is shown when
     * the work starts, and once it finishes a restart is scheduled.
     */
    private final void httpTestEnvironmentSwitch() {
        DebugActivity debugActivity = this;
        Observable.<Boolean>create(emitter -> emitHttpTestSwitch(debugActivity, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose((ObservableTransformer) bindUntilEvent(ActivityEvent.DESTROY)).subscribe((Observer) new RespHandler<Boolean>() {
            @Override
            public void onStart() {
                DebugActivity.this.showLoading("正在切换...");
            }

            private void restartApp(DebugActivity activity) {
                AppUtils.restartApp(activity);
            }

            @Override
            public void onFinish() {
                // The restart is posted on the main handler with a 5000 ms delay instead of
                // running at once.
                Handler handler = HandlerUtils.getMainHandler();
                DebugActivity activity = DebugActivity.this;
                handler.postDelayed(() -> restartApp(activity), 5000L);
            }
        });
    }

    /**
     * Emits exactly one value, the result of AppManager's switch call, and then completes. Because
     * of subscribeOn, this runs on the IO scheduler. If the call throws, Observable.create sends
     * the exception to onError.
     */
    private static final void emitHttpTestSwitch(DebugActivity debugActivity, ObservableEmitter<Boolean> it) {
        it.onNext(Boolean.valueOf(AppManager.INSTANCE.httpTestEnvironmentSwitch(debugActivity.getMContext())));
        it.onComplete();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Scanning starts only if both requested permissions come back granted.
        if (requestCode == CAMERA_REQ_CODE && grantResults.length == PERMISSIONS_LENGTH && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // Request code 17 marks the scanner's result so that onActivityResult can pick it out.
            ScanUtil.startScan((Activity) this, REQUEST_CODE_SCAN, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, or results without data, are ignored.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_CODE_SCAN) {
            // The scanner stores its result as a Parcelable under ScanUtil.RESULT. If the extra is
            // missing, null fails the instanceof check below and the result is skipped.
            Parcelable scanResult = data.getParcelableExtra(ScanUtil.RESULT);
            if (scanResult instanceof HmsScan) {
                // The first call gets the key "demo" and a new instance. The second gets the
                // scan's original text, with this activity as the context.
                com.youku.ribut.a.b.a().a("demo", (com.youku.ribut.a.a) new com.youku.ribut.b.c.a());
                com.youku.ribut.a.b.a().a(((HmsScan) scanResult).getOriginalValue(), (Context) this);
            }
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
