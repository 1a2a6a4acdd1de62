/*
 * A Dialog base that applies a theme (BizBaseDialog unless another is given), window gravity and
 * dim amount at construction; subclasses size the window through initWindow or setSize.
 */
package com.dalvedor.android.biz.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.dalvedor.android.R;

/**
 * 对话框基类：无标题，按给定的背景变暗程度（0~1）和位置（Gravity）显示。
 */
public class BaseDialog extends Dialog {
    /**
     * The context passed in, kept for subclasses.
     */
    protected Context mContext;

    public BaseDialog(Context context, float dimAmount, int gravity) {
        this(context, R.style.BizBaseDialog, dimAmount, gravity);
    }

    public BaseDialog(Context context, int themeResId, float dimAmount, int gravity) {
        super(context, themeResId);
        mContext = context;
        Window window = getWindow();
        // getWindow can return null, so gravity, dim and size are applied only when a window
        // exists.
        if (window != null) {
            window.setGravity(gravity);
            window.setDimAmount(dimAmount);
        }
    }

    /** 宽度铺满屏幕，高度随内容 */
    protected void initWindow() {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** 窗口宽高（像素，或 MATCH_PARENT / WRAP_CONTENT） */
    public void setSize(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
    }
}
