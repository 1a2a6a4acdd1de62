package com.dalvedor.android.biz.today.renewalbonus.create.view;

import android.content.Intent;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.renewalbonus.create.presenter.RenewalBonusCreateEventListener;

public interface RenewalBonusCreateView extends IDalvedorMvpView<RenewalBonusCreateEventListener> {
    /** The company and visit pickers' results, handed on by the screen. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void commitSuccess(String msg);
}
