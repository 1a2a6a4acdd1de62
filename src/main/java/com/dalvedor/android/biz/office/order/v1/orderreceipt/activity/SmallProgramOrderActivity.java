/*
 * Builds a mini-program order for one or more stores. The user picks stores in
 * SmallProgramAddStoreActivity, sets a service length in half-year steps, and applies either a
 * discount rate or a discount amount. refreshTotals is the single pricing path: every change to
 * stores, years, rate or typed discount ends by calling it, and it reads the price tier from the
 * local greenDAO database. The inherited fields carry shared state: count selects rate mode (17)
 * or amount mode (18), amount holds the rate in tenths, totalAmount the discount, and payAmount
 * what is left to pay. submitOrder packs these into an Order returned to the caller.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.DecimalInputWatcher;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.DalvedorProductVipRanksDao;
import com.dalvedor.android.biz.model.DalvedorProductVipRanks;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.base.BaseOrderActivity;
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils;
import com.dalvedor.android.biz.office.order.v1.helper.dialog.DiscountChooseDialog;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter.MicroStationStoreAdapter;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.MicroStationStore;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.view.OrderTypeView;
import com.dalvedor.android.biz.widget.select.dialog.ConfirmDialog;
import com.dalvedor.android.biz.widget.widget.CustomGridLayoutManager;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SmallProgramOrderActivity extends BaseOrderActivity implements View.OnClickListener {
    /**
     * Price tier loaded by refreshTotals; it stays null until a lookup succeeds, and buildOrder
     * refuses the order while it is null.
     */
    private DalvedorProductVipRanks vipRank;
    /**
     * Request code matched in onActivityResult for the store picker.
     */
    public static final int STORE_REQUEST_CODE = 21;

    private MicroStationStoreAdapter storeAdapter;
    private EditText discountInput;
    private ImageView yearSubtractView;
    private TextView buyYearCountView;
    private ImageView yearAddView;
    private TextView giveDaysView;
    private TextView discountView;
    private TextView totalAmountView;
    private ImageView editAmountView;
    private DiscountChooseDialog discountDialog;
    private OrderTypeView orderTypeView;
    /**
     * Years in steps of 0.5, kept between 0.5 and 99 by adjustYearCount.
     */
    private double yearCount = 1; // 服务年限默认为1年。

    /**
     * 待支付门店id
     */
    private String[] selectedStoreIds;


    /**
     * Watches the typed discount amount. Any edit switches to amount mode (count 18), clears the
     * rate so it no longer drives the total, and reprices; an empty box means a zero discount.
     */
    private final DecimalInputWatcher discountWatcher = new DecimalInputWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // 按输入的优惠金额计算
            SmallProgramOrderActivity.this.count = 18;
            String input = discountInput.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                totalAmount = BigDecimal.valueOf(0.0);
            } else {
                totalAmount = DecimalUtils.roundString(input, 2);
            }
            amount = 0;
            refreshTotals();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };
    /**
     * Created on first use and reused, so its EditText keeps the last value entered.
     */
    private ConfirmDialog amountEditDialog;
    private String companyId;

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_small_program_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        RecyclerView storeList = findViewById(R.id.rv_order_store_list);
        // Two columns, with scrolling turned off on the list itself.
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(mContext, 2);
        layoutManager.setScrollEnabled(false);
        storeList.setLayoutManager(layoutManager);
        storeAdapter = new MicroStationStoreAdapter();
        storeList.setAdapter(storeAdapter);
        yearSubtractView = findViewById(R.id.iv_order_year_subtract);
        buyYearCountView = findViewById(R.id.tv_buy_year_count);
        // String.valueOf on a double, so the label reads 1.0, 1.5 and so on.
        buyYearCountView.setText(String.valueOf(yearCount));
        yearAddView = findViewById(R.id.iv_order_year_add);
        giveDaysView = findViewById(R.id.et_give_days);
        discountView = findViewById(R.id.tv_discount);
        discountInput = findViewById(R.id.et_input_discount);
        totalAmountView = findViewById(R.id.tv_total_amount);
        editAmountView = findViewById(R.id.iv_edit_amount);
        orderTypeView = findViewById(R.id.view_order_type);
    }


    @Override
    public void initData() {
        // Both extras are forwarded unchanged to the store picker.
        companyId = getIntent().getStringExtra("EXTRA_PK_COMPANY");
        selectedStoreIds = getIntent().getStringArrayExtra("EXTRA_KEY_PK_STORE");
    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_add_store).setOnClickListener(this);
        yearSubtractView.setOnClickListener(this);
        yearAddView.setOnClickListener(this);
        discountView.setOnClickListener(this);
        discountInput.addTextChangedListener(discountWatcher);
        discountWatcher.setEditText(discountInput);
        editAmountView.setOnClickListener(this);
        findViewById(R.id.tv_add_to_order).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add_store) {
            // Sends the stores already chosen so the picker preselects them; its result replaces
            // the whole list rather than adding to it.
            Intent intent = new Intent(mContext, SmallProgramAddStoreActivity.class);
            intent.putExtra("EXTRA_PK_COMPANY", companyId);
            // 当前选择的门店
            intent.putExtra(SmallProgramAddStoreActivity.SELECT_RESULT_KEY,
                    (Serializable) storeAdapter.getData());
            // 待支付门店
            intent.putExtra("EXTRA_KEY_PK_STORE", selectedStoreIds);
            startActivityForResult(intent, STORE_REQUEST_CODE);
        } else if (id == R.id.iv_order_year_subtract) {
            // 0 means subtract; any other value adds.
            adjustYearCount(0);
        } else if (id == R.id.iv_order_year_add) {
            adjustYearCount(1);
        } else if (id == R.id.tv_discount) {
            showDiscountDialog();
        } else if (id == R.id.iv_edit_amount) {
            showAmountEditDialog();
        } else if (id == R.id.tv_add_to_order) {
            submitOrder();
        }
    }

    private void adjustYearCount(int direction) {
        // Example: from 0.5, subtracting stays at 0.5; from 98.5, one add gives 99 and a second
        // add is clamped back to 99.
        if (direction == 0) {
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
        refreshTotals();
    }

    private void showDiscountDialog() {
        // The dialog is built once; the listener set here serves every later opening.
        if (discountDialog == null) {
            discountDialog = new DiscountChooseDialog(mContext);
            discountDialog.setTitle("小程序订单");
            discountDialog.setDiscountListener(this::applyDiscount);
        }
        // Prefills with the current rate, which is 0 after a typed discount has cleared it.
        discountDialog.setDiscount(String.valueOf(amount));
        if (!discountDialog.isShowing()) {
            discountDialog.show();
        }
    }

    /**
     * Switches to rate mode. discount is a rate in tenths such as 8.5; refreshTotals turns it into
     * an amount and writes that into the discount box without firing discountWatcher.
     */
    private void applyDiscount(String discount) {
        // 按折扣率计算
        count = 17;
        amount = Double.parseDouble(discount);
        discountView.setText(String.format("%s折", discount));
        refreshTotals();
    }

    private void showAmountEditDialog() {
        if (amountEditDialog == null) {
            final EditText input = (EditText) LayoutInflater.from(mContext)
                    .inflate(R.layout.biz_office_layout_order_amount_edit, null);
            // The price box gets its own DecimalInputWatcher, separate from discountWatcher.
            final DecimalInputWatcher watcher = new DecimalInputWatcher();
            watcher.setEditText(input);
            input.addTextChangedListener(watcher);
            amountEditDialog = new ConfirmDialog(mContext);
            amountEditDialog.setTitle("修改订单价格");
            amountEditDialog.addContentView(input);
            amountEditDialog.setNegativeButton("取消", null);
            // Only the positive button converts the price; cancel just closes.
            amountEditDialog.setPositiveButton("确认", (dialog, which) -> onAmountEdited(input, dialog, which));
        }
        if (!amountEditDialog.isShowing()) {
            amountEditDialog.show();
        }
    }

    private void onAmountEdited(EditText input, ConfirmDialog dialog, int which) {
        String value = input.getText().toString();
        // An empty price is ignored and the current discount stays.
        if (!TextUtils.isEmpty(value)) {
            applyAmountInput(DecimalUtils.formatString(value, 2));
        }
    }

    /**
     * 设置优惠金额，不触发输入监听
     */
    private void setDiscountInputSilently(String discount) {
        // Removing the watcher keeps a computed amount from switching count to 18, resetting
        // amount and calling refreshTotals again.
        discountInput.removeTextChangedListener(discountWatcher);
        discountInput.setText(discount);
        discountInput.setSelection(discount.length());
        discountInput.addTextChangedListener(discountWatcher);
    }

    /**
     * Turns a target price into a discount amount. Writing "0.00" first runs discountWatcher,
     * which recomputes payAmount without a discount when stores are selected, so the comparison
     * uses the full price. Example: full 1000.00 and target 800 give a discount of 200.00. A
     * target at or above the full price leaves the discount at 0.00.
     */
    public void applyAmountInput(String price) {
        discountInput.setText(String.format("%s", "0.00"));
        // With no priced stores payAmount is zero, so only the reset to 0.00 happens.
        if (!TextUtils.isEmpty(price) && payAmount.doubleValue() != 0) {
            BigDecimal decimal = DecimalUtils.roundString(price, 2);
            if (decimal.compareTo(payAmount) < 0) {
                BigDecimal discountAmount = payAmount.subtract(decimal);
                // This write fires discountWatcher again, which reprices in amount mode and
                // updates the rate label.
                discountInput.setText(DecimalUtils.formatDecimal(discountAmount, 2));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sends its selection only with RESULT_OK; cancelling keeps the current stores.
        // The returned list replaces the adapter data and the order is repriced.
        if (requestCode == STORE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                List<MicroStationStore> list = (List<MicroStationStore>) SerializableUtils.cast(
                        data.getSerializableExtra(SmallProgramAddStoreActivity.SELECT_RESULT_KEY));
                storeAdapter.setList((Collection) list);
                refreshTotals();
            }
        }
    }

    public void refreshTotals() {
        if (storeAdapter.getData().size() > 0) {
            // Looks up price tiers whose product id is 6. Anything other than exactly one row
            // stops pricing with a toast and leaves payAmount and vipRank as they were.
            List<DalvedorProductVipRanks> vipRanks = DaoManager.getInstance().getDaoSession().getDalvedorProductVipRanksDao().queryBuilder()
                    .where(DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(Integer.valueOf(6)), new org.greenrobot.greendao.query.WhereCondition[0]).list();
            if (vipRanks == null || vipRanks.size() != 1) {
                showToast("查询价格失败");
                return;
            }
            this.vipRank = vipRanks.get(0);

            // Restarts from zero on each call so the loop can add store by store.
            payAmount = BigDecimal.valueOf(0.0);
            BigDecimal initialPrice = DecimalUtils.roundString(vipRank.getPrice(), 2);
            BigDecimal renewalPrice = DecimalUtils.roundString(vipRank.getRenewalPrice(), 2);

            for (MicroStationStore store : storeAdapter.getData()) {
                // Example with initial price 500.00, renewal 300.00 and 2.5 years: a store whose
                // mini-program end time has not passed costs 300 × 2.5 = 750.00; any other store
                // costs 500 + 300 × 1.5 = 950.00, or 500 × 0.5 = 250.00 at 0.5 years. The running
                // sum is rounded to two decimals after each addition.
                if (ExpiryDateUtils.isNotExpired(store.getMiniprogramEndTime())) {
                    // 续费总价=每个门店续费价 x 续费年份
                    payAmount = payAmount.add(renewalPrice.multiply(DecimalUtils.scaleDouble(yearCount, 2)));
                    payAmount = DecimalUtils.roundDecimal(payAmount, 2);
                } else {
                    // 第一年 首次注册价格
                    if (yearCount > 1) {

                        // 第一年订购总价=首购价 x 1
                        payAmount = payAmount.add(initialPrice.multiply(DecimalUtils.scaleDouble(1.0, 2)));
                        payAmount = DecimalUtils.roundDecimal(payAmount, 2);

                        // 续费总价=每个门店续费价 x 续费年份
                        payAmount = payAmount.add(renewalPrice.multiply(
                                DecimalUtils.scaleDouble((yearCount - 1), 2)));
                        payAmount = DecimalUtils.roundDecimal(payAmount, 2);
                    } else {
                        payAmount = payAmount.add(
                                initialPrice.multiply(DecimalUtils.scaleDouble(yearCount, 2)));
                        payAmount = DecimalUtils.roundDecimal(payAmount, 2);
                    }
                }
            }
            // 刷新订单总价
            if (count == 17) {
                // amount is in tenths (折): 8.5 keeps 85% of the price. Example: a total of
                // 1000.00 at rate 8.5 gives a discount of 1000 × 0.15 = 150.00 and a payable
                // amount of 850.00.
                BigDecimal dd = payAmount.multiply(DecimalUtils.scaleDouble(1 - amount / 10.0, 2));
                setDiscountInputSilently(DecimalUtils.formatDecimal(dd, 2));
                // In rate mode the discount is recomputed from the rate on every repricing, so
                // changing years or stores scales it.
                totalAmount = dd;
                payAmount = payAmount.subtract(totalAmount);
                payAmount = DecimalUtils.roundDecimal(payAmount, 2);
            } else if (count == 18) {
                // In amount mode the typed discount stays fixed when years or stores change; only
                // the rate label is derived from it.
                String input = discountInput.getText().toString().trim();
                totalAmount = TextUtils.isEmpty(input) ? BigDecimal.valueOf(0.0) : DecimalUtils.roundString(input, 2);
                // A discount up to the full price is applied as typed.
                if (payAmount.compareTo(totalAmount) >= 0) {
                    BigDecimal ss = null;
                    try {
                        // The quotient keeps 4 decimals, rounded half-up, so 150.00 / 1000.00
                        // gives 0.1500 and a label of 8.5折. A zero total throws here, and the
                        // catch leaves the label and rate as they were.
                        ss = totalAmount.divide(payAmount, 4, RoundingMode.HALF_UP);
                        BigDecimal k = BigDecimal.valueOf(1.0)
                                .subtract(ss).multiply(BigDecimal.valueOf(10.0));
                        // A k of exactly 10 means a zero discount, so the label goes back to its
                        // plain text and the rate is cleared.
                        if (k.compareTo(BigDecimal.valueOf(10.0)) == 0) {
                            discountView.setText("折扣");
                            amount = 0;
                        } else {
                            // The rate shown and stored is rounded to one decimal by
                            // formatDecimal.
                            String s = DecimalUtils.formatDecimal(k, 1);
                            amount = Double.parseDouble(s);
                            discountView.setText(String.format("%s折", s));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    payAmount = payAmount.subtract(totalAmount);
                    payAmount = DecimalUtils.roundDecimal(payAmount, 2);
                } else {
                    // A discount above the full price is capped at it: full 1000.00 with 1200
                    // typed gives a discount of 1000.00, nothing to pay, and a 0折 label, while the
                    // box still shows 1200.
                    totalAmount = payAmount;
                    payAmount = BigDecimal.valueOf(0.0);
                    discountView.setText("0折");
                }
            }
        }
        // 刷新总价格
        totalAmountView.setText(String.format("¥%s", DecimalUtils.formatDecimal(payAmount, 2)));
    }

    private void submitOrder() {
        // buildOrder shows its own toast when it refuses, so a null result just stops here.
        Order order = buildOrder();
        if (order == null) return;
        // 订单总金额
        order.setSellPrice(DecimalUtils.roundDecimal(payAmount, 2));
        order.setActivityType(orderTypeView.getOrderType());
        Intent intent = new Intent();
        // The caller reads the Order back under this key with RESULT_OK.
        intent.putExtra("EXTRA_RESULT_SELECTION_PACKAGE", order);
        setResult(RESULT_OK, intent);
        finish();
    }

    public Order buildOrder() {
        // vipRank is set only by a successful refreshTotals, so a failed tier lookup also blocks
        // the order, with the same store message.
        if (storeAdapter.getData().size() == 0 || vipRank == null) {
            showToast("请选择门店");
            return null;
        }
        String days = giveDaysView.getText().toString().trim();
        if (TextUtils.isEmpty(days)) {
            // An empty gift-days field counts as zero days.
            days = "0";
        }
        Order order = new Order();
        // No users are attached; the order lists store department keys instead.
        order.setPKUsers(new String[0]);
        String[] pkDepartments;
        List<String> temp = new ArrayList<>();
        for (MicroStationStore store : storeAdapter.getData()) {
            temp.add(store.getPKCompanyDepartment());
        }
        pkDepartments = temp.toArray(new String[0]);
        order.setPKDepartments(pkDepartments);
        order.setDalvedorProductID(vipRank.getDalvedorProductID());
        order.setDalvedorProductVipRankID(vipRank.getDalvedorProductVipRankID());
        // Rounded to one decimal, which keeps the 0.5 steps.
        order.setYear(DecimalUtils.roundDouble(yearCount, 1));
        order.setGiveDays(Integer.parseInt(days));
        order.setBuyOff(0);

        order.setPackageName("小程序" + vipRank.getDescription());
        order.setDiscountPriceTotal(DecimalUtils.roundDecimal(totalAmount, 2));
        // The real price adds the discount back and gives the full price: 850.00 payable plus a
        // 150.00 discount records 1000.00.
        order.setRealPrice(DecimalUtils.roundDecimal(payAmount.add(totalAmount), 2));
        // One unit for each selected store.
        order.setBuyCount(storeAdapter.getData().size());
        // The unit price is the tier's first-purchase price, including for stores priced at the
        // renewal rate.
        order.setUnitPrice(DecimalUtils.roundString(vipRank.getPrice(), 2));
        return order;
    }

}
