/*
 * Fetches the districts of a chosen city from the district API and replaces the locally stored
 * team districts with them. On success it records the city in AppSettings and posts a
 * CityChangedEvent. getTeamDistrict stores the context, city and listener in fields and starts
 * run(). run() subscribes a request whose mapping step saves the list and whose handler reports
 * back on the main thread. A failed request is retried after a growing delay by calling run()
 * again, which reuses those fields, so isRunning blocks new calls until the fetch ends. A saved
 * list, an empty list and a final failure each stop TeamDistrictService.
 */
package com.dalvedor.android.biz.business.service.teamdistrict;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.citydistrict.district.model.District;
import com.dalvedor.android.biz.business.citydistrict.district.service.DistrictApiService;
import com.dalvedor.android.biz.business.service.teamdistrict.event.CityChangedEvent;
import com.dalvedor.android.biz.business.service.teamdistrict.interf.OnFetchTeamDistrictListener;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.HandlerUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.model.TeamDistrict;
import com.hjq.toast.ToastUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换城市时获取并保存团队片区
 */
public final class TeamDistrictTask {

    private OnFetchTeamDistrictListener mOnFetchTeamDistrictListener;
    private Cities city;
    /**
     * True from the first request until a handler finishes with no retry pending; while it is set,
     * getTeamDistrict ignores new calls.
     */
    private boolean isRunning;
    private Context context;

    /**
     * Retries allowed after the first failure; with the check in onFailure, this allows at most
     * four requests in total.
     */
    private static final int MAX_RETRY = 3;
    private int retryCount;

    public TeamDistrictTask() {

    }

    public static final Companion Companion = new Companion(null);

    /**
     * 获取并保存当前城市的片区
     * @param context 上下文
     */
    public final void getTeamDistrict(Context context, Cities city, OnFetchTeamDistrictListener mOnFetchTeamDistrictListener) {
        // A second call during a fetch is dropped without notifying its listener.
        if (isRunning) return;
        this.context = context;
        this.city = city;
        this.mOnFetchTeamDistrictListener = mOnFetchTeamDistrictListener;
        retryCount = 0;
        run();
    }

    private final void run() {
        // When called from retry() the count is already at most MAX_RETRY, so in practice only a
        // null city falls through to the error report below.
        if (retryCount <= MAX_RETRY && city != null) {
            isRunning = true;
            String domain = city.getDomain();
            // Takes the part before the first dot as the sub-city key, e.g. "gz.host.net" gives
            // "gz"; a domain without a dot is used whole.
            String subCity = domain.split("\\.", -1)[0];
            DistrictApiService service = DistrictApiService.Companion.getInstance(context, DalvedorClient.BASE_API_URL);
            // subscribeOn moves the request and the saving map step off the main thread; observeOn
            // delivers the handler callbacks on the main thread, where the AppSettings writes and
            // listener calls happen.
            service.getDistrictsByPKCity(subCity, city.getPKCity().toString()).subscribeOn(Schedulers.io())
                    .map(this::saveTeamDistricts)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RespHandler<Boolean>() {

                        /**
                         * 启动
                         */
                        @Override
                        public void onStart() {
                            if (mOnFetchTeamDistrictListener != null) {
                                mOnFetchTeamDistrictListener.onStart();
                            }
                        }

                        @Override
                        public void onSuccess(Boolean success) {
                            handleResult(success);
                        }

                        @Override
                        public void onFailure(ApiException e) {
                            // Counts this failure; on the fourth consecutive one the count reaches
                            // 4, so the task gives up, reports the error and stops the service.
                            retryCount++;
                            if (retryCount > MAX_RETRY) {
                                showToast("切换城市失败");
                                if (mOnFetchTeamDistrictListener != null) {
                                    mOnFetchTeamDistrictListener.onError(e);
                                }
                                stopService();
                            } else {
                                // Marks the retry so that this handler's onFinish leaves isRunning
                                // set while the delayed call waits.
                                retryPending = true;
                                isRunning = true;
                                // The delay grows with the count: 4 s after the first failure, 6 s
                                // after the second, 8 s after the third. Each retry builds a new
                                // request and handler.
                                HandlerUtils.getMainHandler().postDelayed(this::retry, 1000 * 2 * (retryCount + 1));
                            }

                        }

                        public void handleResult(boolean success) {
                            if (success) {
                                // The success toast appears only when a city name was already
                                // stored, so a first city choice shows none.
                                if (!TextUtils.isEmpty(AppSettings.getCityName())) {
                                    showToast("切换城市成功");
                                }
                                AppSettings.setPkCity(city.getPKCity().toString());
                                AppSettings.setCityName(city.getCity());
                                EventBusUtils.post(new CityChangedEvent(city.getCity()));
                                if (mOnFetchTeamDistrictListener != null) {
                                    mOnFetchTeamDistrictListener.onSuccess();
                                }
                            } else {
                                showToast("切换城市失败");
                                if (mOnFetchTeamDistrictListener != null) {
                                    mOnFetchTeamDistrictListener.onError(new ApiException("数据错误"));
                                }
                            }
                            // Runs after both a saved list and an empty one.
                            stopService();
                        }


                        // Kept per handler; each retry creates a new handler whose flag starts
                        // false.
                        private boolean retryPending;

                        private void retry() {
                            run();
                        }

                        @Override
                        public void onFinish() {
                            // Keeps the in-flight guard set across a scheduled retry's wait.
                            if (!retryPending) {
                                isRunning = false;
                            }
                        }
                    });
            return;
        }
        // Reached when city is null. Clears the guard and reports a data error without stopping
        // the service.
        isRunning = false;
        if (mOnFetchTeamDistrictListener != null) {
            mOnFetchTeamDistrictListener.onError(new ApiException("数据错误"));
        }

    }


    /**
     * 保存片区，列表为空时返回false
     */
    private Boolean saveTeamDistricts(List<District> list) {
        // Converts each District into a TeamDistrict carrying its district key, city key and name.
        List<TeamDistrict> teamDistricts = new ArrayList<>();
        for (District district : list) {
            teamDistricts.add(new TeamDistrict(
                    district.getPKDistrict(),
                    district.getPKCity(),
                    district.getDistrict()));
        }
        // An empty result leaves the stored districts untouched and yields false, which
        // handleResult reports as a data error.
        if (!teamDistricts.isEmpty()) {
            // Clears all stored districts so the table holds only this city's, then inserts the
            // new list in one transaction.
            DaoManager.getInstance().getDaoSession()
                    .getTeamDistrictDao().deleteAll();

            DaoManager.getInstance().getDaoSession()
                    .getTeamDistrictDao().insertOrReplaceInTx(teamDistricts);
            return true;
        }
        return false;
    }


    /**
     * 停止service
     */
    private void stopService() {
        // Without a stored context nothing is stopped.
        if (context != null) {
            context.stopService(new Intent(context, TeamDistrictService.class));
        }
    }

    /**
     * 显示
     */
    private void showToast(String text) {
        ToastUtils.show(text);
    }


    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the one shared task, created on first access.
         */
        public final TeamDistrictTask getInstance() {
            return (TeamDistrictTask) instanceDelegate.getValue();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * SYNCHRONIZED mode lets concurrent first calls create only one instance, built by
     * TeamDistrictTaskInitializer.
     */
    private static final Lazy<TeamDistrictTask> instanceDelegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, TeamDistrictTaskInitializer.INSTANCE);
}
