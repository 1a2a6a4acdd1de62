/*
 * Screen for configuring a software naming order: it loads the company's current business status,
 * lets the user set a store count, a purchase length in half-year steps and a discount, and
 * computes the payable price from a locally stored price tier. Every input change funnels into
 * recalculate, which shares inherited state with the other methods. discountAmount holds the
 * payable total shown on screen, totalAmount holds the reduction, amount holds the discount rate,
 * and count records whether the rate (17) or the reduction (18) was last entered by hand.
 * buildOrder turns that state into an Order, and confirmOrder returns it to the caller as the
 * activity result.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.BusinessStatus;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.view.OrderTypeView;
import com.dalvedor.android.biz.widget.select.dialog.ConfirmDialog;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class SoftwareNamedOrderActivity extends BaseOrderActivity implements View.OnClickListener {

    /**
     * Listens to the reduction field. Any edit switches the mode to 18 and clears the rate, so
     * recalculate derives the rate from the typed reduction. Programmatic writes must go through
     * setDiscountTextSilently, or they would also flip the mode.
     */
    private final DecimalInputWatcher discountWatcher = new DecimalInputWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            //手动输入优惠.
            SoftwareNamedOrderActivity.this.count = 18;
            String inputDiscount = discountInput.getText().toString().trim();
            if (TextUtils.isEmpty(inputDiscount)) {
                // An empty field counts as a zero reduction, so no parse is attempted on it.
                totalAmount = BigDecimal.valueOf(0d);
            } else {
                totalAmount = DecimalUtils.roundString(inputDiscount, 2);
            }
            amount = 0;
            recalculate();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };
    private EditText storeCountInput;
    private ImageView yearSubtractButton;
    private ImageView yearAddButton;
    private TextView buyYearCountView;
    private TextView giveDaysView;
    private TextView endTimeView;
    private TextView discountView;
    private EditText discountInput;
    private ImageView editAmountButton;
    private TextView totalAmountView;
    /**
     * Purchase length in years, moved in 0.5 steps and kept within 0.5 to 99; String.valueOf shows
     * it as "1.0".
     */
    private double yearCount = 1;
    private String companyPk;
    /**
     * Holds the result of ExpiryDateUtils.isNotExpired. When true, recalculate charges the renewal
     * price for every year.
     */
    private boolean expired;

    private DalvedorProductVipRanks vipRank;
    private OrderTypeView orderTypeView;
    private DiscountChooseDialog discountDialog;
    private ConfirmDialog amountEditDialog;
    /**
     * Set when no single price tier matches the store count. Buyers must then type the total
     * through the edit-amount dialog.
     */
    private boolean manualPrice;//是否手动输入价格

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_software_named_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        this.endTimeView = (TextView) findViewById(R.id.tv_end_time);
        this.storeCountInput = (EditText) findViewById(R.id.et_store_count);
        this.yearSubtractButton = (ImageView) findViewById(R.id.iv_order_year_subtract);
        this.buyYearCountView = (TextView) findViewById(R.id.tv_buy_year_count);
        this.buyYearCountView.setText(String.valueOf(this.yearCount));
        this.yearAddButton = (ImageView) findViewById(R.id.iv_order_year_add);
        this.giveDaysView = (TextView) findViewById(R.id.et_give_days);
        this.discountView = (TextView) findViewById(R.id.tv_discount);
        this.discountInput = (EditText) findViewById(R.id.et_input_discount);
        this.totalAmountView = (TextView) findViewById(R.id.tv_total_amount);
        this.editAmountButton = (ImageView) findViewById(R.id.iv_edit_amount);
        this.orderTypeView = (OrderTypeView) findViewById(R.id.view_order_type);
    }

    @Override
    public void initData() {
        companyPk = getIntent().getStringExtra("EXTRA_PK_COMPANY");
        //套餐模式.
        if (getIntent().getBooleanExtra("extraIsPackage", false)) {
            findViewById(R.id.ll_order_params).setVisibility(View.GONE);
            editAmountButton.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_add_to_order)).setText("加入套餐");
        }
        loadBusinessStatus();
    }

    @Override
    public void initEvent() {
        storeCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // recalculate returns early on an empty count, so this branch is what zeroes the
                // shown payable when the field is cleared.
                if (!TextUtils.isEmpty(s)) {
                    recalculate();
                } else {
                    discountAmount = BigDecimal.valueOf(0d);
                    totalAmountView.setText(String.format("¥%s", DecimalUtils.formatDecimal(discountAmount, 2)));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        yearSubtractButton.setOnClickListener(this);
        yearAddButton.setOnClickListener(this);
        discountView.setOnClickListener(this);
        discountInput.addTextChangedListener(discountWatcher);
        discountWatcher.setEditText(discountInput);
        editAmountButton.setOnClickListener(this);
        findViewById(R.id.tv_add_to_order).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_order_year_subtract) {
            // 0 means subtract; any other value adds.
            adjustYearCount(0);
        } else if (id == R.id.iv_order_year_add) {
            adjustYearCount(1);
        } else if (id == R.id.tv_discount) {
            showDiscountDialog();
        } else if (id == R.id.iv_edit_amount) {
            showAmountEditDialog();
        } else if (id == R.id.tv_add_to_order) {
            confirmOrder();
        }
    }

    /**
     * 获取机构现用业务信息
     */
    private void loadBusinessStatus() {
        // Runs the request on the io scheduler, delivers results on the main thread, and drops
        // them once the activity is destroyed.
        OrderRepository.getInstance(mContext).getPartnerBusinessStatus(companyPk)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<BusinessStatus>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(BusinessStatus businessStatus) {
                        String endTime = businessStatus.getEndTime();
                        // Element 0 is the label shown in brackets and element 1 a colour string.
                        // Color.parseColor throws if that string is not a valid colour.
                        String[] expiryStatus = ExpiryDateUtils.getExpiryStatus(endTime);
                        endTimeView.setText(String.format("(%s)", expiryStatus[0]));
                        endTimeView.setTextColor(Color.parseColor(expiryStatus[1]));
                        // Assigned before the store count is written, because that write fires the
                        // count watcher and its recalculate must already see the new flag.
                        expired = ExpiryDateUtils.isNotExpired(endTime);
                        storeCountInput.setText(String.valueOf(businessStatus.getDepartmentCount()));
                        // Puts the cursor after the loaded count.
                        storeCountInput.setSelection(storeCountInput.getText().length());
                        recalculate();
                    }

                    @Override
                    public void onFailure(ApiException exception) {
                        showToast(exception.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
    }

    private void adjustYearCount(int addOrSubtract) {
        if (addOrSubtract == 0) {
            // Clamped at 0.5, so pressing subtract at 0.5 leaves 0.5.
            yearCount -= 0.5;
            if (yearCount < 0.5) {
                yearCount = 0.5;
            }
        } else {
            yearCount += 0.5;
            if (yearCount > 99) {
                yearCount = 99;
            }
        }
        buyYearCountView.setText(String.valueOf(yearCount));
        recalculate();
    }

    /**
     * The dialog is created once and reused. It is preset with the current rate each time it
     * opens, for example "0.0" when no rate is set.
     */
    private void showDiscountDialog() {
        if (discountDialog == null) {
            discountDialog = new DiscountChooseDialog(mContext);
            discountDialog.setTitle("管理系统冠名订单");
            discountDialog.setDiscountListener(this::applyDiscount);
        }
        discountDialog.setDiscount(String.valueOf(amount));
        if (!discountDialog.isShowing()) {
            discountDialog.show();
        }
    }

    /**
     * 手动输入折扣.
     */
    private void applyDiscount(String discount) {
        //手动输入折扣.
        count = 17;
        amount = Double.parseDouble(discount);
        discountView.setText(String.format("%s折", discount));
        recalculate();
    }

    private void showAmountEditDialog() {
        if (amountEditDialog == null) {
            // Built only on first use, so the field keeps its previous text when the dialog is
            // reopened. Confirming with an empty field changes nothing.
            EditText etAmountInput = (EditText) LayoutInflater.from(mContext)
                    .inflate(R.layout.biz_office_layout_order_amount_edit, null);
            DecimalInputWatcher inputWatcher = new DecimalInputWatcher();
            inputWatcher.setEditText(etAmountInput);
            etAmountInput.addTextChangedListener(inputWatcher);
            amountEditDialog = new ConfirmDialog(mContext);
            amountEditDialog.setTitle("修改订单价格");
            amountEditDialog.addContentView(etAmountInput);
            amountEditDialog.setNegativeButton("取消", null);
            amountEditDialog.setPositiveButton("确认", (dialog, which) -> {
                String newTotalAmount = etAmountInput.getText().toString();
                if (!TextUtils.isEmpty(newTotalAmount)) {
                    applyManualAmount(DecimalUtils.formatString(newTotalAmount, 2));
                }
            });
        }
        if (!amountEditDialog.isShowing()) {
            amountEditDialog.show();
        }
    }

    /**
     * 设置优惠金额文本,不触发输入监听.
     */
    private void setDiscountTextSilently(String text) {
        // Detaching the watcher keeps this write from switching the mode to 18 and re-entering
        // recalculate.
        discountInput.removeTextChangedListener(discountWatcher);
        discountInput.setText(text);
        discountInput.setSelection(text.length());
        discountInput.addTextChangedListener(discountWatcher);

    }

    public void applyManualAmount(String newTotalAmount) {
        // In manual mode the typed value becomes the payable directly, with no reduction.
        if (manualPrice) {
            totalAmount = BigDecimal.valueOf(0d);
            discountAmount = DecimalUtils.roundString(newTotalAmount, 2);
            totalAmountView.setText(String.format("¥%s", DecimalUtils.formatDecimal(discountAmount, 2)));
        } else {
            // Not silent: this write goes through the watcher, which zeroes the reduction and
            // recalculates, restoring the full list price in discountAmount before the comparison
            // below.
            discountInput.setText(String.format("%s", "0.00"));
            if (!TextUtils.isEmpty(newTotalAmount) && discountAmount.doubleValue() != 0) {
                BigDecimal newTotal = DecimalUtils.roundString(newTotalAmount, 2);
                // Only a total below the list price becomes a reduction. For example, with a list
                // price of 2200 and an entered 2000, the field gets 200.00, and the watcher then
                // derives the rate from 200/2200. A total at or above the list price leaves the
                // reduction at 0.00.
                if (newTotal.compareTo(discountAmount) < 0) {
                    BigDecimal discountAmount = this.discountAmount.subtract(newTotal);
                    discountInput.setText(DecimalUtils.formatDecimal(discountAmount, 2));
                }
            }
        }
    }

    public void recalculate() {
        String etStoreCount = this.storeCountInput.getText().toString().trim();
        // An empty count leaves all amounts as they are; the count watcher handles clearing the
        // display.
        if (TextUtils.isEmpty(etStoreCount)) {
            return;
        }
        // Looks up tiers for product id 10 whose MinCount..MaxCount range contains the store
        // count. Zero matches and several matches are both treated as no price.
        List<DalvedorProductVipRanks> vipRanks = DaoManager.getInstance().getDaoSession()
                .getDalvedorProductVipRanksDao().queryBuilder()
                .where(DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(10), DalvedorProductVipRanksDao.Properties.MinCount.le(Integer.valueOf(etStoreCount)), DalvedorProductVipRanksDao.Properties.MaxCount.ge(Integer.valueOf(etStoreCount)))
                .list();
        if (vipRanks == null || vipRanks.size() != 1) {
            showToast("请手动输入价格");
            manualPrice = true;
            // Clears any reduction and zeroes the payable. vipRank keeps whatever it held before,
            // so it stays null until a single tier has ever matched.
            setDiscountTextSilently("");
            discountAmount = BigDecimal.valueOf(0d);
            totalAmountView.setText(String.format("¥%s", DecimalUtils.formatDecimal(discountAmount, 2)));
        } else {
            manualPrice = false;
            vipRank = vipRanks.get(0);
            discountAmount = BigDecimal.valueOf(0d);
            BigDecimal msoPrice = DecimalUtils.roundString(vipRank.getPrice(), 2);
            BigDecimal renewalPrice = DecimalUtils.roundString(vipRank.getRenewalPrice(), 2);
            if (expired) {
                // Renewal pricing for all years, for example 800 × 2.50 = 2000.00.
                BigDecimal payAmount = renewalPrice.multiply(DecimalUtils.scaleDouble(this.yearCount, 2));
                discountAmount = DecimalUtils.roundDecimal(discountAmount.add(payAmount), 2);
            } else {
                // Otherwise the first year costs the full price and the rest the renewal price.
                // For example, price 1000, renewal 800 and 2.5 years give 1000 × 1.00 + 800 × 1.50
                // = 2200.00. For 1 year or less, only the full price times the years is charged.
                if (this.yearCount > 1) {
                    BigDecimal totalAmount = msoPrice.multiply(DecimalUtils.scaleDouble(1d, 2));
                    discountAmount = DecimalUtils.roundDecimal(discountAmount.add(totalAmount), 2);
                    totalAmount = renewalPrice.multiply(DecimalUtils.scaleDouble(this.yearCount - 1, 2));
                    discountAmount = DecimalUtils.roundDecimal(discountAmount.add(totalAmount), 2);
                } else {
                    BigDecimal payAmount = msoPrice.multiply(DecimalUtils.scaleDouble(this.yearCount, 2));
                    discountAmount = DecimalUtils.roundDecimal(discountAmount.add(payAmount), 2);
                }
            }
            // Any mode other than 17 or 18 leaves the list price unreduced.
            if (count == 17) {
                //输入折扣,自动计算折扣金额.
                BigDecimal discountAmount = this.discountAmount.multiply(DecimalUtils.scaleDouble(1 - amount / 10.0, 2));
                setDiscountTextSilently(DecimalUtils.formatDecimal(discountAmount, 2));
                this.discountAmount = DecimalUtils.roundDecimal(this.discountAmount.subtract(discountAmount), 2);
                totalAmount = discountAmount;
            } else if (count == 18) {
                //输入减免金额,自动计算折扣.
                String inputDiscount = discountInput.getText().toString().trim();
                totalAmount = TextUtils.isEmpty(inputDiscount) ? BigDecimal.valueOf(0d) : DecimalUtils.roundString(inputDiscount, 2);
                // The reduction is converted back to a rate. For example, 440 off 2200 gives
                // 0.2000, then (1 − 0.2) × 10 = 8.0, which is shown as 8.0 and stored in amount.
                if (this.discountAmount.compareTo(totalAmount) >= 0) {
                    try {
                        // The quotient keeps 4 decimals, rounded HALF_UP. A zero total with a zero
                        // reduction throws ArithmeticException here, which the catch absorbs.
                        BigDecimal discount = totalAmount.divide(this.discountAmount, 4, RoundingMode.HALF_UP);
                        discount = BigDecimal.valueOf(1.0).subtract(discount)
                                .multiply(BigDecimal.valueOf(10.0));
                        // A zero reduction yields exactly 10.0, which resets the label and the
                        // rate instead of showing 10折.
                        if (discount.compareTo(BigDecimal.valueOf(10.0)) == 0) {
                            discountView.setText("折扣");
                            amount = 0;
                        } else {
                            String result = DecimalUtils.formatDecimal(discount, 1);
                            amount = Double.parseDouble(result);
                            discountView.setText(String.format("%s折", result));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.discountAmount = DecimalUtils.roundDecimal(this.discountAmount.subtract(totalAmount), 2);
                } else {
                    // A reduction larger than the list price is capped at the list price, so the
                    // payable becomes 0. The field text itself keeps the larger number.
                    totalAmount = this.discountAmount;
                    this.discountAmount = BigDecimal.valueOf(0d);
                    discountView.setText("0折");
                }
            }
            totalAmountView.setText(String.format("¥%s", DecimalUtils.formatDecimal(discountAmount, 2)));
        }
    }

    /**
     * A null order means validation failed and a toast was shown, so the screen stays open.
     */
    private void confirmOrder() {
        Order order = buildOrder();
        if (order == null) return;
        order.setActivityType(orderTypeView.getOrderType());
        Intent data = new Intent();
        // Returns the order under this extra key with RESULT_OK and closes the screen.
        data.putExtra("EXTRA_RESULT_SELECTION_PACKAGE", order);
        setResult(RESULT_OK, data);
        finish();
    }

    public Order buildOrder() {
        String storeCount = storeCountInput.getText().toString().trim();
        if (TextUtils.isEmpty(storeCount)) {
            showToast("请输入门店数量");
            return null;
        }
        // vipRank is only set when a single tier matches, so this catches a count that has never
        // priced automatically.
        if (vipRank == null) {
            showToast("价格有误");
            return null;
        }
        // In manual mode an order cannot be built until a non-zero total has been entered.
        if (manualPrice && discountAmount.signum() == 0) {
            showToast("请手动输入价格");
            return null;
        }
        String giveDaysText = giveDaysView.getText().toString().trim();
        // An empty gift-days field is sent as 0 days. Integer.parseInt throws on non-numeric text
        // in either count field.
        if (TextUtils.isEmpty(giveDaysText)) {
            giveDaysText = "0";
        }
        // The reduction is passed before the payable, both rounded to two decimals, along with the
        // tier, years, gift days and store count.
        return BusinessOrderCreate.INSTANCE.createSoftwareNamedOrder(vipRank,
                this.yearCount,
                Integer.parseInt(giveDaysText),
                Integer.parseInt(storeCount),
                DecimalUtils.roundDecimal(totalAmount, 2),
                DecimalUtils.roundDecimal(discountAmount, 2)
        );
    }
}
