/*
 * Binds the login screen's widgets and turns taps into login calls on the presenter. attemptLogin
 * checks the trimmed fields, makes sure a device ID is stored, then shows loading and disables the
 * button. The presenter later calls checkPhoneBinding or showError, and these choose between
 * launching the app and opening the phone-binding screen. In debuggable builds a switch toggles
 * the test HTTP environment and restarts the app once the switch has been applied. A button whose
 * selected state tracks visibility toggles the password masking.
 */
package com.dalvedor.android.biz.business.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.SwitchCompat;

import com.dalvedor.android.R;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.boottask.LaunchManager;
import com.dalvedor.android.biz.business.login.activity.BindCellphoneActivity;
import com.dalvedor.android.biz.business.login.presenter.LoginPresenter;
import com.dalvedor.android.biz.common.AppManager;
import com.dalvedor.android.biz.common.HttpTestSetting;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.HandlerUtils;
import com.dalvedor.android.biz.common.utils.PreferenceUtils;
import com.dalvedor.android.biz.model.User;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class LoginViewImpl extends DalvedorMvpView<LoginPresenter>
        implements LoginView {

    private final EditText userNameField;
    private final EditText passwordField;
    private final Button loginButton;
    /**
     * The same preference key the presenter uses for the device ID.
     */
    private String deviceIdKey = "deviceId";

    public LoginViewImpl(Activity activity) {
        super(activity);
        userNameField = activity.findViewById(R.id.et_user_name);
        passwordField = activity.findViewById(R.id.et_password);
        loginButton = activity.findViewById(R.id.btn_login);
        SwitchCompat switchOnOffTest = activity.findViewById(R.id.mSwitchHttpTest);
        ImageButton ibPasswordVisible = activity.findViewById(R.id.ib_password_visibility);

        if (isDebuggable(activity)) {
            switchOnOffTest.setVisibility(View.VISIBLE);
        } else {
            switchOnOffTest.setVisibility(View.GONE);
        }

        loginButton.setOnClickListener(view -> onLoginClick(view));

        // The saved state is applied before the listener is attached, so setting it here does not
        // trigger a restart.
        switchOnOffTest.setChecked(HttpTestSetting.INSTANCE.getHttpTestEnabled());
        switchOnOffTest.setOnCheckedChangeListener((view, isChecked) -> onHttpTestToggled(view, isChecked));

        ibPasswordVisible.setOnClickListener(view -> togglePasswordVisibility(ibPasswordVisible, view));


    }


    private void onLoginClick(View view) {
        attemptLogin();
    }

    private void onHttpTestToggled(CompoundButton view, boolean isChecked) {
        HttpTestSetting.INSTANCE.setHttpTestEnabled(isChecked);
        restartApp();
    }

    /**
     * Selected means the password is shown. For example, starting unselected, a tap swaps in
     * HideReturnsTransformationMethod to reveal the text and marks the button selected; the next
     * tap masks the text again.
     */
    private void togglePasswordVisibility(ImageButton ibPasswordVisible, View view) {
        passwordField.setTransformationMethod(ibPasswordVisible.isSelected()
                ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
        ibPasswordVisible.setSelected(!ibPasswordVisible.isSelected());
    }


    @Override
    public void showUser(User user) {
        // Shows the bound work phone when there is one, otherwise the user name; getBindWorkPhone
        // must not be null.
        String userName = user.getUserName();
        String userPhone = "";
        if(!user.getBindWorkPhone().isEmpty()){
            userPhone = user.getBindWorkPhone();
        } else {
            userPhone = userName;
        }
        userNameField.setText(userPhone);
        passwordField.setText(user.getPassword());
    }

    @Override
    public void submitLogin() {
        attemptLogin();
    }

    @Override
    public void checkPhoneBinding() {
       hideLoading();
       // Phone verification is skipped when logging in again from the same device
        User currentUser = UserCache.getUser(getActivity());
        String deviceId = PreferenceUtils.getString(BizApplication.context, deviceIdKey, "");
        // All three must hold: a bound phone, a stored device ID, and that ID equal to the user's
        // last login device. If any fails, the user is sent to verify the phone.
        if(!currentUser.getBindWorkPhone().isEmpty()
                && !deviceId.isEmpty()
                && deviceId.equals(currentUser.getLastLoginDeviceId())){
            // The login button is left disabled on this path.
            LaunchManager.INSTANCE.launch(getActivity(), LaunchManager.LOGIN);
        }else{
            showToast("请验证手机号！");
            // Re-enabled here because, apart from this branch, only showError clears the disabled
            // state that attemptLogin set.
            loginButton.setEnabled(true);
            getActivity().startActivity(BindCellphoneActivity.Companion.createIntent());
        }
    }

    @Override
    public void showError(ApiException exception) {
        // Undoes the loading and disabled state from attemptLogin so the user can retry.
        loginButton.setEnabled(true);
        hideLoading();
        showToast(exception.getMessage());
        // A message that contains the phone-verification phrase also opens the binding screen;
        // getMessage must not be null here.
        if(exception.getMessage().contains("手机验证")){
            getActivity().startActivity(BindCellphoneActivity.Companion.createIntent());
        }
    }

    /**
     * Shared by the button tap and submitLogin.
     */
    private void attemptLogin() {
        User currentUser = UserCache.getUser(getActivity());
        String userName = userNameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        // The device ID is created and saved before the field checks, so even a rejected attempt
        // leaves one stored.
        String deviceId = PreferenceUtils.getString(BizApplication.context, deviceIdKey, "");
        if(deviceId.equals("") || deviceId.isEmpty() ){
            deviceId = UUID.randomUUID().toString();
            PreferenceUtils.putString(BizApplication.context,deviceIdKey, deviceId);
        }
        // The empty name is checked first, so when both fields are empty only the account toast
        // appears.
        if (TextUtils.isEmpty(userName)) {
            showToast("账号不能为空");
        } else if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
        } else {

            showLoading();
            // Disabled to block repeat submits while the request runs; showError or the
            // verification branch of checkPhoneBinding enables it again.
            loginButton.setEnabled(false);
            getPresenter().login(userName, password,deviceId);
        }
    }

    private static boolean isDebuggable(Context context) {
        boolean result = false;
        try {
            // Tests the FLAG_DEBUGGABLE bit in the app's flags; any exception leaves the result
            // false.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                result = true;
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    private void restartApp() {
        // The environment switch runs on an io thread; when the handler finishes on the main
        // thread, the restart is posted 500 ms later.
        Observable.<Boolean>create(emitter -> runDebugCheck(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespHandler<Boolean>() {

                    private void restart() {
                        AppUtils.restartApp(LoginViewImpl.this.getActivity());
                    }

                    @Override
                    public void onFinish() {
                        Runnable todo = () -> restart();
                        HandlerUtils.getMainHandler().postDelayed(todo, 500L);
                    }
                });
    }

    private void runDebugCheck(ObservableEmitter emitter) throws Exception {
        // Emits the switch result once and then completes, so the handler gets one value before it
        // finishes.
        emitter.onNext(AppManager.INSTANCE.httpTestEnvironmentSwitch(getActivity()));
        emitter.onComplete();
    }
}
