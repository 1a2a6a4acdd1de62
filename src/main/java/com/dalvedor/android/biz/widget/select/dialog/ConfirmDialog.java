/*
 * A centered confirm dialog built from an inflated layout with a title, a content frame, and
 * negative and positive buttons. Callers fill it through setTitle, addContentText or
 * addContentView, and the two button setters. They then call show, which hides the title if its
 * text is still blank. Either button calls its listener, if one is set, and then dismisses the
 * dialog.
 */
package com.dalvedor.android.biz.widget.select.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.widget.dialog.BaseDialog;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    private TextView titleView;
    private FrameLayout contentLayout;
    private Button negativeButton;
    private Button positiveButton;

    private View contentView;

    private ButtonClickListener negativeListener;
    private ButtonClickListener positiveListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogSoftInput, 0.6f, Gravity.CENTER);
        // The layout is inflated without a parent and set as content before initViews, because the
        // lookups search contentView.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.biz_dialog_confirm, null);
        setContentView(contentView);

        initViews();
        bindListeners();
    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        contentLayout = contentView.findViewById(R.id.fl_content);
        negativeButton = contentView.findViewById(R.id.btn_negative);
        positiveButton = contentView.findViewById(R.id.btn_positive);
    }

    private void bindListeners() {
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_negative) {
            if (negativeListener != null) {
                // Both buttons pass -1 as the index. The listener runs before dismiss, so it can
                // still read the dialog's views.
                negativeListener.onClick(this, -1);
            }
            dismiss();
        } else if (v.getId() == R.id.btn_positive) {
            if (positiveListener != null) {
                positiveListener.onClick(this, -1);
            }
            dismiss();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // An empty title leaves the layout's text in place; show hides the title only if that text
        // is blank after trimming.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void addContentText(CharSequence content) {
        if (!TextUtils.isEmpty(content)) {
            // Each non-empty call adds another full-width TextView to the content frame, with 12dp
            // padding on every side and 20sp centered text.
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = DensityUtils.dpToPx(mContext, 12f);
            textView.setPadding(padding, padding, padding ,padding);
            textView.setText(content);
            textView.setTextSize(20f);
            textView.setGravity(Gravity.CENTER);

            contentLayout.addView(textView);
        }
    }

    public void addContentView(View contentView) {
        if (contentView != null) {
            contentLayout.addView(contentView);
        }
    }

    public void setNegativeButton(CharSequence text, ButtonClickListener listener) {
        // Empty text keeps the layout's label, but the listener is always replaced, so passing
        // null removes an earlier one.
        if (!TextUtils.isEmpty(text)) {
            negativeButton.setText(text);
        }
        negativeListener = listener;
    }

    public void setPositiveButton(CharSequence text, ButtonClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            positiveButton.setText(text);
        }
        positiveListener = listener;
    }

    @Override
    public void show() {
        if (TextUtils.isEmpty(titleView.getText().toString().trim())) {
            titleView.setVisibility(View.GONE);
        }
        super.show();
    }

    /**
     * In this class, index is -1 for both buttons.
     */
    public interface ButtonClickListener {
        void onClick(ConfirmDialog dialog, int index);
    }
}
