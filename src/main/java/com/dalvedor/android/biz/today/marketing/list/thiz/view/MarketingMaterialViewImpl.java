/*
 * Builds the marketing screen only after the categories have loaded. onMaterialGroupSuccess
 * installs a two-page ViewPager whose page views come from the presenter, ties the tabs to it and
 * jumps to the requested first page. It also makes the title bar's menu open the material editor
 * with the categories JSON. On failure the view only shows the error message, and the pager gets
 * no adapter.
 */
package com.dalvedor.android.biz.today.marketing.list.thiz.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.marketing.edit.activity.MaterialEditActivity;
import com.dalvedor.android.biz.today.marketing.list.thiz.presenter.IMarketingMaterialEventListener;
import com.dalvedor.android.biz.widget.TitleBar;
import com.google.android.material.tabs.TabLayout;

import kotlin.Unit;

/**
 * 营销段子: two pages, the day's material tasks and the material library, each a material page.
 */
public final class MarketingMaterialViewImpl extends DalvedorMvpView<IMarketingMaterialEventListener> implements IMarketingMaterialView {
    private static final String[] PAGES = {"素材任务", "素材库"};
    /**
     * An index into PAGES: 0 is the tasks page and 1 is the library. ViewPager clamps larger
     * values, so 5 lands on the library.
     */
    private final int firstPage;

    public MarketingMaterialViewImpl(Activity activity, int firstPage) {
        super(activity);
        this.firstPage = firstPage;
    }

    @Override
    public void onMaterialGroupSuccess() {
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
                // Each page's View comes from the presenter by position. destroyItem only detaches
                // it, so a View handed out again has no parent when it is re-added.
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
                // instantiateItem returns the page View itself as its key, so an identity check is
                // enough.
                return view == object;
            }
        });
        ((TabLayout) getActivity().findViewById(R.id.mTabLayout)).setupWithViewPager(pager);
        pager.setCurrentItem(firstPage);
        // The title bar's menu adds a material, in the categories just loaded.
        ((TitleBar) getActivity().findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            // The categories JSON is read from the presenter at each click, not when the listener
            // is set.
            getActivity().startActivity(MaterialEditActivity.Companion.createIntent(getActivity(), getPresenter().getMaterialGroupListJson(), null));
            // A Kotlin function type returning Unit must get Unit.INSTANCE back when implemented
            // from Java.
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onMaterialGroupFailure(ApiException e) {
        showToast(e.getMessage());
    }
}
