package com.dalvedor.android.biz.customer.clue.details.detailinfo.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

/**
 * @Description Callback triggered by ui event (such as onClick event)
 */

public interface ICustomerClueDetailInfoEventListener extends MvpEventListener {

    /**
     * Fired by the view's retry tap to reload the current clue.
     */
    void getClueDetailInfoEvent();
}
