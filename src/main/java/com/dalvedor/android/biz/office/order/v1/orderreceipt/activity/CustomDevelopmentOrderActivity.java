/*
 * The screen reads a typed amount, which the DecimalInputWatcher limits as it is entered. The
 * confirm button accepts it only if it is above zero. The amount is then packed into an Order and
 * returned with RESULT_OK under the same result key the other order screens use.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalvedor.android.biz.common.DecimalInputWatcher;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.base.BaseOrderActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;

import java.math.BigDecimal;

/**
 * 定制开发订单: custom development has no list price, the agreed amount is typed in; the order goes
 * back to the list.
 */
public class CustomDevelopmentOrderActivity extends BaseOrderActivity {
    private EditText amountInput;

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_custom_development_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        amountInput = findViewById(R.id.et_input_amount);
        // The watcher is given the field it edits and is also registered on it; it needs both.
        DecimalInputWatcher watcher = new DecimalInputWatcher();
        watcher.setEditText(amountInput);
        amountInput.addTextChangedListener(watcher);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.tv_add_to_order).setOnClickListener(v -> confirmOrder());
    }

    @Override
    public void initData() {
    }

    private void confirmOrder() {
        String text = amountInput.getText().toString().trim();
        // An empty field gives zero, and so does "0", so either one hits the toast below. Any
        // other text is rounded to two decimals before the check.
        BigDecimal amount = TextUtils.isEmpty(text) ? BigDecimal.ZERO : DecimalUtils.roundString(text, 2);
        if (amount.signum() <= 0) {
            showToast("请输入订单金额");
            return;
        }
        // This is a fixed one-item, one-year order under item 34, with no users or departments.
        // For a typed 5000, the unit, sell and real prices are all 5000 and the discount is 0.00.
        Order order = new Order();
        order.setOrderItemID(34);
        order.setPKUsers(new String[0]);
        order.setPKDepartments(new String[0]);
        order.setYear(1);
        order.setPackageName("定制开发");
        order.setBuyCount(1);
        order.setUnitPrice(amount);
        order.setDiscountPriceTotal(DecimalUtils.scaleDouble(0.0, 2));
        order.setSellPrice(amount);
        order.setRealPrice(amount);
        // The caller reads the order back under "EXTRA_RESULT_SELECTION_PACKAGE".
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_RESULT_SELECTION_PACKAGE", order));
        finish();
    }
}
