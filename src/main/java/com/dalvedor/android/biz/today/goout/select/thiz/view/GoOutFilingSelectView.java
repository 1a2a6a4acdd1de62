/*
 * Declares the company picker view for a go-out report, which receives its event listener through
 * setEventListener.
 */
package com.dalvedor.android.biz.today.goout.select.thiz.view;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.goout.select.thiz.presenter.GoOutFilingSelectEventListener;

public interface GoOutFilingSelectView extends IDalvedorMvpView<GoOutFilingSelectEventListener> {
    void setEventListener(GoOutFilingSelectEventListener listener);
}
