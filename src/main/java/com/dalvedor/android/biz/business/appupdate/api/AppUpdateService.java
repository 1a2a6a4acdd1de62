/*
 * Declares the Retrofit GET call for upgrade information. Every map entry becomes a URL query
 * parameter, and the reply is parsed into a Response wrapping an AppVersion.
 */
package com.dalvedor.android.biz.business.appupdate.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.business.appupdate.model.AppVersion;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 应用升级接口
 */

public interface AppUpdateService {

    /**
     * The path is relative, so it resolves against the base URL of the client that creates this
     * interface.
     */
    @GET("Updater/GetMobileUpgradeInfo")
    Observable<Response<AppVersion>> getMobileUpgradeInfo(@QueryMap Map<String, Object> map);
    
}
