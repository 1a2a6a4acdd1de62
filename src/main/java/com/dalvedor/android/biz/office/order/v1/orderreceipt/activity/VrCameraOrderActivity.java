/*
 * Builds a VR camera order line: the user picks a quantity from 1 to 99, and the screen prices it
 * from the single local price row for product ID 7. It then applies either a discount rate chosen
 * in a dialog or a reduction typed into discountInput. refreshPrice is the one place that
 * recomputes the price, and each pricing control changes shared state and then calls it, directly
 * or through discountWatcher. The inherited fields carry that state: count picks the mode (17
 * after a dialog rate, 18 after an edit of discountInput), amount holds the rate, totalAmount the
 * reduction and discountAmount the payable price. The add button packs the result into an Order
 * and returns it to the caller through setResult.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvedor.android.biz.common.DecimalInputWatcher;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.DalvedorProductVipRanksDao;
import com.dalvedor.android.biz.model.DalvedorProductVipRanks;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.base.BaseOrderActivity;
import com.dalvedor.android.biz.office.order.v1.common.BusinessOrderCreate;
import com.dalvedor.android.biz.office.order.v1.helper.dialog.DiscountChooseDialog;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.view.OrderTypeView;
import com.dalvedor.android.biz.widget.select.dialog.ConfirmDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * VR相机订单 Activity
 */
public class VrCameraOrderActivity extends BaseOrderActivity implements View.OnClickListener {

    /**
     * Quantity ordered. changeCount keeps it within 1..99, and refreshPrice charges the first unit
     * at the full price and the rest at the renewal price.
     */
    private int buyCount = 1;
    private TextView buyCountView;
    private ImageView subtractButton;
    private ImageView addButton;

    private TextView discountView;
    private EditText discountInput;
    private TextView totalAmountView;
    private ImageView editAmountButton;
    private OrderTypeView orderTypeView;

    private DiscountChooseDialog discountDialog;
    private ConfirmDialog amountEditDialog;

    /**
     * Price row found by the latest successful refreshPrice. It stays null while no lookup has
     * found exactly one row, and buildOrder then refuses to build.
     */
    private DalvedorProductVipRanks vipRank;

    // ==================== 初始化 ====================

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_vr_camera_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        subtractButton = findViewById(R.id.iv_order_count_subtract);
        buyCountView = findViewById(R.id.tv_buy_count);
        addButton = findViewById(R.id.iv_order_count_add);
        discountView = findViewById(R.id.tv_discount);
        discountInput = findViewById(R.id.et_input_discount);
        totalAmountView = findViewById(R.id.tv_total_amount);
        editAmountButton = findViewById(R.id.iv_edit_amount);
        orderTypeView = findViewById(R.id.view_order_type);
    }

    @Override
    public void initData() {
        // When opened for a package, the order parameters and the price edit button are hidden and
        // the button text changes to "加入套餐". Pricing still runs.
        boolean isPackage = getIntent().getBooleanExtra("extraIsPackage", false);
        if (isPackage) {
            findViewById(R.id.ll_order_params).setVisibility(View.GONE);
            editAmountButton.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_add_to_order)).setText("加入套餐");
        }

        refreshPrice();
    }

    @Override
    public void initEvent() {
        subtractButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        discountView.setOnClickListener(this);

        // Any edit of discountInput goes through discountWatcher, which switches pricing to the
        // typed-reduction mode.
        discountInput.addTextChangedListener(discountWatcher);
        discountWatcher.setEditText(discountInput);
        editAmountButton.setOnClickListener(this);
        findViewById(R.id.tv_add_to_order).setOnClickListener(this);
    }

    // ==================== 事件处理 ====================

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_order_count_subtract) {
            // Flag 0 decrements and any other value increments.
            changeCount(0);
        } else if (id == R.id.iv_order_count_add) {
            changeCount(1);
        } else if (id == R.id.tv_discount) {
            showDiscountDialog();
        } else if (id == R.id.iv_edit_amount) {
            showAmountDialog();
        } else if (id == R.id.tv_add_to_order) {
            confirmOrder();
        }
    }

    private void changeCount(int flag) {
        if (flag == 0) {
            buyCount--;
            if (buyCount < 1) buyCount = 1;
        } else {
            buyCount++;
            if (buyCount > 99) buyCount = 99;
        }
        buyCountView.setText(String.valueOf(buyCount));
        refreshPrice();
    }

    private void showDiscountDialog() {
        // The dialog is created once and reused, so later openings only refresh its preset value.
        if (discountDialog == null) {
            discountDialog = new DiscountChooseDialog(mContext);
            discountDialog.setTitle("VR相机订单");
            discountDialog.setDiscountListener(this::applyDiscount);
        }
        // Prefills the dialog with the rate in amount. refreshPrice also updates amount in typed
        // mode, so after 25 off 100 the dialog shows 7.5.
        discountDialog.setDiscount(String.valueOf(amount));
        if (!discountDialog.isShowing()) {
            discountDialog.show();
        }
    }

    private void applyDiscount(String discount) {
        // Mode 17 makes refreshPrice derive the reduction from the rate instead of reading
        // discountInput.
        count = 17;
        // refreshPrice treats the value as a rate out of 10, so "8" means paying 80% of the base.
        amount = Double.parseDouble(discount);
        discountView.setText(String.format("%s折", discount));
        refreshPrice();
    }

    /**
     * This dialog asks for the final order price, not the reduction. It is built once, on first
     * use, with its own DecimalInputWatcher on the inflated EditText.
     */
    private void showAmountDialog() {
        if (amountEditDialog == null) {
            EditText editText = (EditText) LayoutInflater.from(mContext)
                    .inflate(R.layout.biz_office_layout_order_amount_edit, null);
            DecimalInputWatcher watcher = new DecimalInputWatcher();
            watcher.setEditText(editText);
            editText.addTextChangedListener(watcher);

            amountEditDialog = new ConfirmDialog(mContext);
            amountEditDialog.setTitle("修改订单价格");
            amountEditDialog.addContentView(editText);
            amountEditDialog.setNegativeButton("取消", null);
            amountEditDialog.setPositiveButton("确认", (dialog, which) -> {
                String amountStr = editText.getText().toString();
                // An empty entry leaves the price unchanged.
                if (!TextUtils.isEmpty(amountStr)) {
                    setDiscountedAmount(DecimalUtils.formatString(amountStr, 2));
                }
            });
        }

        if (!amountEditDialog.isShowing()) {
            amountEditDialog.show();
        }
    }

    // ==================== 价格计算 ====================

    /**
     * 静默设置输入框文本，不触发 TextWatcher
     */
    private void setAmountTextSilently(String amount) {
        // Detaching first keeps setText from firing discountWatcher, which would switch the mode
        // to 18 and re-enter refreshPrice while that method is still computing.
        discountInput.removeTextChangedListener(discountWatcher);
        discountInput.setText(amount);
        // Moves the cursor to the end of the new text.
        discountInput.setSelection(amount.length());
        discountInput.addTextChangedListener(discountWatcher);
    }

    /**
     * Turns a target final price into a reduction in discountInput. Each setText fires
     * discountWatcher, so pricing reruns in mode 18. Example: with a base of 100.00 and a target
     * of 75, writing "0.00" resets the payable to 100.00. The next write is 100.00 − 75.00 =
     * 25.00, and the payable ends at 75.00 with the label 7.5折.
     */
    public void setDiscountedAmount(String discount) {
        // Clearing the reduction first makes refreshPrice put the undiscounted base back into
        // discountAmount, which the next lines compare against.
        discountInput.setText(String.format("%s", "0.00"));
        if (!TextUtils.isEmpty(discount) && discountAmount.doubleValue() != 0.0) {
            BigDecimal inputAmount = DecimalUtils.roundString(discount, 2);
            // A target at or above the base leaves the reduction at 0.00, so the full base is
            // charged.
            if (inputAmount.compareTo(discountAmount) < 0) {
                BigDecimal newDiscount = discountAmount.subtract(inputAmount);
                discountInput.setText(DecimalUtils.formatDecimal(newDiscount, 2));
            }
        }
    }

    /**
     * Recomputes the base price, then the reduction, the rate label and the payable total
     * according to the mode in count.
     */
    public void refreshPrice() {
        List<DalvedorProductVipRanks> resultList = DaoManager.getInstance().getDaoSession()
                .getDalvedorProductVipRanksDao().queryBuilder()
                .where(DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(7)).list();

        // Exactly one row is required. Otherwise the method shows a toast and returns, leaving the
        // prices and labels from the previous run.
        if (resultList == null || resultList.size() != 1) {
            showToast("查询价格失败");
            return;
        }

        vipRank = resultList.get(0);

        // 计算基础价格
        discountAmount = BigDecimal.valueOf(0.0);
        BigDecimal price = DecimalUtils.roundString(vipRank.getPrice(), 2);
        BigDecimal renewalPrice = DecimalUtils.roundString(vipRank.getRenewalPrice(), 2);

        // Example: price 100, renewal 80, quantity 3 gives 100 + 80 × 2 = 260.00.
        if (buyCount > 1) {
            discountAmount = DecimalUtils.roundDecimal(
                    discountAmount.add(price.multiply(DecimalUtils.scaleDouble(1.0, 2))), 2);
            discountAmount = DecimalUtils.roundDecimal(
                    discountAmount.add(renewalPrice.multiply(DecimalUtils.roundInt(buyCount - 1, 2))), 2);
        } else {
            // Reached only with a quantity of 1, so this is just the full price.
            discountAmount = DecimalUtils.roundDecimal(
                    discountAmount.add(price.multiply(DecimalUtils.roundInt(buyCount, 2))), 2);
        }

        // 折扣计算
        if (count == 17) {
            // 折扣模式：统一使用折扣计算
            BigDecimal discountedAmount = discountAmount
                    .multiply(DecimalUtils.scaleDouble(1 - (amount / 10), 2));
            // 静默设置输入框，避免触发 TextWatcher
            setAmountTextSilently(DecimalUtils.formatDecimal(discountedAmount, 2));
            // Example at rate 8: a base of 260.00 gives a reduction of 260 × 0.2 = 52.00 and a
            // payable of 208.00. totalAmount keeps the reduction and discountAmount the payable.
            discountAmount = DecimalUtils.roundDecimal(discountAmount.subtract(discountedAmount), 2);
            totalAmount = discountedAmount;
        } else if (count == 18) {
            // 固定金额模式：使用输入的总折扣金额
            String discountStr = discountInput.getText().toString().trim();
            // The reduction is read from the text itself, not from the value the watcher stored.
            totalAmount = TextUtils.isEmpty(discountStr) ? BigDecimal.valueOf(0.0) : DecimalUtils.roundString(discountStr, 2);
            // If the reduction does not exceed the base, the rate is derived from their ratio.
            // Otherwise the reduction is capped at the base.
            if (discountAmount.compareTo(totalAmount) >= 0) {
                try {
                    // The quotient keeps 4 decimals, rounded HALF_UP. A zero base throws here and
                    // is caught, leaving the label as it was.
                    BigDecimal discount = totalAmount.divide(discountAmount, 4, RoundingMode.HALF_UP);
                    discount = (BigDecimal.valueOf(1.0)).subtract(discount)
                            .multiply(BigDecimal.valueOf(10.0));
                    // A reduction of 0 gives exactly 10, which shows the plain label "折扣" and
                    // resets amount to 0. Example: 25 off 100 gives a ratio of 0.2500 and a rate
                    // of 7.5.
                    if (discount.compareTo(BigDecimal.valueOf(10.0)) == 0) {
                        discountView.setText("折扣");
                        amount = 0.0;
                    } else {
                        // The rate is rounded to one decimal for both the label and amount, so the
                        // dialog later shows the same value.
                        String ls = DecimalUtils.formatDecimal(discount, 1);
                        amount = Double.parseDouble(ls);
                        discountView.setText(String.format("%s折", ls));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Payable = base − reduction. This also runs after a caught exception.
                discountAmount = DecimalUtils.roundDecimal(discountAmount.subtract(totalAmount), 2);
            } else {
                // The whole base becomes the reduction, so nothing is payable.
                totalAmount = discountAmount;
                discountAmount = BigDecimal.valueOf(0.0);
                discountView.setText("0折");
            }
        }

        // discountAmount holds the payable total here. When count is neither 17 nor 18, that is
        // the undiscounted base.
        totalAmountView.setText(String.format("¥%s", DecimalUtils.formatDecimal(discountAmount, 2)));
    }

    /**
     * 输入框文本变化监听器
     */
    private final DecimalInputWatcher discountWatcher = new DecimalInputWatcher() {
        // Every edit, whether typed or written by setDiscountedAmount, switches to mode 18 and
        // recomputes. setAmountTextSilently is the only write that bypasses this.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // Qualified with the outer class because the parameter named count hides the inherited
            // field.
            VrCameraOrderActivity.this.count = 18;
            String discountStr = discountInput.getText().toString().trim();
            if (TextUtils.isEmpty(discountStr)) {
                totalAmount = BigDecimal.valueOf(0.0);
            } else {
                totalAmount = DecimalUtils.roundString(discountStr, 2);
            }
            amount = 0.0;
            // refreshPrice reads the text again and overwrites totalAmount once it has found the
            // price row.
            refreshPrice();
        }

        // 覆盖父类实现，不做处理
        @Override
        public void afterTextChanged(Editable s) {
        }

        // 覆盖父类实现，不做处理
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    // ==================== 构建订单 ====================

    private void confirmOrder() {
        // A null order (no price row) keeps the screen open.
        Order order = buildOrder();
        if (order == null) return;
        order.setActivityType(orderTypeView.getOrderType());
        Intent data = new Intent();
        // The caller receives the order under this key with RESULT_OK. The order carries the type
        // chosen in orderTypeView.
        data.putExtra("EXTRA_RESULT_SELECTION_PACKAGE", order);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public Order buildOrder() {
        if (vipRank == null) {
            showToast("价格有误");
            return null;
        }
        // totalAmount is passed as the reduction and discountAmount as the payable price, each
        // rounded to 2 decimals.
        return BusinessOrderCreate.INSTANCE.createVRCameraOrder(
                vipRank, buyCount,
                DecimalUtils.roundDecimal(totalAmount, 2),
                DecimalUtils.roundDecimal(discountAmount, 2));
    }
}
