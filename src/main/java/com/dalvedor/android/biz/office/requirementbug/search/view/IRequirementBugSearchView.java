package com.dalvedor.android.biz.office.requirementbug.search.view;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.model.SearchHistoryKeyword;
import com.dalvedor.android.biz.office.requirementbug.search.presenter.IRequirementBugSearchEventListener;
import com.dalvedor.android.biz.widget.SearchView;

import java.util.List;

/**
 * The search screen: the keyword field, the history panel and the result list.
 */
public interface IRequirementBugSearchView extends IDalvedorMvpView<IRequirementBugSearchEventListener> {

    void setSearchHistoryData(List<SearchHistoryKeyword> data);

    SearchView getSearchView();

    /** Shows the history panel (true) or the results (false). */
    void setDisplayStatus(boolean isDisplayHistory);

    void searchKeywordRecords(String keyword);
}
