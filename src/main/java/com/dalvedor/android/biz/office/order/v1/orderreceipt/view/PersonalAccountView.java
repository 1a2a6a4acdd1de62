/*
 * Builds the order form for individual accounts: the user picks accounts in a separate activity,
 * taps one level, sets a year count or the buyout option, enters gift days and gives a discount.
 * Every one of these inputs ends in refreshPrice. It prices each account from the selected level,
 * applies the discount and reports the result to the host Activity when the host implements
 * AmountCallback. The pricing state lives in fields (buyYears, discountMode, discountRate,
 * discountAmount, receivableAmount) that refreshPrice both reads and writes. buildOrder later
 * reads those fields as they stand. The host supplies data through setOrderParams,
 * setAccountValues and setLevelValues, and it must be an Activity, because the add button casts
 * the context to one.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.HousingCollectionAddPersonalActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter.HousingCollectionLevelAdapter;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter.HousingCollectionPersonalAdapter;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.callback.AmountCallback;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.HousingCollectionPersonal;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;
import com.dalvedor.android.biz.widget.widget.CustomGridLayoutManager;
import com.dalvedor.android.biz.widget.widget.CustomLinearLayoutManager;
import com.hjq.toast.ToastUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class PersonalAccountView extends LinearLayout implements View.OnClickListener {

    /**
     * Taken from getContext() in initViews; the add-account click casts it to Activity, and
     * refreshPrice tests it for AmountCallback.
     */
    private Context context;

    /**
     * 个人账号适配器对象
     */
    private HousingCollectionPersonalAdapter accountAdapter;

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
     * Created on first use in showDiscountDialog and kept afterwards, so its listener is
     * registered once.
     */
    private DiscountChooseDialog discountDialog;

    /**
     * Company key passed to the add-account screen; it stays null until setOrderParams is called.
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
     * Chooses which discount source refreshPrice uses. It starts at 0, which matches neither mode,
     * so the price stays undiscounted until the user touches the discount label or the amount
     * field.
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
     * Handles edits of the amount field. Writes made by refreshPrice skip it through
     * setDiscountAmount, while setEditSellAmount writes with it attached so that each write
     * recomputes.
     */
    private final DecimalInputWatcher discountWatcher = new DecimalInputWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // Any edit, including clearing the field, switches to amount mode, so a rate picked
            // earlier in the dialog no longer applies.
            discountMode = MODE_INPUT_AMOUNT;
            String amount = etDiscountAmount.getText().toString().trim();
            // An empty field means no discount; deleting "50" leaves discountAmount at 0 and the
            // whole total receivable.
            if (TextUtils.isEmpty(amount)) {
                discountAmount = BigDecimal.valueOf(0.0);
            } else {
                discountAmount = DecimalUtils.roundString(amount, 2);
            }
            // The rate is cleared here; refreshPrice derives a fresh one from the amount and the
            // total.
            discountRate = 0;
            refreshPrice();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public PersonalAccountView(Context context) {
        super(context);
        initialize();
    }

    public PersonalAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PersonalAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * initListeners needs the adapters and views that initViews looks up, so the order of these
     * calls matters.
     */
    private void initialize() {
        initViews();
        initListeners();
        setupExtras();
    }

    private void initViews() {
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.biz_office_layout_personal_account_view, this);

        RecyclerView rvAccount = findViewById(R.id.rv_order_account_list);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(context);
        layoutManager.setScrollEnabled(false);
        rvAccount.setLayoutManager(layoutManager);
        accountAdapter = new HousingCollectionPersonalAdapter();
        rvAccount.setAdapter(accountAdapter);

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
        // Shows "1.0" at first because buyYears is a double.
        tvYearCount.setText(String.valueOf(buyYears));
        ivYearAdd = findViewById(R.id.iv_order_year_add);

        etGiveDays = findViewById(R.id.et_give_days);
        tvDiscount = findViewById(R.id.tv_discount);
        etDiscountAmount = findViewById(R.id.et_input_discount);
    }

    private void initListeners() {
        findViewById(R.id.btn_add_account).setOnClickListener(this);
        levelAdapter.setOnItemClickListener(this::onLevelSelected);
        ivBuyout.setOnClickListener(this);
        ivYearSubtract.setOnClickListener(this);
        ivYearAdd.setOnClickListener(this);
        tvDiscount.setOnClickListener(this);
        etDiscountAmount.addTextChangedListener(discountWatcher);
        discountWatcher.setEditText(etDiscountAmount);
    }

    /**
     * Leaves only the tapped level selected, which refreshPrice and buildOrder rely on when they
     * look for the selected rank. It then shows that level's description and recomputes the price.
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
            tvLevelFunction.setText(VipPriceTable.getPriceText(selectedRank.getDescription(), VipPriceTable.TYPE_BASIC));
        }
        refreshPrice();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add_account) {
            // 新增账号
            Intent intent = new Intent(context, HousingCollectionAddPersonalActivity.class);
            intent.putExtra("EXTRA_PK_COMPANY", pkCompany);
            // The current accounts go along so the picker starts from them, and the list must be
            // Serializable at runtime for this cast. The result reaches the hosting Activity's
            // onActivityResult with request code 22, and the new list gets here only when the host
            // calls setAccountValues.
            intent.putExtra("SELECT_PERSONAL_RESULT", (Serializable) accountAdapter.getData());
            ((Activity) context).startActivityForResult(intent, 22);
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
     * Buyout prices and orders 5 years, while the counter shows 0 and both steppers are disabled.
     * Turning buyout off resets to 1 year, not to the count used before.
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
     * Moves the count by half a year and clamps it to 0.5–99. Pressing minus at 0.5 keeps 0.5, and
     * pressing plus at 99 keeps 99. Any action other than 0 adds.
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
        // Prefills the dialog with the current rate, which may come from a typed amount. It shows
        // "8.3" after 50 was taken off 300, and "0.0" when no discount is set.
        discountDialog.setDiscount(String.valueOf(discountRate));
        if (!discountDialog.isShowing()) {
            discountDialog.show();
        }
    }

    /**
     * Receives the rate chosen in the dialog as text. In choose mode, refreshPrice overwrites the
     * amount field with the computed saving.
     */
    private void applyDiscount(String discount) {
        discountMode = MODE_CHOOSE_DISCOUNT;
        // parseDouble throws NumberFormatException on text that is not a number, so the value must
        // be plain, such as "8.5".
        this.discountRate = Double.parseDouble(discount);
        tvDiscount.setText(String.format("%s折", discount));
        refreshPrice();
    }

    /**
     * Writes a computed amount without firing discountWatcher. With the watcher attached, the mode
     * would switch to MODE_INPUT_AMOUNT and refreshPrice would run again from inside itself.
     */
    private void setDiscountAmount(String amount) {
        etDiscountAmount.removeTextChangedListener(discountWatcher);
        etDiscountAmount.setText(amount);
        etDiscountAmount.setSelection(amount.length());
        etDiscountAmount.addTextChangedListener(discountWatcher);
    }

    /**
     * Stores the company key for the add-account screen, and hides the order-parameter block when
     * isNormalEndpoint is true.
     */
    public void setOrderParams(String pkCompany, boolean isNormalEndpoint) {
        this.pkCompany = pkCompany;
        if (isNormalEndpoint) {
            findViewById(R.id.ll_order_params).setVisibility(GONE);
        }
    }

    /**
     * Replaces the accounts and recomputes, since the total depends on each account's count and
     * end time.
     */
    public void setAccountValues(List<HousingCollectionPersonal> data) {
        accountAdapter.setList(data);

        refreshPrice();
    }

    /**
     * Does not recompute; the selection flags in the new list are read at the next refreshPrice,
     * for example on a later level tap.
     */
    public void setLevelValues(List<DalvedorProductVipRanks> data) {
        levelAdapter.setList(data);
    }

    /**
     * 输入应收之前，对老板输入的值的校验
     */
    public void setEditSellAmount(String amount) {
        // Turns a target price into a discount amount. Writing "0.00" with the watcher attached
        // first recomputes the undiscounted total, and the steps below depend on it. With a total
        // of 300 and amount "250", the pad is 50.00. Writing the pad fires the watcher again, so
        // receivableAmount becomes 250 and the label reads 8.3折.
        etDiscountAmount.setText(String.format("%s", "0.00"));
        // Empty input, or a total of zero, leaves the field at 0.00.
        if (TextUtils.isEmpty(amount) || receivableAmount.doubleValue() == 0) {
            return;
        }
        // 将输入转为BigDecimal类型
        BigDecimal value = DecimalUtils.roundString(amount, 2);
        // A target at or above the total is ignored and the discount stays 0.00, so this never
        // raises the price.
        if (value.compareTo(receivableAmount) < 0) {
            // receivableAmount是折后并且赠送应该要收缴的价格，value是老板输入的折后实际价格，求出来的是赠送后的抹零价格
            BigDecimal pad = receivableAmount.subtract(value);
            etDiscountAmount.setText(DecimalUtils.formatDecimal(pad, 2));
        }
    }

    /**
     * Rebuilds the total from zero on each call. If there is no account or no selected level, the
     * block is skipped and the previous receivableAmount is reported unchanged.
     */
    public void refreshPrice() {
        DalvedorProductVipRanks selectedRank = null;
        // Keeps the last selected level found in the list.
        for (DalvedorProductVipRanks rank : levelAdapter.getData()) {
            if (rank.isSelect()) {
                selectedRank = rank;
            }
        }

        if (accountAdapter.getData().size() > 0 && selectedRank != null) {
            receivableAmount = BigDecimal.valueOf(0.0);
            BigDecimal basicPrice = DecimalUtils.roundString(selectedRank.getPrice(), 2);
            BigDecimal renewPrice = DecimalUtils.roundString(selectedRank.getRenewalPrice(), 2);

            for (HousingCollectionPersonal p : accountAdapter.getData()) {
                // Take a level price of 100, a renewal price of 80 and 2.5 years. An account still
                // within its end time adds 80 × 2.5 = 200. An expired account adds 100 + 80 × 1.5
                // = 220. An expired account at 0.5 years adds 100 × 0.5 = 50. Each partial sum
                // goes through roundDecimal(…, 2).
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
                // A total of 420 at rate 8 gives 420 × 0.2 = 84 off, which is shown in the amount
                // field, and leaves 336 receivable.
                setDiscountAmount(DecimalUtils.formatDecimal(sale, 2));
                receivableAmount = DecimalUtils.roundDecimal(receivableAmount.subtract(sale), 2);
                // Keeps the unrounded product; buildOrder rounds it when it builds the order.
                discountAmount = sale;
            } else if (discountMode == MODE_INPUT_AMOUNT) {
                // 输入折扣金额
                String typed = etDiscountAmount.getText().toString().trim();
                // Reads the field again because refreshPrice is also reached from the year, level
                // and account controls, not only from the watcher.
                discountAmount = TextUtils.isEmpty(typed) ? BigDecimal.valueOf(0.0) : DecimalUtils.roundString(typed, 2);
                if (receivableAmount.compareTo(discountAmount) >= 0) {
                    try {
                        // The quotient keeps 4 decimals, rounded HALF_UP.
                        BigDecimal divide = discountAmount.divide(receivableAmount, 4, RoundingMode.HALF_UP);
                        // The rate is (1 − amount/total) × 10, so 84 off 420 gives 0.2000 and
                        // 8.0折.
                        BigDecimal rate = BigDecimal.valueOf(1.0).subtract(divide).multiply(BigDecimal.valueOf(10.0));
                        // compareTo ignores scale, so 10.0000 equals 10.0. This happens when the
                        // quotient rounds to zero, as with 0 off or 0.01 off 420 (0.0000238
                        // becomes 0.0000). The label then falls back to the plain text, although
                        // the 0.01 is still subtracted below.
                        if (rate.compareTo(BigDecimal.valueOf(10.0)) == 0) {
                            tvDiscount.setText("折扣");
                            this.discountRate = 0;
                        } else {
                            String discountQuotient = DecimalUtils.formatDecimal(rate, 1);
                            this.discountRate = Double.parseDouble(discountQuotient);
                            tvDiscount.setText(String.format("%s折", discountQuotient));
                        }
                    } catch (Exception e) {
                        // With a total of zero and an amount of zero, divide throws
                        // ArithmeticException. It is caught here, the label keeps its old text,
                        // and the subtraction below still runs.
                        e.printStackTrace();
                    }
                    receivableAmount = DecimalUtils.roundDecimal(receivableAmount.subtract(discountAmount), 2);
                } else {
                    // An amount above the total is capped at the total, so receivable becomes 0
                    // and the label reads 0折. The field keeps the larger text that was typed.
                    discountAmount = receivableAmount;
                    receivableAmount = BigDecimal.valueOf(0.0);
                    tvDiscount.setText("0折");
                }
            }
        }
        // Runs whether or not the totals were rebuilt, so the host gets the current value on every
        // refresh.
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
        for (DalvedorProductVipRanks rank : levelAdapter.getData()) {
            if (rank.isSelect()) {
                selectedRank = rank;
            }
        }
        // Accounts are checked first, then the level. Each failure shows a toast and returns null,
        // so callers must handle null.
        if (accountAdapter.getData().size() == 0) {
            ToastUtils.show("请选择账户");
            return null;
        }
        if (selectedRank == null) {
            ToastUtils.show("请选择等级");
            return null;
        }
        String giveDays = etGiveDays.getText().toString().trim();
        // Blank gift days count as 0. Any other text must be an integer, or parseInt throws
        // NumberFormatException.
        if (TextUtils.isEmpty(giveDays)) {
            giveDays = "0";
        }
        List<String> userIds = new ArrayList<>();
        for (HousingCollectionPersonal person : accountAdapter.getData()) {
            // Collects each account's user key in list order.
            userIds.add(person.getPKUser());
        }
        // Uses the amounts from the last refreshPrice without recomputing them. buyYears is 5 when
        // buyout is selected.
        Order order = BusinessOrderCreate.INSTANCE.createPersonalHouseCollectionOrder(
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
