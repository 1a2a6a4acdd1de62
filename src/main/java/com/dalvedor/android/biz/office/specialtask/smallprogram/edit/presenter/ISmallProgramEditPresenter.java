/*
 * Presenter contract for the small-program edit screen. It binds the shared presenter base to this
 * screen's model and view interfaces and adds no methods of its own.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram.edit.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.model.ISmallProgramEditModel;
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.view.ISmallProgramEditView;

public interface ISmallProgramEditPresenter extends IDalvedorMvpPresenter<ISmallProgramEditModel, ISmallProgramEditView> {
}
