/*
 * Discount picker with a three-column, non-scrolling grid of preset discounts from 9.0 to 5.0,
 * plus a free-text field whose typed value takes precedence over the grid selection. setDiscount
 * preloads the state, either marking a matching preset or filling the field. Choosing a preset
 * clears the field. Confirming validates the choice, passes the discount string to the
 * DiscountListener, and then dismisses. Every dismissal hides the soft keyboard through onDismiss.
 */
package com.dalvedor.android.biz.office.order.v1.helper.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter.OrderTypeItemAdapter;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.TypeItem;
import com.dalvedor.android.biz.widget.dialog.BaseDialog;
import com.dalvedor.android.biz.widget.widget.CustomGridLayoutManager;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscountChooseDialog extends BaseDialog implements DialogInterface.OnDismissListener {
    private final TextView titleView;
    private final OrderTypeItemAdapter adapter;
    private final EditText discountInput;
    /**
     * Optional; without a listener, confirm still validates and shows its prompts but neither
     * reports a value nor closes the dialog.
     */
    private DiscountListener discountListener;

    public DiscountChooseDialog(Context context) {
        super(context, 0.6f, Gravity.CENTER);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.biz_office_dialog_order_discount_choose, null));
        setOnDismissListener(this);

        titleView = findViewById(R.id.tv_title);
        RecyclerView rvLeft = findViewById(R.id.rv_order_discount_list);
        CustomGridLayoutManager customGridLayoutManager = new CustomGridLayoutManager(mContext, 3);
        customGridLayoutManager.setScrollEnabled(false);
        rvLeft.setLayoutManager(customGridLayoutManager);

        adapter = new OrderTypeItemAdapter();
        rvLeft.setAdapter(adapter);

        discountInput = findViewById(R.id.et_input_discount);

        List<TypeItem> types = new ArrayList<>();
        // Each preset pairs a label with the value string that confirm reports and setDiscount
        // matches against; for example "8折" carries "8.0".
        types.add(new TypeItem("9折", "9.0"));
        types.add(new TypeItem("8折", "8.0"));
        types.add(new TypeItem("7折", "7.0"));
        types.add(new TypeItem("6折", "6.0"));
        types.add(new TypeItem("5折", "5.0"));
        adapter.addData(types);

        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemSelected(adapter, view, position);
        });

        findViewById(R.id.btn_ok).setOnClickListener(this::onConfirmClicked);

    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Marks only the tapped position as selected and clears the typed text, because a non-empty
     * field would otherwise override the preset on confirm.
     */
    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        for (int i = 0; i < this.adapter.getData().size(); i++) {
            this.adapter.getData().get(i).setSelect(i == position);
        }
        discountInput.setText("");
        this.adapter.notifyDataSetChanged();
    }

    private void onConfirmClicked(View view) {
        String discount = discountInput.getText().toString().trim();

        // Typed text wins over the grid. It must parse as a double below 10, so "8.5" passes,
        // while "10" or "abc" shows an error and keeps the dialog open. An accepted value is
        // reported exactly as typed, not reformatted.
        if (!TextUtils.isEmpty(discount)) {
            double value;
            try {
                value = Double.parseDouble(discount);
            } catch (NumberFormatException e) {
                ToastUtils.show("请输入正确的折扣");
                return;
            }
            if (value >= 10) {
                ToastUtils.show("请输入正确的折扣");
                return;
            }
        } else {
            // With an empty field, the value of the last selected preset is used; if nothing is
            // selected, a prompt is shown and confirm returns.
            discount = "";
            for (TypeItem typeItem : this.adapter.getData()) {
                if (typeItem.isSelect()) {
                    discount = typeItem.getValues();
                }
            }

            if (TextUtils.isEmpty(discount)) {
                ToastUtils.show("请选择折扣或输入折扣");
                return;
            }
        }

        if (!TextUtils.isEmpty(discount) && discountListener != null) {
            discountListener.onClick(discount);
            dismiss();
        }
    }

    public void setTitle(String s) {
        titleView.setText(s);
    }

    /**
     * Matching uses exact string equality, so "8" selects nothing and goes into the input field,
     * while "8.0" selects the 8折 preset. Null, empty, "0" and "0.0" leave every preset unselected
     * and the field blank.
     */
    public void setDiscount(String discount) {
        boolean notFound = true;
        for (TypeItem item : adapter.getData()) {
            if (item.getValues().equals(discount)) {
                item.setSelect(true);
                notFound = false;
            } else {
                item.setSelect(false);
            }
        }

        adapter.notifyDataSetChanged();

        // a discount that is not one of the presets goes into the input field
        if (notFound) {
            if (TextUtils.isEmpty(discount) || discount.equals("0.0") || discount.equals("0")) {
                discountInput.setText("");
            } else {
                discountInput.setText(discount);
            }
        } else {
            discountInput.setText("");
        }
    }

    public void setDiscountListener(DiscountListener discountListener) {
        this.discountListener = discountListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, including the one after a successful confirm, so the keyboard
        // opened for the input field does not stay up.
        KeyboardUtils.hideKeyboard(mContext, discountInput);
    }

    public interface DiscountListener {
        void onClick(String discount);
    }
}
