package com.dalvedor.android.biz.office.mediation.detection.view;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.base.mvp.Model2;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.office.mediation.detection.model.MediationDetection;
import com.dalvedor.android.biz.office.mediation.detection.presenter.IMediationDetectionEventListener;

/** The agent-detection screen: two tabs of queries, refreshed and paged. */
public interface IMediationDetectionView extends IDalvedorMvpView<IMediationDetectionEventListener> {

    /** The presenter hands its listener over as a model. */
    default void setModel(Model2 listener) {
        setModel((IMediationDetectionEventListener) listener);
    }

    void refresh();

    void fetchData();

    void deleteItem(int position);

    void switchTab(int index);

    void setData(MediationDetection data);

    void onFailure(RespException e);
}
