package com.dalvedor.android.biz.office.requirementbug.bug.edit.presenter;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter2;
import com.dalvedor.android.biz.office.requirementbug.bug.edit.model.IBugEditModel;
import com.dalvedor.android.biz.office.requirementbug.bug.edit.view.IBugEditView;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001J \u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u00072\u0006\u0010\t\u001a\u00020\nH&\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/office/requirementbug/bug/edit/presenter/IBugEditPresenter;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/office/requirementbug/bug/edit/model/IBugEditModel;", "Lcom/dalvedor/android/biz/office/requirementbug/bug/edit/view/IBugEditView;", "initData", "", "type", "", "bugId", "description", "", "module-biz-office_release"}, xi = 48)
public abstract interface BugEditPresenter extends DalvedorMvpPresenter2<IBugEditModel, IBugEditView> {
    public abstract void initData(int type, int bugId, String description);
}
