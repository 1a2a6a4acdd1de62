/*
 * Model contract with a single call that sends an edited special task and returns an Observable of
 * the untyped server response.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;

import io.reactivex.Observable;

public interface ISpecialTaskPublicNumberEditModel extends IDalvedorMvpModel {
    
    Observable<Object> updateSpecialTask(SpecialTaskEdit params);
}
