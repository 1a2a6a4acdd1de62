/*
 * Main screen: a ViewPager with one page per bottom tab, kept in step with a row of navigation
 * buttons. onCreate restores or creates the page fragments, makes one button per tab, wires the
 * adapter and links pager and buttons both ways: taps move the pager, and page changes move the
 * selection. EventBus events switch the tab and set the badge on the Office tab. mBootTask is
 * initialised in onCreate and then given onStart, onResume and onDestroy.
 */
package com.dalvedor.soft.fanxunren.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.base.android.BaseActivity;
import com.dalvedor.android.biz.business.boottask.task.BootTask;
import com.dalvedor.android.biz.interf.OnTabReselectListener;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.customer.CustomerFragment;
import com.dalvedor.android.biz.event.SwitchTabEvent;
import com.dalvedor.android.biz.message.message.MessageFragment;
import com.dalvedor.android.biz.office.api.event.OfficeTipCountEvent;
import com.dalvedor.android.biz.office.office.OfficeFragment;
import com.dalvedor.android.biz.mine.mine.MineFragment;
import com.dalvedor.android.biz.today.today.TodayFragment;
import com.dalvedor.soft.fanxunren.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：底部导航切换各模块的首页，并驱动进入 app 后的启动任务。
 */
public class MainActivity extends BaseActivity {

    /**
     * The bottom tabs, in order. A module adds its tab here when it joins.
     */
    private static List<Tab> tabs() {
        // This order is the page order, the button order and the index that a SwitchTabEvent
        // refers to.
        List<Tab> tabs = new ArrayList<>();
        tabs.add(new Tab(R.drawable.biz_today_selector_tab_today, R.string.biz_today_tab_today, TodayFragment.class));
        tabs.add(new Tab(R.drawable.biz_customer_selector_tab_customer, R.string.biz_customer_tab_customer, CustomerFragment.class));
        tabs.add(new Tab(R.drawable.biz_office_selector_tab_office, R.string.biz_office_tab_office, OfficeFragment.class));
        tabs.add(new Tab(R.drawable.biz_message_ic_tab, R.string.biz_message_tab, MessageFragment.class));
        tabs.add(new Tab(R.drawable.biz_mine_selector_tab_mine, R.string.biz_mine_tab_mine, MineFragment.class));
        return tabs;
    }

    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<NavigationButton> mNavButtons = new ArrayList<>();
    private final BootTask mBootTask = BootTask.COMPANION.with();
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mViewPager = findViewById(R.id.mViewPager);
        LinearLayout navBar = findViewById(R.id.mNavBar);
        List<Tab> tabs = tabs();
        for (Tab tab : tabs) {
            // After a restart the FragmentManager may still hold the pages, tagged
            // "android:switcher:<pager id>:<position>", where mFragments.size() is the current
            // position. Reusing them keeps mFragments pointing at the instances the adapter
            // reattaches; otherwise the list would hold copies that are never shown.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + mViewPager.getId() + ":" + mFragments.size());
            // With the default fragment factory, each page class needs a public no-argument
            // constructor.
            mFragments.add(restored != null ? restored : getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), tab.fragment.getName()));
        }
        for (int i = 0; i < tabs.size(); i++) {
            NavigationButton button = new NavigationButton(this);
            // onNavClick and selectNavButton read the button's position back through getTag as an
            // Integer.
            button.init(tabs.get(i).icon, tabs.get(i).title, mFragments, i);
            button.setOnClickListener(this::onNavClick);
            // Zero width with weight 1 splits the bar's width equally among the buttons.
            navBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            mNavButtons.add(button);
        }
        // The pages learn they are shown through setUserVisibleHint, which they load their data on.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        // Every tab's page stays alive: the pages build their views once.
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectNavButton(position);
            }
        });
        // onPageSelected does not fire for the first page shown, so the first button is selected
        // here.
        selectNavButton(0);
        EventBusUtils.register(this);
        mBootTask.init(this);
        EventBusUtils.register(this);
    }

    /** A page asks for another tab (the Today page's "去完善" asks for tab 1). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchTabEvent event) {
        // The switch has no smooth scroll. When the page changes, onPageSelected updates the
        // buttons.
        mViewPager.setCurrentItem(event.index, false);
    }

    private void onNavClick(View view) {
        NavigationButton button = (NavigationButton) view;
        int position = (Integer) button.getTag();
        // Tapping the current tab again leaves the pager where it is. A page that implements
        // OnTabReselectListener is told of the repeat tap.
        if (position == mViewPager.getCurrentItem()) {
            if (button.getFragment() instanceof OnTabReselectListener) {
                ((OnTabReselectListener) button.getFragment()).onTabReselect();
            }
        } else {
            // The button states follow through onPageSelected, not here.
            mViewPager.setCurrentItem(position, false);
        }
    }

    private void selectNavButton(int position) {
        for (NavigationButton button : mNavButtons) {
            // Only the button whose tag equals the position is selected; every other button is
            // cleared.
            button.setSelected((Integer) button.getTag() == position);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mBootTask.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBootTask.onResume();
    }

    /** The Office page's red-dot total, shown on its tab. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OfficeTipCountEvent event) {
        for (NavigationButton button : mNavButtons) {
            // The badge goes on whichever button holds an OfficeFragment, so the tab's position
            // can change without editing this code.
            if (button.getFragment() instanceof OfficeFragment) button.showRedDot(event.getCount());
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        mBootTask.onDestroy();
        super.onDestroy();
    }

    /**
     * One bottom tab: its icon, its title and the page it shows.
     */
    private static final class Tab {
        final int icon;
        final int title;
        /**
         * Only the class is kept; onCreate instantiates it when no restored fragment exists.
         */
        final Class<? extends Fragment> fragment;

        Tab(int icon, int title, Class<? extends Fragment> fragment) {
            this.icon = icon;
            this.title = title;
            this.fragment = fragment;
        }
    }
}
