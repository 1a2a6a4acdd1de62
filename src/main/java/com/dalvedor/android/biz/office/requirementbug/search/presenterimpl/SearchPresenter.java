/*
 * Presenter contract for the requirement/bug search screen. It adds one entry point that stores
 * the keyword type and loads that type's search history.
 */
package com.dalvedor.android.biz.office.requirementbug.search.presenterimpl;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.office.requirementbug.search.model.IRequirementBugSearchModel;
import com.dalvedor.android.biz.office.requirementbug.search.view.IRequirementBugSearchView;

public interface SearchPresenter extends IDalvedorMvpPresenter<IRequirementBugSearchModel, IRequirementBugSearchView> {

    void initData(int keywordType);
}
