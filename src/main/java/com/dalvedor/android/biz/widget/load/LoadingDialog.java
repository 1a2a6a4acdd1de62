/*
 * A loading dialog whose spinner runs only while it is shown: show starts the spinner after the
 * window appears, and dismiss stops it first.
 */
package com.dalvedor.android.biz.widget.load;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvedor.android.R;

/**
 * 加载中对话框：转圈动画加一行提示文字（为空时不显示文字）。
 */
public class LoadingDialog extends Dialog {
    private final LoadingCircleView mLoading;
    private final TextView mTvMessage;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.BizLoadingDialog);
        setContentView(R.layout.biz_dialog_loading);
        // Outside taps do not close it; the back key still cancels through Dialog's default
        // handling.
        setCanceledOnTouchOutside(false);
        mLoading = findViewById(R.id.mLoading);
        mTvMessage = findViewById(R.id.mTvMessage);
        // Goes through the same check as later updates, so a null or empty message hides the text
        // line.
        updateMessage(message);
    }

    public void updateMessage(String message) {
        mTvMessage.setText(message);
        mTvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        mLoading.startLoading();
    }

    @Override
    public void dismiss() {
        mLoading.stopLoading();
        super.dismiss();
    }
}
