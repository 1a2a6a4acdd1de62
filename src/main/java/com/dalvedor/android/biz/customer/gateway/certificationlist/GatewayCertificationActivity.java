/*
 * Hosts two list fragments in one container and switches between them with show and hide, never
 * replace, so each keeps its list, filter and scroll state while the other is visible. The
 * fragments are added once, all hidden, when the view is set up; the tab clicks and the first data
 * call only change which one is shown. Tab indexes are positions in the fragments list, and the
 * tab views' selected state follows the shown index.
 */
package com.dalvedor.android.biz.customer.gateway.certificationlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.gateway.certificationlist.certification.GatewayCertificationApplyFragment;
import com.dalvedor.android.biz.customer.gateway.certificationlist.share.GatewaySuspectedShareFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Gateway certification review (opened from the Office tab): tab 0 the applications, tab 1 the
 * accounts suspected of being shared, by city.
 */
public final class GatewayCertificationActivity extends BizActivity {
    /**
     * Created when the activity is constructed; the order must match showTab's indexes, 0
     * applications and 1 suspected shares.
     */
    private final List<Fragment> fragments = Arrays.asList(GatewayCertificationApplyFragment.newInstance(),
            GatewaySuspectedShareFragment.Companion.newInstance());

    public static Intent createIntent(Context context) {
        return new Intent(context, GatewayCertificationActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_gateway_certification;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // After recreation, the FragmentManager restores the old fragment instances into the
        // container. They are removed first, or the new ones would be stacked over them.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.mFlContentContainer) {
                transaction.remove(restored);
            }
        }
        for (Fragment fragment : fragments) {
            // Every fragment starts hidden; showTab reveals one.
            transaction.add(R.id.mFlContentContainer, fragment).hide(fragment);
        }
        // commitNow applies the transaction at once, so the later show and hide transactions work
        // on fragments that are already added.
        transaction.commitNow();
    }

    @Override
    public void initEvent() {
        findViewById(R.id.mTvApplyTab).setOnClickListener(v -> showTab(0));
        findViewById(R.id.mTvShareTab).setOnClickListener(v -> showTab(1));
    }

    @Override
    public void initData() {
        // Shows the applications tab first.
        showTab(0);
    }

    /**
     * Shows the fragment at index tab and hides every other. With an index outside 0 and 1, all
     * are hidden and neither tab view is selected.
     */
    private void showTab(int tab) {
        ((AppCompatTextView) findViewById(R.id.mTvApplyTab)).setSelected(tab == 0);
        ((AppCompatTextView) findViewById(R.id.mTvShareTab)).setSelected(tab == 1);
        // One transaction per switch, committed at once, so the tab highlight and the visible
        // fragment change together.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == tab) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commitNow();
    }
}
