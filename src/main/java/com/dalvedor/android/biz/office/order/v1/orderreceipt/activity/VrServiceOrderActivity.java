/*
 * Builds a VR service order: the user picks a term in half-year steps, and the price comes from
 * the single local price row for product ID 8. Pricing waits for loadCompanyInfo, which fetches
 * the service expiry for companyPk off the main thread. That callback shows the expiry, sets
 * hasGiveDays and only then calls refreshPrice. After that, each pricing control updates shared
 * state and reruns refreshPrice, directly or through discountWatcher. count picks the mode (17
 * after a dialog rate, 18 after an edit of discountInput), amount holds the rate, totalAmount the
 * reduction and discountAmount the payable price. The add button wraps the term, gift days and
 * amounts into an Order and returns it through setResult.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.DecimalInputWatcher;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.DalvedorProductVipRanksDao;
import com.dalvedor.android.biz.model.DalvedorProductVipRanks;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository;
import com.dalvedor.android.biz.office.order.v1.base.BaseOrderActivity;
import com.dalvedor.android.biz.office.order.v1.common.BusinessOrderCreate;
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils;
import com.dalvedor.android.biz.office.order.v1.helper.dialog.DiscountChooseDialog;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.view.OrderTypeView;
import com.dalvedor.android.biz.widget.select.dialog.ConfirmDialog;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * VR服务订单 Activity
 */
public class VrServiceOrderActivity extends BaseOrderActivity implements View.OnClickListener {

    /**
     * Company key read from the intent, used only to fetch the service expiry.
     */
    private String companyPk;
    /**
     * Term in years, stepped by 0.5 and kept within 0.5..99. A double is used so half years can be
     * priced.
     */
    private double years = 1;
    /**
     * Set from ExpiryDateUtils.isNotExpired on the fetched date. When true, the whole term is
     * charged at the renewal price.
     */
    private boolean hasGiveDays;

    private TextView endTimeView;
    private TextView yearCountView;
    private ImageView yearSubtractButton;
    private ImageView yearAddButton;
    private TextView giveDaysView;
    private TextView discountView;
    private EditText discountInput;
    private TextView totalAmountView;
    private ImageView editAmountButton;
    private OrderTypeView orderTypeView;

    private DiscountChooseDialog discountDialog;
    private ConfirmDialog amountEditDialog;

    private DalvedorProductVipRanks vipRank;

    // ==================== 初始化 ====================

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_vr_service_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        endTimeView = findViewById(R.id.tv_end_time);
        yearSubtractButton = findViewById(R.id.iv_order_year_subtract);
        yearCountView = findViewById(R.id.tv_buy_year_count);
        // String.valueOf on a double shows "1.0" or "1.5", not "1".
        yearCountView.setText(String.valueOf(years));
        yearAddButton = findViewById(R.id.iv_order_year_add);
        giveDaysView = findViewById(R.id.et_give_days);
        discountView = findViewById(R.id.tv_discount);
        discountInput = findViewById(R.id.et_input_discount);
        totalAmountView = findViewById(R.id.tv_total_amount);
        editAmountButton = findViewById(R.id.iv_edit_amount);
        orderTypeView = findViewById(R.id.view_order_type);
    }

    @Override
    public void initData() {
        // Passed unchanged to the status request. The intent supplies it.
        companyPk = getIntent().getStringExtra("EXTRA_PK_COMPANY");

        boolean isPackage = getIntent().getBooleanExtra("extraIsPackage", false);
        if (isPackage) {
            findViewById(R.id.ll_order_params).setVisibility(View.GONE);
            editAmountButton.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_add_to_order)).setText("加入套餐");
        }

        // Pricing starts only when this request succeeds, so until then vipRank stays null and the
        // add button only shows a toast.
        loadCompanyInfo();
    }

    @Override
    public void initEvent() {
        yearSubtractButton.setOnClickListener(this);
        yearAddButton.setOnClickListener(this);
        discountView.setOnClickListener(this);

        discountInput.addTextChangedListener(discountWatcher);
        discountWatcher.setEditText(discountInput);
        editAmountButton.setOnClickListener(this);
        findViewById(R.id.tv_add_to_order).setOnClickListener(this);
    }

    // ==================== 事件处理 ====================

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_order_year_subtract) {
            // Flag 0 shortens the term and any other value lengthens it.
            changeYears(0);
        } else if (id == R.id.iv_order_year_add) {
            changeYears(1);
        } else if (id == R.id.tv_discount) {
            showDiscountDialog();
        } else if (id == R.id.iv_edit_amount) {
            showAmountDialog();
        } else if (id == R.id.tv_add_to_order) {
            confirmOrder();
        }
    }

    private void loadCompanyInfo() {
        // Runs the request on the io scheduler and delivers results on the main thread. The
        // subscription is dropped on DESTROY, so callbacks never touch the views of a destroyed
        // screen.
        OrderRepository.getInstance(mContext)
                .getVRBusinessStatus(companyPk)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<String>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(String expiryDateStr) {
                        // The helper returns the display text at index 0 and a color string for
                        // Color.parseColor at index 1.
                        String[] expiryResult = ExpiryDateUtils.getExpiryStatus(expiryDateStr);
                        endTimeView.setText(String.format("(%s)", expiryResult[0]));
                        endTimeView.setTextColor(Color.parseColor(expiryResult[1]));
                        hasGiveDays = ExpiryDateUtils.isNotExpired(expiryDateStr);
                        // The first price calculation happens here, after hasGiveDays is known.
                        refreshPrice();
                    }

                    @Override
                    public void onFailure(ApiException ex) {
                        // On failure only the message is shown. No price is computed, and
                        // buildOrder later refuses.
                        showToast(ex.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
    }

    private void changeYears(int flag) {
        if (flag == 0) {
            years -= 0.5;
            // Example: 0.5 − 0.5 = 0 is raised back to 0.5, the shortest term.
            if (years < 0.5) years = 0.5;
        } else {
            years += 0.5;
            // Example: 99 + 0.5 = 99.5 is lowered to 99.
            if (years > 99) years = 99;
        }
        yearCountView.setText(String.valueOf(years));
        refreshPrice();
    }

    private void showDiscountDialog() {
        if (discountDialog == null) {
            // Created once and reused, so later openings only refresh its preset value.
            discountDialog = new DiscountChooseDialog(mContext);
            discountDialog.setTitle("VR服务订单");
            discountDialog.setDiscountListener(this::applyDiscount);
        }
        // Prefills with the current rate. In typed mode refreshPrice derives amount from the
        // reduction, so the dialog reflects it.
        discountDialog.setDiscount(String.valueOf(amount));
        if (!discountDialog.isShowing()) {
            discountDialog.show();
        }
    }

    private void applyDiscount(String discount) {
        // Mode 17 makes refreshPrice compute the reduction from this rate rather than reading
        // discountInput.
        count = 17;
        amount = Double.parseDouble(discount);
        discountView.setText(String.format("%s折", discount));
        refreshPrice();
    }

    /**
     * The dialog asks for the final price, not the reduction. It is built on first use with its
     * own DecimalInputWatcher, and an empty entry is ignored.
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
        // to 18 and recurse into refreshPrice mid-calculation.
        discountInput.removeTextChangedListener(discountWatcher);
        discountInput.setText(amount);
        // Keeps the cursor at the end of the new text.
        discountInput.setSelection(amount.length());
        discountInput.addTextChangedListener(discountWatcher);
    }

    /**
     * Converts a target final price into a reduction written to discountInput. Each setText fires
     * discountWatcher, which reruns pricing in mode 18. Example: with a base of 200.00 and a
     * target of 150, the payable first resets to 200.00. Then 50.00 is written, which ends at a
     * payable of 150.00 and the label 7.5折.
     */
    public void setDiscountedAmount(String discount) {
        // Writing 0.00 first makes refreshPrice restore the undiscounted base into discountAmount
        // before the comparison below.
        discountInput.setText(String.format("%s", "0.00"));
        if (!TextUtils.isEmpty(discount) && discountAmount.doubleValue() != 0.0) {
            BigDecimal inputAmount = DecimalUtils.roundString(discount, 2);
            // A target at or above the base keeps the reduction at 0.00, charging the full base.
            if (inputAmount.compareTo(discountAmount) < 0) {
                BigDecimal newDiscount = discountAmount.subtract(inputAmount);
                discountInput.setText(DecimalUtils.formatDecimal(newDiscount, 2));
            }
        }
    }

    /**
     * Recomputes the base from the term and hasGiveDays, then applies the mode in count to get the
     * reduction, rate label and payable total.
     */
    public void refreshPrice() {
        List<DalvedorProductVipRanks> resultList = DaoManager.getInstance().getDaoSession()
                .getDalvedorProductVipRanksDao().queryBuilder()
                .where(DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(8)).list();

        // Anything but exactly one row shows a toast and returns, leaving the earlier prices and
        // labels as they were.
        if (resultList == null || resultList.size() != 1) {
            showToast("查询价格失败");
            return;
        }

        vipRank = resultList.get(0);

        // 计算基础价格
        discountAmount = BigDecimal.valueOf(0.0);
        BigDecimal price = DecimalUtils.roundString(vipRank.getPrice(), 2);
        BigDecimal renewalPrice = DecimalUtils.roundString(vipRank.getRenewalPrice(), 2);

        // Example: renewal 80 and 2.5 years give 80 × 2.5 = 200.00 for the whole term.
        if (hasGiveDays) {
            discountAmount = DecimalUtils.roundDecimal(
                    discountAmount.add(renewalPrice.multiply(DecimalUtils.scaleDouble(years, 2))), 2);
        } else {
            // Example: price 100, renewal 80 and 2.5 years give 100 + 80 × 1.5 = 220.00.
            if (years > 1) {
                discountAmount = DecimalUtils.roundDecimal(
                        discountAmount.add(price.multiply(DecimalUtils.scaleDouble(1, 2))), 2);
                discountAmount = DecimalUtils.roundDecimal(
                        discountAmount.add(renewalPrice.multiply(DecimalUtils.scaleDouble(years - 1, 2))), 2);
            } else {
                // Terms of 1 year or less are charged pro rata at the full price, so 0.5 years at
                // 100 is 50.00.
                discountAmount = DecimalUtils.roundDecimal(
                        discountAmount.add(price.multiply(DecimalUtils.scaleDouble(years, 2))), 2);
            }
        }

        // 折扣计算
        if (count == 17) {
            BigDecimal discountedAmount = discountAmount
                    .multiply(DecimalUtils.scaleDouble(1 - (amount / 10), 2));
            setAmountTextSilently(DecimalUtils.formatDecimal(discountedAmount, 2));
            // Example at rate 8: a base of 220.00 gives a reduction of 44.00, a payable of 176.00
            // and the text "44.00" in discountInput.
            discountAmount = DecimalUtils.roundDecimal(discountAmount.subtract(discountedAmount), 2);
            totalAmount = discountedAmount;
        } else if (count == 18) {
            String discountStr = discountInput.getText().toString().trim();
            // The reduction is taken straight from the input text.
            totalAmount = TextUtils.isEmpty(discountStr) ? BigDecimal.valueOf(0.0) : DecimalUtils.roundString(discountStr, 2);
            // If the reduction does not exceed the base, the rate is derived from their ratio.
            // Otherwise the reduction is capped at the base and nothing is payable.
            if (discountAmount.compareTo(totalAmount) >= 0) {
                try {
                    // The quotient keeps 4 decimals, rounded HALF_UP. A zero base throws here; the
                    // exception is caught and the label is kept.
                    BigDecimal discount = totalAmount.divide(discountAmount, 4, RoundingMode.HALF_UP);
                    discount = (BigDecimal.valueOf(1.0)).subtract(discount)
                            .multiply(BigDecimal.valueOf(10.0));
                    // A reduction of 0 gives exactly 10, so the label shows "折扣" and amount resets
                    // to 0. Example: 50 off 200 gives a ratio of 0.2500 and a rate of 7.5.
                    if (discount.compareTo(BigDecimal.valueOf(10.0)) == 0) {
                        discountView.setText("折扣");
                        amount = 0.0;
                    } else {
                        // One decimal is used for both the label and amount, so the dialog preset
                        // matches the label.
                        String ls = DecimalUtils.formatDecimal(discount, 1);
                        amount = Double.parseDouble(ls);
                        discountView.setText(String.format("%s折", ls));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Payable = base − reduction, even if the rate calculation threw.
                discountAmount = DecimalUtils.roundDecimal(discountAmount.subtract(totalAmount), 2);
            } else {
                // The full base becomes the reduction and the label shows "0折".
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
        // Fires on typing and on setDiscountedAmount writes, but not on setAmountTextSilently,
        // which detaches it first.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // The outer-class prefix is needed because the parameter named count hides the
            // inherited mode field.
            VrServiceOrderActivity.this.count = 18;
            String discountStr = discountInput.getText().toString().trim();
            if (TextUtils.isEmpty(discountStr)) {
                totalAmount = BigDecimal.valueOf(0.0);
            } else {
                totalAmount = DecimalUtils.roundString(discountStr, 2);
            }
            amount = 0.0;
            // refreshPrice rereads the text and replaces the totalAmount set above once it has
            // found the price row.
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
        // A null order means no price row, so the screen stays open.
        Order order = buildOrder();
        if (order == null) return;
        order.setActivityType(orderTypeView.getOrderType());
        Intent data = new Intent();
        // The caller gets the order under this key with RESULT_OK, including the order type from
        // orderTypeView.
        data.putExtra("EXTRA_RESULT_SELECTION_PACKAGE", order);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Needs a priced vipRank. The gift days come from giveDaysView at the moment of the call.
     */
    public Order buildOrder() {
        if (vipRank == null) {
            showToast("价格有误");
            return null;
        }
        // Empty gift days count as 0. Any other text must be a whole number, or Integer.parseInt
        // throws.
        String giveDaysStr = giveDaysView.getText().toString().trim();
        if (TextUtils.isEmpty(giveDaysStr)) {
            giveDaysStr = "0";
        }
        // totalAmount is passed as the reduction and discountAmount as the payable price, both
        // rounded to 2 decimals, along with the fractional term.
        return BusinessOrderCreate.INSTANCE.createVRServiceOrder(
                vipRank, years, Integer.parseInt(giveDaysStr),
                DecimalUtils.roundDecimal(totalAmount, 2),
                DecimalUtils.roundDecimal(discountAmount, 2));
    }
}
