/*
 * Re-checks the cached login in the background, then stops UpdateUserInfoService. run first looks
 * for the stored organization in the local database; if it is absent the overdue dialog opens,
 * otherwise getTeamDistrict logs in again with the cached name and password. A network failure
 * schedules a delayed retry on the main handler, while a rejected account or password, or too many
 * failures, opens the dialog. isRunning and retryPending are shared by run, the retry chain and
 * the callbacks, and keep a second run from starting.
 */
package com.dalvedor.android.biz.business.service.updateuser;

import android.content.Context;
import android.content.Intent;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.boottask.task.activity.UserOverdueDialogActivity;
import com.dalvedor.android.biz.business.login.api.LoginRepository;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.HandlerUtils;
import com.dalvedor.android.biz.common.utils.PreferenceUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.DalvedorUserOrganizationDao;
import com.dalvedor.android.biz.model.DalvedorUserOrganization;
import com.dalvedor.android.biz.model.User;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.text.StringsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class UpdateUserInfoTask {
    public static final Companion Companion = new Companion();

    private static final int MAX_RETRY = 3;
    private static final String LOGIN_BIND_DEVICE_ID = "deviceId";

    /**
     * Built once on the first getInstance call; SYNCHRONIZED mode makes concurrent first calls
     * share the same instance.
     */
    private static final Lazy<UpdateUserInfoTask> instanceDelegate =
            LazyKt.lazy(
                    LazyThreadSafetyMode.SYNCHRONIZED,
                    InstanceFactory.INSTANCE
            );

    private boolean isRunning;
    private Context context;
    private int retryCount;
    private boolean retryPending;

    public final void run(Context context) {
        // Ignored while an attempt or a queued retry is in progress; otherwise the failure counter
        // restarts from zero.
        if (isRunning) return;
        this.context = context;
        retryCount = 0;

        this.checkUserOverdue();
    }

    private final void checkUserOverdue() {
        int organizationId = AppSettings.getDalvedorUserOrganizationId();
        List<DalvedorUserOrganization> list = DaoManager.getInstance()
                .getDaoSession()
                .getDalvedorUserOrganizationDao()
                .queryBuilder()
                .where(DalvedorUserOrganizationDao.Properties.DalvedorUserOrganizationID.eq(organizationId))
                .list();

        // Any matching row means the organization is still stored locally, so the login refresh
        // goes ahead.
        if (!list.isEmpty()) {
            getTeamDistrict();
        } else {
            UserOverdueDialogActivity.Companion.start(this.context);
            stopService();
        }
    }

    private final void getTeamDistrict() {
        // Checked before each attempt; retryCount only grows in onFailure, which applies the same
        // limit before scheduling a retry.
        if (retryCount > MAX_RETRY) {
            isRunning = false;
            return;
        }
        isRunning = true;
        retryPending = false;

        final User userCache = UserCache.getUser(context);
        String deviceId = PreferenceUtils.getString(BizApplication.Companion.getContext(), LOGIN_BIND_DEVICE_ID, "");
        LoginRepository.getInstance(context)
                .getLoginInfo(userCache.getUserName(), userCache.getPassword(), deviceId)
                .subscribeOn(Schedulers.io())
                .map(user -> {
                    user.setUserName(userCache.getUserName());
                    user.setPassword(userCache.getPassword());
                    UserCache.update(context, user);
                    return user;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespHandler<User>() {

                    @Override
                    public void onSuccess(User data) {
                        stopService();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // An account-not-found or wrong-password message means retrying cannot
                        // help, so the dialog opens at once.
                        if (StringsKt.contains(e.getMessage(), "账号不存在", false) ||
                                StringsKt.contains(e.getMessage(), "密码错误", false)) {
                            UserOverdueDialogActivity.Companion.start(context);
                            stopService();
                        } else {
                            retryCount++;

                            // Example: failures raise retryCount to 1, 2 and 3, with delays of 4,
                            // 6 and 8 seconds; the fourth failure makes it 4, which exceeds
                            // MAX_RETRY, so at most four attempts are made.
                            if (retryCount > MAX_RETRY) {
                                UserOverdueDialogActivity.Companion.start(context);
                                stopService();
                            } else {
                                // Wait longer before each further attempt
                                retryPending = true;
                                isRunning = true;
                                HandlerUtils.getMainHandler().postDelayed(() -> getTeamDistrict(), (retryCount + 1) * 2 * 1000);
                            }
                        }

                    }

                    @Override
                    public void onFinish() {
                        // A queued retry keeps isRunning true so run stays blocked until the chain
                        // ends.
                        if (!retryPending) {
                            isRunning = false;
                        }
                    }
                });
    }

    private final void stopService() {
        if (context != null) {
            context.stopService(new Intent(context, UpdateUserInfoService.class));
        }
    }

    public static final class Companion {

        private Companion() {

        }

        public final UpdateUserInfoTask getInstance() {
            return instanceDelegate.getValue();
        }
    }
}
