/*
 * Screen callbacks that the login presenter drives: showing errors, filling in the user,
 * submitting the login again and checking phone binding after login.
 */
package com.dalvedor.android.biz.business.login.view;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.login.presenter.LoginPresenter;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.model.User;

public interface LoginView extends IDalvedorMvpView<LoginPresenter> {
    void showError(ApiException exception);

    void showUser(User user);

    void submitLogin();

    void checkPhoneBinding();
}
