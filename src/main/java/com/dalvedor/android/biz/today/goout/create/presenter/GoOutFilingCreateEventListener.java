/*
 * Callback the create view invokes to ask its presenter to submit filing parameters.
 */
package com.dalvedor.android.biz.today.goout.create.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

import java.util.Map;

public interface GoOutFilingCreateEventListener extends MvpEventListener {
    void addGoOutFilingEvent(Map<String, ? extends Object> params);
}
