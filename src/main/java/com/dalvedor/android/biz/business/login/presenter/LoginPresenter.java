/*
 * Login entry point: a single call that carries the user ID, password and device ID.
 */
package com.dalvedor.android.biz.business.login.presenter;

import com.dalvedor.android.base.mvp.Model2;

public interface LoginPresenter extends Model2 {

    void login(String userId, String password, String deviceId);
}
