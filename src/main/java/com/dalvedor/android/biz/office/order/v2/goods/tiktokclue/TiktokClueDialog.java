/*
 * Lets the user configure a subscription order line for a company and add it to the receipt.
 * initData fetches the company's current business status; on success it fills the company-count
 * field, offers only the business types that fit that status and selects one through
 * businessTypeChange. Selecting a type, stepping or typing the count, and confirming the quantity
 * dialog all end in calculateDiscountAmount, which resolves the goods item, rewrites the type hint
 * and recomputes the amounts on the Goods held by the base class. Type 3 (IncreaseNumber) prices a
 * prorated per-account price times increaseNumberQuota; the other types price by months and
 * company count. onAddToReceiptClick validates, copies the item, discount and an extra map onto
 * the same Goods, then calls addGoodsToReceipt.
 */
package com.dalvedor.android.biz.office.order.v2.goods.tiktokclue;

import android.content.Context;
import android.content.DialogInterface;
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
import androidx.constraintlayout.widget.Group;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.biz.common.utils.ChronoUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.common.utils.HandlerUtils;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils;
import com.dalvedor.android.biz.office.order.v2.api.OrderV2ApiService;
import com.dalvedor.android.biz.office.order.v2.common.OrderGoodsHelper;
import com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog;
import com.dalvedor.android.biz.office.order.v2.goods.tiktokclue.model.DouyinClueBusinessStatus;
import com.dalvedor.android.biz.office.order.v2.list.model.DalvedorGoods;
import com.dalvedor.android.biz.office.order.v2.list.model.Goods;

import com.dalvedor.android.biz.widget.load.LoadingView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

public final class TiktokClueDialog extends AbstractGoodsDialog {
    /**
     * Company status from the server; it stays null until the fetch succeeds, and the hint and
     * prorated-price code read it without a null check.
     */
    private DouyinClueBusinessStatus douyinClueBusinessStatus;

    /**
     * Selected type: 0 until a checkbox is chosen, then 1 (New), 2 (Renew) or 3 (IncreaseNumber)
     * as set in businessTypeChange; onAddToReceiptClick refuses 0.
     */
    private int businessType;

    /**
     * Last per-account price computed for type 3, refreshed on every recalculation of that type.
     */
    private BigDecimal increaseNumberUnitPrice;

    /**
     * Number of accounts to add under type 3; it starts at 1, the stepper never lets it fall below
     * 1, and the quantity dialog rejects 0.
     */
    private int increaseNumberQuota;

    /**
     * Captured once when the dialog is built and used for both createTime and startTime, so
     * reopening-free long sessions keep the construction moment.
     */
    private Calendar currentTime;

    public TiktokClueDialog(Context context) {
        super(context);
        this.increaseNumberQuota = 1;
        this.currentTime = Calendar.getInstance();
    }

    /**
     * Static getter used by the network callback to read the fetched status.
     */
    public static final /* synthetic */ DouyinClueBusinessStatus access$getDouyinClueBusinessStatus$p(TiktokClueDialog tiktokClueDialog) {
        return tiktokClueDialog.douyinClueBusinessStatus;
    }

    /**
     * Static setter used by the network callback to store the fetched status.
     */
    public static final /* synthetic */ void access$setDouyinClueBusinessStatus$p(TiktokClueDialog tiktokClueDialog, DouyinClueBusinessStatus douyinClueBusinessStatus) {
        tiktokClueDialog.douyinClueBusinessStatus = douyinClueBusinessStatus;
    }

    /**
     * Static entry used by the network callback once the status is stored.
     */
    public static final /* synthetic */ void access$updateBusinessTypeVisibility(TiktokClueDialog tiktokClueDialog) {
        tiktokClueDialog.updateBusinessTypeVisibility();
    }

    @Override // com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog
    public View getLayoutView() {
        // Inflated with no parent, so the base class decides where the view is attached.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.biz_office_dialog_order_tiktok_clue_goods, null);
        return inflate;
    }

    @Override // com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog
    public void initData() {
        // The loading state is shown before the request so the fetch result can replace it with
        // HIDE or ERROR.
        setLoadingViewStatus(LoadingView.LOADING);
        handleDouyinClueBusinessStatus();
    }

    @Override // com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog
    public void initEvent() {
        ((AppCompatEditText) findViewById(R.id.mEtNumberOfCompany)).addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every keystroke in the company-count field reprices the line, because the count
                // feeds both the hint and the amount for types 1 and 2.
                TiktokClueDialog.this.calculateDiscountAmount();
            }
        });
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeNew)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                TiktokClueDialog.onBusinessTypeNewClick(TiktokClueDialog.this, view);
            }
        });
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeRenew)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                TiktokClueDialog.onBusinessTypeRenewClick(TiktokClueDialog.this, view);
            }
        });
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeIncreaseNumber)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                TiktokClueDialog.onBusinessTypeIncreaseNumberClick(TiktokClueDialog.this, view);
            }
        });
        ((AppCompatImageButton) findViewById(R.id.mIbMonthsAdd)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                TiktokClueDialog.onMonthsAddClick(TiktokClueDialog.this, view);
            }
        });
        ((AppCompatTextView) findViewById(R.id.mTvMonths)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                TiktokClueDialog.onMonthsClick(TiktokClueDialog.this, view);
            }
        });
        ((AppCompatImageButton) findViewById(R.id.mIbMonthsSubtract)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                TiktokClueDialog.onMonthsSubtractClick(TiktokClueDialog.this, view);
            }
        });
    }

    /**
     * The handler looks the checkbox up again by id instead of using the clicked view; the result
     * is the same view.
     */
    private static final void onBusinessTypeNewClick(TiktokClueDialog tiktokClueDialog, View view) {
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) tiktokClueDialog.findViewById(R.id.mCbBusinessTypeNew);
        tiktokClueDialog.businessTypeChange(appCompatCheckBox);
    }

    private static final void onBusinessTypeRenewClick(TiktokClueDialog tiktokClueDialog, View view) {
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) tiktokClueDialog.findViewById(R.id.mCbBusinessTypeRenew);
        tiktokClueDialog.businessTypeChange(appCompatCheckBox);
    }

    private static final void onBusinessTypeIncreaseNumberClick(TiktokClueDialog tiktokClueDialog, View view) {
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) tiktokClueDialog.findViewById(R.id.mCbBusinessTypeIncreaseNumber);
        tiktokClueDialog.businessTypeChange(appCompatCheckBox);
    }

    private static final void onMonthsAddClick(TiktokClueDialog tiktokClueDialog, View view) {
        // A step of +1 adds a month, or an account when type 3 is selected.
        tiktokClueDialog.updateGoodsYears(1);
    }

    private static final void onMonthsClick(TiktokClueDialog tiktokClueDialog, View view) {
        // Tapping the number opens a dialog for typing it directly.
        tiktokClueDialog.showMemberQuantityEdiDialog();
    }

    private static final void onMonthsSubtractClick(TiktokClueDialog tiktokClueDialog, View view) {
        // A step of -1 removes a month, or an account for type 3, with the floors applied in
        // updateGoodsYears.
        tiktokClueDialog.updateGoodsYears(-1);
    }

    @Override // com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog
    public void initView() {
    }

    @Override // com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog
    public void onEmptyLayoutClick() {
        // Tapping the error or empty layout repeats the status fetch, giving a retry after a
        // failure.
        handleDouyinClueBusinessStatus();
    }

    @Override // com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog
    public void onAddToReceiptClick() {
        // A non-numeric count makes Integer.parseInt throw here, since getNumberOfCompany does not
        // catch it.
        int numberOfCompany = getNumberOfCompany();
        // Checks run in order: count, then type, then item, so only the first failing check shows
        // a toast.
        if (numberOfCompany == 0) {
            showToast("请输入开通人数");
        } else if (this.businessType == 0) {
            showToast("请选择类型");
        } else if (getDalvedorItemGoods() == null) {
            showToast("订单数据错误");
        } else {
            int giveDays = getGiveDays();
            Goods goods = getGoods();
            DalvedorGoods.GoodsItem dalvedorItemGoods = getDalvedorItemGoods();
            goods.setDalvedorGoodsItemID(dalvedorItemGoods.getDalvedorGoodsItemID());
            getGoods().setCustomDalvedorGoodsItemName(getDalvedorItemGoods().getGoodsItemName());
            getGoods().setPriceType(getDalvedorItemGoods().getPriceType());
            getGoods().setUnitPrice(getDalvedorItemGoods().getUnitPrice());
            Goods goods5 = getGoods();
            // Creation time is the moment the dialog was constructed, not the moment of this
            // click.
            String format = DateUtils.DEFAULT_YMD_HMS_ISO.format(this.currentTime.getTime());
            goods5.setCreateTime(format);
            // At most one concession is added, and only when the custom discount rounded to two
            // places is above 0.00; a zero or negative discount leaves the list empty.
            ArrayList arrayList = new ArrayList(2);
            BigDecimal roundDecimal = DecimalUtils.toDecimal(getGoods().getCustomDiscountAmount(), 2);
            if (roundDecimal.compareTo(DecimalUtils.toDecimal(0.0d, 2)) > 0) {
                arrayList.add(new Goods.Concessional(1, roundDecimal));
            }
            getGoods().setConcessionals(arrayList);
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            linkedHashMap.put("giveDays", Integer.valueOf(giveDays));
            // Type 3 reports the number of added accounts as the quota; types 1 and 2 report the
            // typed company count.
            linkedHashMap.put("quota", Integer.valueOf(this.businessType == 3 ? this.increaseNumberQuota : numberOfCompany));
            linkedHashMap.put("businessType", Integer.valueOf(this.businessType));
            // startTime comes from the stored construction time while endTime below starts from a
            // fresh Calendar.
            String format2 = DateUtils.DEFAULT_YMD.format(this.currentTime.getTime());
            linkedHashMap.put("startTime", format2);
            // End date is today plus the give days (Calendar.DAY_OF_MONTH) and then plus the
            // quantity in months (Calendar.MONTH); for example 5 give days and quantity 12 give a
            // date 12 months and 5 days ahead. For type 3 the give-days field was cleared, so only
            // the 12 months set on type change apply.
            Calendar instance = Calendar.getInstance();
            instance.add(5, giveDays);
            instance.add(2, getGoods().getQuantity());
            String format3 = DateUtils.DEFAULT_YMD.format(instance.getTime());
            linkedHashMap.put("endTime", format3);
            // The typed company count is sent again as a decimal with scale 2, even for type 3
            // where the field is hidden.
            BigDecimal roundInt = DecimalUtils.toDecimal(getNumberOfCompany(), 2);
            linkedHashMap.put("numberCount", roundInt);
            getGoods().setExtra(linkedHashMap);
            // Called only after the Goods is fully filled, since the receipt takes this Goods
            // object as it stands.
            addGoodsToReceipt();
        }
    }

    @Override // com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog
    public AppCompatTextView getDiscountTextView() {
        return (AppCompatTextView) findViewById(R.id.mTvDiscount);
    }

    @Override // com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog
    public AppCompatEditText getDiscountEditText() {
        return (AppCompatEditText) findViewById(R.id.mEtDiscount);
    }

    private final void handleDouyinClueBusinessStatus() {
        // The request runs on the io scheduler, delivers on the main thread and is disposed when
        // the activity is destroyed, so callbacks never touch views of a destroyed activity.
        OrderV2ApiService.Companion.getInstance((Context) getActivity()).getCompanyDouyinClueBusinessStatus(getPkCompany()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(getActivity().bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY)).subscribe(new RespHandler<DouyinClueBusinessStatus>() {
            @Override // com.dalvedor.android.base.http.RespHandler
            public void onSuccess(DouyinClueBusinessStatus douyinClueBusinessStatus) {
                TiktokClueDialog.access$setDouyinClueBusinessStatus$p(TiktokClueDialog.this, douyinClueBusinessStatus);
                // A fetched quota below 1 is raised to 1 before the views are filled, so the
                // company-count field and the "opened" count in the type hint start at least at 1.
                if (TiktokClueDialog.access$getDouyinClueBusinessStatus$p(TiktokClueDialog.this).getQuota() <= 0) {
                    TiktokClueDialog.access$getDouyinClueBusinessStatus$p(TiktokClueDialog.this).setQuota(1);
                }
                // Picking a default type here triggers the first price calculation.
                TiktokClueDialog.access$updateBusinessTypeVisibility(TiktokClueDialog.this);
                TiktokClueDialog.this.setLoadingViewStatus(LoadingView.HIDE);
            }

            @Override // com.dalvedor.android.base.http.RespHandler
            public void onFailure(ApiException apiException) {
                // The ERROR state shows the layout whose tap calls onEmptyLayoutClick to retry.
                TiktokClueDialog.this.setLoadingViewStatus(LoadingView.ERROR);
                TiktokClueDialog.this.showToast(apiException.getMessage());
            }
        });
    }

    /**
     * Returns 0 for an empty field, which onAddToReceiptClick treats as missing input.
     */
    private final int getNumberOfCompany() {
        if (!TextUtils.isEmpty(String.valueOf(((AppCompatEditText) findViewById(R.id.mEtNumberOfCompany)).getText()))) {
            return Integer.parseInt(String.valueOf(((AppCompatEditText) findViewById(R.id.mEtNumberOfCompany)).getText()));
        }
        return 0;
    }

    /**
     * Returns 0 for an empty field, meaning no extra days are added to the end date.
     */
    private final int getGiveDays() {
        if (!TextUtils.isEmpty(String.valueOf(((AppCompatEditText) findViewById(R.id.mEtGiveDays)).getText()))) {
            return Integer.parseInt(String.valueOf(((AppCompatEditText) findViewById(R.id.mEtGiveDays)).getText()));
        }
        return 0;
    }

    /**
     * Amounts are reset to 0.00 first, so with no resolved item the line stays free; update() runs
     * in both cases.
     */
    private final void recalculateGoodsIncreaseNumberAmount() {
        getGoods().setGoodsAmount(DecimalUtils.toDecimal(0.0d, 2));
        getGoods().setPayAmount(DecimalUtils.toDecimal(0.0d, 2));
        if (getDalvedorItemGoods() != null) {
            this.increaseNumberUnitPrice = getIncreaseNumberUnitPrice();
            // Example: a per-account price of 200.00 with increaseNumberQuota 3 gives a goods
            // amount of 600.00, and the pay amount is set to the same value before any discount.
            BigDecimal multiply = this.increaseNumberUnitPrice.multiply(DecimalUtils.toDecimal(this.increaseNumberQuota, 0));
            Goods goods = getGoods();
            goods.setGoodsAmount(DecimalUtils.toDecimal(multiply, 2));
            Goods goods2 = getGoods();
            BigDecimal goodsAmount = getGoods().getGoodsAmount();
            goods2.setPayAmount(goodsAmount);
        }
        update();
    }

    /**
     * Unit price for added accounts: prorated by the days left until the current
     * subscription ends, or the full unit price when no end time is known.
     */
    private final BigDecimal getIncreaseNumberUnitPrice() {
        // Only called when an item is resolved; douyinClueBusinessStatus must already be loaded.
        BigDecimal roundDecimal;
        DouyinClueBusinessStatus douyinClueBusinessStatus = this.douyinClueBusinessStatus;
        if (!TextUtils.isEmpty(douyinClueBusinessStatus.getEndTime())) {
            int increaseNumberOpenDay = getIncreaseNumberOpenDay();
            DalvedorGoods.GoodsItem dalvedorItemGoods = getDalvedorItemGoods();
            // The yearly unit price is divided by 365 at six decimals with ROUND_HALF_UP,
            // multiplied by the remaining days, then passed through scale 0 and scale 2
            // conversions. Example: 730.00 / 365 = 2.000000, times 100 days = 200 before the final
            // scaling; an end time in the past gives 0 days and a price of 0.
            roundDecimal = DecimalUtils.toDecimal(DecimalUtils.toDecimal(dalvedorItemGoods.getUnitPrice().setScale(6, 4).divide(DecimalUtils.toDecimal(365, 2).setScale(6, 4), 4).multiply(DecimalUtils.toDecimal(increaseNumberOpenDay, 0)), 0), 2);
        } else {
            // Without an end time the full unit price is charged per account.
            roundDecimal = DecimalUtils.toDecimal(getDalvedorItemGoods().getUnitPrice(), 2);
        }
        BigDecimal roundDecimal2 = DecimalUtils.toDecimal(roundDecimal, 2);
        return roundDecimal2;
    }

    private final int getIncreaseNumberOpenDay() {
        DouyinClueBusinessStatus douyinClueBusinessStatus = this.douyinClueBusinessStatus;
        // Days from now to the end time; a negative or zero difference is clamped to 0 so the
        // prorated price never goes negative.
        long daysBetween = DateUtils.getDiffByUnit(douyinClueBusinessStatus.getEndTime(), ChronoUtils.DateUnit.DAY);
        return daysBetween > 0 ? (int) daysBetween : 0;
    }

    /**
     * Used for types 1 and 2 (and 0); amounts are zeroed first so a missing item leaves a
     * zero-priced line.
     */
    private final void recalculateGoodsAmount() {
        getGoods().setGoodsAmount(DecimalUtils.toDecimal(0.0d, 2));
        getGoods().setPayAmount(DecimalUtils.toDecimal(0.0d, 2));
        if (getDalvedorItemGoods() != null) {
            // Both branches compute unit price times the helper's year count for the current month
            // quantity times the company count, stored at scale 2, with the pay amount equal to
            // the goods amount.
            if (getDiscountType() == 17 && this.businessType != 3) {
                BigDecimal unitPrice = getDalvedorItemGoods().getUnitPrice();
                BigDecimal multiply = unitPrice.multiply(DecimalUtils.toDecimal(OrderGoodsHelper.INSTANCE.monthsToYears(getGoods().getQuantity()) * getNumberOfCompany(), 0));
                Goods goods = getGoods();
                goods.setGoodsAmount(DecimalUtils.toDecimal(multiply, 2));
                Goods goods2 = getGoods();
                BigDecimal goodsAmount2 = getGoods().getGoodsAmount();
                goods2.setPayAmount(goodsAmount2);
            } else {
                BigDecimal unitPrice2 = getDalvedorItemGoods().getUnitPrice();
                BigDecimal multiply2 = unitPrice2.multiply(DecimalUtils.toDecimal(OrderGoodsHelper.INSTANCE.monthsToYears(getGoods().getQuantity()) * getNumberOfCompany(), 0));
                Goods goods3 = getGoods();
                goods3.setGoodsAmount(DecimalUtils.toDecimal(multiply2, 2));
                Goods goods4 = getGoods();
                BigDecimal goodsAmount3 = getGoods().getGoodsAmount();
                goods4.setPayAmount(goodsAmount3);
            }
        }
        update();
    }

    /**
     * Shows only the business types that fit the company's current status and selects the default one.
     */
    private final void updateBusinessTypeVisibility() {
        ((AppCompatEditText) findViewById(R.id.mEtNumberOfCompany)).setText(String.valueOf(this.douyinClueBusinessStatus.getQuota()));
        DouyinClueBusinessStatus douyinClueBusinessStatus = this.douyinClueBusinessStatus;
        if (!DateUtils.isEmpty((CharSequence) douyinClueBusinessStatus.getEndTime())) {
            DouyinClueBusinessStatus douyinClueBusinessStatus2 = this.douyinClueBusinessStatus;
            if (douyinClueBusinessStatus2.getStatus() >= 0) {
                DouyinClueBusinessStatus douyinClueBusinessStatus3 = this.douyinClueBusinessStatus;
                if (ExpiryDateUtils.isNotExpired(douyinClueBusinessStatus3.getEndTime())) {
                    ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeNew)).setVisibility(View.GONE);
                    AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeRenew);
                    businessTypeChange(appCompatCheckBox);
                    return;
                }
                ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeNew)).setVisibility(View.GONE);
                ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeIncreaseNumber)).setVisibility(View.GONE);
                AppCompatCheckBox appCompatCheckBox2 = (AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeRenew);
                businessTypeChange(appCompatCheckBox2);
                return;
            }
        }
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeRenew)).setVisibility(View.GONE);
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeIncreaseNumber)).setVisibility(View.GONE);
        AppCompatCheckBox appCompatCheckBox3 = (AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeNew);
        businessTypeChange(appCompatCheckBox3);
    }

    /**
     * Returns the first item of the matching goods entry, and only when the goods ID is 29, which
     * businessTypeChange always sets; otherwise null.
     */
    private final DalvedorGoods.GoodsItem getItemGoodsByGoodsID() {
        // The parsed count is discarded, but a non-numeric field still makes the parse throw here.
        getNumberOfCompany();
        for (DalvedorGoods dalvedorGoods : getDalvedorGoodsList()) {
            if (dalvedorGoods.getDalvedorGoodsID() == getGoods().getDalvedorGoodsID() && getGoods().getDalvedorGoodsID() == 29) {
                return dalvedorGoods.getItems().get(0);
            }
        }
        return null;
    }

    @Override // com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog
    public void calculateDiscountAmount() {
        CharSequence charSequence;
        // The item is resolved again on every recalculation, so a change in the goods ID is picked
        // up at once.
        setDalvedorItemGoods(getItemGoodsByGoodsID());
        if (getDalvedorItemGoods() != null) {
            AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.mTvBusinessTypeHint);
            // Type 1 shows the typed company count; type 2 shows the fetched quota and end date;
            // type 3 adds the unit price and the remaining days; type 0 shows nothing.
            if (this.businessType == 1) {
                charSequence = "开通企业号线索（" + getNumberOfCompany() + "个）";
            } else if (this.businessType != 2) {
                if (this.businessType != 3) {
                    charSequence = "";
                } else {
                    DouyinClueBusinessStatus douyinClueBusinessStatus = this.douyinClueBusinessStatus;
                    // This day count is shown as is and may be negative, unlike the clamped value
                    // used for pricing.
                    long daysBetween = DateUtils.getDiffByUnit(douyinClueBusinessStatus.getEndTime(), ChronoUtils.DateUnit.DAY);
                    StringBuilder sb = new StringBuilder();
                    sb.append("已开通");
                    sb.append("企业号线索");
                    sb.append('（');
                    DouyinClueBusinessStatus douyinClueBusinessStatus2 = this.douyinClueBusinessStatus;
                    sb.append(douyinClueBusinessStatus2.getQuota());
                    sb.append("个）");
                    sb.append("，单个账号");
                    DalvedorGoods.GoodsItem dalvedorItemGoods = getDalvedorItemGoods();
                    sb.append((Object) DecimalUtils.formatDecimal(dalvedorItemGoods.getUnitPrice(), 2));
                    sb.append("元/个，");
                    sb.append("距到期");
                    DouyinClueBusinessStatus douyinClueBusinessStatus3 = this.douyinClueBusinessStatus;
                    sb.append((Object) DateUtils.formatDate(douyinClueBusinessStatus3.getEndTime(), DateUtils.DEFAULT_YMD));
                    sb.append("还有");
                    sb.append(daysBetween);
                    sb.append((char) 22825);
                    charSequence = sb.toString();
                }
            } else {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("已开通");
                sb2.append("企业号线索");
                sb2.append('（');
                DouyinClueBusinessStatus douyinClueBusinessStatus4 = this.douyinClueBusinessStatus;
                sb2.append(douyinClueBusinessStatus4.getQuota());
                sb2.append("个）");
                sb2.append("，到期：");
                DouyinClueBusinessStatus douyinClueBusinessStatus5 = this.douyinClueBusinessStatus;
                sb2.append((Object) DateUtils.formatDate(douyinClueBusinessStatus5.getEndTime(), DateUtils.DEFAULT_YMD));
                sb2.append("。续费成功之后10分钟内生效。");
                charSequence = sb2.toString();
            }
            appCompatTextView.setText(charSequence);
        } else {
            ((AppCompatTextView) findViewById(R.id.mTvBusinessTypeHint)).setText("");
        }
        // Type 3 is priced per added account; every other type is priced by months and company
        // count.
        if (this.businessType == 3) {
            recalculateGoodsIncreaseNumberAmount();
        } else {
            recalculateGoodsAmount();
        }
        ((AppCompatTextView) findViewById(R.id.mTvMonths)).setText(String.valueOf(this.businessType == 3 ? this.increaseNumberQuota : getGoods().getQuantity()));
        updatePayAmountView();
    }

    /**
     * Unchecks all three boxes and checks the given one, so the checkboxes behave as a single
     * choice.
     */
    private final void businessTypeChange(CheckBox checkBox) {
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeNew)).setChecked(false);
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeRenew)).setChecked(false);
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeIncreaseNumber)).setChecked(false);
        checkBox.setChecked(true);
        // The goods ID must be set before calculateDiscountAmount, which resolves the item only
        // for this ID.
        getGoods().setDalvedorGoodsID(29);
        // A checkbox other than the three known ones leaves businessType unchanged.
        if (checkBox.equals((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeNew))) {
            this.businessType = 1;
        } else if (checkBox.equals((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeRenew))) {
            this.businessType = 2;
        } else if (checkBox.equals((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeIncreaseNumber))) {
            this.businessType = 3;
        }
        // Type 3 hides the company-count and give-days groups and relabels the number field as a
        // count; the other types show them and label it in months.
        if (this.businessType == 3) {
            ((Group) findViewById(R.id.mGroupNumberOfCompany)).setVisibility(View.GONE);
            ((Group) findViewById(R.id.mGroupGiveDays)).setVisibility(View.GONE);
            ((AppCompatTextView) findViewById(R.id.mTvMonthsTitle)).setText("数量");
            ((AppCompatTextView) findViewById(R.id.mTvMonthsUnit)).setText("个");
            // Each type change resets the months to 12 and the added accounts to 1, so values from
            // the previous type never carry over.
            getGoods().setQuantity(12);
            this.increaseNumberQuota = 1;
        } else {
            ((Group) findViewById(R.id.mGroupNumberOfCompany)).setVisibility(View.VISIBLE);
            ((Group) findViewById(R.id.mGroupGiveDays)).setVisibility(View.VISIBLE);
            ((AppCompatTextView) findViewById(R.id.mTvDiscount)).setVisibility(View.VISIBLE);
            ((AppCompatTextView) findViewById(R.id.mTvMonthsTitle)).setText("月数");
            ((AppCompatTextView) findViewById(R.id.mTvMonthsUnit)).setText("月");
            getGoods().setQuantity(12);
            this.increaseNumberQuota = 1;
        }
        ((AppCompatEditText) findViewById(R.id.mEtGiveDays)).setText("");
        clearDiscount();
        calculateDiscountAmount();
    }

    /**
     * The sign of delta picks the direction; anything other than 1 counts as a decrement.
     */
    private final void updateGoodsYears(int delta) {
        if (this.businessType == 3) {
            if (delta == 1) {
                this.increaseNumberQuota++;
            } else {
                this.increaseNumberQuota--;
            }
            // Added accounts have a floor of 1: stepping down from 1 goes to 0 and is raised back
            // to 1.
            if (this.increaseNumberQuota <= 0) {
                this.increaseNumberQuota = 1;
            }
        } else {
            if (delta == 1) {
                Goods goods = getGoods();
                goods.setQuantity(goods.getQuantity() + 1);
            } else {
                Goods goods2 = getGoods();
                goods2.setQuantity(goods2.getQuantity() - 1);
            }
            // Months have a floor of 0, so a zero-month line can be priced at 0.00.
            if (getGoods().getQuantity() <= 0) {
                getGoods().setQuantity(0);
            }
        }
        // Recalculating after each step keeps the hint, amounts and number field in sync.
        calculateDiscountAmount();
    }

    private final void showMemberQuantityEdiDialog() {
        String title;
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.biz_office_layout_order_goods_quantity_edit, null);
        final EditText editText = (EditText) inflate.findViewById(R.id.mEtQuantity);
        // The field starts with the value the number field shows, with the cursor placed at the
        // end.
        editText.setText(String.valueOf(this.businessType == 3 ? this.increaseNumberQuota : getGoods().getQuantity()));
        editText.setSelection(editText.getText().length());
        // The keyboard request is posted 200 ms later on the main handler rather than run at once.
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                TiktokClueDialog.showQuantityKeyboard(TiktokClueDialog.this, editText);
            }
        }, 200L);
        if (this.businessType == 3) {
            title = "请输入数量";
        } else {
            title = "请输入月数";
        }
        // Not cancelable by tapping outside; Cancel closes it with no change.
        final AlertDialog create = new AlertDialog.Builder(this.mContext, R.style.DialogSoftInput).setTitle(title).setView(inflate).setCancelable(false).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int which) {
                TiktokClueDialog.onPositiveButtonClick(dialogInterface, which);
            }
        }).create();
        create.show();
        // The positive button is only available after show(). Replacing its
        // listener stops the default dismiss.
        create.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                TiktokClueDialog.onQuantityConfirmClick(editText, TiktokClueDialog.this, create, view);
            }
        });
    }

    private static final void showQuantityKeyboard(TiktokClueDialog tiktokClueDialog, EditText editText) {
        KeyboardUtils.showKeyboard(tiktokClueDialog.mContext, editText);
    }

    /**
     * An empty field counts as 0; a non-numeric entry makes Integer.parseInt throw.
     */
    private static final void onQuantityConfirmClick(EditText editText, TiktokClueDialog tiktokClueDialog, AlertDialog alertDialog, View view) {
        int quantity;
        if (TextUtils.isEmpty(editText.getText().toString())) {
            quantity = 0;
        } else {
            quantity = Integer.parseInt(editText.getText().toString());
        }
        if (tiktokClueDialog.businessType == 3) {
            // For type 3 a zero count shows a toast and returns before dismiss, leaving the dialog
            // open for correction.
            if (quantity == 0) {
                tiktokClueDialog.showToast("请输入正确的增号数量");
                return;
            }
            tiktokClueDialog.increaseNumberQuota = quantity;
        } else {
            // Months take the typed value as is, including 0, with no floor applied here.
            tiktokClueDialog.getGoods().setQuantity(quantity);
        }
        // The price is recomputed before the dialog closes, so the shown amounts match the
        // confirmed value.
        tiktokClueDialog.calculateDiscountAmount();
        alertDialog.dismiss();
    }

    // The positive button gets its own click listener after show(), so invalid input keeps the dialog open.
    private static final void onPositiveButtonClick(DialogInterface dialogInterface, int which) {
    }
}
