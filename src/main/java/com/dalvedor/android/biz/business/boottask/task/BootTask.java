/*
 * Runs startup work when the user enters the app and repeats parts of it when the app returns to
 * the foreground. init stores the context, registers for event-bus messages, and starts services,
 * push, data sync, the update check, cache clearing and the location check. It then tags Sentry
 * and Baidu statistics with the cached user. Foreground events refresh the core service, repeat
 * the location and update checks when the stored startup date is not today, and resync data.
 * onDestroy stops both services, releases push and unregisters from the event bus.
 */
package com.dalvedor.android.biz.business.boottask.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mobstat.StatService;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.appupdate.AppUpdateChecker;
import com.dalvedor.android.biz.business.cacheinit.CacheInitLauncher;
import com.dalvedor.android.biz.business.citydistrict.common.CitySelectorHelper;
import com.dalvedor.android.biz.business.service.core.CoreService;
import com.dalvedor.android.biz.business.service.initdata.InitDataService;
import com.dalvedor.android.biz.business.service.initdata.listener.InitDataListener;
import com.dalvedor.android.biz.business.service.updateuser.UpdateUserInfoService;
import com.dalvedor.android.biz.push.PushInit;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.HttpTestSetting;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.frontback.AppFrontBackEvent;
import com.dalvedor.android.biz.common.map.location.LocationCallback;
import com.dalvedor.android.biz.common.map.location.LocationHelper;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.NotificationPermissionUtils;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.model.User;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.sentry.core.Sentry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 进入 app 后执行的启动任务
 */
public final class BootTask implements AbstractBootTask {

    /**
     * Mirrors a companion object: with() returns a new BootTask on each call, so callers share no
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final BootTask with() {
            return new BootTask();
        }
    }

    public static final Companion COMPANION = new Companion();
    /**
     * Set in init and read by every later method and by LocationCityCallback. It must be an
     * RxAppCompatActivity, because it is cast to one for the permission dialog and for the
     * lifecycle binding.
     */
    private Context mContext;

    // 供 LocationCityCallback 访问 mContext
    public static final Context getMContext(BootTask bootTask) {
        return bootTask.mContext;
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
        // Registration lets onAppFrontBackMessageEvent receive foreground events; onDestroy
        // removes it.
        EventBusUtils.register(this);
        // Stored before any foreground event is handled, so a return on the same day skips the
        // location and update checks.
        updateStartupTime();
        NotificationPermissionUtils.showNotificationPermissionDialog((RxAppCompatActivity) mContext);
        startCoreService();
        PushInit.Companion.getInstance().init(mContext);
        updateInitData();
        checkAppUpdate();
        clearFileCache();
        checkLocationChange();
        // Used without a null check, so a cached user is expected at this point.
        User user = UserCache.getUser(mContext);

        // sentry 关联用户信息
        io.sentry.core.protocol.User user2Assoc = new io.sentry.core.protocol.User();
        user2Assoc.setUsername(user.getDalvedorUserName());
        user2Assoc.setId(String.valueOf(user.getDalvedorUserID()));
        Sentry.setUser(user2Assoc);

        // bd 统计云平台 关联用户属性
        Map<String, String> map = new HashMap<String, String>();
        map.put("dalvedorUserID", String.valueOf(user.getDalvedorUserID()));
        map.put("dalvedorUserName", user.getDalvedorUserName());
        StatService.setUserProperty(mContext, map);
        // The numeric user ID is sent as a string to both Sentry and statistics, so both use the
        // same user key.
        StatService.setUserId(mContext, String.valueOf(user.getDalvedorUserID()));
        StatService.setAppVersionName(mContext, AppUtils.getVersionName(mContext));
    }

    // 记录本次启动时间
    private void updateStartupTime() {
        AppSettings.setStartupTime(DateUtils.getCurrentDateTime());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAppFrontBackMessageEvent(AppFrontBackEvent event) {
        // Only event type 17 triggers this work; other types are ignored.
        if (event.type == 17) {
            refreshCoreService();
            // Both dates are formatted with DATE_FORMAT, so the comparison is by date as that
            // format renders it, not by elapsed time.
            String startupTime = DateUtils.formatDate(AppSettings.getStartupTime(), DateUtils.DATE_FORMAT);
            String today = DateUtils.getCurrentTime(DateUtils.DATE_FORMAT);
            if (!TextUtils.equals(startupTime, today)) {
                // 启动日期不是今天时 重新进行区域检测 版本检测
                checkLocationChange();
                checkAppUpdate();
                updateStartupTime();
            }
            // Runs on every handled foreground event; updateInitData itself skips the sync unless
            // the last one is more than three minutes old.
            updateInitData();
        }
    }

    /**
     * 进入app检测当前定位区域
     */
    private void checkLocationChange() {
        // Location is requested only when PermissionCache reports isBusinessDepartment2; otherwise
        // the check is skipped.
        if (!PermissionCache.INSTANCE.isBusinessDepartment2()) return;
        LocationHelper.getInstance().requestLocation(new LocationCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLocation(BDLocation location) {
                String city = location.getCity();
                // A null city becomes an empty string, so the replace call in
                // getTeamDistrictByLocationCity does not throw.
                getTeamDistrictByLocationCity(city == null ? "" : city);

            }

            @Override
            public void onFail() {
            }

        });

    }

    /**
     * 查询当前定位城市 属于的区域
     *
     * @param bdCity 百度地图的城市字段
     */
    private void getTeamDistrictByLocationCity(String bdCity) {
        // Removes every 市 character, so a located 杭州市 becomes 杭州 before it is compared with the
        // stored city name.
        String locationCity = bdCity.replace("市", "");
        String localCity = AppSettings.getCityName();
        // 定位城市与本地城市一致时无需处理
        if (TextUtils.equals(locationCity, localCity)) {
            return;
        }
        // Looks up the city on an io thread and delivers the first match or an error on the main
        // thread. Delivery stops once the activity is destroyed.
        Observable.<Cities>create(emitter ->
            {
                String cityName = locationCity;
                // 测试环境且本地无城市时使用测试城市
                if (HttpTestSetting.INSTANCE.getHttpTestEnabled()
                    && TextUtils.isEmpty(localCity)) {
                    cityName = "测试城市1";
                }
                List<Cities> listCities = CitySelectorHelper.INSTANCE.getCityListByKeyword(cityName);
                // Only the first keyword match is used. An empty list becomes an ApiException,
                // which LocationCityCallback reports.
                if (!listCities.isEmpty()) {
                    emitter.onNext(listCities.get(0));
                } else {
                    emitter.onError(new ApiException("匹配定位城市数据异常"));
                }
                emitter.onComplete();
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(((RxAppCompatActivity) mContext).bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new LocationCityCallback(localCity, this));
    }

    /**
     * 检测app 版本更新
     */
    private void checkAppUpdate() {
        /**检测app 版本更新*/
        AppUpdateChecker.create().check(mContext);
    }

    private void updateInitData() {
        long lastTime = DateUtils.parseTime(AppSettings.getInstallTime());
        long curTime = DateUtils.getCurrentTime();
        long offset = curTime - lastTime;
        // The offset is the elapsed milliseconds since the stored install time, and 3 * 60 * 1000
        // = 180000. A value stored 200000 ms ago therefore starts a new sync, while one stored
        // 100000 ms ago does not.
        if (offset > 3 * 60 * 1000) {    //上次同步数据超过3分钟
            InitDataService.start(mContext, new InitDataListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onProgress(int progress) {

                    // Only progress 100 counts as finished, and onSuccess does nothing. The
                    // service is stopped both here and on error, and both paths then check whether
                    // to refresh user info.
                    if (progress == 100) {
                        InitDataService.stop(mContext);
                        updateUserInfo();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    InitDataService.stop(mContext);
                    updateUserInfo();
                }
            });
        }
    }

    private void updateUserInfo() {
        User user = UserCache.getUser(mContext);
        long timePanel = System.currentTimeMillis() - user.getLastLoginTime();
        // 60 * 1000 = 60000 ms. A last login 90 seconds ago starts UpdateUserInfoService; one 30
        // seconds ago does not.
        if (timePanel > 60 * 1000) {   //距上次登录超过1分钟
            UpdateUserInfoService.Companion.start(mContext);
        }
    }

    //每隔10分钟启动一次coreservice
    private void refreshCoreService() {
        long lastSyncTime = AppSettings.INSTANCE.getServiceSyncFrontBackLastTime();
        long curTime = DateUtils.getCurrentTime();
        // When the stored time is zero or negative, only the current time is recorded, so that
        // foreground return does not restart the service.
        if (lastSyncTime <= 0) {
            AppSettings.INSTANCE.setServiceSyncFrontBackLastTime(curTime);
            return;
        }

        long offset = curTime - lastSyncTime;
        // 10 * 60 * 1000 = 600000 ms. The stored time is updated before the restart, so the next
        // ten-minute window counts from now.
        if (offset > 10 * 60 * 1000) {//10分钟
            AppSettings.INSTANCE.setServiceSyncFrontBackLastTime(curTime);
            startCoreService();
        }
    }

    private void startCoreService() {
        CoreService.Companion.startService(mContext);
    }

    private void clearFileCache() {
        long lastClearCacheTime = AppSettings.INSTANCE.getClearCacheTime();
        long curTime = DateUtils.getCurrentTime();
        long offset = curTime - lastClearCacheTime;
        // 7 * 24 * 60 * 60 * 1000 = 604800000, which still fits in int arithmetic. The clear time
        // is saved only after execute returns, so an exception leaves it unchanged and the clear
        // runs again on the next init.
        if (offset > 7 * 24 * 60 * 60 * 1000) { //每7天执行一次
            try {
                CacheInitLauncher.create().execute();
                AppSettings.INSTANCE.setClearCacheTime(DateUtils.getCurrentTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Stops the two services started through this task, releases push, and unregisters last,
        // matching the registration done in init.
        mContext.stopService(new Intent(mContext, InitDataService.class));
        mContext.stopService(new Intent(mContext, CoreService.class));
        PushInit.Companion.getInstance().release();
        EventBusUtils.unregister(this);
    }
}
