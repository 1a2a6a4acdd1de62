/*
 * A PopupWindow that, on API 24, places a drop-down under its anchor itself, using screen
 * coordinates, and shrinks an oversized popup to the space below the anchor; other versions use
 * the stock drop-down.
 */
package com.dalvedor.android.biz.widget.popup;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalvedor.android.biz.common.utils.ScreenUtils;

public class BasePopupWindow extends PopupWindow {
    // API 24 上手动计算弹窗位置与高度
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            super.showAsDropDown(anchor);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int height = this.getHeight();
            int screenHeight = ScreenUtils.getScreenHeight(anchor.getContext());
            // The popup is shrunk to the space below the anchor, e.g. 1920 −
            // 300 − 100 = 1520.
            if (height == ViewGroup.LayoutParams.MATCH_PARENT || screenHeight <= height) {
                this.setHeight(screenHeight - location[1] - anchor.getHeight());
            }

            // The popup opens at the anchor's left edge, directly under its bottom.
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
            this.update();
        }
    }
}
