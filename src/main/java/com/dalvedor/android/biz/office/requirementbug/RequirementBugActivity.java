/*
 * Hosts a requirement list and a bug list in one container and switches between them by showing
 * one fragment and hiding the other, so neither is rebuilt and each keeps its scroll and data
 * while the other is shown. initView attaches both once, initEvent wires the two tab labels and
 * the title-bar menu, and initData opens on the requirement tab. The showingBugs flag is written
 * only by showTab and read by the menu handler, which opens the bug form or the requirement form
 * in add mode (17) to match the visible tab.
 */
package com.dalvedor.android.biz.office.requirementbug;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.requirementbug.bug.edit.activity.BugEditActivity;
import com.dalvedor.android.biz.office.requirementbug.bug.list.MyBugFragment;
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.activity.RequirementEditActivity;
import com.dalvedor.android.biz.office.requirementbug.requirement.list.MyRequirementFragment;
import com.dalvedor.android.biz.widget.TitleBar;

import kotlin.Unit;

/**
 * The office's requirements and bugs: a tab of my requirements and one of my bugs; the menu adds
 * one of the shown tab's kind.
 */
public final class RequirementBugActivity extends BizActivity {
    /**
     * Both fragments live as long as the activity; showTab only toggles their visibility and never
     * recreates them.
     */
    private final MyRequirementFragment requirementFragment = MyRequirementFragment.newInstance(false);
    private final MyBugFragment bugFragment = MyBugFragment.newInstance(false);
    private boolean showingBugs;

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_requirement_bug;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After a recreation the fragment manager brings back the fragments that were in the
        // container, and removing them first keeps exactly one requirement list and one bug list
        // there instead of two of each stacked.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.mFlContentContainer) {
                transaction.remove(restored);
            }
        }
        // commitNow applies the transaction at once, so both fragments are attached before showTab
        // builds its show and hide transaction against them.
        transaction
                .add(R.id.mFlContentContainer, requirementFragment)
                .add(R.id.mFlContentContainer, bugFragment)
                .hide(bugFragment)
                .commitNow();
    }

    @Override
    public void initEvent() {
        findViewById(R.id.mTvRequirementTab).setOnClickListener(v -> showTab(false));
        findViewById(R.id.mTvBugTab).setOnClickListener(v -> showTab(true));
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            // Type 17 is add mode, so the id is 0 because no record exists yet.
            startActivity(showingBugs ? BugEditActivity.Companion.createIntent(this, 17, 0)
                    : RequirementEditActivity.companion.createIntent(this, 17, 0, ""));
            // The listener is a Kotlin function type, so the Java lambda has to return Unit.
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initData() {
        showTab(false);
    }

    private void showTab(boolean bugs) {
        showingBugs = bugs;
        findViewById(R.id.mTvRequirementTab).setSelected(!bugs);
        findViewById(R.id.mTvBugTab).setSelected(bugs);
        Fragment show = bugs ? bugFragment : requirementFragment;
        Fragment hide = bugs ? requirementFragment : bugFragment;
        // Run at once, so the tab selection and the visible fragment change together on the same
        // click.
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commitNow();
    }
}
