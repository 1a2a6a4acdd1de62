/*
 * Model side of login: it reads and stores the current user through UserCache, forwards login and
 * bind-phone requests to the shared LoginRepository, and records the Wi-Fi MAC address in
 * AppSettings. Each call gets its context from BizApplication. setUser refreshes the stored
 * organization ids and the permission state only when the user differs from the cached one or
 * either id is unset.
 */
package com.dalvedor.android.biz.business.login.contract;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.dalvedor.android.biz.business.login.api.LoginRepository;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.BaseBizModel;
import com.dalvedor.android.biz.common.permission.PermissionHelper;
import com.dalvedor.android.biz.common.utils.MacAddressUtils;
import com.dalvedor.android.biz.model.User;

import io.reactivex.Observable;

import java.util.Map;

public class LoginModel extends BaseBizModel implements LoginView {

    @Override
    public User getUser() {
        return UserCache.getUser(BizApplication.Companion.getContext());
    }

    @Override
    public Observable<User> getLoginInfo(String userName, String password, String deviceId) {
        return LoginRepository.getInstance(BizApplication.Companion.getContext()).getLoginInfo(userName, password, deviceId);
    }

    @Override
    public Observable<Boolean> updateBindWorkPhone(Map<String, Object> params) {
        return LoginRepository.getInstance(BizApplication.Companion.getContext()).updateBindWorkPhone(params);
    }

    @Override
    public void saveWifiMac(){
        try {
            WifiManager wifiManager = (WifiManager) BizApplication.Companion.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // Falls back to a fixed address string when no WifiManager is available.
            String macAddress = wifiManager != null
                    ? MacAddressUtils.getMacAddress(BizApplication.Companion.getContext(), wifiManager)
                    : "02:00:00:00:00:00";
            AppSettings.setMacAddress(macAddress);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setUser(User user) {

        // Example: if the cached user ID matches but the stored organization id is 0, this still
        // counts as a change, so both ids are saved again.
        boolean userChanged = UserCache.getUserID(BizApplication.Companion.getContext()) != user.getDalvedorUserID()
                ||AppSettings.getDalvedorUserOrganizationId()==0
                ||AppSettings.getOrganizationId()==0;

        if (userChanged) {
            AppSettings.setDalvedorUserOrganizationId(user.getDalvedorUserOrganizationID());
            AppSettings.setOrganizationId(user.getOrganizationID());
        }

        // The cache is updated on every call, while permissions are reinitialized afterwards only
        // when the user changed.
        UserCache.update(BizApplication.Companion.getContext(), user);

        if (userChanged) {
            PermissionHelper.INSTANCE.init();
        }
    }

}
