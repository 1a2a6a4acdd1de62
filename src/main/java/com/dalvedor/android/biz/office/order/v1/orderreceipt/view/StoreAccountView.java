/*
 * Builds the order form for stores: the selected stores come back from a picker activity, and the
 * user taps one level, sets years or buyout, enters gift days and gives a discount. Each control
 * ends in refreshPrice. It totals a price per store from the selected level, subtracts either a
 * dialog-chosen rate or a typed amount, and hands the receivable to the host when the host
 * implements AmountCallback. The fields buyYears, discountMode, discountRate, discountAmount and
 * receivableAmount carry state between refreshes. buildOrder reads them directly to create the
 * store order.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.biz.common.DecimalInputWatcher;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.model.DalvedorProductVipRanks;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.common.BusinessOrderCreate;
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils;
import com.dalvedor.android.biz.office.order.v1.helper.VipPriceTable;
import com.dalvedor.android.biz.office.order.v1.helper.dialog.DiscountChooseDialog;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.HousingCollectionAddStoreActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter.HousingCollectionLevelAdapter;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter.HousingCollectionStoreAdapter;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.callback.AmountCallback;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.HousingCollectionStore;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;
import com.dalvedor.android.biz.widget.widget.CustomGridLayoutManager;
import com.hjq.toast.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class StoreAccountView extends LinearLayout implements View.OnClickListener {

    /**
     * Taken from getContext() in initViews; the add-store click casts it to Activity, and
     * refreshPrice tests it for AmountCallback.
     */
    private Context context;

    /**
     * 门店适配器对象
     */
    private HousingCollectionStoreAdapter storeAdapter;

    /**
     * 等级说明
     */
    private TextView tvLevelFunction;

    /**
     * 等级适配器对象
     */
    private HousingCollectionLevelAdapter levelAdapter;

    /**
     * 买断
     */
    private ImageView ivBuyout;

    /**
     * 减少年数
     */
    private ImageView ivYearSubtract;

    /**
     * 当前开通年数
     */
    private TextView tvYearCount;

    /**
     * 增加年数
     */
    private ImageView ivYearAdd;

    /**
     * 赠送天数
     */
    private TextView etGiveDays;

    /**
     * 折扣选择
     */
    private TextView tvDiscount;

    /**
     * 输入折扣金额
     */
    private EditText etDiscountAmount;

    /**
     * Built lazily in showDiscountDialog and reused, so the rate listener is attached once.
     */
    private DiscountChooseDialog discountDialog;

    /**
     * Passed to the store picker; it stays null until setOrderParams is called.
     */
    private String pkCompany;

    /**
     * 开通年数
     */
    private double buyYears = 1;

    /**
     * 通过弹窗选择折扣
     */
    private static final int MODE_CHOOSE_DISCOUNT = 17;
    /**
     * 手动输入折扣金额
     */
    private static final int MODE_INPUT_AMOUNT = 18;

    /**
     * Starts at 0, which is neither constant, so no discount applies until the dialog or the
     * amount field is used.
     */
    private int discountMode;
    /**
     * 设置的是多少折
     */
    private double discountRate;

    /**
     * 折后省下来的钱
     */
    private BigDecimal discountAmount = BigDecimal.valueOf(0.0);

    /**
     * 折后应收
     */
    private BigDecimal receivableAmount = BigDecimal.valueOf(0.0);

    /**
     * Recomputes on every edit of the amount field. setDiscountAmount detaches it for computed
     * writes, so those do not count as user input.
     */
    private final DecimalInputWatcher discountWatcher = new DecimalInputWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // A typed amount replaces any rate chosen earlier in the dialog.
            discountMode = MODE_INPUT_AMOUNT;
            String amount = etDiscountAmount.getText().toString().trim();
            // Clearing the field counts as zero discount, which leaves the full total receivable.
            if (TextUtils.isEmpty(amount)) {
                discountAmount = BigDecimal.valueOf(0.0);
            } else {
                discountAmount = DecimalUtils.roundString(amount, 2);
            }
            // Reset so that refreshPrice can derive the rate from the amount.
            discountRate = 0;
            refreshPrice();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public StoreAccountView(Context context) {
        super(context);
        initialize();
    }

    public StoreAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public StoreAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * initViews must run before initListeners, because the listeners attach to the views and
     * adapters it finds.
     */
    private void initialize() {
        initViews();
        initListeners();
        setupExtras();
    }

    private void initViews() {
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.biz_office_layout_store_account_view, this);

        RecyclerView rvStore = findViewById(R.id.rv_order_store_list);
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(context, 2);
        layoutManager.setScrollEnabled(false);
        rvStore.setLayoutManager(layoutManager);
        storeAdapter = new HousingCollectionStoreAdapter();
        rvStore.setAdapter(storeAdapter);

        tvLevelFunction = findViewById(R.id.tv_level_function);

        RecyclerView rvLevel = findViewById(R.id.rv_order_level_list);
        CustomGridLayoutManager layoutManager2 = new CustomGridLayoutManager(context, 2);
        layoutManager2.setScrollEnabled(false);
        rvLevel.setLayoutManager(layoutManager2);
        levelAdapter = new HousingCollectionLevelAdapter();
        rvLevel.setAdapter(levelAdapter);

        ivBuyout = findViewById(R.id.iv_buyout);
        ivYearSubtract = findViewById(R.id.iv_order_year_subtract);
        tvYearCount = findViewById(R.id.tv_buy_year_count);
        // Displays "1.0" initially, since buyYears is a double.
        tvYearCount.setText(String.valueOf(buyYears));
        ivYearAdd = findViewById(R.id.iv_order_year_add);

        etGiveDays = findViewById(R.id.et_give_days);
        tvDiscount = findViewById(R.id.tv_discount);
        etDiscountAmount = findViewById(R.id.et_input_discount);
    }

    private void initListeners() {
        findViewById(R.id.btn_add_store).setOnClickListener(this);
        levelAdapter.setOnItemClickListener(this::onLevelSelected);
        ivBuyout.setOnClickListener(this);
        ivYearSubtract.setOnClickListener(this);
        ivYearAdd.setOnClickListener(this);
        tvDiscount.setOnClickListener(this);
        etDiscountAmount.addTextChangedListener(discountWatcher);
        discountWatcher.setEditText(etDiscountAmount);
    }

    /**
     * Clears every other level's flag so that one selection remains for refreshPrice and
     * buildOrder, updates the description text and recomputes.
     */
    private void onLevelSelected(BaseQuickAdapter adapter, View view, int position) {
        List<DalvedorProductVipRanks> ranks = levelAdapter.getData();
        for (int i = 0; i < ranks.size(); i++) {
            ranks.get(i).setSelect(i == position);
        }
        levelAdapter.notifyDataSetChanged();
        // 显示选中等级的说明
        DalvedorProductVipRanks selectedRank = (DalvedorProductVipRanks) levelAdapter.getItem(position);
        if (selectedRank != null) {
            tvLevelFunction.setText(VipPriceTable.getPriceText(selectedRank.getDescription(), VipPriceTable.TYPE_STANDARD));
        }
        refreshPrice();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the store picker with the company key and the current stores, using request code
        // 21. The picked stores reach this view only when the host Activity passes them to
        // setStoreValues.
        if (id == R.id.btn_add_store) {
            // 新增门店
            ((Activity) context).startActivityForResult(
                    HousingCollectionAddStoreActivity.createIntent(context, pkCompany, storeAdapter.getData()),
                    21);
        } else if (id == R.id.iv_buyout) {
            toggleBuyout();
        } else if (id == R.id.iv_order_year_subtract) {
            changeYear(0);
        } else if (id == R.id.iv_order_year_add) {
            changeYear(1);
        } else if (id == R.id.tv_discount) {
            showDiscountDialog();
        }
    }

    /**
     * Selecting buyout fixes pricing at 5 years, shows 0 and disables both steppers. Clearing it
     * returns to 1 year.
     */
    private void toggleBuyout() {
        if (ivBuyout.isSelected()) {
            buyYears = 1;
            ivYearSubtract.setEnabled(true);
            ivYearAdd.setEnabled(true);
            tvYearCount.setText(String.valueOf(buyYears));
            ivBuyout.setSelected(false);
        } else {
            buyYears = 5;
            ivYearSubtract.setEnabled(false);
            ivYearAdd.setEnabled(false);
            tvYearCount.setText(String.valueOf(0));
            ivBuyout.setSelected(true);
        }
        refreshPrice();
    }

    /**
     * Half-year steps, clamped to 0.5–99. For example, 1.0 becomes 0.5 after one minus, and stays
     * 0.5 after another.
     */
    private void changeYear(int action) {
        // 0 是减，1 是加
        if (action == 0) {
            buyYears -= 0.5;
            if (buyYears < 0.5) {
                buyYears = 0.5;
            }
        } else {
            buyYears += 0.5;
            if (buyYears > 99) {
                buyYears = 99;
            }
        }
        tvYearCount.setText(String.valueOf(buyYears));
        refreshPrice();
    }

    private void showDiscountDialog() {
        if (discountDialog == null) {
            discountDialog = new DiscountChooseDialog(context);
            discountDialog.setTitle("房源采集订单");
            discountDialog.setDiscountListener(this::applyDiscount);
        }
        // Shows the current rate in the dialog, which is "0.0" when no discount is set.
        discountDialog.setDiscount(String.valueOf(discountRate));
        if (!discountDialog.isShowing()) {
            discountDialog.show();
        }
    }

    /**
     * Stores the dialog's rate and switches to choose mode, in which refreshPrice writes the
     * computed saving into the amount field.
     */
    private void applyDiscount(String discount) {
        discountMode = MODE_CHOOSE_DISCOUNT;
        // Throws NumberFormatException if the dialog passes text that is not a number.
        this.discountRate = Double.parseDouble(discount);
        tvDiscount.setText(String.format("%s折", discount));
        refreshPrice();
    }

    /**
     * Detaching the watcher keeps a computed saving from being treated as a typed amount, which
     * would change the mode and call refreshPrice again.
     */
    private void setDiscountAmount(String amount) {
        etDiscountAmount.removeTextChangedListener(discountWatcher);
        etDiscountAmount.setText(amount);
        etDiscountAmount.setSelection(amount.length());
        etDiscountAmount.addTextChangedListener(discountWatcher);
    }

    /**
     * Saves the company key and hides the order-parameter block when isNormalEndpoint is true.
     */
    public void setOrderParams(String pkCompany, boolean isNormalEndpoint) {
        this.pkCompany = pkCompany;
        if (isNormalEndpoint) {
            findViewById(R.id.ll_order_params).setVisibility(GONE);
        }
    }

    /**
     * Swaps in the store list and recomputes the total.
     */
    public void setStoreValues(List<HousingCollectionStore> data) {
        storeAdapter.setList(data);

        refreshPrice();
    }

    /**
     * No recompute here; the new list's selection flags count from the next refreshPrice.
     */
    public void setLevelValues(List<DalvedorProductVipRanks> data) {
        levelAdapter.setList(data);
    }

    /**
     * 输入应收之前，对老板输入的值的校验
     */
    public void setEditSellAmount(String amount) {
        // Resets the amount to 0.00 through the watcher, which restores the undiscounted total. A
        // target of 450 against 500 then writes 50.00, and the watcher leaves 450 receivable at
        // 9.0折.
        etDiscountAmount.setText(String.format("%s", "0.00"));
        // Nothing to do for empty input or a zero total.
        if (TextUtils.isEmpty(amount) || receivableAmount.doubleValue() == 0) {
            return;
        }
        // 将输入转为BigDecimal类型
        BigDecimal value = DecimalUtils.roundString(amount, 2);
        // Targets at or above the total leave the discount at 0.00.
        if (value.compareTo(receivableAmount) < 0) {
            // receivableAmount是折后并且赠送应该要收缴的价格，value是老板输入的折后实际价格，求出来的是赠送后的抹零价格
            BigDecimal pad = receivableAmount.subtract(value);
            etDiscountAmount.setText(DecimalUtils.formatDecimal(pad, 2));
        }
    }

    /**
     * Rebuilds the total on each call. Without stores or a selected level, the old
     * receivableAmount is passed on as it is.
     */
    public void refreshPrice() {
        DalvedorProductVipRanks selectedRank = null;
        // The last flagged level wins.
        for (DalvedorProductVipRanks rank : levelAdapter.getData()) {
            if (rank.isSelect()) {
                selectedRank = rank;
            }
        }

        if (storeAdapter.getData().size() > 0 && selectedRank != null) {
            receivableAmount = BigDecimal.valueOf(0.0);
            BigDecimal basicPrice = DecimalUtils.roundString(selectedRank.getPrice(), 2);
            BigDecimal renewPrice = DecimalUtils.roundString(selectedRank.getRenewalPrice(), 2);

            for (HousingCollectionStore p : storeAdapter.getData()) {
                // At level price 200, renewal price 150 and 2 years, an active store adds 150 × 2
                // = 300 and an expired one adds 200 + 150 × 1 = 350. At 0.5 years, an expired
                // store adds 100.
                if (ExpiryDateUtils.isNotExpired(p.getEndTime())) {
                    // 续费
                    receivableAmount = DecimalUtils.roundDecimal(receivableAmount.add(renewPrice.multiply(DecimalUtils.scaleDouble(buyYears, 2))), 2);
                } else {
                    // 首年按原价，其余按续费价
                    if (buyYears > 1) {
                        receivableAmount = DecimalUtils.roundDecimal(receivableAmount.add(basicPrice.multiply(DecimalUtils.scaleDouble(1d, 2))), 2);
                        receivableAmount = DecimalUtils.roundDecimal(receivableAmount.add(renewPrice.multiply(DecimalUtils.scaleDouble(buyYears - 1d, 2))), 2);
                    } else {
                        receivableAmount = DecimalUtils.roundDecimal(receivableAmount.add(basicPrice.multiply(DecimalUtils.scaleDouble(buyYears, 2))), 2);
                    }
                }
            }
            /**设置折扣金额*/
            if (discountMode == MODE_CHOOSE_DISCOUNT) {
                // 设置折扣
                BigDecimal sale = receivableAmount.multiply(DecimalUtils.scaleDouble(1 - discountRate / 10, 2)); // 优惠了多少钱
                // At rate 9, a total of 650 loses 650 × 0.1 = 65, which is written to the field,
                // and 585 remains.
                setDiscountAmount(DecimalUtils.formatDecimal(sale, 2));
                receivableAmount = DecimalUtils.roundDecimal(receivableAmount.subtract(sale), 2);
                // Left unrounded; buildOrder rounds it.
                discountAmount = sale;
            } else if (discountMode == MODE_INPUT_AMOUNT) {
                // 输入折扣金额
                String typed = etDiscountAmount.getText().toString().trim();
                // Reads the field again because the year, level and store controls also call this
                // method.
                discountAmount = TextUtils.isEmpty(typed) ? BigDecimal.valueOf(0.0) : DecimalUtils.roundString(typed, 2);
                if (receivableAmount.compareTo(discountAmount) >= 0) {
                    try {
                        // The quotient keeps 4 decimals, rounded HALF_UP.
                        BigDecimal divide = discountAmount.divide(receivableAmount, 4, RoundingMode.HALF_UP);
                        // The rate is (1 − amount/total) × 10, so 65 off 650 gives 0.1000 and 9.0.
                        BigDecimal rate = BigDecimal.valueOf(1.0).subtract(divide).multiply(BigDecimal.valueOf(10.0));
                        // A zero discount amount means no discount, so the plain label is restored.
                        if (discountAmount.signum() == 0) {
                            tvDiscount.setText("折扣");
                            this.discountRate = 0;
                        } else {
                            // Any nonzero amount gets a label, even a tiny one. For example, 0.01
                            // off 420 rounds the quotient to 0.0000, so the rate is 10 shown to
                            // one decimal.
                            String discountQuotient = DecimalUtils.formatDecimal(rate, 1);
                            this.discountRate = Double.parseDouble(discountQuotient);
                            tvDiscount.setText(String.format("%s折", discountQuotient));
                        }
                    } catch (Exception e) {
                        // A total of zero with a zero amount makes divide throw
                        // ArithmeticException. The catch leaves the label as it was, and the
                        // subtraction still runs.
                        e.printStackTrace();
                    }
                    receivableAmount = DecimalUtils.roundDecimal(receivableAmount.subtract(discountAmount), 2);
                } else {
                    // An amount above the total is capped: all of the total counts as discount,
                    // nothing is receivable, and the typed text stays as entered.
                    discountAmount = receivableAmount;
                    receivableAmount = BigDecimal.valueOf(0.0);
                    tvDiscount.setText("0折");
                }
            }
        }
        // Notifies the host after every refresh, including one that skipped the totals.
        if (context instanceof AmountCallback) {
            ((AmountCallback) context).onAmountChanged(receivableAmount);
        }
    }

    /**
     * 去创建单子之前，对数据的校验和单子的构建，
     */
    public Order buildOrder() {
        // 找出选中的 ranks
        DalvedorProductVipRanks selectedRank = null;
        // Picks the selected level the same way refreshPrice does.
        for (DalvedorProductVipRanks rank : levelAdapter.getData()) {
            if (rank.isSelect()) {
                selectedRank = rank;
            }
        }
        // Validation stops at the first failure, stores before level, with a toast and a null
        // result.
        if (storeAdapter.getData().size() == 0) {
            ToastUtils.show("请选择门店");
            return null;
        }
        if (selectedRank == null) {
            ToastUtils.show("请选择等级");
            return null;
        }
        String giveDays = etGiveDays.getText().toString().trim();
        // Empty gift days become 0. Non-integer text makes parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(giveDays)) {
            giveDays = "0";
        }
        List<String> userIds = new ArrayList<>();
        for (HousingCollectionStore store : storeAdapter.getData()) {
            // Gathers the department key of each store in list order.
            userIds.add(store.getPKCompanyDepartment());
        }
        // Passes the amounts left by the last refreshPrice; nothing is recomputed before building.
        Order order = BusinessOrderCreate.INSTANCE.createStoreHouseCollectionOrder(
                userIds,
                selectedRank,
                buyYears,
                Integer.parseInt(giveDays),
                ivBuyout.isSelected(),
                DecimalUtils.roundDecimal(discountAmount, 2),
                DecimalUtils.roundDecimal(receivableAmount, 2));
        return order;
    }

    private void setupExtras() {
    }
}
