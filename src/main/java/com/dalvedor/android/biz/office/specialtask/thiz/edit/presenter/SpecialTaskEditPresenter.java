package com.dalvedor.android.biz.office.specialtask.thiz.edit.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.office.api.model.SpecialTaskCreateParams;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEditModel;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.view.SpecialTaskEditView;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001J\u001c\u0010\u0004\u001a\u00020\u00052\b\u0010\u0006\u001a\u0004\u0018\u00010\u00072\b\u0010\b\u001a\u0004\u0018\u00010\tH&\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/office/specialtask/thiz/edit/presenter/ISpecialTaskEditPresenter;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/office/specialtask/thiz/edit/model/ISpecialTaskEditModel;", "Lcom/dalvedor/android/biz/office/specialtask/thiz/edit/view/ISpecialTaskEditView;", "initData", "", "createParams", "Lcom/dalvedor/android/biz/office/api/model/SpecialTaskCreateParams;", "specialTaskEdit", "Lcom/dalvedor/android/biz/office/specialtask/thiz/edit/model/SpecialTaskEdit;", "module-biz-office_release"}, xi = 48)
public abstract interface SpecialTaskEditPresenter
  extends IDalvedorMvpPresenter<SpecialTaskEditModel, SpecialTaskEditView>
{
  public abstract void initData(SpecialTaskCreateParams paramSpecialTaskCreateParams, SpecialTaskEdit paramSpecialTaskEdit);
}
