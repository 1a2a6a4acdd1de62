/*
 * Details presenter contract; init takes the filing id, which the implementation also keeps for
 * later retries of the details request.
 */
package com.dalvedor.android.biz.today.goout.details.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.today.goout.details.model.GoOutFilingDetailsModel;
import com.dalvedor.android.biz.today.goout.details.view.GoOutFilingDetailsView;

public interface GoOutFilingDetailsPresenter extends IDalvedorMvpPresenter<GoOutFilingDetailsModel, GoOutFilingDetailsView> {
    void init(int id);
}
