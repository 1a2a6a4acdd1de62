/*
 * Text input dialog with a title, a close icon, cancel and confirm buttons, and an optional length
 * limit. Callers set the title, max length and listener through setters before showing it, and
 * initViews applies them when the view is inflated. Confirm trims the input and rejects empty text
 * for the tag and password titles with a toast. Otherwise it passes the text and this dialog to
 * the listener, which decides when to dismiss.
 */
package com.dalvedor.android.biz.email.read.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalvedor.android.biz.email.R;
import com.hjq.toast.ToastUtils;

public class EditAlertDialogFragment extends DialogFragment {

    public static final String TAG = "edit_alert";

    private static final String KEY_TITLE = "title";

    /**
     * -1 means no length limit; any other value becomes a LengthFilter on the input.
     */
    private int maxLength = -1;
    private String title;
    private EditText editText;
    private OnEditConfirmListener listener;

    public EditAlertDialogFragment() {
        // 必须有一个空的构造函数
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A title set through setTitle wins; only when none was set is the saved one restored
        // after recreation.
        if (savedInstanceState != null && title == null) {
            title = savedInstanceState.getString(KEY_TITLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biz_email_dialog_password, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        if (getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initViews(View view) {
        TextView titleTV = view.findViewById(R.id.tv_edit_alert_title);
        titleTV.setText(title);

        ImageView closeIV = view.findViewById(R.id.iv_edit_alert_x);
        closeIV.setOnClickListener(v -> onCloseClick(v));

        editText = view.findViewById(R.id.et_edit_alert);
        // setMaxLength only has effect if called before the view is created, because the filter is
        // applied once here; with maxLength 10, typing stops at 10 characters.
        if (maxLength != -1) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            editText.setFilters(filters);
        }

        Button btnCancel = view.findViewById(R.id.bt_edit_alert_cancel);
        btnCancel.setOnClickListener(v -> onCancelClick(v));

        Button btnConfirm = view.findViewById(R.id.bt_edit_alert_true);
        btnConfirm.setOnClickListener(v -> onConfirmClick(v));
    }

    private void onCloseClick(View view) {
        this.dismiss();
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    private void onConfirmClick(View view) {

        // Trimming makes whitespace-only input count as empty: "  " becomes "" and triggers the
        // toast below, while " work " is sent as "work".
        String editContent = editText.getText().toString().trim();

        // Titles are matched exactly; for any other title, empty input is passed on to the
        // listener.
        if(title.equals("设置标签") && TextUtils.isEmpty(editContent)) {
            ToastUtils.show("请输入标签内容！");
        } else if(title.equals("邮件密码") && TextUtils.isEmpty(editContent)) {
            ToastUtils.show("请输入密码！");
        } else if (listener == null) {
            this.dismiss();
        } else {
            // The dialog stays open here; the listener receives it and is responsible for
            // dismissing it, which lets it keep the dialog up after input it rejects.
            listener.onPositiveClick(editContent, this);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMaxLength(int maxLength) {

        this.maxLength = maxLength;
    }

    public void setListener(OnEditConfirmListener onEditConfirmListener) {
        this.listener = onEditConfirmListener;
    }

    public interface OnEditConfirmListener {
        void onPositiveClick(String editContent, EditAlertDialogFragment dialog);
    }

}
