/*
 * Binds the presenter contract to the small-program edit model and view types, and adds no methods
 * beyond those of DalvedorMvpPresenter2.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.presenter;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter2;
import com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.model.SpecialTaskSmallProgramEditModel;
import com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.view.SpecialTaskSmallProgramEditView;

public interface SpecialTaskSmallProgramEditPresenter extends DalvedorMvpPresenter2<SpecialTaskSmallProgramEditModel, SpecialTaskSmallProgramEditView> {

}
