/*
 * Contract a login model fulfils: get and store the current user, request login info and
 * work-phone binding as Observables, and save the Wi-Fi MAC address.
 */
package com.dalvedor.android.biz.business.login.contract;

import com.dalvedor.android.biz.common.mvp.BizModel;
import com.dalvedor.android.biz.model.User;

import io.reactivex.Observable;

import java.util.Map;

public interface LoginView extends BizModel {

    User getUser();

    void setUser(User user);

    Observable<User> getLoginInfo(String userName, String password, String deviceId);

    Observable<Boolean> updateBindWorkPhone(Map<String, Object> params);

    void saveWifiMac();
}
