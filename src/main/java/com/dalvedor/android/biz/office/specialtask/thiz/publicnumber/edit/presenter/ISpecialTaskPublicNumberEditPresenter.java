/*
 * Presenter contract that binds the public number edit model and view types. It adds no methods,
 * so all behaviour lives in the implementing class.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.model.ISpecialTaskPublicNumberEditModel;
import com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.view.ISpecialTaskPublicNumberEditView;

public interface ISpecialTaskPublicNumberEditPresenter extends IDalvedorMvpPresenter
        <ISpecialTaskPublicNumberEditModel, ISpecialTaskPublicNumberEditView> {
    
}
