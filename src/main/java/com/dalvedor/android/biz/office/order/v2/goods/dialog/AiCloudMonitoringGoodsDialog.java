/*
 * Prices a per-person, per-month goods item (goods ID 34) and adds it to the receipt. The user
 * picks a business type, types a headcount and sets a month count with the step buttons or an edit
 * dialog. Each wired input, and onStart, leads to calculateDiscountAmount. That method looks up
 * the price item, recomputes the goods and pay amounts on the shared Goods object from the base
 * class, and refreshes the views. onAddToReceiptClick checks the input, then copies the price item
 * fields, any discount and an extra map of dates and headcount onto the same Goods before calling
 * addGoodsToReceipt.
 */
package com.dalvedor.android.biz.office.order.v2.goods.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.common.utils.HandlerUtils;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog;
import com.dalvedor.android.biz.office.order.v2.list.model.DalvedorGoods;
import com.dalvedor.android.biz.office.order.v2.list.model.Goods;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods dialog built on AbstractGoodsDialog. It inflates its own layout and supplies the discount
 * views the base class asks for.
 */
public final class AiCloudMonitoringGoodsDialog extends AbstractGoodsDialog {
    /**
     * 0 means no type chosen yet, which onAddToReceiptClick rejects; 1 is set by the new box and 2
     * by the renew box.
     */
    private int businessType;
    /**
     * Captured when the dialog object is created, not when the order is added; it supplies both
     * createTime and startTime.
     */
    private Calendar currentTime = Calendar.getInstance();
    private int savedQuantity;

    /**
     * Unchecks all three type boxes and re-checks the clicked one, so at most one stays checked.
     * It also resets the goods ID to 34, the quantity to 12 months and clears any discount before
     * repricing.
     */
    private final void businessTypeChange(CheckBox checkBox) {
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeNew)).setChecked(false);
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeRenew)).setChecked(false);
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeIncreaseNumber)).setChecked(false);
        // Checked only after all three boxes are cleared, so the clicked box always ends up
        // checked even if it was already checked.
        checkBox.setChecked(true);
        getGoods().setDalvedorGoodsID(34);
        // A box other than these two leaves businessType at its previous value.
        if (checkBox.equals((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeNew))) {
            this.businessType = 1;
        } else if (checkBox.equals((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeRenew))) {
            this.businessType = 2;
        }
        ((AppCompatTextView) findViewById(R.id.mTvMonthsTitle)).setText("月数");
        ((AppCompatTextView) findViewById(R.id.mTvMonthsUnit)).setText("月");
        getGoods().setQuantity(12);
        clearDiscount();
        calculateDiscountAmount();
    }

    public AiCloudMonitoringGoodsDialog(Context context) {
        super(context);
    }

    @Override
    public View getLayoutView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.biz_office_dialog_order_ai_cloud_monitoring_goods, null);
        return inflate;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        ((AppCompatEditText) findViewById(R.id.mEtNumberOfCompany)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Reprices on every keystroke, because the headcount is read live from this field
                // inside removeGoodsToReceipt.
                calculateDiscountAmount();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }
        });
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeNew)).setOnClickListener(view -> businessTypeChange((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeNew)));
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeRenew)).setOnClickListener(view -> businessTypeChange((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeRenew)));
        ((AppCompatImageButton) findViewById(R.id.mIbMonthsAdd)).setOnClickListener(view -> changeMonths(1));
        ((AppCompatTextView) findViewById(R.id.mTvMonths)).setOnClickListener(view -> showDiscountDialog());
        ((AppCompatImageButton) findViewById(R.id.mIbMonthsSubtract)).setOnClickListener(view -> changeMonths(-1));
    }

    @Override
    protected void onStart() {
        // Each time the dialog starts, the month count goes back to 2 and the price is recomputed
        // before the user touches anything.
        getGoods().setDalvedorGoodsID(34);
        getGoods().setQuantity(2);
        this.savedQuantity = getGoods().getQuantity();
        calculateDiscountAmount();
    }

    @Override
    public void calculateDiscountAmount() {
        // Must run first: removeGoodsToReceipt and onAddToReceiptClick both read the item stored
        // here, and a null item keeps the amounts at zero.
        setDalvedorItemGoods(getItemGoodsByGoodsID());
        removeGoodsToReceipt();
        ((AppCompatTextView) findViewById(R.id.mTvMonths)).setText(String.valueOf(getGoods().getQuantity()));
        updatePayAmountView();
    }

    @Override
    public void onAddToReceiptClick() {
        int numberOfCompany = getNumberOfCompany();
        // The checks run in order, headcount first, then type, then price item, and only the first
        // failure is shown; an empty headcount field counts as 0.
        if (numberOfCompany == 0) {
            showToast("请输入开通人数");
        } else if (this.businessType == 0) {
            showToast("请选择类型");
        } else if (getDalvedorItemGoods() == null) {
            showToast("订单数据错误");
        } else {
            Goods goods2 = getGoods();
            DalvedorGoods.GoodsItem dalvedorItemGoods5 = getDalvedorItemGoods();
            goods2.setDalvedorGoodsItemID(dalvedorItemGoods5.getDalvedorGoodsItemID());
            Goods goods3 = getGoods();
            DalvedorGoods.GoodsItem dalvedorItemGoods6 = getDalvedorItemGoods();
            goods3.setCustomDalvedorGoodsItemName(dalvedorItemGoods6.getGoodsItemName());
            Goods goods4 = getGoods();
            DalvedorGoods.GoodsItem dalvedorItemGoods7 = getDalvedorItemGoods();
            goods4.setPriceType(dalvedorItemGoods7.getPriceType());
            Goods goods5 = getGoods();
            DalvedorGoods.GoodsItem dalvedorItemGoods8 = getDalvedorItemGoods();
            goods5.setUnitPrice(dalvedorItemGoods8.getUnitPrice());
            goods5 = getGoods();
            String format = DateUtils.DEFAULT_YMD_HMS_ISO.format(this.currentTime.getTime());
            goods5.setCreateTime(format);
            // The list is set even when empty, so a discount from an earlier add does not linger
            // after the discount is cleared.
            List<Goods.Concessional> goodsPresentation = new ArrayList<>(2);
            BigDecimal customDiscountAmount = DecimalUtils.roundDecimal(getGoods().getCustomDiscountAmount(), 2);
            // Only a positive discount is recorded as a concession
            if (customDiscountAmount.compareTo(DecimalUtils.scaleDouble(0.0d, 2)) > 0) {
                // Concession type 1 carries the discount rounded to two decimals, for example 5.00
                // for an entered 5.
                goodsPresentation.add(new Goods.Concessional(1, customDiscountAmount));
            }
            getGoods().setConcessionals(goodsPresentation);
            // LinkedHashMap keeps the keys in the order they are put; giveDays is always 0 here.
            Map<String, Object> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("giveDays", Integer.valueOf(0));
            linkedHashMap.put("quota", Integer.valueOf(numberOfCompany));
            linkedHashMap.put("businessType", Integer.valueOf(this.businessType));
            format = DateUtils.DEFAULT_YMD.format(this.currentTime.getTime());
            linkedHashMap.put("startTime", format);
            // End date is today plus the selected number of months
            Calendar instance = Calendar.getInstance();
            // Field 5 is Calendar.DAY_OF_MONTH and adding 0 leaves the date unchanged; field 2 is
            // Calendar.MONTH, so a quantity of 12 gives the same day one year on. Calendar clamps
            // short months, so one month after January 31 lands on the last day of February.
            instance.add(5, 0);
            instance.add(2, getGoods().getQuantity());
            format = DateUtils.DEFAULT_YMD.format(instance.getTime());
            linkedHashMap.put("endTime", format);
            // The headcount is read from the field again and stored as a BigDecimal, separate from
            // the quota integer.
            BigDecimal roundInt = DecimalUtils.roundInt(getNumberOfCompany(), 2);
            linkedHashMap.put("numberCount", roundInt);
            getGoods().setExtra(linkedHashMap);
            addGoodsToReceipt();
        }
    }

    private final int getNumberOfCompany() {
        // Returns 0 for an empty field; any other text goes through Integer.parseInt, which throws
        // NumberFormatException on text that is not a whole number within int range.
        return !TextUtils.isEmpty(String.valueOf(((AppCompatEditText) findViewById(R.id.mEtNumberOfCompany)).getText())) ? Integer.parseInt(String.valueOf(((AppCompatEditText) findViewById(R.id.mEtNumberOfCompany)).getText())) : 0;
    }

    @Override
    public AppCompatTextView getDiscountTextView() {
        return (AppCompatTextView) findViewById(R.id.mTvDiscount);
    }

    @Override
    public AppCompatEditText getDiscountEditText() {
        return (AppCompatEditText) findViewById(R.id.mEtDiscount);
    }

    @Override
    public void onEmptyLayoutClick() {
    }

    private final DalvedorGoods.GoodsItem getItemGoodsByGoodsID() {
        getNumberOfCompany();
        for (DalvedorGoods dalvedorGoods : getDalvedorGoodsList()) {
            // Matches only when the current goods ID is 34 and a list entry has that ID, and it
            // takes that entry's first item. With no match it returns null, which the callers
            // treat as missing price data.
            if (dalvedorGoods.getDalvedorGoodsID() == getGoods().getDalvedorGoodsID() && getGoods().getDalvedorGoodsID() == 34) {
                return (DalvedorGoods.GoodsItem) dalvedorGoods.getItems().get(0);
            }
        }
        return null;
    }

    private final void removeGoodsToReceipt() {
        Goods goods = getGoods();
        // Both amounts are reset to 0.00 first, so they stay zero when no price item was found.
        BigDecimal scaleDouble = DecimalUtils.scaleDouble(0.0d, 2);
        goods.setGoodsAmount(scaleDouble);
        goods = getGoods();
        scaleDouble = DecimalUtils.scaleDouble(0.0d, 2);
        goods.setPayAmount(scaleDouble);
        if (getDalvedorItemGoods() != null) {
            DalvedorGoods.GoodsItem dalvedorItemGoods = getDalvedorItemGoods();
            // Total = unit price * months * number of people
            scaleDouble = dalvedorItemGoods.getUnitPrice().multiply(DecimalUtils.roundInt(getGoods().getQuantity() * getNumberOfCompany(), 0));
            goods = getGoods();
            BigDecimal roundDecimal = DecimalUtils.roundDecimal(scaleDouble, 2);
            goods.setGoodsAmount(roundDecimal);
            getGoods().setPayAmount(getGoods().getGoodsAmount());
        }
        // Called whether or not a price item was found.
        update();
    }

    private final void showDiscountDialog() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.biz_office_layout_order_goods_quantity_edit, null);
        View findViewById = inflate.findViewById(R.id.mEtQuantity);
        EditText editText = (EditText) findViewById;
        editText.setText(String.valueOf(getGoods().getQuantity()));
        editText.setSelection(editText.getText().length());
        // Delayed by 200 ms so the dialog is already shown and the field can take focus before the
        // keyboard is requested.
        HandlerUtils.getMainHandler().postDelayed(() -> KeyboardUtils.showKeyboard(mContext, editText), 200);
        // The negative button with a null listener just closes the dialog. The positive listener
        // is a placeholder that gets replaced below.
        AlertDialog create = new AlertDialog.Builder(mContext, R.style.DialogSoftInput).setTitle("请输入年数").setView(inflate).setCancelable(false).setNegativeButton("取消", null).setPositiveButton("确定", (dialogInterface, which) -> {
        }).create();
        create.show();
        // Replaces the positive button's listener so the dialog is dismissed only after the quantity is applied
        create.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            // An empty field sets the quantity to 0. Unlike changeMonths, this value is not
            // clamped, so a typed negative number is kept.
            int quantity = TextUtils.isEmpty(editText.getText().toString()) ? 0 : Integer.parseInt(editText.getText().toString());
            getGoods().setQuantity(quantity);
            this.savedQuantity = getGoods().getQuantity();
            calculateDiscountAmount();
            create.dismiss();
        });
    }

    // A delta of 1 adds two months, any other value removes two; never below zero
    private final void changeMonths(int delta) {
        if (delta == 1) {
            getGoods().setQuantity(getGoods().getQuantity() + 2);
        } else {
            // For example, 1 minus 2 is -1, which the check below turns into 0.
            getGoods().setQuantity(getGoods().getQuantity() - 2);
        }
        if (getGoods().getQuantity() <= 0) {
            getGoods().setQuantity(0);
        }
        this.savedQuantity = getGoods().getQuantity();
        calculateDiscountAmount();
    }
}
