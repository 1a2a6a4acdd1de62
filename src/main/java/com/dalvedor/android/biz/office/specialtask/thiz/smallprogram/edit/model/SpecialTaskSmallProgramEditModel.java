/*
 * Declares the two network operations of the small-program special task edit screen: updating the
 * task and adding a disqualification description. Each returns an Observable that the presenter
 * subscribes to.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.model;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel2;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;

import io.reactivex.Observable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface SpecialTaskSmallProgramEditModel extends DalvedorMvpModel2 {
    @NotNull Observable<Object> updateSpecialTask(SpecialTaskEdit params);

    @NotNull Observable<Object> addDisqualificationDescription(Map<String, ? extends Object> params);
}
