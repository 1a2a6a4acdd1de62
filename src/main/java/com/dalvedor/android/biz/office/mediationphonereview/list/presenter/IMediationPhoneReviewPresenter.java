package com.dalvedor.android.biz.office.mediationphonereview.list.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.office.mediationphonereview.list.model.IMediationPhoneReviewModel;
import com.dalvedor.android.biz.office.mediationphonereview.list.view.IMediationPhoneReviewView;

/**
 * Presenter interface.
 */

public interface IMediationPhoneReviewPresenter extends
        IDalvedorMvpPresenter<IMediationPhoneReviewModel, IMediationPhoneReviewView> {
}
