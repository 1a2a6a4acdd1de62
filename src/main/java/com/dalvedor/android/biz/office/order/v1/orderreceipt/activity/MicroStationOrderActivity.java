/*
 * Collects the inputs for a micro-station order and turns them into an `Order` returned to the
 * caller: a list of stores picked on another screen, a year count in half-year steps, an optional
 * discount, and bonus days. `refreshTotal` reprices the whole order after every change, reading
 * the one price rule from the local database. It then applies either a tenths-style discount
 * chosen in a dialog (mode 17) or an amount typed straight into the discount field (mode 18). The
 * inherited `count`, `amount`, `discountAmount` and `totalAmount` carry that state: after a
 * refresh, `discountAmount` holds the price to pay and `totalAmount` the amount taken off.
 * `buildOrder` relies on those values and on `vipRank`, so a refresh with at least one store must
 * run before submitting.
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

/**
 * 微站订单
 */

public class MicroStationOrderActivity extends BaseOrderActivity implements View.OnClickListener {

    private String pkCompany;
    /**
     * Request code sent with the store picker and checked again in `onActivityResult`.
     */
    public static final int REQUEST_SELECT_STORE = 21;

    private ConfirmDialog amountEditDialog;
    private DiscountChooseDialog discountDialog;
    private MicroStationStoreAdapter storeAdapter;

    // # 共用控件
    private double yearCount = 1;

    private ImageView yearSubtractButton; //-按钮
    private TextView buyYearCountView; //年数显示
    private ImageView yearAddButton; //+按钮

    private TextView giveDaysView; //赠送天数
    private TextView discountView; //打折选择
    private EditText discountInput; //直接折扣输入框
    private TextView totalAmountView; //总价
    private ImageView editAmountButton; //修改订单金额按钮
    private OrderTypeView orderTypeView; //订单类型

    /**
     * Set only when `refreshTotal` finds exactly one price rule; `buildOrder` refuses to build
     * while it is still null.
     */
    private DalvedorProductVipRanks vipRank;

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_micro_station_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {

        //门店列表
        RecyclerView rv = findViewById(R.id.rv_order_store_list);
        // Two-column grid with scrolling turned off, so the store list grows with the page rather
        // than scrolling inside it.
        CustomGridLayoutManager cmLayoutManager = new CustomGridLayoutManager(mContext, 2);
        cmLayoutManager.setScrollEnabled(false);
        rv.setLayoutManager(cmLayoutManager);
        storeAdapter = new MicroStationStoreAdapter();
        rv.setAdapter(storeAdapter);

        //公共控件
        yearSubtractButton = findViewById(R.id.iv_order_year_subtract);
        buyYearCountView = findViewById(R.id.tv_buy_year_count);
        // `yearCount` starts at 1, so the label first reads "1.0".
        buyYearCountView.setText(String.valueOf(yearCount));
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
        pkCompany = getIntent().getStringExtra("EXTRA_PK_COMPANY");
    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_add_store).setOnClickListener(this);

        yearSubtractButton.setOnClickListener(this);
        yearAddButton.setOnClickListener(this);

        discountView.setOnClickListener(this);
        // Typing in the discount field switches pricing to mode 18; the watcher also gets the
        // field it filters.
        discountInput.addTextChangedListener(discountWatcher);
        discountWatcher.setEditText(discountInput);
        editAmountButton.setOnClickListener(this);

        findViewById(R.id.tv_add_to_order).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_add_store) {
            Intent addIntent = new Intent(mContext, MicroStationAddStoreActivity.class);
            addIntent.putExtra("EXTRA_PK_COMPANY", pkCompany);
            // The current selection goes out under the same key the picker's result comes back
            // under.
            addIntent.putExtra("SELECT_STORE_RESULT", (Serializable) storeAdapter.getData());
            startActivityForResult(addIntent, REQUEST_SELECT_STORE);

        } else if (vId == R.id.iv_order_year_subtract) {
            changeYearCount(0);

        } else if (vId == R.id.iv_order_year_add) {
            changeYearCount(1);

        } else if (vId == R.id.tv_discount) {
            showDiscountDialog();

        } else if (vId == R.id.iv_edit_amount) {
            showAmountEditDialog();

        } else if (vId == R.id.tv_add_to_order) {
            submitOrder();

        }
    }

    /**
     * Subtract or add the number of order years
     */
    private void changeYearCount(int opType) {
        // Type 0 subtracts half a year with a floor of 0.5; any other value adds half a year with
        // a cap of 99. For example, 1 → 1.5 → 2.0. Half steps are exact in a double, so repeated
        // taps do not drift.
        if (opType == 0) {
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

        refreshTotal();
    }

    //寻找优惠
    private void showDiscountDialog() {
        // Built once and reused; its listener feeds the chosen discount into `applyDiscount`.
        if (discountDialog == null) {
            discountDialog = new DiscountChooseDialog(mContext);
            discountDialog.setTitle("微站订单");
            discountDialog.setDiscountListener(this::applyDiscount);
        }
        // Passes the current discount in tenths each time the dialog opens.
        discountDialog.setDiscount(String.valueOf(amount));
        if (!discountDialog.isShowing()) {
            discountDialog.show();
        }
    }

    //应用优惠
    private void applyDiscount(String pickDiscount) {
        //更新折扣类型
        count = 17;
        // Mode 17 makes `refreshTotal` take the discount from `amount` in tenths, so "8" means
        // paying 80%.
        amount = Double.parseDouble(pickDiscount);
        discountView.setText(String.format("%s折", pickDiscount));

        //更新总额
        refreshTotal();
    }

    //修改订单价格对话框
    private void showAmountEditDialog() {
        if (amountEditDialog == null) {
            // The dialog and its input are created once, so text typed earlier is still there when
            // the dialog reopens.
            EditText editText = (EditText) LayoutInflater.from(mContext).inflate(R.layout.biz_office_layout_order_amount_edit, null);
            DecimalInputWatcher decimalInputWatcher = new DecimalInputWatcher();
            decimalInputWatcher.setEditText(editText);
            editText.addTextChangedListener(decimalInputWatcher);
            amountEditDialog = new ConfirmDialog(mContext);
            amountEditDialog.setTitle("修改订单价格");
            amountEditDialog.addContentView(editText);
            amountEditDialog.setNegativeButton("取消", null);
            amountEditDialog.setPositiveButton("确认", (dialog1, whichButton) -> onAmountConfirmed(editText, dialog1, whichButton));
        }
        if (!amountEditDialog.isShowing()) {
            amountEditDialog.show();
        }
    }

    //从输入框获取输入的订单价格
    private void onAmountConfirmed(EditText editText, ConfirmDialog dialog, int whichButton) {
        String editAmount = editText.getText().toString();
        // An empty entry is ignored. Otherwise the price is formatted to two decimals and turned
        // into an amount off.
        if (!TextUtils.isEmpty(editAmount)) {
            applyEditedAmount(DecimalUtils.formatString(editAmount, 2));
        }
    }

    //折扣输入框设置文本
    private void setDiscountInputText(String text) {
        //修改折扣金额文字前，取消监听之
        discountInput.removeTextChangedListener(discountWatcher);
        // Moves the cursor to the end of the new text.
        discountInput.setText(text);
        discountInput.setSelection(text.length());
        //修改后，重新监听之
        discountInput.addTextChangedListener(discountWatcher);
    }

    /**
     * 设置直接修改金额的折扣值
     */
    public void applyEditedAmount(String editAmount) {
        // Turns a target price into an amount off by writing to the field with the watcher still
        // attached. "0.00" first reprices the order at its full sum, then the difference is
        // written, which reprices again. Example: sum 1100, target 900 → 200.00 off, so 900 is
        // payable, and the label gets (1 − 0.1818) × 10 = 8.182 formatted to one decimal. A target
        // at or above the sum leaves 0.00 off.
        discountInput.setText(String.format("%s", "0.00"));
        if (!TextUtils.isEmpty(editAmount) && discountAmount.doubleValue() != 0) {
            BigDecimal discountBig = DecimalUtils.roundString(editAmount, 2);
            if (discountBig.compareTo(discountAmount) < 0) {
                discountBig = discountAmount.subtract(discountBig);
                discountInput.setText(DecimalUtils.formatDecimal(discountBig, 2));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_STORE && resultCode == RESULT_OK) {
            // The picker's list replaces the current stores entirely, and the order is then
            // repriced.
            List<MicroStationStore> resultList = (List<MicroStationStore>) SerializableUtils.deserialize(data.getSerializableExtra("SELECT_STORE_RESULT"));
            storeAdapter.setList((Collection) resultList);

            refreshTotal();
        }
    }

    /**
     * 更新订单总金额
     */
    public void refreshTotal() {
        // With no stores nothing is recalculated, and the label shows whatever `discountAmount`
        // last held.
        if (storeAdapter.getData().size() > 0) {
            //查询vip规则
            List<DalvedorProductVipRanks> vipRanks = DaoManager.getInstance().getDaoSession().getDalvedorProductVipRanksDao().queryBuilder().where(DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(5)).list();
            // Only rows for product 5 are read; anything other than exactly one row stops the
            // refresh with a toast.
            if (vipRanks == null || vipRanks.size() != 1) {
                showToast("查询价格失败");
                return;
            }
            vipRank = vipRanks.get(0);
            // The sum restarts from zero on each refresh and is rounded to two decimals after
            // every addition.
            discountAmount = BigDecimal.valueOf(0.0);
            BigDecimal priceBig = DecimalUtils.roundString(vipRank.getPrice(), 2);
            BigDecimal renewalPriceBig = DecimalUtils.roundString(vipRank.getRenewalPrice(), 2);
            for (MicroStationStore store : storeAdapter.getData()) {
                // A store whose micro-station is still active pays the renewal price for every
                // year. A new store pays the full price for the first year and the renewal price
                // for the rest. Example: price 300, renewal 200, 2.5 years gives 200 × 2.5 = 500
                // for an active store and 300 + 200 × 1.5 = 600 for a new one.
                if (ExpiryDateUtils.isNotExpired(store.getWeizhanEndTime())) {
                    //1.1 如果门店已经开通了微站
                    // 简而言之就是 总价 = 数量*年数*续费价格
                    discountAmount = discountAmount.add(renewalPriceBig.multiply(DecimalUtils.scaleDouble(yearCount, 2)));
                    discountAmount = DecimalUtils.roundDecimal(discountAmount, 2);

                } else {
                    //1.2 如果门店还未开通微站
                    if (yearCount > 1d) {
                        //1.2.1 创建年数大于1时
                        discountAmount = discountAmount.add(priceBig.multiply(DecimalUtils.scaleDouble(1d, 2)));
                        discountAmount = DecimalUtils.roundDecimal(discountAmount, 2);

                        discountAmount = discountAmount.add(renewalPriceBig.multiply(DecimalUtils.scaleDouble(yearCount - 1, 2)));
                        discountAmount = DecimalUtils.roundDecimal(discountAmount, 2);

                    } else {
                        //1.2.2 只创建一年时，总额为单价*年数
                        discountAmount = discountAmount.add(priceBig.multiply(DecimalUtils.scaleDouble(yearCount, 2)));
                        discountAmount = DecimalUtils.roundDecimal(discountAmount, 2);

                    }
                }
            }

            // 2 根据折扣类型处理金额
            if (count == 17) {
                // 2.1折扣
                BigDecimal modifyAmountBig = discountAmount.multiply(DecimalUtils.scaleDouble(1f - amount / 10, 2));
                // The amount off is sum × (1 − amount/10); at 8折 a sum of 1100 gives 220. The
                // field is written through `setDiscountInputText`, so the watcher does not switch
                // the mode to 18.
                setDiscountInputText(DecimalUtils.formatDecimal(modifyAmountBig, 2));

                // Leaves 220 in `totalAmount` and 880 payable in `discountAmount`.
                totalAmount = modifyAmountBig;
                discountAmount = discountAmount.subtract(totalAmount); //减去折扣
                discountAmount = DecimalUtils.roundDecimal(discountAmount, 2);

            } else if (count == 18) {
                // 2.2直接价格计算
                String discountStr = discountInput.getText().toString().trim();
                // Mode 18: the typed amount off is reread here, with an empty field counting as
                // zero.
                totalAmount = TextUtils.isEmpty(discountStr) ? BigDecimal.valueOf(0.0) : DecimalUtils.roundString(discountStr, 2);

                // Runs only when the amount off does not exceed the sum. A zero sum with zero off
                // makes the division throw, and the catch below absorbs it.
                if (discountAmount.compareTo(totalAmount) >= 0) {
                    // 2.2.1 折扣金额小于总额
                    try {
                        //1.求商
                        BigDecimal zheBig = totalAmount.divide(discountAmount, 4, RoundingMode.HALF_UP);
                        //2.利用1求出来的商求折扣（保留一位小数）
                        BigDecimal modifyAmountBig = BigDecimal.valueOf(1.0);
                        // The quotient keeps 4 decimals, rounded half up. Example: 84.00 / 420.00 =
                        // 0.2000, then (1 − 0.20) × 10 = 8.0, shown as 8.0折.
                        modifyAmountBig = modifyAmountBig.subtract(zheBig)
                                .multiply(BigDecimal.valueOf(10.0));

                        // Nothing taken off gives exactly 10, so the label reverts to the plain
                        // prompt and `amount` resets.
                        if (modifyAmountBig.compareTo(BigDecimal.valueOf(10)) == 0) {
                            discountView.setText("折扣");
                            amount = 0;
                        } else {
                            String zheStr = DecimalUtils.formatDecimal(modifyAmountBig, 1);
                            amount = Double.parseDouble(zheStr);
                            discountView.setText(String.format("%s折", zheStr));
                        }

                    } catch (Exception e) {
                        // On a failed division the label and `amount` keep their old values, and
                        // the subtraction below still runs.
                        e.printStackTrace();
                    }

                    //3.算出修改后的价格
                    discountAmount = discountAmount.subtract(totalAmount);
                    discountAmount = DecimalUtils.roundDecimal(discountAmount, 2);
                } else {
                    // 否则 0折,并总金额与折后金额相等
                    totalAmount = discountAmount; //折扣额 = 折后总价
                    // An amount off above the sum is capped at the sum, so zero is payable.
                    discountAmount = BigDecimal.valueOf(0.0);
                    discountView.setText("0折");
                }
            }
        }

        // The label shows the payable price, not the full sum.
        totalAmountView.setText(String.format("¥%s", DecimalUtils.formatDecimal(discountAmount, 2)));
    }

    private void submitOrder() {
        // Stops when `buildOrder` rejects the input. The sell price is then the payable price, and
        // the order goes back to the caller under "EXTRA_RESULT_SELECTION_PACKAGE".
        Order resultOrder = buildOrder();
        if (resultOrder == null) {
            return;
        }

        //折后总价作为订单售价
        resultOrder.setSellPrice(DecimalUtils.roundDecimal(discountAmount, 2));
        // 设置订单类型
        resultOrder.setActivityType(orderTypeView.getOrderType());

        Intent resultIntent = new Intent();
        resultIntent.putExtra("EXTRA_RESULT_SELECTION_PACKAGE", resultOrder);
        setResult(RESULT_OK, resultIntent);

        finish();
    }

    /**
     * Create microstation order data
     */
    public Order buildOrder() {
        // `vipRank` is also null when the price lookup failed, which gets the same toast as having
        // no stores.
        if (storeAdapter.getData().size() == 0 || vipRank == null) {
            showToast("请选择门店");
            return null;
        }

        String giveDaysStr = giveDaysView.getText().toString().trim();
        if (TextUtils.isEmpty(giveDaysStr)) {
            // A blank bonus-days field counts as 0 days.
            giveDaysStr = "0";
        }

        Order order = new Order();
        // 空用户
        order.setPKUsers(new String[0]);
        // 门店列表
        List<String> pkDepartments = new ArrayList<>();
        for (MicroStationStore store : storeAdapter.getData()) {
            pkDepartments.add(store.getPKCompanyDepartment());
        }
        // One department key per selected store, in list order; `buyCount` below is that same
        // count.
        order.setPKDepartments(pkDepartments.toArray(new String[0]));
        order.setDalvedorProductID(vipRank.getDalvedorProductID());
        order.setDalvedorProductVipRankID(vipRank.getDalvedorProductVipRankID());
        // The year count is rounded to one decimal, enough for half-year steps.
        order.setYear(DecimalUtils.roundDouble(yearCount, 1));
        order.setGiveDays(Integer.parseInt(giveDaysStr));
        order.setBuyOff(0);
        order.setPackageName("微站" + vipRank.getDescription());
        // The amount off, so the fields below hold the full price as payable plus off (880 + 220 =
        // 1100) and the new-store unit price.
        order.setDiscountPriceTotal(DecimalUtils.roundDecimal(totalAmount, 2));
        order.setRealPrice(DecimalUtils.roundDecimal(discountAmount.add(totalAmount), 2));
        order.setBuyCount(storeAdapter.getData().size());
        order.setUnitPrice(DecimalUtils.roundString(vipRank.getPrice(), 2));

        return order;
    }

    /**
     * 输入框执行跟随打折的监听器
     */
    private final DecimalInputWatcher discountWatcher = new DecimalInputWatcher() {
        // Any change to the field switches pricing to mode 18 and clears `amount`, so
        // `refreshTotal` derives the tenths from the typed amount.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // The qualified name is needed because the `count` parameter shadows the inherited
            // field.
            MicroStationOrderActivity.this.count = 18;
            //获取折扣金额
            String discountStr = discountInput.getText().toString().trim();
            if (TextUtils.isEmpty(discountStr)) {
                totalAmount = BigDecimal.valueOf(0.0);
            } else {
                totalAmount = DecimalUtils.roundString(discountStr, 2);
            }
            amount = 0;

            //更新总价格
            refreshTotal();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };


}
