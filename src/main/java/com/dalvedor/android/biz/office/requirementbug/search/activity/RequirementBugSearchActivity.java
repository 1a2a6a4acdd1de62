/*
 * Shows the search screen for requirements and bugs. A caller builds the Intent through
 * Companion.createIntent, which stores the keyword type as an extra. onCreate reads that type
 * back, wires a BugSearchPresenter to a view and a model, starts it and loads data for that type.
 * The presenter is created in onCreate and destroyed in onDestroy, so it lives exactly as long as
 * the activity.
 */
package com.dalvedor.android.biz.office.requirementbug.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.requirementbug.search.view.RequirementBugSearchViewImpl;
import com.dalvedor.android.biz.office.requirementbug.search.model.RequirementBugSearchModelImpl;
import com.dalvedor.android.biz.office.requirementbug.search.presenterimpl.BugSearchPresenter;

/**
 * <p>Description: 搜索页面</p>
 */
public final class RequirementBugSearchActivity extends BaseMvpActivity {

    /**
     * The same key is written by createIntent and read in onCreate, so both must keep using this
     * constant.
     */
    private static final String KEYWORD_TYPE = "keywordType";

    public static final Companion Companion = new Companion();

    private BugSearchPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_office_activity_requirement_bug_search);
        // Falls back to type 0 when the activity is opened without going through createIntent.
        int keywordType = getIntent().getIntExtra(KEYWORD_TYPE, 0);
        mPresenter = new BugSearchPresenter();
        // View, model and route node are all given to the presenter before start, and initData
        // runs only after start.
        mPresenter.setView(new RequirementBugSearchViewImpl(this,keywordType));
        mPresenter.setModel(new RequirementBugSearchModelImpl());
        mPresenter.attachRouteNode(initBridgeNode());
        mPresenter.start();
        mPresenter.initData(keywordType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    public static final class Companion {

        /**
         * The private constructor leaves the static Companion field as the only instance.
         */
        private Companion() {}

        public final Intent createIntent(Context context, int type) {
            Intent intent = new Intent(context, RequirementBugSearchActivity.class);
            intent.putExtra(KEYWORD_TYPE, type);
            return intent;
        }
    }

}
