package com.dalvedor.android.biz.office.requirementbug.search.presenter;

import com.dalvedor.android.biz.office.requirementbug.search.presenterimpl.ClearHistoryListener;

/**
 * What the search screen asks of its presenter: clearing the history.
 */
public interface IRequirementBugSearchEventListener extends ClearHistoryListener {
}
