/*
 * Declares what the details presenter can ask of its screen: show the order, show or update its
 * follow-ups, redraw by status and report a failed request, plus the lifecycle and activity-result
 * calls that the host passes on.
 */
package com.dalvedor.android.biz.today.businessdispatch.details.thiz.view;

import android.content.Intent;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.BusinessDetails;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.Track;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.TrackList;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.presenter.BusinessDetailsEventListener;

/** The work-order details screen. */
public interface BusinessDetailsView extends IDalvedorMvpView<BusinessDetailsEventListener> {
    void setData(BusinessDetails data);

    void setBusinessOrderTrackList(TrackList data);

    void updateViewByStatus();

    void onFailure(RespException e);

    void updateBusinessTrack(boolean isAdd, Track data);

    /**
     * The host activity forwards its results here, so the screen can handle pages it launched.
     */
    void onActivityResult(int requestCode, int resultCode, Intent extras);

    void onDestroy();
}
