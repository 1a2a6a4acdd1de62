package com.dalvedor.android.biz.widget.popup;

import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import com.dalvedor.android.biz.common.utils.ScreenUtils;

public class BasePopupWindow extends PopupWindow {
    // API 24 上手动计算弹窗位置与高度
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT != 24) {
            super.showAsDropDown(anchor);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int height = this.getHeight();
            int screenHeight = ScreenUtils.getScreenHeight(anchor.getContext());
            // -1 is MATCH_PARENT. The popup is shrunk to the space below the anchor, e.g. 1920 −
            // 300 − 100 = 1520.
            if (height == -1 || screenHeight <= height) {
                this.setHeight(screenHeight - location[1] - anchor.getHeight());
            }

            // Gravity 0 places the popup at screen coordinates directly under the anchor's
            // bottom-left corner.
            this.showAtLocation(anchor, 0, location[0], location[1] + anchor.getHeight());
            this.update();
        }
    }
}
