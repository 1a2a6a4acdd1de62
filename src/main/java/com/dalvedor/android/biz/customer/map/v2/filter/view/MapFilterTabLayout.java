/*
 * Three filter tab labels. Each tap asks MapFilterMenuLayout to show the matching list, and
 * setFilterText writes an option's text onto the tab chosen by a MapFilterType constant. Unlike
 * the customer tab bars, this one does not recolour tabs or listen for the drop-down's dismissal.
 * setupWithMenu only stores the menu.
 */
package com.dalvedor.android.biz.customer.map.v2.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.map.v2.filter.MapFilterType;
import com.dalvedor.android.biz.widget.popup.DropDownMenuView;

/**
 * The map's three filter tabs (customer attribution, customer status, store status); each opens its
 * list in the filter menu and shows the option chosen there.
 */
public final class MapFilterTabLayout extends LinearLayout {
    /**
     * Null until setupWithMenu runs, so taps before then do nothing.
     */
    private MapFilterMenuLayout mMenuLayout;

    /**
     * There is no one-argument constructor, so code that creates this view must pass an
     * AttributeSet, possibly null, as layout inflation does.
     */
    public MapFilterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_map_filter_tab, this);
        findViewById(R.id.mTvCustomerAttribution).setOnClickListener(v -> {
            if (mMenuLayout != null) mMenuLayout.showCustomerAttributionMenu();
        });
        findViewById(R.id.mTvCustomerStatus).setOnClickListener(v -> {
            if (mMenuLayout != null) mMenuLayout.showCustomerStatusMenu();
        });
        findViewById(R.id.mTvStoreStatus).setOnClickListener(v -> {
            if (mMenuLayout != null) mMenuLayout.showStoreStatusMenu();
        });
    }

    public void setupWithMenu(DropDownMenuView dropDownMenuView, MapFilterMenuLayout menuLayout) {
        this.mMenuLayout = menuLayout;
    }

    /** Types other than 17, 18 and 19 are ignored. */
    public void setFilterText(int type, String text) {
        int id;
        // Matches the type against the three MapFilterType constants to pick the label to change.
        if (type == MapFilterType.CUSTOMER_ATTRIBUTION_TYPE) id = R.id.mTvCustomerAttribution;
        else if (type == MapFilterType.CUSTOMER_STATUS_TYPE) id = R.id.mTvCustomerStatus;
        else if (type == MapFilterType.STORE_STATUS_TYPE) id = R.id.mTvStoreStatus;
        else return;
        ((TextView) findViewById(id)).setText(text);
    }
}
