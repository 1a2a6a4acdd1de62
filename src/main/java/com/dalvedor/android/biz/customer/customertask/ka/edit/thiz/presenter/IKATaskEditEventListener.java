package com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.model.KATaskEdit;

/**
 * What the KA task screen asks of its presenter: load the task again, or save it.
 */
public interface IKATaskEditEventListener extends MvpEventListener {

    void getKATaskDetailsEvent();

    void updateKATaskEvent(KATaskEdit.Task params);
}
