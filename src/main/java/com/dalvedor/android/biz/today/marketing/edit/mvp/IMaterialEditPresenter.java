/*
 * Presenter contract for material editing that binds the generic base presenter to the material
 * edit model and view types and adds no methods.
 */
package com.dalvedor.android.biz.today.marketing.edit.mvp;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.today.marketing.edit.model.IMaterialEditModel;
import com.dalvedor.android.biz.today.marketing.edit.view.IMaterialEditView;

public interface IMaterialEditPresenter extends IDalvedorMvpPresenter<IMaterialEditModel, IMaterialEditView> {
}
