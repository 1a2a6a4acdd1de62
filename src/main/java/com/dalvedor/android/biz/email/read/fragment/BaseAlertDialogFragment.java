/*
 * Confirmation dialog with a title line, a cancel button and a confirm button. newInstance stores
 * the title in the arguments bundle and the confirm callback in a field. onCreateView inflates the
 * layout and wires the buttons, and onStart sizes the window. Cancel only dismisses, while confirm
 * runs the callback first.
 */
package com.dalvedor.android.biz.email.read.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalvedor.android.biz.email.R;

public class BaseAlertDialogFragment extends DialogFragment {

    public static final String TAG = "base_alert";

    private OnPositiveClickListener listener;

    public BaseAlertDialogFragment() {
        // 必须有一个空的构造函数
    }

    /**
     * Only the title is kept in the arguments; the listener lives in a field, so an instance
     * rebuilt through the empty constructor has none, and confirm then only dismisses.
     */
    public static BaseAlertDialogFragment newInstance(String title,OnPositiveClickListener onPositiveClickListener) {
        BaseAlertDialogFragment frag = new BaseAlertDialogFragment();
        // 将参数打包到bundle中
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        frag.setListener(onPositiveClickListener);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biz_email_dialog_base_alert, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and then the window is
        // left as is.
        if (getDialog() == null) {
            return;
        }
        if (getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            // The transparent window background lets the layout's own background and shape show
            // instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initViews(View view) {
        Button btnCancel = view.findViewById(R.id.bt_alert_cancel);
        btnCancel.setOnClickListener(v -> onCancelClick(v));

        Button btnConfirm = view.findViewById(R.id.bt_alert_true);
        btnConfirm.setOnClickListener(v -> onConfirmClick(v));

        TextView contentTV = view.findViewById(R.id.tv_alert_title);
        // Requires arguments holding a title, as newInstance sets up.
        contentTV.setText(getArguments().getString("title"));
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    private void onConfirmClick(View view) {
        // The listener, when set, runs before dismissal.
        if (listener != null) {
            listener.onPositiveClick();
        }
        this.dismiss();
    }

    public void setListener(OnPositiveClickListener onPositiveClickListener) {
        this.listener = onPositiveClickListener;
    }

    public interface OnPositiveClickListener {
        void onPositiveClick();
    }
}
