/*
 * Three tab labels over a shared DropDownMenuView. Each tap asks CustomerManageFilterMenuLayout to
 * show a list, then restyles the tabs so only the tapped one has color_base_text4 and the up
 * arrow. Dismissing the drop-down resets every tab to color_base_text3 with the down arrow.
 * setupWithMenu must be called before taps can open anything, and setTabTitle writes a chosen
 * option onto the tab for type 17, 18 or 19.
 */
package com.dalvedor.android.biz.customer.management.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.widget.popup.DropDownMenuView;

import kotlin.Unit;

/**
 * 客户管理筛选的三个标签：地区（17）、时间类型（18）、时间范围（19）
 */
public final class CustomerManageFilterTabLayout extends LinearLayout {
    /**
     * Null before setupWithMenu runs; until then taps only restyle the tabs.
     */
    private CustomerManageFilterMenuLayout menuLayout;

    public CustomerManageFilterTabLayout(Context context) {
        this(context, null);
    }

    public CustomerManageFilterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_customer_manage_filter_tab, this);
        findViewById(R.id.mTvArea).setOnClickListener(v -> {
            if (menuLayout != null) menuLayout.showCityMenu();
            tabSelected((TextView) v);
        });
        findViewById(R.id.mTvTimeType).setOnClickListener(v -> {
            if (menuLayout != null) menuLayout.showTimeMenu();
            tabSelected((TextView) v);
        });
        findViewById(R.id.mTvTime).setOnClickListener(v -> {
            if (menuLayout != null) menuLayout.showTimeTypeMenu();
            tabSelected((TextView) v);
        });
    }

    public final void setupWithMenu(DropDownMenuView dropDownMenuView, CustomerManageFilterMenuLayout menuLayout) {
        this.menuLayout = menuLayout;
        // The listener is a Kotlin function type, so the lambda returns Unit.INSTANCE.
        dropDownMenuView.setOnDismissListener(() -> {
            resetAllTab();
            return Unit.INSTANCE;
        });
    }

    public final void setTabTitle(int type, String title) {
        tabOf(type).setText(title);
    }

    private TextView tabOf(int type) {
        // Only 17 and 18 are tested, so 19 and any other value fall to the mTvTime tab.
        return findViewById(type == 17 ? R.id.mTvArea : type == 18 ? R.id.mTvTimeType : R.id.mTvTime);
    }

    private void tabSelected(TextView tab) {
        resetAllTab();
        tab.setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text4));
        setArrow(tab, R.drawable.biz_ic_filter_arrow_up);
    }

    private void resetAllTab() {
        for (int type = 17; type <= 19; type++) {
            TextView tab = tabOf(type);
            tab.setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text3));
            setArrow(tab, R.drawable.biz_ic_filter_arrow_down);
        }
    }

    private void setArrow(TextView tab, int drawableRes) {
        // getDrawable can return null, and in that case the end drawable is cleared.
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        if (drawable != null) {
            // Compound drawables draw nothing without bounds, so the bounds are set to the
            // drawable's own size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // The relative end slot puts the arrow on the right in left-to-right layouts and on the
        // left in right-to-left ones.
        tab.setCompoundDrawablesRelative(null, null, drawable, null);
    }
}
