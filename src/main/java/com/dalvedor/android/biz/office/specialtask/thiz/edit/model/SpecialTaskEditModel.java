package com.dalvedor.android.biz.office.specialtask.thiz.edit.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Saving a special task (new or edited), cancelling it and marking its notice read.
 */
public interface SpecialTaskEditModel extends IDalvedorMvpModel {
    Observable<Object> addSpecialTask(SpecialTaskEdit params);

    Observable<Object> updateSpecialTask(SpecialTaskEdit params);

    Observable<Object> cancelSpecialTask(Map<String, ?> params);

    Observable<Object> updateTaskNotice(int specialTaskID);
}
