/*
 * Asks the server for version information and opens AppUpdateDialogActivity with a zoom transition
 * when the reply carries an upgrade URL. Each instance comes from create() and keeps one flag that
 * blocks new requests while one is pending. The context given to check must be an
 * RxAppCompatActivity, because it is cast for lifecycle binding and to Activity for the
 * transition. With showToast true, the user also sees a start message and a message when no
 * upgrade URL comes back.
 */
package com.dalvedor.android.biz.business.appupdate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalvedor.android.R;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.biz.business.appupdate.api.AppUpdateApi;
import com.dalvedor.android.biz.business.appupdate.model.AppVersion;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.hjq.toast.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe APP版本检测
 */
public class AppUpdateChecker {

    /**
     * The flag turns false once check sends a request and turns true again in that request's
     * onFinish, so check calls made in between are ignored.
     */
    private boolean firstCheck = true;
    //防止短时间内多次检测，增加限制

    private AppUpdateChecker() {
    }

    public static AppUpdateChecker create() {
        return new AppUpdateChecker();
    }

    public void check(Context context) {
        check(context, false);
    }

    public void check(Context context, boolean showToast) {
        if (firstCheck) {
            requestVersion(context, showToast);
            firstCheck = false;
        }
    }

    private void requestVersion(Context context, boolean showToast) {
        Map<String, Object> map = new HashMap<>();
        map.put("softwareID", 8);
        map.put("clientVersion", AppUtils.getVersionName(context));
        map.put("pkCity", "");
        // The request runs on the io scheduler, results are delivered on the main thread, and the
        // subscription ends when the activity is destroyed.
        AppUpdateApi.getInstance(context)
                .getAppVersion(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<AppVersion>() {

                    @Override
                    public void onStart() {
                        if (showToast) {
                            ToastUtils.show("正在检测新版本...");
                        }
                    }

                    @Override
                    public void onSuccess(AppVersion appVersion) {
                        // An empty or null upgrade URL counts as no update available.
                        if (!TextUtils.isEmpty(appVersion.getUpgradeUrl())) {
                            context.startActivity(AppUpdateDialogActivity.createIntent(context, appVersion));
                            ((Activity) context).overridePendingTransition(R.anim.biz_zoom_center_in, R.anim.biz_zoom_center_out);
                        } else if (showToast) {
                            ToastUtils.show("当前已是最新版本");
                        }
                    }

                    @Override
                    public void onFinish() {
                        firstCheck = true;
                    }
                });
    }
}
