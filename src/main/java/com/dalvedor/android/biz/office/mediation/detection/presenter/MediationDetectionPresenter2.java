/*
 * Declares the presenter contract for mediation detection by binding the generic two-type
 * presenter base to this feature's model and view interfaces.
 */
package com.dalvedor.android.biz.office.mediation.detection.presenter;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter2;
import com.dalvedor.android.biz.office.mediation.detection.model.IMediationDetectionModel;
import com.dalvedor.android.biz.office.mediation.detection.view.IMediationDetectionView;

public interface MediationDetectionPresenter2
        extends DalvedorMvpPresenter2<IMediationDetectionModel, IMediationDetectionView> {
}
