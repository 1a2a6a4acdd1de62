/*
 * Store details shown in a bottom sheet over the map, changing which sections are visible as the
 * sheet moves and moving the map so the store stays in view. The host MapActivity must call
 * bindBottomSheet with its sheet behaviour. On collapse the store is placed near the top fifth of
 * the screen; on hiding it is centred and the activity's requestAllowed flag, cleared during the
 * move, is set again 500ms later. refresh() collapses the sheet instead of reloading.
 */
package com.dalvedor.android.biz.customer.map.v1.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.dalvedor.android.biz.common.utils.HandlerUtils;
import com.dalvedor.android.biz.common.utils.ScreenUtils;
import com.dalvedor.android.biz.customer.map.v1.MapActivity;
import com.dalvedor.android.biz.customer.store.fragment.AbstractStoreDetailsFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * 地图上的 门店 详情，与列表的详情有一些区别
 */
public class MapStoreDetailsFragment extends AbstractStoreDetailsFragment {

    private MapActivity mapActivity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment must be attached to a MapActivity, since collapsing the sheet, the request
        // flag and the map view are reached through it.
        mapActivity = (MapActivity) context;
    }

    @Override
    public void refresh() {
        mapActivity.collapseBottomSheet();
    }

    public void bindBottomSheet(BottomSheetBehavior<View> bottomSheetBehavior) {
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Dragging and collapsed show the compact store title, expanded swaps it for the
                // full title bar, and collapsed also hides the detail sections and lifts the store
                // above the sheet.
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        updateStoreStatusView(View.VISIBLE);
                        titleBar.setVisibility(View.GONE);
                        companyStoreTitleLayout.setVisibility(View.VISIBLE);
                        break;
                    //展开时显示标题栏
                    case BottomSheetBehavior.STATE_EXPANDED:
                        updateStoreStatusView(View.VISIBLE);
                        titleBar.setVisibility(View.VISIBLE);
                        companyStoreTitleLayout.setVisibility(View.GONE);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        updateStoreStatusView(View.GONE);
                        titleBar.setVisibility(View.GONE);
                        companyStoreTitleLayout.setVisibility(View.VISIBLE);
                        updateMapCenter(false);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        updateMapCenter(true);
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
    }

    private void updateStoreStatusView(int v) {
        storeStatusLayout.setVisibility(v);
        // The company block is toggled only when company data exists, so it stays hidden for
        // stores without any.
        if (storeDetailInfo.CompanyInfoModel != null) {
            companyInfoLayout.setVisibility(v);
        }
        taskPeopleList.setVisibility(v);
        noteInformationLayout.setVisibility(v);
    }

    /**
     * On a 1080×1920 screen, collapsing puts the store at (540, 384), above the sheet, while
     * hiding puts it at (540, 960). Only the hidden path schedules requestAllowed to be set again.
     */
    private void updateMapCenter(boolean toGone) {
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int screenHeight = ScreenUtils.getScreenHeight(mContext);
        Point cp = new Point();
        // 移动地图期间暂停请求，隐藏时 500ms 后恢复
        mapActivity.requestAllowed = false;
        if (toGone) {
            cp.x = screenWidth / 2;
            cp.y = screenHeight / 2;
            HandlerUtils.getMainHandler().postDelayed(this::toggleCollection, 500);
        } else {
            cp.x = screenWidth / 2;
            cp.y = screenHeight / 5;
        }
        if (null != mapActivity.mapSearchView && null != storeLatLng) {
            mapActivity.mapSearchView.centerMapAt(storeLatLng, cp);
        }
    }

    private void toggleCollection() {
        mapActivity.requestAllowed = true;
    }
}
