/*
 * Process-wide, lazily created wrapper around LoginApi that turns each Response envelope into its
 * payload through ResponseAdapter.toObservable. The first getInstance call builds the Retrofit
 * service from ApiClient. Later calls ignore their context and return the same instance.
 */
package com.dalvedor.android.biz.business.login.api;

import android.content.Context;

import com.dalvedor.android.base.http.ApiClient;
import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.common.api.ResponseAdapter;
import com.dalvedor.android.biz.model.User;

import io.reactivex.Observable;

import java.util.Map;

public class LoginRepository extends ResponseAdapter {

    private final LoginApi api;

    private static LoginRepository instance;

    /**
     * Synchronized so that two threads racing on the first call cannot build two instances.
     */
    public static synchronized LoginRepository getInstance(Context context) {
        if (instance == null) {
            instance = new LoginRepository(ApiClient
                    .getInstance(context)
                    .getClient()
                    .create(LoginApi.class));
        }
        return instance;
    }

    private LoginRepository(LoginApi api) {
        this.api = api;
    }

    public Observable<User> getLoginInfo(String userName, String password, String deviceId) {
        // flatMap replaces each envelope with the Observable that toObservable builds.
        return api.getLoginInfo(userName, password, deviceId)
                .flatMap(response -> toObservable(response));
    }

    public Observable<Boolean> updateBindWorkPhone(Map<String, Object> params) {
        return api.updateBindWorkPhone(params)
                .flatMap(response -> toObservable(response));
    }
}
