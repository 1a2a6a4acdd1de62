/*
 * Declares the screen's only data call, which fetches one special task by ID as an Observable of
 * SpecialTaskEdit.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.details.model;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel2;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;

import io.reactivex.Observable;

public interface SpecialTaskDetailsModel extends DalvedorMvpModel2 {

	Observable<SpecialTaskEdit> getSpecialTaskDetails(int specialTaskID);

}
