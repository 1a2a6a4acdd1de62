/*
 * Declares what the review list asks of its presenter: loading a page, sending a verdict, and
 * recording when the number at a row was opened.
 */
package com.dalvedor.android.biz.office.mediationphonereview.list.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

import java.util.Map;

/** What the review list asks of its presenter. */
public interface IMediationPhoneReviewEventListener extends MvpEventListener {

    void fetchMediationPhoneReviewListEvent(Map<String, ?> params);

    void phoneCheckHandleEvent(Map<String, ?> params);

    void updatePhoneClickTimeEvent(int id, int position);
}
