package com.dalvedor.android.biz.office.specialtask.smallprogram.edit.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import java.util.Map;

import io.reactivex.Observable;

/**
 * A mini-program registration: its data with status and progress, creating and editing it, and
 * the review, e-mail and base-info steps.
 */
public interface ISmallProgramEditModel extends IDalvedorMvpModel {
    Observable<SmallProgramEdit> getSmallProgramRegisterDetails(String pkCompany);

    Observable<Object> createSmallProgram(Map<String, ? extends Object> params);

    Observable<Object> smallProgramEdit(Map<String, ? extends Object> params);

    Observable<Object> submitReject(Map<String, ? extends Object> params);

    Observable<Object> submitEmailBinding(Map<String, ? extends Object> params);

    Observable<Object> submitBaseInfo(Map<String, ? extends Object> params);
}
