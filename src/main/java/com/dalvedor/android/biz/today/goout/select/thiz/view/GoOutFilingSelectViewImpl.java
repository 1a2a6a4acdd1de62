/*
 * Builds the company picker screen from a title bar and a ViewPager linked to tabs. The
 * constructor only hooks the title bar's menu button, which gathers the selected customers and
 * work-order companies from getPresenter(). The pager is filled in setEventListener, and its pages
 * also come from getPresenter(), so setEventListener has to be called before the screen is usable.
 */
package com.dalvedor.android.biz.today.goout.select.thiz.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.goout.select.thiz.presenter.GoOutFilingSelectEventListener;
import com.dalvedor.android.biz.widget.TitleBar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Picking companies for a go-out report: my customers and the companies of my work orders, one
 * page each; "确定" hands the picked ones back to the caller as JSON ("selectList").
 */
public final class GoOutFilingSelectViewImpl extends DalvedorMvpView<GoOutFilingSelectEventListener> implements GoOutFilingSelectView {
    /**
     * Titles are listed by page position, and the same position is passed to
     * getPresenter().getView, so their order must match the order of the pages there.
     */
    private static final String[] PAGES = {"我的客户", "我的工单"};

    public GoOutFilingSelectViewImpl(Activity activity) {
        super(activity);
        ((TitleBar) activity.findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            List<Customer.CustomerModel> selected = new ArrayList<>();
            if (getPresenter().getSelectedCustomerList() != null) selected.addAll(getPresenter().getSelectedCustomerList());
            if (getPresenter().getSelectedDispatchList() != null) selected.addAll(getPresenter().getSelectedDispatchList());
            // If nothing is picked on either page, the screen stays open and only shows a toast.
            if (selected.isEmpty()) {
                showToast("请选择客户");
                return Unit.INSTANCE;
            }
            // Both lists are merged in order, customers first, and sent as one JSON string; for
            // example, two customers and one work-order company give a three-element array.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("selectList", JsonUtils.toJson3(selected)));
            activity.finish();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void setEventListener(GoOutFilingSelectEventListener listener) {
        setModel(listener);
        ViewPager pager = getActivity().findViewById(R.id.mViewPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return PAGES[position];
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page view is requested from getPresenter() whenever the pager instantiates
                // it, and the view itself is the key object, which isViewFromObject compares by
                // identity.
                View page = getPresenter().getView(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        ((TabLayout) getActivity().findViewById(R.id.mTabLayout)).setupWithViewPager(pager);
    }
}
