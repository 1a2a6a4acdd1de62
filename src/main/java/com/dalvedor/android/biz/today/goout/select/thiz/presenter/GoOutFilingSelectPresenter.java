/*
 * Presenter contract for the go-out filing selection screen, binding the generic MVP presenter to
 * this screen's model and view types.
 */
package com.dalvedor.android.biz.today.goout.select.thiz.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.today.goout.select.thiz.model.GoOutFilingSelectModel;
import com.dalvedor.android.biz.today.goout.select.thiz.view.GoOutFilingSelectView;

public interface GoOutFilingSelectPresenter extends
        IDalvedorMvpPresenter<GoOutFilingSelectModel, GoOutFilingSelectView> {

}
