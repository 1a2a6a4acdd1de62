/*
 * Builds a data import order. The user enters an import count and may apply a discount either as a
 * rate or as a typed reduction. The price comes from the single rank of product 14 whose count
 * range holds that count. calculatePrice rewrites the inherited fields: discountAmount holds the
 * net price, totalAmount the reduction, count the mode (17 rate, 18 amount) and amount the rate.
 * When no single rank matches, the screen falls into manual mode, where the price dialog sets the
 * net price directly. confirmOrder assembles an Order, sets its sell price to the net and returns
 * it as the activity result.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.dalvedor.android.biz.office.order.v1.helper.dialog.DiscountChooseDialog;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.view.OrderTypeView;
import com.dalvedor.android.biz.widget.select.dialog.ConfirmDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class DataImportOrderActivity extends BaseOrderActivity implements View.OnClickListener {

    private EditText importCountInput;
    private TextView discountView;
    private EditText discountInput;
    private TextView totalAmountView;
    private ImageView editAmountButton;
    private OrderTypeView orderTypeView;
    private DiscountChooseDialog discountDialog;
    private ConfirmDialog amountEditDialog;

    /**
     * Rank from the last successful lookup, or null in manual mode. With no rank, buildOrder
     * records rank id 0 and unit price 0.
     */
    private DalvedorProductVipRanks vipRank;

    /**
     * True when the lookup did not find exactly one rank. updateAmount then takes the entered
     * value as the net price.
     */
    private boolean manualPrice;

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_data_import_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        importCountInput = findViewById(R.id.et_import_count);
        discountView = findViewById(R.id.tv_discount);
        discountInput = findViewById(R.id.et_input_discount);
        totalAmountView = findViewById(R.id.tv_total_amount);
        editAmountButton = findViewById(R.id.iv_edit_amount);
        orderTypeView = findViewById(R.id.view_order_type);
    }

    /**
     * Nothing is loaded up front; pricing starts once an import count is typed.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        // Any non-empty import count reprices. Clearing the field shows ¥0.00 and leaves the other
        // state untouched.
        importCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence)) {
                    calculatePrice();
                } else {
                    discountAmount = BigDecimal.valueOf(0);
                    totalAmountView.setText(String.format("¥%s", DecimalUtils.formatDecimal(discountAmount, 2)));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        discountView.setOnClickListener(this);
        // setDiscountTextSilently detaches and reattaches this same instance, so it has to stay
        // one shared field.
        discountInput.addTextChangedListener(discountWatcher);
        discountWatcher.setEditText(discountInput);
        editAmountButton.setOnClickListener(this);
        findViewById(R.id.tv_add_to_order).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_discount) {
            showDiscountDialog();
        } else if (id == R.id.iv_edit_amount) {
            showAmountEditDialog();
        } else if (id == R.id.tv_add_to_order) {
            confirmOrder();
        }
    }

    /**
     * The dialog is created once and reused. Each opening seeds it with the current rate as text,
     * and a pick goes to applyDiscount.
     */
    private void showDiscountDialog() {
        if (discountDialog == null) {
            discountDialog = new DiscountChooseDialog(mContext);
            discountDialog.setTitle("管理系统冠名订单");
            discountDialog.setDiscountListener(pos -> applyDiscount(pos));
        }
        discountDialog.setDiscount(String.valueOf(amount));
        if (!discountDialog.isShowing()) {
            discountDialog.show();
        }
    }

    /**
     * The picked text must parse as a double, or parseDouble throws. Rate mode makes
     * calculatePrice derive the reduction from this rate.
     */
    private void applyDiscount(String amount) {
        count = 17;
        this.amount = Double.parseDouble(amount);
        discountView.setText(String.format("%s折", amount));
        calculatePrice();
    }

    /**
     * The dialog is built once. Its field gets a DecimalInputWatcher, confirm passes the field to
     * onAmountConfirmed, and cancel has no listener.
     */
    private void showAmountEditDialog() {
        if (amountEditDialog == null) {
            EditText inputView = (EditText) LayoutInflater.from(mContext).inflate(R.layout.biz_office_layout_order_amount_edit, null);
            DecimalInputWatcher watcher = new DecimalInputWatcher();
            watcher.setEditText(inputView);
            inputView.addTextChangedListener(watcher);
            amountEditDialog = new ConfirmDialog(mContext);
            amountEditDialog.setTitle("修改订单价格");
            amountEditDialog.addContentView(inputView);
            amountEditDialog.setNegativeButton("取消", null);
            amountEditDialog.setPositiveButton("确认", (dialogInterface, which) -> onAmountConfirmed(inputView, dialogInterface, which));
        }
        if (!amountEditDialog.isShowing())
            amountEditDialog.show();
    }

    /**
     * Empty input is ignored. Otherwise the text is formatted to two decimals and used as the
     * target net price.
     */
    private void onAmountConfirmed(EditText inputView, ConfirmDialog dialog, int which) {
        String inputValue = inputView.getText().toString();
        if (!TextUtils.isEmpty(inputValue)) {
            String formattedValue = DecimalUtils.formatString(inputValue, 2);
            updateAmount(formattedValue);
        }
    }

    /**
     * Fires on every text change, including changes made from code, and switches to amount mode
     * with the typed reduction. Zeroing amount drops the old rate so calculatePrice derives a new
     * one.
     */
    private final DecimalInputWatcher discountWatcher = new DecimalInputWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            super.onTextChanged(charSequence, start, before, count);
            DataImportOrderActivity.this.count = 18;
            String discountText = discountInput.getText().toString().trim();
            if (TextUtils.isEmpty(discountText)) {
                totalAmount = BigDecimal.valueOf(0);
            } else {
                totalAmount = DecimalUtils.roundString(discountText, 2);
            }
            amount = 0;
            calculatePrice();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }
    };

    /**
     * Writing the reduction with the watcher attached would switch calculatePrice to amount mode
     * and re-enter it. Detaching the watcher around setText prevents that.
     */
    private void setDiscountTextSilently(String formattedValue) {
        discountInput.removeTextChangedListener(discountWatcher);
        discountInput.setText(formattedValue);
        discountInput.setSelection(formattedValue.length());
        discountInput.addTextChangedListener(discountWatcher);
    }

    /**
     * Writing "0.00" fires the watcher first, so discountAmount holds the list price when
     * compared. A lower target becomes the reduction. For example, list 500 and target 450 gives
     * 50.00 off. In manual price mode the entered amount becomes the total.
     */
    public void updateAmount(String amount) {
        if (manualPrice) {
            discountAmount = TextUtils.isEmpty(amount) ? BigDecimal.valueOf(0) : DecimalUtils.roundString(amount, 2);
            totalAmountView.setText(String.format("¥%s", DecimalUtils.formatDecimal(discountAmount, 2)));
        } else {
            discountInput.setText(String.format("%s", "0.00"));
            // With a list price of zero no comparison is made, so the field stays at 0.00.
            if (!TextUtils.isEmpty(amount) && discountAmount.doubleValue() != 0) {
                BigDecimal newAmount = DecimalUtils.roundString(amount, 2);
                if (newAmount.compareTo(discountAmount) < 0) {
                    BigDecimal difference = discountAmount.subtract(newAmount);
                    discountInput.setText(DecimalUtils.formatDecimal(difference, 2));
                }
            }
        }
    }

    /**
     * Prices only when exactly one rank matches and has a MinCount..MaxCount range that holds the
     * import count. Otherwise manual mode starts. The count text must parse as an int, or
     * Integer.valueOf throws.
     */
    public void calculatePrice() {
        // The product is fixed, so only the import count selects the rank.
        int productId = 14;
        String countStr = importCountInput.getText().toString().trim();
        if (TextUtils.isEmpty(countStr)) return;
        List<DalvedorProductVipRanks> vipRanksList = DaoManager.getInstance().getDaoSession().getDalvedorProductVipRanksDao().queryBuilder()
                .where(DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(productId), DalvedorProductVipRanksDao.Properties.MinCount.le(Integer.valueOf(countStr)), DalvedorProductVipRanksDao.Properties.MaxCount.ge(Integer.valueOf(countStr))).list();
        if (vipRanksList != null && vipRanksList.size() == 1) {
            manualPrice = false;
            vipRank = vipRanksList.get(0);
            discountAmount = BigDecimal.valueOf(0);
            BigDecimal price = DecimalUtils.roundDouble(vipRank.getPrice(), 2);
            // The list price is the rank price times one unit. The import count chooses the rank
            // but does not multiply the price.
            discountAmount = DecimalUtils.roundDecimal(discountAmount.add(price.multiply(DecimalUtils.roundInt(1, 2))), 2);
            // 17: a discount rate was chosen; 18: a discount amount was typed in
            if (count == 17) {
                // The reduction is the list price times (1 − rate/10). Example: 500 at rate 8.5
                // gives 75 off, written to the field, and 425 net.
                BigDecimal finalDiscountPrice = discountAmount.multiply(DecimalUtils.scaleDouble(1 - amount / 10f, 2));
                setDiscountTextSilently(DecimalUtils.formatDecimal(finalDiscountPrice, 2));
                discountAmount = discountAmount.subtract(finalDiscountPrice);
                discountAmount = DecimalUtils.roundDecimal(discountAmount, 2);
                totalAmount = finalDiscountPrice;
            } else if (count == 18) {
                // The reduction is read again from the field so that it matches the visible text.
                String typed = discountInput.getText().toString().trim();
                totalAmount = TextUtils.isEmpty(typed) ? BigDecimal.valueOf(0) : DecimalUtils.roundString(typed, 2);
                // A reduction up to the list price is kept and its rate derived. A larger one is
                // capped at the list price, which gives 0 net and a "0折" label.
                if (discountAmount.compareTo(totalAmount) >= 0) {
                    try {
                        // The ratio keeps 4 decimals, rounded half-up. A zero list price makes
                        // divide throw. The catch then leaves the rate label unchanged, and the
                        // subtraction still runs.
                        BigDecimal ratio = totalAmount.divide(discountAmount, 4, RoundingMode.HALF_UP);
                        BigDecimal discountRate = BigDecimal.valueOf(1.0).subtract(ratio).multiply(BigDecimal.valueOf(10.0));
                        // A rate of exactly 10 means no reduction, so the label resets and the
                        // rate is cleared.
                        if (discountRate.compareTo(BigDecimal.valueOf(10)) == 0) {
                            discountView.setText("折扣");
                            amount = 0;
                        } else {
                            // The rate is stored as the parsed one-decimal text, so the dialog is
                            // seeded with the figure shown on the label.
                            String discountText = DecimalUtils.formatDecimal(discountRate, 1);
                            amount = Double.parseDouble(discountText);
                            discountView.setText(String.format("%s折", discountText));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    discountAmount = discountAmount.subtract(totalAmount);
                    discountAmount = DecimalUtils.roundDecimal(discountAmount, 2);
                } else {
                    totalAmount = discountAmount;
                    discountAmount = BigDecimal.valueOf(0);
                    discountView.setText("0折");
                }
            }
            // If count is neither 17 nor 18, the list price is shown undiscounted.
            totalAmountView.setText(String.format("¥%s", DecimalUtils.formatDecimal(discountAmount, 2)));
        } else {
            showToast("请手动输入价格");
            manualPrice = true;
            vipRank = null;
            // Zeroing the reduction here makes the real price in buildOrder equal the manual net
            // price.
            totalAmount = BigDecimal.valueOf(0);
            setDiscountTextSilently("");
            discountAmount = BigDecimal.valueOf(0);
            totalAmountView.setText(String.format("¥%s", DecimalUtils.formatDecimal(discountAmount, 2)));
        }
    }

    /**
     * A null order stops here, after buildOrder has shown a toast. The sell price is set to the
     * net price rounded to cents.
     */
    private void confirmOrder() {
        Order order = buildOrder();
        if (order == null) return;
        order.setSellPrice(DecimalUtils.roundDecimal(discountAmount, 2));
        order.setActivityType(orderTypeView.getOrderType());
        Intent intent = new Intent();
        intent.putExtra("EXTRA_RESULT_SELECTION_PACKAGE", order);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Only the import count is required. A missing rank still yields an order, with rank id 0 and
     * unit price 0. Non-numeric count text makes parseInt throw.
     */
    public Order buildOrder() {
        String countStr = importCountInput.getText().toString().trim();
        if (TextUtils.isEmpty(countStr)) {
            showToast("请输入导入数量");
            return null;
        }
        Order order = new Order();
        // The order has no users or departments, one year, no gift days and a buy count of 1. The
        // import count goes into the department count.
        order.setPKUsers(new String[]{});
        order.setPKDepartments(new String[]{});
        order.setDalvedorProductID(14);
        order.setDalvedorProductVipRankID(vipRank == null ? 0 : vipRank.getDalvedorProductVipRankID());
        order.setYear(1f);
        order.setGiveDays(0);
        order.setBuyOff(0);
        order.setPackageName("数据导入");
        order.setDiscountPriceTotal(DecimalUtils.roundDecimal(totalAmount, 2));
        // The real price is the net plus the reduction, which restores the list price: 425 net and
        // 75 off give 500. In manual mode the reduction is 0, so it equals the entered price.
        order.setRealPrice(DecimalUtils.roundDecimal(discountAmount.add(totalAmount), 2));
        order.setBuyCount(1);
        order.setDepartmentCount(Integer.parseInt(countStr));
        order.setUnitPrice(vipRank == null ? BigDecimal.valueOf(0.0) : DecimalUtils.roundDouble(vipRank.getPrice(), 2));
        return order;
    }
}
