/*
 * Callback contract a view calls to ask its presenter to clear search history.
 */
package com.dalvedor.android.biz.office.requirementbug.search.presenterimpl;

import com.dalvedor.android.base.mvp.MvpEventListener;

public interface ClearHistoryListener extends MvpEventListener {

    void clearSearchHistory();

}
