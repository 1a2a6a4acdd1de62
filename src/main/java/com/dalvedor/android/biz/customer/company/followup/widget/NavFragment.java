/*
 * Drives a four-tab bottom bar that switches a ViewPager between the company's follow-up log, SMS
 * task, training record and change record pages. setup must run after the view exists: it builds
 * the four page fragments for one company, gives each button its icon, title and page, installs
 * the pager adapter and selects the first tab. Taps go through doSelect, which tracks the current
 * button, moves the pager without animation and reports a new or repeated selection to the
 * listener.
 */
package com.dalvedor.android.biz.customer.company.followup.widget;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.followup.fragment.ChangeRecordsFragment;
import com.dalvedor.android.biz.customer.company.followup.fragment.LogFollowUpFragment;
import com.dalvedor.android.biz.customer.company.followup.fragment.SmsTaskFragment;
import com.dalvedor.android.biz.customer.company.followup.fragment.TrainingRecordsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司跟进记录的底部导航：跟进日志、短信任务、培训记录、变更记录四页
 */
public final class NavFragment extends BizFragment implements View.OnClickListener {
    /**
     * BUTTON_IDS, ICONS and TITLES are parallel arrays indexed by tab position. They must keep the
     * same length and order as the fragments added in setup.
     */
    private static final int[] BUTTON_IDS = {R.id.mNavFollowUpLog, R.id.mNavSmsTask, R.id.mNavTrainingRecords, R.id.mNavChangeRecords};
    private static final int[] ICONS = {R.drawable.biz_customer_ic_ka_nav_follow_up, R.drawable.biz_customer_ic_ka_nav_call_record,
            R.drawable.biz_customer_ic_ka_nav_follow_up, R.drawable.biz_customer_ic_ka_nav_call_record};
    private static final int[] TITLES = {R.string.biz_customer_text_company_follow_up_log, R.string.biz_customer_text_company_sms_task,
            R.string.biz_customer_text_company_training_records, R.string.biz_customer_text_company_change_records};
    /**
     * Filled in setup, in the same order as BUTTON_IDS; the pager adapter reads pages from this
     * list.
     */
    private final List<Fragment> fragmentList = new ArrayList<>(4);
    private ViewPager viewPager;
    private NavigationButton currentNavButton;
    private OnTabSelectedListener tabSelectedListener;

    public interface OnTabSelectedListener {
        void onTabSelected(NavigationButton navigationButton);

        void onTabReselected(NavigationButton navigationButton);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_company_follow_up_nav;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
    }

    @Override
    public void initEvent() {
        // Only the four tab buttons get this fragment as their click listener.
        for (int id : BUTTON_IDS) requireView().findViewById(id).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view that is not a NavigationButton are ignored.
        if (v instanceof NavigationButton) doSelect((NavigationButton) v);
    }

    /**
     * Needs the fragment's view, because it finds the buttons through requireView, which throws if
     * the view has not been created yet.
     */
    public void setup(FragmentManager fragmentManager, ViewPager viewPager, OnTabSelectedListener listener, String pkCompany) {
        this.viewPager = viewPager;
        this.tabSelectedListener = listener;
        fragmentList.add(LogFollowUpFragment.Companion.newInstance(pkCompany));
        fragmentList.add(SmsTaskFragment.Companion.newInstance(pkCompany));
        fragmentList.add(TrainingRecordsFragment.Companion.newInstance(pkCompany));
        fragmentList.add(ChangeRecordsFragment.Companion.newInstance(pkCompany));
        // Each button receives its icon, title, the shared fragment list and its index. doSelect
        // casts the button's tag to an Integer page index, so the tag must hold that index before
        // any tab is selected.
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            ((NavigationButton) requireView().findViewById(BUTTON_IDS[i])).init(ICONS[i], TITLES[i], fragmentList, i);
        }
        // Pages come straight from fragmentList. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only
        // the visible page reach the resumed state.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        // A limit equal to the page count keeps all four pages alive instead of destroying the
        // ones off screen.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Selects the follow-up log tab. currentNavButton is still null here, so this takes the
        // new-selection path and the listener gets onTabSelected.
        doSelect((NavigationButton) requireView().findViewById(BUTTON_IDS[0]));
    }

    /**
     * Moves the highlight and the pager page together, so the selected button and the visible page
     * stay in step.
     */
    private void doSelect(NavigationButton newNavButton) {
        // Tapping the current tab again only reports a reselection; the selection state and the
        // page stay as they are.
        if (currentNavButton == newNavButton) {
            if (tabSelectedListener != null) tabSelectedListener.onTabReselected(newNavButton);
            return;
        }
        if (currentNavButton != null) currentNavButton.setSelected(false);
        newNavButton.setSelected(true);
        currentNavButton = newNavButton;
        // Passing false turns off the scroll animation between pages.
        viewPager.setCurrentItem((Integer) newNavButton.getTag(), false);
        if (tabSelectedListener != null) tabSelectedListener.onTabSelected(newNavButton);
    }
}
