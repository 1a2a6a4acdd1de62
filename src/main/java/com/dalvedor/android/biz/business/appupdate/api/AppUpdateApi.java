/*
 * Fetches app upgrade information. A lazily created singleton wraps a Retrofit-generated
 * AppUpdateService. Each wrapped Response it returns is turned into an Observable of AppVersion by
 * the inherited toObservable.
 */
package com.dalvedor.android.biz.business.appupdate.api;

import android.content.Context;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.biz.business.appupdate.model.AppVersion;
import com.dalvedor.android.biz.common.api.ResponseAdapter;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 应用升级 Api
 */

public class AppUpdateApi extends ResponseAdapter {

    /**
     * App 升级信息 Service
     */
    private final AppUpdateService service;

    private static AppUpdateApi instance;

    /**
     * Synchronized so that concurrent first calls build only one instance. Once the instance
     * exists, the context passed on later calls is ignored.
     */
    public static synchronized AppUpdateApi getInstance(Context context) {
        if (instance == null) {
            instance = new AppUpdateApi(
                    DalvedorClient.getInstance(context, DalvedorClient.BASE_API_URL)
                            .getClient()
                            .create(AppUpdateService.class)
            );
        }
        return instance;
    }

    private AppUpdateApi(AppUpdateService service) {
        this.service = service;
    }

    /**
     * 获取 App 升级信息
     */
    public Observable<AppVersion> getAppVersion(Map<String, Object> params) {
        // flatMap hands each Response to the inherited toObservable, so callers receive whatever
        // that adapter emits for the response rather than the wrapper itself.
        return service.getMobileUpgradeInfo(params)
                .flatMap(response -> toObservable(response));
    }

}
