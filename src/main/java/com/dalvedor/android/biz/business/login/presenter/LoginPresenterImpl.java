/*
 * Drives the login screen. On attach it fills the view from the model's user, gives the view a
 * callback that sends each login request to doLogin, and registers for LoginEvent. doLogin fetches
 * login info off the main thread, puts the typed name and password on the returned user, stores
 * that user in the model, and then asks the view to check phone binding. A LoginEvent instead
 * sends the cached user's bound work phone and this device's ID through updateBindWorkPhone; on
 * success it asks the view to submit the login again. The view field and the event registration
 * hold only between onAttach and onDetach.
 */
package com.dalvedor.android.biz.business.login.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.login.contract.LoginView;
import com.dalvedor.android.biz.business.login.event.LoginEvent;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.PreferenceUtils;
import com.dalvedor.android.biz.model.User;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginPresenterImpl extends DalvedorMvpPresenter<LoginView, com.dalvedor.android.biz.business.login.view.LoginView>
        implements LoginContract {

    private com.dalvedor.android.biz.business.login.view.LoginView view;
    /**
     * Preference key for the stored device ID. LoginViewImpl reads and writes the same key, so the
     * two must stay in step.
     */
    private String deviceIdKey = "deviceId";

    @Override
    protected void onAttach() {
        // Kept in a field because the async callbacks and onEvent use it later; onDetach clears
        // it.
        view = getView(com.dalvedor.android.biz.business.login.view.LoginView.class);
        assert view != null;
        // The three callback arguments go straight to doLogin, so a login call from the view
        // starts the request here.
        view.setModel((userId, password, deviceId)
                -> doLogin(userId, password, deviceId));
        view.showUser(getModel().getUser());
        getModel().saveWifiMac();
        // Registered last, after the view field is set, so an event delivered right away finds a
        // usable view.
        EventBusUtils.register(this);
    }


    private void doLogin(String username, String userToken, String deviceId) {
        String userName = username;
        String password = userToken;
        addDisposable(((LoginView) getModel()).getLoginInfo(username, userToken, deviceId)
                .map(user -> {
                    // The response user gets the name and password that were typed, so a later
                    // showUser of the model's user can fill both fields.
                    user.setUserName(userName);
                    user.setPassword(password);
                    // Stored before the switch to the main thread, so the model already holds the
                    // user when onSuccess runs.
                    getModel().setUser(user);
                    return user;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // Success only starts the phone-binding check; the view decides whether
                        // the app goes on or asks for verification.
                        view.checkPhoneBinding();
                    }

                    @Override
                    public void onFailure(ApiException exception) {
                        view.showError(exception);
                    }
                }));

    }

    @Override
    protected void onDetach() {
        // Pairs with onAttach: the view is released and LoginEvent delivery stops.
        view = null;
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        User currentUser = UserCache.getUser(BizApplication.context);
        String deviceId = PreferenceUtils.getString(BizApplication.context, deviceIdKey, "");
        // Creates and saves a random UUID on first use, the same fallback attemptLogin uses, so
        // both paths then read one stored ID.
        if(deviceId.isEmpty()){
            deviceId = UUID.randomUUID().toString();
            PreferenceUtils.putString(BizApplication.context, deviceIdKey, deviceId);
        }
        Map<String, Object> args = new HashMap<>();
        args.put("workPhone", currentUser.getBindWorkPhone());
        // This is the value checkPhoneBinding compares against the user's last login device ID
        // when deciding whether to skip verification.
        args.put("lastLoginDeviceId", deviceId);
        addDisposable(((LoginView) getModel()).updateBindWorkPhone(args)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Boolean>() {
                    @Override
                    public void onSuccess(Boolean user) {
                        // Retries the login from whatever the view's fields hold now that the
                        // binding is updated.
                        view.submitLogin();
                    }

                    @Override
                    public void onFailure(ApiException exception) {
                        view.showError(exception);
                    }
                }));
    }

}
