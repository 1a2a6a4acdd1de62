/*
 * Binds the generic MVP presenter base to the two login view types and adds no members of its own.
 */
package com.dalvedor.android.biz.business.login.presenter;

import com.dalvedor.android.biz.business.login.contract.LoginView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter2;

public interface LoginContract extends DalvedorMvpPresenter2<LoginView, com.dalvedor.android.biz.business.login.view.LoginView> {

}
