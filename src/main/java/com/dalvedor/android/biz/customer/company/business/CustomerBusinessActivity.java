/*
 * Hosts a company's business pages as swipeable tabs. The company key comes from the intent extra
 * that Companion.createIntent sets. initView builds six fragments, each given the same key, and
 * six tab titles in matching order. It attaches them to the ViewPager through an inline
 * FragmentPagerAdapter, then links the TabLayout so each tab shows getPageTitle for its position.
 * All setup happens in initView; initEvent and initData do nothing.
 */
package com.dalvedor.android.biz.customer.company.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.business.comprehensive.ComprehensiveBusinessFragment;
import com.dalvedor.android.biz.customer.company.business.housing.HousingUserFragment;
import com.dalvedor.android.biz.customer.company.business.member.MemberFragment;
import com.dalvedor.android.biz.customer.company.business.microstation.MicroStationUserFragment;
import com.dalvedor.android.biz.customer.company.business.mobile.MobileUserFragment;
import com.dalvedor.android.biz.customer.company.business.vr.VrUserFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

/**
 * 客户业务：公司的会员与各产品账号，一页一个标签
 */
public final class CustomerBusinessActivity extends BizActivity {
    /**
     * Key shared by createIntent when writing the company key and initView when reading it back.
     */
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    /**
     * Mimics a Kotlin companion object, so callers write
     * CustomerBusinessActivity.Companion.createIntent(context, pkCompany).
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public Intent createIntent(Context context, String pkCompany) {
            return new Intent(context, CustomerBusinessActivity.class).putExtra(EXTRA_PK_COMPANY, pkCompany);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_customer_business;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        String pkCompany = getIntent().getStringExtra(EXTRA_PK_COMPANY);
        // A missing extra becomes an empty key, so every fragment is still built with a non-null
        // string.
        if (pkCompany == null) pkCompany = "";
        // Titles and fragments are matched by index: getPageTitle reads titles at the same
        // position that getItem reads from fragments. Both lists must keep the same length and
        // order, or the title lookup goes out of range.
        final List<String> titles = Arrays.asList("会员", "综合", "微站/小程序", "个人房源", "手机", "VR");
        final List<Fragment> fragments = Arrays.asList(
                MemberFragment.Companion.newInstance(pkCompany),
                ComprehensiveBusinessFragment.Companion.newInstance(pkCompany),
                MicroStationUserFragment.Companion.newInstance(pkCompany),
                HousingUserFragment.Companion.newInstance(pkCompany),
                MobileUserFragment.Companion.newInstance(pkCompany),
                VrUserFragment.Companion.newInstance(pkCompany));
        ViewPager viewPager = findViewById(R.id.mViewPager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed;
        // the others stop at the started state.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // A limit equal to the page count (6) covers every other page from any position, so no
        // tab's fragment view is torn down while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        ((TabLayout) findViewById(R.id.mTabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
    }
}
