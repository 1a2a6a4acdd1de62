/*
 * Login screen that builds its MVP parts by hand. A LoginPresenterImpl gets a LoginViewImpl bound
 * to this activity and a LoginModel, is attached to the route node, and is then started. onDestroy
 * releases the presenter.
 */
package com.dalvedor.android.biz.business.login.activity;

import android.os.Bundle;
import android.view.View;

import com.dalvedor.android.R;
import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.business.login.contract.LoginModel;
import com.dalvedor.android.biz.business.login.presenter.LoginPresenterImpl;
import com.dalvedor.android.biz.business.login.view.LoginViewImpl;

public class LoginActivity extends BaseMvpActivity {

    private LoginPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setStatusBarVisibility(View.GONE);
        setContentView(R.layout.biz_activity_login);
        presenter = new LoginPresenterImpl();
        presenter.setView(new LoginViewImpl( this));
        presenter.setModel(new LoginModel());
        presenter.attachRouteNode(initBridgeNode());
        // Start is called last so that the view, model and route node are all set before the
        // presenter runs.
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}
