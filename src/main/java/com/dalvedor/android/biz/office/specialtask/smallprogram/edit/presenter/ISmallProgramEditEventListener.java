package com.dalvedor.android.biz.office.specialtask.smallprogram.edit.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.model.SmallProgramEdit;

import java.util.Map;

/**
 * What the registration form asks of its presenter.
 */
public interface ISmallProgramEditEventListener extends MvpEventListener {
    void getSmallProgramRegisterDetailsEvent(String pkCompany);

    /** Uploads the new photos, then creates (editType 16) or saves the registration. */
    void submitEdit(int editType, SmallProgramEdit smallProgramEdit);

    void submitRejectEvent(Map<String, ? extends Object> params);

    void submitEmailBindingEvent(Map<String, ? extends Object> params);

    void submitBaseInfoEvent(Map<String, ? extends Object> params);
}
