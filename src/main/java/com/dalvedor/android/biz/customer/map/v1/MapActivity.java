package com.dalvedor.android.biz.customer.map.v1;

import android.os.Bundle;
import android.view.View;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.map.v1.widget.MapSearchView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The first store map: the store map with its filters, and a bottom sheet for a store's details.
 * Its widgets (MapSearchView, MapConditionsFilterView, MapStoreDetailsFragment) read the sheet,
 * the map and the request switch from here.
 */
public class MapActivity extends BizActivity {
    public BottomSheetBehavior<View> bottomSheetBehavior;
    public MapSearchView mapSearchView;
    /** False while a store's details move the map, so that move loads no stores. */
    public boolean requestAllowed = true;

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_map;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mapSearchView = findViewById(R.id.map_search_view);
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.ll_bottom_sheet));
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mapSearchView.initialize();
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
    }

    public void collapseBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
