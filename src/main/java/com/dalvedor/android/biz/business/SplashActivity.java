/*
 * Shows the launch screen under a transparent status bar and holds startup back until runtime
 * permissions are granted. Each onStart requests the whole permission set. If every permission is
 * granted, important data is initialised on an IO thread, and the stored user then decides which
 * launch code goes to LaunchManager. Otherwise a dialog that cannot be cancelled sends the user to
 * the app's settings page. Coming back from settings runs onStart again, so the request is
 * repeated.
 */
package com.dalvedor.android.biz.business;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.dalvedor.android.R;
import com.dalvedor.android.base.android.BaseActivity;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.biz.business.boottask.LaunchManager;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.datainit.ImportantDataInit;
import com.dalvedor.android.biz.model.User;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * <pre>
 *     describe   : 启动页
 *
 *
 * </pre>
 */
public final class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This flag is set when an existing task is brought forward by a new launch, so this
        // splash instance closes instead of starting a second one on top.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }

        Window window = getWindow();
        View decor = window.getDecorView();
        // The listener keeps the left, right and bottom insets and replaces only the top one with
        // 0. For insets of (0, 63, 0, 126), the view gets (0, 0, 0, 126).
        decor.setOnApplyWindowInsetsListener((v, insets) -> {
            // drop the top inset so the content extends under the status bar
            WindowInsets in = v.onApplyWindowInsets(insets);
            return in.replaceSystemWindowInsets(in.getSystemWindowInsetLeft(), 0,
                    in.getSystemWindowInsetRight(), in.getSystemWindowInsetBottom());
        });
        // Asks for an inset pass now, so the listener above runs for the current insets without
        // waiting for a later layout change.
        ViewCompat.requestApplyInsets(decor);
        // A transparent status bar lets the content drawn under it show through.
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_00000000_transparent));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart rather than once in onCreate, so returning from the settings
        // screen checks the permissions again.
        requestPermissions();
    }

    /** 检查权限请求 */
    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single true only when every permission in this list is granted,
        // and false if any one is refused.
        rxPermissions.request(
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        ).subscribe(new RespHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean granted) {
                handleResult(granted);
            }

            // Any refusal leads to the settings dialog, so startup only goes on with the full set.
            public void handleResult(boolean granted) {
                if (granted) {
                    scheduleLoginCheck();
                } else {
                    showPermissionDialog();
                }
            }

        });
    }

    /** 提示权限，去设置界面，手动去设置 */
    private void showPermissionDialog() {
        // The dialog cannot be cancelled and has only a positive button, so leaving the settings
        // page is the way forward; onStart then asks again.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("需要开启全部权限，否则将无法正常使用云房宝")
                .setPositiveButton("去设置", (di, which) -> {
                    // Opens this package's app-details settings page through a "package:" URI. Any
                    // exception from starting it is caught and printed, and the dialog stays
                    // closed.
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void scheduleLoginCheck() {
        checkLoginState();
    }

    /** Initialises the data off the main thread, then starts the boot task by login state. */
    private void checkLoginState() {
        // The init call runs on an IO thread. The emitted 0 carries no data: the main-thread
        // handler only uses onFinish.
        Observable.create(it -> {
            ImportantDataInit.INSTANCE.init();
            it.onNext(0);
            it.onComplete();
        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new RespHandler<Object>() {
                            @Override
                            public void onFinish() {
                                boolean loggedIn = false;
                                // A user counts as logged in only when the user name, password and
                                // API token are all non-empty and the logout flag is false.
                                User user = UserCache.getUser(SplashActivity.this);
                                if (!TextUtils.isEmpty(user.getUserName())
                                        && !TextUtils.isEmpty(user.getPassword())
                                        && !user.isLogout()
                                        && !TextUtils.isEmpty(user.getApiToken())) {
                                    loggedIn = true;
                                }
                                if (loggedIn) {
                                    startBootTask(true);
                                } else {
                                    startBootTask(false);
                                }
                            }
                        });
    }

    private void startBootTask(boolean b) {
        // A logged-in user gets INIT_DATA, and anyone else gets SPLASH.
        if (b) {
            // The launch code depends on login state.
            LaunchManager.INSTANCE.launch(this, LaunchManager.INIT_DATA);
        } else {
            LaunchManager.INSTANCE.launch(this, LaunchManager.SPLASH);
        }
    }
}
