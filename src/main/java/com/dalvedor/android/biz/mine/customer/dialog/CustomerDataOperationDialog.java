/*
 * Bottom sheet offering three actions for one store: edit note, a caller-labelled action, and
 * cancel. Callers set the store name, the note callback and the action text with its callback
 * before show(). Each button dismisses the dialog first and then runs its callback, if one is set.
 */
package com.dalvedor.android.biz.mine.customer.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.widget.dialog.BaseDialog;

public class CustomerDataOperationDialog extends BaseDialog implements View.OnClickListener {

    private TextView storeNameView;
    private TextView actionView;

    private OperationClickListener noteListener;
    private OperationClickListener actionListener;

    public CustomerDataOperationDialog(Context context) {
        super(context, 0.6f, Gravity.BOTTOM);
        setCancelable(false);
        // Called after setCancelable(false); on the platform Dialog, enabling touch-outside cancel
        // also turns cancelable back on, so both the back key and outside taps close it.
        setCanceledOnTouchOutside(true);

        initWindow();
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.biz_mine_dialog_personal_center_data_operation, null));

        // Views are looked up only after setContentView, since findViewById searches the inflated
        // content.
        bindViews();
        setClickListeners();
        setupExtras();
    }

    private void bindViews() {
        storeNameView = findViewById(R.id.tv_store_name);
        actionView = findViewById(R.id.tv_cancel_collection_or_delete_note);
    }

    private void setClickListeners() {
        findViewById(R.id.tv_set_note).setOnClickListener(this);
        findViewById(R.id.tv_cancel_collection_or_delete_note).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_set_note) {
            // Dismissing before the callback lets it open the next screen or dialog over a menu
            // that is already closed.
            dismiss();
            if (noteListener != null) {
                noteListener.onClick();
            }
        } else if (id == R.id.tv_cancel_collection_or_delete_note) {
            dismiss();
            if (actionListener != null) {
                actionListener.onClick();
            }
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    private void setupExtras() {

    }

    public void setStoreName(String storeName) {
        if (storeNameView != null && storeName != null) {
            storeNameView.setText(storeName);
        }
    }

    public void setNoteListener(OperationClickListener noteListener) {
        this.noteListener = noteListener;
    }

    public void setActionButton(String text, OperationClickListener actionButton) {
        // Text and listener are applied together only when both are non-null; otherwise the button
        // keeps its layout text and a tap only dismisses the dialog.
        if (text != null && actionButton != null) {
            actionView.setText(text);
            this.actionListener = actionButton;
        }
    }

    public interface OperationClickListener {
        void onClick();
    }
}
