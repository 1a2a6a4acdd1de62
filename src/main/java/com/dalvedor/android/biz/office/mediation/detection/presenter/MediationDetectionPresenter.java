/*
 * Forwards the view's two requests, fetching a page of queries and deleting one, to abstract
 * methods that a concrete presenter implements. It also implements Model2, so it can be handed to
 * the view as its model.
 */
package com.dalvedor.android.biz.office.mediation.detection.presenter;

import com.dalvedor.android.base.mvp.Model2;

/** The presenter's side handed to the view: the view's requests under the presenter's names. */
public abstract class MediationDetectionPresenter implements IMediationDetectionEventListener, Model2 {

    public abstract void getDetectionData(String cmdText, int pageSize, int pageIndex);

    public abstract void deleteMediationData(String pkTeleCommand, int position);

    @Override
    public void fetchData(String cmdText, int pageSize, int pageIndex) {
        getDetectionData(cmdText, pageSize, pageIndex);
    }

    @Override
    public void deleteTeleCommand(String pkTeleCommand, int position) {
        deleteMediationData(pkTeleCommand, position);
    }
}
