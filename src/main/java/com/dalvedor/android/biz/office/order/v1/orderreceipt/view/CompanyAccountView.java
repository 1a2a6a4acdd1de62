/*
 * Builds the order form for a company account purchase. The user picks one level from a two-column
 * grid, sets a quantity in 0.5 steps or turns on buyout, and gives a discount either as a rate
 * from a dialog or as a typed amount. Every change funnels into recalculate. It prices the
 * selected level, applies whichever discount mode was set last, keeps the rate label and the
 * amount field in step, and reports the payable total to the host context when that context
 * implements AmountCallback. The fields quantity, discountMode, discountRate, discountAmount and
 * payAmount are the state these handlers share, and buildOrder turns them into an Order.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.view;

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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.biz.common.DecimalInputWatcher;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.model.DalvedorProductVipRanks;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.common.BusinessOrderCreate;
import com.dalvedor.android.biz.office.order.v1.helper.VipPriceTable;
import com.dalvedor.android.biz.office.order.v1.helper.dialog.DiscountChooseDialog;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter.HousingCollectionLevelAdapter;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.callback.AmountCallback;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;
import com.dalvedor.android.biz.widget.widget.CustomGridLayoutManager;
import com.hjq.toast.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.List;

public class CompanyAccountView extends LinearLayout implements View.OnClickListener {

    /**
     * Discount mode identifiers; discountMode starts at 0, which matches neither, so no discount
     * is applied until the dialog or the amount field is used.
     */
    private static final int MODE_DISCOUNT_RATE = 17;

    private static final int MODE_DISCOUNT_AMOUNT = 18;

    private Context context;

    private ImageView yearSubtractView;

    private ImageView yearAddView;

    private ImageView buyoutView;

    private TextView buyYearCountView;

    private TextView giveDaysView;

    private TextView discountView;

    private EditText discountInput;

    private HousingCollectionLevelAdapter levelAdapter;

    private DiscountChooseDialog picker;

    private boolean renewal;

    /**
     * Number of units priced by recalculate; it starts at 1, changeYear keeps it between 0.5 and
     * 99, and it is fixed at 5 while buyout is selected.
     */
    private double quantity = 1;

    private int discountMode;

    // 打折
    private double discountRate;

    // 打折金额
    private BigDecimal discountAmount = BigDecimal.valueOf(0.00);

    /**
     * Total after discount, rounded to two places; setEditSellAmount also compares against it.
     */
    private BigDecimal payAmount = BigDecimal.valueOf(0.00);

    private TextView levelText;

    /**
     * Typing in the amount field switches to amount mode and clears the rate, so the two discount
     * forms never apply together. setDiscountAmount detaches this watcher while code writes the
     * field; otherwise the rate path would flip itself into amount mode.
     */
    private final DecimalInputWatcher textWatcher = new DecimalInputWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // 输入优惠金额时按金额计算
            discountMode = MODE_DISCOUNT_AMOUNT;
            String val = discountInput.getText().toString().trim();
            if (TextUtils.isEmpty(val)) {
                discountAmount = BigDecimal.valueOf(0.00);
            } else {
                discountAmount = DecimalUtils.roundString(val, 2);
            }
            discountRate = 0;
            recalculate();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public CompanyAccountView(Context context) {
        super(context);
        init();
    }

    public CompanyAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompanyAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Listeners are bound only after initViews has looked up the views they attach to, so this
     * order must stay.
     */
    private void init() {
        initViews();
        bindListeners();
        afterInit();
    }

    private void initViews() {
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.biz_office_layout_company_account_view, this);
        levelText = findViewById(R.id.tv_level_function);
        RecyclerView levelRecyclerView = findViewById(R.id.rv_order_level_list);
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(context, 2);
        layoutManager.setScrollEnabled(false);
        levelRecyclerView.setLayoutManager(layoutManager);
        levelAdapter = new HousingCollectionLevelAdapter();
        levelRecyclerView.setAdapter(levelAdapter);
        buyoutView = findViewById(R.id.iv_buyout);
        yearSubtractView = findViewById(R.id.iv_order_year_subtract);
        buyYearCountView = findViewById(R.id.tv_buy_year_count);
        buyYearCountView.setText(String.valueOf(quantity));
        yearAddView = findViewById(R.id.iv_order_year_add);
        giveDaysView = findViewById(R.id.et_give_days);
        discountView = findViewById(R.id.tv_discount);
        discountInput = findViewById(R.id.et_input_discount);
    }

    private void bindListeners() {
        levelAdapter.setOnItemClickListener(this::onLevelSelected);
        buyoutView.setOnClickListener(this);
        yearSubtractView.setOnClickListener(this);
        yearAddView.setOnClickListener(this);
        discountView.setOnClickListener(this);
        // 监听优惠金额输入
        discountInput.addTextChangedListener(textWatcher);
        textWatcher.setEditText(discountInput);
    }

    /**
     * Marks only the clicked item as selected, so recalculate and buildOrder find a single level;
     * the whole list is refreshed because other rows may lose their selection.
     */
    private void onLevelSelected(BaseQuickAdapter adapter, View view, int position) {
        for (int i = 0; i < levelAdapter.getData().size(); i++) {
            ((DalvedorProductVipRanks) levelAdapter.getData().get(i)).setSelect(i == position);
        }
        levelAdapter.notifyDataSetChanged();
        DalvedorProductVipRanks item = (DalvedorProductVipRanks) levelAdapter.getItem(position);
        if (item != null) {
            levelText.setText(VipPriceTable.getPriceText(item.getDescription(), VipPriceTable.TYPE_ADVANCED));
            recalculate();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_buyout) {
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
     * 是否买断
     */
    private void toggleBuyout() {
        // Turning buyout on fixes quantity at 5 for pricing, while the counter shows 0 and the
        // year buttons are disabled. Turning it off resets quantity to 1 rather than restoring the
        // earlier value.
        if (buyoutView.isSelected()) {
            quantity = 1;
            // 可以操作年份
            yearSubtractView.setEnabled(true);
            yearAddView.setEnabled(true);
            buyYearCountView.setText(String.valueOf(quantity));
            buyoutView.setSelected(false);
        } else {
            quantity = 5;
            // 不能操作年份
            yearSubtractView.setEnabled(false);
            yearAddView.setEnabled(false);
            buyYearCountView.setText(String.valueOf(0));
            buyoutView.setSelected(true);
        }
        recalculate();
    }

    /**
     * 更改年份
     *
     * @param type 0 表示减少 1 表示增加
     */
    private void changeYear(int type) {
        if (type == 0) {
            // Steps of 0.5 are clamped to the range 0.5 to 99; for example, 1.0 decreased twice
            // gives 0.5 and stays at 0.5.
            quantity -= 0.5;
            if (quantity < 0.5) {
                quantity = 0.50;
            }
        } else {
            quantity += 0.5;
            if (quantity > 99) {
                quantity = 99;
            }
        }
        buyYearCountView.setText(String.valueOf(quantity));
        recalculate();
    }

    // 处理打折
    private void showDiscountDialog() {
        // The dialog is created once and reused; each opening preloads the current rate, which is
        // 0 after an amount has been typed.
        if (picker == null) {
            picker = new DiscountChooseDialog(context);
            picker.setTitle("\u623f\u6e90\u91c7\u96c6\u8ba2\u5355");
            picker.setDiscountListener(this::applyDiscount);
        }
        picker.setDiscount(String.valueOf(discountRate));
        if (!picker.isShowing()) {
            picker.show();
        }
    }

    private void applyDiscount(String discount) {
        discountMode = MODE_DISCOUNT_RATE;
        // The rate is on a scale of ten: 8 means paying 80 percent, since recalculate uses 1 -
        // rate / 10.
        discountRate = Double.parseDouble(discount);
        discountView.setText(String.format("%s\u6298", discount));
        recalculate();
    }

    private void setDiscountAmount(String amount) {
        // Detaching the watcher keeps this write from switching to amount mode and recursing into
        // recalculate; the cursor is then placed at the end of the text.
        discountInput.removeTextChangedListener(textWatcher);
        discountInput.setText(amount);
        discountInput.setSelection(amount.length());
        discountInput.addTextChangedListener(textWatcher);
    }

    /**
     * 为 true 时隐藏订单参数区域
     */
    public void setCompanyInfo(boolean companySeller) {
        // This only hides the area; passing false does not show it again.
        if (companySeller) {
            findViewById(R.id.ll_order_params).setVisibility(GONE);
        }
    }

    public void setLevelValues(List<DalvedorProductVipRanks> dataList) {
        // Replaces the level list without recalculating; payAmount updates on the next selection
        // or input change.
        levelAdapter.setList((Collection) dataList);
    }

    public void setRenewal(boolean renewal) {
        // Takes effect only at the next recalculate.
        this.renewal = renewal;
    }

    public void setEditSellAmount(String val) {
        // Derives a discount from a target sell price. Writing 0.00 first fires the watcher, which
        // recalculates with no discount, so payAmount is then the undiscounted total. For example,
        // a total of 220 with val 200 puts 20.00 in the field, and a second recalculate leaves
        // 200. A target at or above the total keeps the discount at 0.00.
        discountInput.setText(String.format("%s", "0.00"));
        if (!TextUtils.isEmpty(val) && payAmount.doubleValue() != 0) {
            BigDecimal editPayMoney = DecimalUtils.roundString(val, 2);
            if (editPayMoney.compareTo(payAmount) < 0) {
                BigDecimal disAmount = payAmount.subtract(editPayMoney);
                discountInput.setText(DecimalUtils.formatDecimal(disAmount, 2));
            }
        }
    }

    /**
     * 金额计算
     */
    public void recalculate() {
        // 获取选中的等级
        DalvedorProductVipRanks currentLevel = null;
        // If several items are selected the last one wins; with none selected, payAmount keeps its
        // previous value and is still reported below.
        for (DalvedorProductVipRanks level : levelAdapter.getData()) {
            if (level.isSelect()) {
                currentLevel = level;
            }
        }
        if (currentLevel != null) {
            payAmount = BigDecimal.valueOf(0.00);
            BigDecimal price = DecimalUtils.roundString(currentLevel.getPrice(), 2);
            BigDecimal renewalPrice = DecimalUtils.roundString(currentLevel.getRenewalPrice(), 2);
            // A renewal prices every unit at the renewal price. Otherwise the first unit uses the
            // normal price and the rest the renewal price: price 100, renewal 80 and quantity 2.5
            // give 100 + 80 × 1.5 = 220, while quantity 0.5 gives 100 × 0.5 = 50.
            if (renewal) {
                // 如果是续费的话直接走续费的金额
                payAmount = DecimalUtils.roundDecimal(payAmount.add(renewalPrice.multiply(DecimalUtils.scaleDouble(quantity, 2))), 2);
            } else {
                if (quantity > 1) {
                    // 第一年的费用用普通的费用
                    payAmount = DecimalUtils.roundDecimal(payAmount.add(price.multiply(DecimalUtils.scaleDouble(1, 2))), 2);
                    payAmount = DecimalUtils.roundDecimal(payAmount.add(renewalPrice.multiply(DecimalUtils.scaleDouble(quantity - 1, 2))), 2);
                } else {
                    payAmount = DecimalUtils.roundDecimal(payAmount.add(price.multiply(DecimalUtils.scaleDouble(quantity, 2))), 2);
                }
            }
            if (discountMode == MODE_DISCOUNT_RATE) {
                // 计算折扣优惠金额
                BigDecimal disAmount = payAmount.multiply(DecimalUtils.scaleDouble(1 - (discountRate / 10.0), 2));
                setDiscountAmount(DecimalUtils.formatDecimal(disAmount, 2));
                discountAmount = disAmount;
                payAmount = DecimalUtils.roundDecimal(payAmount.subtract(disAmount), 2);
            } else if (discountMode == MODE_DISCOUNT_AMOUNT) {
                // The field is reread so that a changed total keeps the typed amount and
                // recomputes the shown rate.
                String val = discountInput.getText().toString().trim();
                discountAmount = TextUtils.isEmpty(val) ? BigDecimal.valueOf(0.00) : DecimalUtils.roundString(val, 2);
                if (payAmount.compareTo(discountAmount) >= 0) {
                    try {
                        // 由优惠金额反推折扣
                        BigDecimal disRate = discountAmount.divide(payAmount, 4, RoundingMode.HALF_UP);
                        BigDecimal last = BigDecimal.valueOf(1.0).subtract(disRate).multiply(BigDecimal.valueOf(10.0));
                        if (last.compareTo(BigDecimal.valueOf(10.0)) == 0) {
                            discountView.setText("\u6298\u6263");
                            discountRate = 0;
                        } else {
                            String ratio = DecimalUtils.formatDecimal(last, 1);
                            discountRate = Double.parseDouble(ratio);
                            discountView.setText(String.format("%s\u6298", ratio));
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    payAmount = DecimalUtils.roundDecimal(payAmount.subtract(discountAmount), 2);
                } else {
                    // A discount above the total is capped at the total, leaving nothing to pay
                    // and the label at zero; the field itself keeps the larger typed value.
                    discountAmount = payAmount;
                    payAmount = BigDecimal.valueOf(0.00);
                    discountView.setText("0\u6298");
                }
            }
        }
        // Only a host context that implements AmountCallback hears about the new total.
        if (context instanceof AmountCallback) {
            ((AmountCallback) context).onAmountChanged(payAmount);
        }
    }

    /**
     * Returns null after a toast when no level is selected, so callers must check for null. Empty
     * giveDaysView text counts as 0. Quantity is sent as it stands, so a buyout order carries 5
     * with the buyout flag set.
     */
    public Order buildOrder() {
        DalvedorProductVipRanks currentLevel = null;
        for (DalvedorProductVipRanks level : levelAdapter.getData()) {
            if (level.isSelect()) {
                currentLevel = level;
            }
        }
        if (currentLevel == null) {
            ToastUtils.show("\u8bf7\u9009\u62e9\u7b49\u7ea7");
            return null;
        }
        String months = giveDaysView.getText().toString().trim();
        if (TextUtils.isEmpty(months)) {
            months = "0";
        }
        return BusinessOrderCreate.INSTANCE.createCompanyHouseCollectionOrder(
                currentLevel,
                quantity,
                Integer.parseInt(months),
                buyoutView.isSelected(),
                DecimalUtils.roundDecimal(discountAmount, 2),
                DecimalUtils.roundDecimal(payAmount, 2)
        );
    }

    private void afterInit() {

    }

}
