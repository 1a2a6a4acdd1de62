/*
 * Two filter tabs over a drop-down menu: one for city and one for classify. A tab click asks the
 * linked menu layout to open the matching menu, then highlights that tab with the dark color and
 * an up arrow. Closing the drop-down resets both tabs. setupWithMenu links the menu and the
 * dismiss handling, so it must run before clicks can open anything.
 */
package com.dalvedor.android.biz.customer.pay.filter.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.pay.filter.PayCustomerFilterType;
import com.dalvedor.android.biz.widget.popup.DropDownMenuView;

import kotlin.Unit;

/**
 * 已付款客户筛选的两个标签：城市（17）与交接状态（18）
 */
public final class PayCustomerFilterTabLayout extends LinearLayout {
    /**
     * Null until setupWithMenu runs; until then a tab click only changes how the tabs look.
     */
    private PayCustomerFilterMenuLayout menuLayout;

    public PayCustomerFilterTabLayout(Context context) {
        this(context, null);
    }

    public PayCustomerFilterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_pay_customer_filter_tab, this);
        findViewById(R.id.mTvCity).setOnClickListener(v -> {
            if (menuLayout != null) menuLayout.showCityMenu();
            tabSelected((TextView) v);
        });
        findViewById(R.id.mTvClassify).setOnClickListener(v -> {
            if (menuLayout != null) menuLayout.showClassifyMenu();
            tabSelected((TextView) v);
        });
    }

    public final void setupWithMenu(DropDownMenuView dropDownMenuView, PayCustomerFilterMenuLayout menuLayout) {
        this.menuLayout = menuLayout;
        // The listener is a Kotlin function type called from Java, so it must return
        // Unit.INSTANCE.
        dropDownMenuView.setOnDismissListener(() -> {
            tabUnselected(findViewById(R.id.mTvCity));
            tabUnselected(findViewById(R.id.mTvClassify));
            return Unit.INSTANCE;
        });
    }

    /**
     * CITY_TYPE picks the city tab; any other type, valid or not, retitles the classify tab.
     */
    public final void setTabTitle(int type, String title) {
        ((TextView) findViewById(type == PayCustomerFilterType.CITY_TYPE ? R.id.mTvCity : R.id.mTvClassify)).setText(title);
    }

    private void tabSelected(TextView tab) {
        // Both tabs are reset first, so at most one tab is highlighted, even when the same tab is
        // clicked twice.
        tabUnselected(findViewById(R.id.mTvCity));
        tabUnselected(findViewById(R.id.mTvClassify));
        tab.setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text4));
        setArrow(tab, R.drawable.biz_ic_filter_arrow_up);
    }

    private void tabUnselected(TextView tab) {
        tab.setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text3));
        setArrow(tab, R.drawable.biz_ic_filter_arrow_down);
    }

    private void setArrow(TextView tab, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        if (drawable != null) {
            // setCompoundDrawablesRelative draws with the drawable's own bounds and does not
            // measure it, so without these bounds the arrow would have zero size and not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // A missing drawable passes null here, which clears the end icon instead of failing.
        tab.setCompoundDrawablesRelative(null, null, drawable, null);
    }
}
