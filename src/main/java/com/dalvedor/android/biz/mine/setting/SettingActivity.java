/*
 * Settings screen for the signed-in user: each row's click opens another screen, shows a
 * confirmation dialog, or starts background work, and the switches are set from stored preferences
 * and the cached user. initEvent attaches the listeners and registers on the event bus, and
 * initData loads the user, so initData must have run before any handler that reads the user field.
 * Background work, such as local database reads, address book writes and server calls, runs on the
 * io scheduler. Results come back on the main thread and are disposed when the activity is
 * destroyed. A bind-phone change event reloads the user, refreshes the row and sends the new
 * number to the server.
 */
package com.dalvedor.android.biz.mine.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.appupdate.AppUpdateChecker;
import com.dalvedor.android.biz.business.cacheinit.CacheInitLauncher;
import com.dalvedor.android.biz.business.cacheinit.CacheInitListener;
import com.dalvedor.android.biz.business.login.api.LoginRepository;
import com.dalvedor.android.biz.business.login.event.MotifyBindCellphoneEvent;
import com.dalvedor.android.biz.business.role.RoleSwitchActivity;
import com.dalvedor.android.biz.business.service.calllog.CallLogSyncTask;
import com.dalvedor.android.biz.business.service.initdata.sync.ContactsWriter;
import com.dalvedor.android.biz.common.AppManager;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.constant.User2;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.utils.ClickUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.HandlerUtils;
import com.dalvedor.android.biz.common.utils.PackageUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.DalvedorUserOrganizationDao;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.cache.VersionCache;
import com.dalvedor.android.biz.mine.mine.api.MineApiService;
import com.dalvedor.android.biz.mine.mine.event.FloatingViewEvent;
import com.dalvedor.android.biz.mine.setting.debug.DebugActivity;
import com.dalvedor.android.biz.mine.setting.password.ModifyBindCellphoneActivity;
import com.dalvedor.android.biz.mine.setting.password.ModifyPasswordActivity;
import com.dalvedor.android.biz.mine.setting.recover.RecoverToolsActivity;
import com.dalvedor.android.biz.model.User;
import com.hjq.toast.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置页面
 */
public final class SettingActivity extends BizActivity {
    /**
     * Holds 1 or 2, and 2 means the call mode switch is on, matching the check against
     * getVirtualPhoneCallmode() in initData. updateCallMode sets it before the request, and it is
     * copied into the user object only after the server accepts it.
     */
    private int callMode = 1;
    /**
     * Null until initData loads it from UserCache, and replaced again in onEvent.
     * openModifyBindPhone, saveCallModeToServer and onEvent dereference it without a null check.
     */
    private User user;

    /**
     * Read by the call mode response callback to copy the value that was sent into the user
     * object.
     */
    public final int getCallMode() {
        return this.callMode;
    }

    public final void setCallMode(int callMode) {
        this.callMode = callMode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_mine_activity_setting;
    }

    @Override
    public void initEvent() {
        // Each lambda passes this alias to a static helper, which then calls back into the
        // instance.
        SettingActivity settingActivity = this;
        ((AppCompatTextView) findViewById(R.id.mTvModifyBindworkPhone)).setOnClickListener(view -> openModifyBindPhone(settingActivity, view));
        ((AppCompatTextView) findViewById(R.id.mTvModifyPassword)).setOnClickListener(view -> openModifyPassword(settingActivity, view));
        ((AppCompatTextView) findViewById(R.id.mTvPermissionsSetting)).setOnClickListener(view -> openPermissionsSetting(settingActivity, view));
        ((AppCompatTextView) findViewById(R.id.mTvClearCache)).setOnClickListener(view -> onClearCacheClick(settingActivity, view));
        ((AppCompatTextView) findViewById(R.id.mTvVersion)).setOnClickListener(view -> onVersionClick(settingActivity, view));
        ((SwitchCompat) findViewById(R.id.mSwitchAddressBookSync)).setOnClickListener(view -> onAddressBookSyncClick(settingActivity, view));
        ((SwitchCompat) findViewById(R.id.mSwitchFloatingView)).setOnClickListener(view -> onFloatingViewClick(settingActivity, view));
        ((SwitchCompat) findViewById(R.id.mSwitchCallmodeView)).setOnClickListener(view -> onCallModeClick(settingActivity, view));
        ((AppCompatTextView) findViewById(R.id.mTvTeamSwitch)).setOnClickListener(view -> openTeamSwitch(settingActivity, view));
        ((AppCompatTextView) findViewById(R.id.mTvDebug)).setOnClickListener(view -> openDebug(settingActivity, view));
        ((AppCompatTextView) findViewById(R.id.mTvResetCallTime)).setOnClickListener(view -> onResetCallTimeClick(settingActivity, view));
        // Recovery tools open only after a five second (5000 ms) press on the hidden area, not a
        // tap. Unlike the other rows, this listener returns a boolean.
        ClickUtils.setLongPressListener(HandlerUtils.getMainHandler(), findViewById(R.id.mViewRecoverTools), 5000L, view -> openRecoverTools(settingActivity, view));
        ((AppCompatTextView) findViewById(R.id.mTvLogout)).setOnClickListener(view -> onLogoutClick(settingActivity, view));
        // Without this registration, onEvent never receives MotifyBindCellphoneEvent, and the
        // bound phone row would not refresh after it is changed on another screen.
        EventBusUtils.register(this);
    }

    private static void openModifyBindPhone(SettingActivity settingActivity, View view) {
        ModifyBindCellphoneActivity.Companion companion = ModifyBindCellphoneActivity.Companion;
        Context mContext = settingActivity.getMContext();
        User user = settingActivity.user;
        // Passes the currently bound work phone so the next screen gets the existing number. This
        // fails if initData has not loaded user yet.
        settingActivity.startActivity(companion.createIntent(mContext, user.getBindWorkPhone()));
    }

    private static void openModifyPassword(SettingActivity settingActivity, View view) {
        settingActivity.startActivity(new Intent(settingActivity.getMContext(), ModifyPasswordActivity.class));
    }

    private static void openPermissionsSetting(SettingActivity settingActivity, View view) {
        Intent appSettingsIntent = PackageUtils.getAppSettingsIntent(settingActivity.getMContext());
        // PackageUtils may return no intent, and in that case the tap does nothing.
        if (appSettingsIntent != null) {
            settingActivity.startActivity(appSettingsIntent);
        }
    }

    private static void onClearCacheClick(SettingActivity settingActivity, View view) {
        settingActivity.clearCache();
    }

    private static void onVersionClick(SettingActivity settingActivity, View view) {
        AppUpdateChecker.create().check(settingActivity.getMContext(), true);
    }

    private static void onAddressBookSyncClick(SettingActivity settingActivity, View view) {
        settingActivity.onAddressBookSyncToggled();
    }

    private static void onFloatingViewClick(SettingActivity settingActivity, View view) {
        settingActivity.onFloatingViewToggled();
    }

    private static void onCallModeClick(SettingActivity settingActivity, View view) {
        settingActivity.updateCallMode();
    }

    private static void openTeamSwitch(SettingActivity settingActivity, View view) {
        settingActivity.startActivity(RoleSwitchActivity.Companion.createIntent(settingActivity.getMContext()));
    }

    private static void openDebug(SettingActivity settingActivity, View view) {
        settingActivity.startActivity(new Intent(settingActivity.getMContext(), DebugActivity.class));
    }

    // Moves the recording upload start back by seven days and restarts the upload.
    private static void onResetCallTimeClick(SettingActivity settingActivity, View view) {
        // 604800000 ms is 7 × 24 × 60 × 60 × 1000. The value is stored as a decimal string, for
        // example a current time of 1000000000000 stores "999395200000". The toast then parses the
        // stored string back, so it shows exactly what was saved.
        AppSettings.setCallRecordsTimeLastTime(String.valueOf(DateUtils.getCurrentTime() - 604800000));
        ToastUtils.show("开始上传录音，开始时间" + DateUtils.formatMillis(Long.parseLong(AppSettings.getCallRecordsTimeLastTime())));
        // The upload starts right after the stored start time changes, so it reads the new value.
        CallLogSyncTask.getInstance().upload((Context) settingActivity);
    }

    private static boolean openRecoverTools(SettingActivity settingActivity, View view) {
        // When the activity is already finishing, nothing is started, but the handler still
        // returns true just as it does on the normal path.
        if (settingActivity.isFinishing()) {
            return true;
        }
        settingActivity.startActivity(new Intent(settingActivity.getMContext(), RecoverToolsActivity.class));
        return true;
    }

    private static void onLogoutClick(SettingActivity settingActivity, View view) {
        settingActivity.confirmLogout();
    }

    @Override
    public void initView(Bundle bundle, View view) {
    }

    @Override
    public void initData() {
        // Must come first, because every line below and most click handlers read this user.
        this.user = UserCache.getUser(getMContext());
        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.mSwitchCallmodeView);
        // Starts true and is cleared unless both the saved preference and the system overlay
        // permission hold. For example, if the preference is enabled but the overlay permission
        // was revoked in system settings, the switch shows off.
        boolean floatingViewChecked = true;
        switchCompat.setChecked(this.user.getVirtualPhoneCallmode() == 2);
        ((SwitchCompat) findViewById(R.id.mSwitchAddressBookSync)).setChecked(AppSettings.isAddressBookSyncEnabled());
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.mTvModifyBindworkPhone);
        appCompatTextView.setText(this.user.getBindWorkPhone());
        // The floating view row and its divider are shown only to users who pass this permission
        // check.
        if (PermissionCache.INSTANCE.isBusinessDepartment2()) {
            SwitchCompat switchCompat2 = (SwitchCompat) findViewById(R.id.mSwitchFloatingView);
            // canDrawOverlays reflects the live system permission, so a preference saved earlier
            // cannot turn the switch on by itself.
            if (!VersionCache.INSTANCE.isFloatingViewEnabled() || !Settings.canDrawOverlays(getApplicationContext())) {
                floatingViewChecked = false;
            }
            switchCompat2.setChecked(floatingViewChecked);
            ((LinearLayout) findViewById(R.id.mLlFastRecordingLayout)).setVisibility(View.VISIBLE);
            findViewById(R.id.mViewDividerFastRecording).setVisibility(View.VISIBLE);
        }
        // Runs asynchronously, so the team switch row may appear a moment after the rest of the
        // screen.
        checkMultipleTeams();
        // The debug row stays hidden for everyone except test accounts. Its click handler is
        // attached anyway in initEvent.
        if (User2.INSTANCE.isTestAccount()) {
            ((AppCompatTextView) findViewById(R.id.mTvDebug)).setVisibility(View.VISIBLE);
        }
    }

    private final void clearCache() {
        SettingActivity settingActivity = this;
        // Passing null as the negative listener means Cancel only dismisses the dialog and clears
        // nothing.
        new AlertDialog.Builder(getMContext()).setMessage("确认清除本地缓存吗？").setPositiveButton("确定", (dialogInterface, which) -> onClearCacheConfirmed(settingActivity, dialogInterface, which)).setNegativeButton("取消", null).show();
    }

    private static void onClearCacheConfirmed(SettingActivity settingActivity, DialogInterface dialogInterface, int which) {
        settingActivity.clearCacheData();
    }

    private final void clearCacheData() {
        // The listener ties the launcher's lifecycle to the UI: onStart shows a loading dialog,
        // and onFinish dismisses it and reports success. Progress updates are ignored.
        CacheInitLauncher.create().setListener(new CacheInitListener() {
            @Override
            public void onStart() {
                SettingActivity.this.showLoading("清理缓存中...");
            }

            @Override
            public void onFinish() {
                SettingActivity.this.dismissLoading();
                SettingActivity.this.showToast("清理成功");
            }

            @Override
            public void onProgress(int progress) {
            }
        }).execute();
    }

    private final void updateCallMode() {
        // The click has already toggled the switch when this runs, so its new state decides the
        // mode: checked gives 2 and unchecked gives 1.
        this.callMode = ((SwitchCompat) findViewById(R.id.mSwitchCallmodeView)).isChecked() ? 2 : 1;
        saveCallModeToServer();
    }

    private final void saveCallModeToServer() {
        // The request body has two keys, the chosen mode and the user's primary key, both of which
        // the server call needs.
        Map map = new LinkedHashMap();
        map.put("CallMode", Integer.valueOf(this.callMode));
        map.put("PKUser", this.user.getDalvedorPKUser());
        MineApiService.Companion.getInstance(getMContext()).setVirtualPhoneCallMode(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<Object>() {
            @Override
            public void onSuccess(Object response) {
                // Only after the server accepts the change is the in-memory user updated, so
                // initData and later reads see the mode that was actually saved.
                SettingActivity.this.user.setVirtualPhoneCallmode(SettingActivity.this.getCallMode());
                SettingActivity.this.showToast("设置成功");
            }

            @Override
            public void onFailure(ApiException apiException) {
                SettingActivity.this.showToast(apiException.getMessage());
            }

            @Override
            public void onError(Throwable throwable) {
                SettingActivity.this.showToast(throwable.getMessage());
            }
        });
    }

    /**
     * The click has already flipped the switch, so checked means the user turned sync on and is
     * asked to write contacts, while unchecked asks to delete them. Both dialogs cannot be
     * cancelled, so one of their two buttons always runs, and Cancel puts the switch back to its
     * previous state.
     */
    private final void onAddressBookSyncToggled() {
        if (((SwitchCompat) findViewById(R.id.mSwitchAddressBookSync)).isChecked()) {
            SettingActivity settingActivity = this;
            new AlertDialog.Builder(getMContext()).setMessage("同步公司全部联系人到本地通讯录？").setCancelable(false).setPositiveButton("确定", (dialogInterface, which) -> onAddressBookSyncConfirmed(settingActivity, dialogInterface, which)).setNegativeButton("取消", (dialogInterface, which) -> onAddressBookSyncCancelled(settingActivity, dialogInterface, which)).show();
            return;
        }
        SettingActivity settingActivity2 = this;
        new AlertDialog.Builder(getMContext()).setMessage("公司全部联系人从本地通讯录删除？").setCancelable(false).setPositiveButton("确定", (dialogInterface, which) -> onAddressBookDeleteConfirmed(settingActivity2, dialogInterface, which)).setNegativeButton("取消", (dialogInterface, which) -> onAddressBookDeleteCancelled(settingActivity2, dialogInterface, which)).show();
    }

    private static void onAddressBookSyncConfirmed(SettingActivity settingActivity, DialogInterface dialogInterface, int which) {
        settingActivity.syncAddressBook(1);
    }

    /**
     * The user declined to turn sync on, so the switch returns to off.
     */
    private static void onAddressBookSyncCancelled(SettingActivity settingActivity, DialogInterface dialogInterface, int which) {
        ((SwitchCompat) settingActivity.findViewById(R.id.mSwitchAddressBookSync)).setChecked(false);
    }

    private static void onAddressBookDeleteConfirmed(SettingActivity settingActivity, DialogInterface dialogInterface, int which) {
        settingActivity.syncAddressBook(2);
    }

    /**
     * The user declined removal, so the switch returns to on.
     */
    private static void onAddressBookDeleteCancelled(SettingActivity settingActivity, DialogInterface dialogInterface, int which) {
        ((SwitchCompat) settingActivity.findViewById(R.id.mSwitchAddressBookSync)).setChecked(true);
    }

    // 1 writes the company contacts into the local address book, 2 removes them.
    private final void syncAddressBook(int action) {
        SettingActivity settingActivity = this;
        // emitContacts reads the full contact list, and writeContacts applies the chosen action to
        // it. subscribeOn places both on the io thread, and the callbacks below run on the main
        // thread.
        Observable.<List>create(emitter -> emitContacts(emitter)).map(list -> writeContacts(action, settingActivity, list)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                // The saved setting comes from the switch, not from action, so it matches what the
                // screen shows when the work finishes.
                AppSettings.setAddressBookSyncEnabled(((SwitchCompat) SettingActivity.this.findViewById(R.id.mSwitchAddressBookSync)).isChecked());
                // For example, action 2 shows 删除成功.
                SettingActivity.this.showToast((action == 1 ? "写入本地通讯录" : "删除") + "成功");
            }

            @Override
            public void onStart() {
                SettingActivity.this.showLoading(action == 1 ? "正在写入本地通讯录..." : "正在删除...");
            }

            @Override
            public void onFailure(ApiException apiException) {
                // On failure the switch goes back to its state before the tap: action 1 leaves it
                // off and action 2 leaves it on. The stored setting is not changed on this path.
                SettingActivity.this.showToast(apiException.getMessage());
                ((SwitchCompat) SettingActivity.this.findViewById(R.id.mSwitchAddressBookSync)).setChecked(action != 1);
            }

            @Override
            public void onFinish() {
                SettingActivity.this.dismissLoading();
            }
        });
    }

    private static void emitContacts(ObservableEmitter<List> emitter) {
        // Loads every row of the contacts table with no filter, emits it as one list, then
        // completes.
        emitter.onNext(DaoManager.getInstance().getDaoSession().getContactsDao().queryBuilder().list());
        emitter.onComplete();
    }

    /**
     * Always returns true after the write or removal. An exception thrown by the writer ends the
     * stream with an error instead of returning false.
     */
    private static Boolean writeContacts(int action, SettingActivity settingActivity, List list) {
        if (action == 1) {
            ContactsWriter.create().syncContacts(settingActivity.getMContext(), list);
        } else {
            ContactsWriter.create().removeContactsByName(settingActivity.getMContext(), list);
        }
        return true;
    }

    /**
     * Turning the switch on saves the preference and notifies listeners only when overlay
     * permission is already granted. Without it, the switch is forced back off and the user is
     * sent toward system settings, while the stored preference stays unchanged. Turning it off
     * notifies listeners first, then saves the disabled preference.
     */
    private final void onFloatingViewToggled() {
        if (((SwitchCompat) findViewById(R.id.mSwitchFloatingView)).isChecked()) {
            if (Settings.canDrawOverlays(getApplicationContext())) {
                VersionCache.INSTANCE.setFloatingViewEnabled(true);
                EventBusUtils.post(new FloatingViewEvent(true));
                return;
            }
            ((SwitchCompat) findViewById(R.id.mSwitchFloatingView)).setChecked(false);
            SettingActivity settingActivity = this;
            new AlertDialog.Builder(getMContext()).setMessage("请到软件设置中开启悬浮窗权限").setCancelable(false).setNegativeButton("取消", null).setPositiveButton("去设置", (dialogInterface, which) -> openAppDetailsSettings(settingActivity, dialogInterface, which)).show();
            return;
        }
        EventBusUtils.post(new FloatingViewEvent(false));
        VersionCache.INSTANCE.setFloatingViewEnabled(false);
    }

    private static void openAppDetailsSettings(SettingActivity settingActivity, DialogInterface dialogInterface, int which) {
        Intent intent = new Intent();
        // This action with a package URI opens the system detail page for this app, where the
        // overlay permission can be granted.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", settingActivity.getMContext().getPackageName(), null));
        settingActivity.startActivity(intent);
    }

    // The team switch entry is only shown when the user belongs to more than one organization.
    private final void checkMultipleTeams() {
        SettingActivity settingActivity = this;
        Observable.<Long>create(emitter -> emitOrganizationCount(settingActivity, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<Long>() {
            @Override
            public void onSuccess(Long count) {
                // For example, a count of 1 leaves the row and its divider at the visibility set
                // by the layout.
                if (count > 1L) {
                    ((AppCompatTextView) SettingActivity.this.findViewById(R.id.mTvTeamSwitch)).setVisibility(View.VISIBLE);
                    SettingActivity.this.findViewById(R.id.mViewDividerTeamSwitch).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private static void emitOrganizationCount(SettingActivity settingActivity, ObservableEmitter<Long> emitter) {
        int userID = UserCache.getUserID(settingActivity.getMContext());
        // Counts the organization rows linked to the current user ID on the io thread. count()
        // returns a long, and it is boxed here for the emitter.
        emitter.onNext(Long.valueOf(DaoManager.getInstance().getDaoSession().getDalvedorUserOrganizationDao().queryBuilder().where(DalvedorUserOrganizationDao.Properties.DalvedorUserID.eq(Integer.valueOf(userID))).count()));
        emitter.onComplete();
    }

    private final void confirmLogout() {
        SettingActivity settingActivity = this;
        // The negative button has no listener, so Cancel just closes the dialog.
        new AlertDialog.Builder(getMContext()).setMessage("确认退出登录？").setPositiveButton("确定", (dialogInterface, which) -> onLogoutConfirmed(settingActivity, dialogInterface, which)).setNegativeButton("取消", null).show();
    }

    private static void onLogoutConfirmed(SettingActivity settingActivity, DialogInterface dialogInterface, int which) {
        // Logout is delegated to AppManager, which receives this activity.
        AppManager.INSTANCE.logout(settingActivity);
    }

    /**
     * Runs on the main thread because it updates a view. The user is reloaded from UserCache,
     * because the bind-phone change happened elsewhere and the field may hold the old number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(MotifyBindCellphoneEvent event) {
        this.user = UserCache.getUser(getMContext());
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.mTvModifyBindworkPhone);
        appCompatTextView.setText(this.user.getBindWorkPhone());
        // Sends the freshly reloaded number, so the server receives the same value the row now
        // shows.
        updateBindPhone(this.user.getBindWorkPhone());
    }

    private final void updateBindPhone(String workPhone) {
        Map map = new LinkedHashMap();
        map.put("workPhone", workPhone);
        map.put("lastLoginDeviceId", "");
        // Failures and errors are shown as toasts, and the row is not rolled back.
        LoginRepository.getInstance(getMContext()).updateBindWorkPhone(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<Object>() {
            @Override
            public void onFailure(ApiException apiException) {
                SettingActivity.this.showToast(apiException.getMessage());
            }

            @Override
            public void onError(Throwable throwable) {
                SettingActivity.this.showToast(throwable.getMessage());
            }

            @Override
            public void onSuccess(Object data) {
                // Nothing to update on success.
            }
        });
    }
}
