/*
 * Feeds a ViewPager with a caller-supplied list of fragments and labels each page by position from
 * three fixed tab titles.
 */
package com.dalvedor.android.biz.email.collect.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class EmailMainPagerAdapter extends FragmentPagerAdapter
{

    /**
     * Holds three titles, so getPageTitle only accepts positions 0 to 2.
     */
    private String[] titles = new String[]{"收件箱", "待办邮件", "已发送"};
    private List<Fragment> fragments;


    public EmailMainPagerAdapter(FragmentManager fm, List<Fragment> fragments)
    {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        // A null list yields zero pages, so the pager requests no items.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles[position];
    }
}
