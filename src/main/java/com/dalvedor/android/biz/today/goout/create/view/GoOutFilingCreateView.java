/*
 * Declares what the go-out report creation screen's view offers its presenter: receiving forwarded
 * activity results and being told the report was committed.
 */
package com.dalvedor.android.biz.today.goout.create.view;

import android.content.Intent;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.goout.create.presenter.GoOutFilingCreateEventListener;

public interface GoOutFilingCreateView extends IDalvedorMvpView<GoOutFilingCreateEventListener> {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void commitSuccess();
}
