/*
 * Builds the order line for a Douyin mini-app subscription inside an order dialog. On open it
 * shows a loading state and requests the company's Douyin business status; when that arrives,
 * showDiscountDialog decides which business types (new, renew, upgrade, add seats) are offered and
 * selects a default through businessTypeChange. Each change to type, member count, months or seat
 * count runs calculateDiscountAmount, which looks up the goods item, writes the hint label and
 * recomputes goods and pay amounts. onAddToReceiptClick validates the inputs, copies the item and
 * the extra fields into the goods and adds it to the receipt. The fields businessType,
 * increaseNumberQuota and douyinBusinessStatus are shared by all of these steps, and the status
 * must be loaded before any of them can run.
 */
package com.dalvedor.android.biz.office.order.v2.goods.tiktokminiapp;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.utils.ChronoUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.common.utils.HandlerUtils;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils;
import com.dalvedor.android.biz.office.order.v1.helper.dialog.DiscountChooseDialog;
import com.dalvedor.android.biz.office.order.v2.api.OrderV2ApiService;
import com.dalvedor.android.biz.office.order.v2.common.OrderGoodsHelper;
import com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog;
import com.dalvedor.android.biz.office.order.v2.goods.member.level.MemberLevelNumberDialog;
import com.dalvedor.android.biz.office.order.v2.goods.tiktokminiapp.model.DouyinBusinessStatus;
import com.dalvedor.android.biz.office.order.v2.list.model.DalvedorGoods;
import com.dalvedor.android.biz.office.order.v2.list.model.Goods;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TikTokMiniAppGoodsDialog extends AbstractGoodsDialog {
    private DiscountChooseDialog orderBestDiscountChooseDialog;
    // 业务类型：1-新开通，2-续费，3-升级，4-增加人数
    private int businessType;
    // 增加人数
    private int increaseNumberQuota = 1;
    // 增加人数的单价
    private BigDecimal increaseNumberUnitPrice;
    // 公司抖音业务开通状态
    private DouyinBusinessStatus douyinBusinessStatus;
    // 创建时间与开始时间的基准
    private Calendar currentTime = Calendar.getInstance();
    public TikTokMiniAppGoodsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getLayoutView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.biz_office_dialog_order_tiktok_mini_app_goods, null);
    }

    /**
     * Leaves the loading view up until the status request in removeGoodsToReceipt settles, which
     * either hides it or switches it to the error view.
     */
    @Override
    public void initData() {
        setLoadingViewStatus(LoadingView.LOADING);
        removeGoodsToReceipt();
    }


    /**
     * Wires the inputs: member-count edits and the +/- buttons recalculate the totals, the four
     * type checkboxes all go through businessTypeChange, and tapping the count opens a dialog for
     * typing the number directly.
     */
    @Override
    public void initEvent() {
        ((AppCompatEditText) findViewById(R.id.mEtNumberOfCompany)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Recalculates on every keystroke so the type-1 label and the total follow the
                // typed member count.
                calculateDiscountAmount();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeNew)).setOnClickListener((view) -> {
            CheckBox checkBox = findViewById(R.id.mCbBusinessTypeNew);
            businessTypeChange(checkBox);
        });
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeRenew)).setOnClickListener((view) -> {
            CheckBox checkBox = findViewById(R.id.mCbBusinessTypeRenew);
            businessTypeChange(checkBox);
        });
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeUpgrade)).setOnClickListener((view) -> {
            CheckBox checkBox = findViewById(R.id.mCbBusinessTypeUpgrade);
            businessTypeChange(checkBox);
        });
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeIncreaseNumber)).setOnClickListener((view) -> {
            CheckBox checkBox = findViewById(R.id.mCbBusinessTypeIncreaseNumber);
            businessTypeChange(checkBox);

        });
        ((AppCompatImageButton) findViewById(R.id.mIbMonthsAdd)).setOnClickListener((view) -> {
            // Adds one to the month count, or to the seat count when adding seats.
            updateGoodsYears(1);
        });
        ((AppCompatTextView) findViewById(R.id.mTvMonths)).setOnClickListener((view) -> {
            // Opens the direct-input dialog for months or seats.
            initBaseEvent();
        });
        ((AppCompatImageButton) findViewById(R.id.mIbMonthsSubtract)).setOnClickListener((view) -> {
            updateGoodsYears(-1);
        });
    }

    /**
     * Retry path after a failed load: requests the business status again.
     */
    @Override
    public void onEmptyLayoutClick() {
        removeGoodsToReceipt();
    }

    @Override
    public void onAddToReceiptClick() {
        // The member count is read from the text field, and a blank field counts as 0, so an empty
        // field is rejected here.
        int memberNumber = updateDiscountAmountView();
        if (memberNumber == 0) {
            showToast("请输入开通人数");
            return;
        }
        if (businessType == 0) {
            showToast("请选择类型");
            return;
        }
        // Upgrade must raise the seat count: with a current quota of 5, entering 5 is rejected and
        // 6 is accepted. This relies on douyinBusinessStatus already being loaded, which is also
        // what made the type selectable.
        if (businessType == 3 && memberNumber <= douyinBusinessStatus.getQuota()) {
            showToast("会员升级，开通人数必须大于当前已开通人数！");
            return;
        }
        if (getDalvedorItemGoods() == null) {
            showToast("订单数据错误");
            return;
        }
        // Give days come from a field that a type change clears; a blank field is read as 0.
        int goodsGiveDays = showGoodsAmountEditDialog();
        getGoods().setDalvedorGoodsItemID(getDalvedorItemGoods().getDalvedorGoodsItemID());
        getGoods().setCustomDalvedorGoodsItemName(getDalvedorItemGoods().getGoodsItemName());
        getGoods().setPriceType(getDalvedorItemGoods().getPriceType());
        getGoods().setUnitPrice(getDalvedorItemGoods().getUnitPrice());
        // Creation time comes from currentTime, which is taken once when the dialog is built, so
        // it matches startTime below.
        getGoods().setCreateTime(DateUtils.DEFAULT_YMD_HMS_ISO.format(currentTime.getTime()));

        List<Goods.Concessional> concessionals = new ArrayList<>(2);
        final BigDecimal discountAmount = DecimalUtils.decimal(getGoods().getCustomDiscountAmount(), 2);
        // A discount entry, type 1, is only attached when the discount is above 0.00, so an order
        // without a discount gets an empty list.
        if (discountAmount.compareTo(DecimalUtils.decimalFromDouble(0.00d, 2)) > 0) {
            // 1为优惠钱数
            concessionals.add(new Goods.Concessional(1, discountAmount));
        }
        getGoods().setConcessionals(concessionals);
        Map<String, Object> dalvedorExtra = new LinkedHashMap<>();
        //先去foowwGoods获得这个vipRank
        dalvedorExtra.put("vipRank", getDalvedorItemGoods().getExtra().getVipRank());
        dalvedorExtra.put("giveDays", goodsGiveDays);
        // 设置下开通人数
        if (businessType == 4) {
            dalvedorExtra.put("quota", increaseNumberQuota);
        } else {
            dalvedorExtra.put("quota", memberNumber);
        }
        dalvedorExtra.put("businessType", businessType);
        dalvedorExtra.put("startTime", DateUtils.DEFAULT_YMD.format(currentTime.getTime()));
        // End date = now + give days + quantity months. For example, 10 give days and 12 months
        // ends one year and ten days from today. For adding seats the quantity stays at 12 and the
        // give-days field is cleared, so the end date is one year out.
        Calendar endTime = Calendar.getInstance();
        endTime.add(Calendar.DAY_OF_MONTH, goodsGiveDays);
        endTime.add(Calendar.MONTH, getGoods().getQuantity());
        dalvedorExtra.put("endTime", DateUtils.DEFAULT_YMD.format(endTime.getTime()));
        // 单价
        if (getDalvedorItemGoods().getExtra().getDiscountPrice() != null) {
            dalvedorExtra.put("discountUnitPrice", DecimalUtils.decimal(getDalvedorItemGoods().getExtra().getDiscountPrice(), 2));
        }
        // 增加人数对应的单价
        if (increaseNumberUnitPrice != null) {
            dalvedorExtra.put("increaseNumberUnitPrice", this.increaseNumberUnitPrice);
        }
        getGoods().setExtra(dalvedorExtra);
        addGoodsToReceipt();
    }

    /**
     * Supplies the discount views that the base dialog works with.
     */
    @Override
    public AppCompatTextView getDiscountTextView() {
        return findViewById(R.id.mTvDiscount);
    }

    @Override
    public AppCompatEditText getDiscountEditText() {
        return findViewById(R.id.mEtDiscount);
    }

    private void initBaseView() {
        final MemberLevelNumberDialog memberQuantityEditDialog = new MemberLevelNumberDialog(mContext, 2);
        memberQuantityEditDialog.setOnLevelSelectedListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer count) {
                ((AppCompatEditText) findViewById(R.id.mEtNumberOfCompany)).setText(String.valueOf(count));
                return Unit.INSTANCE;
            }
        });
        memberQuantityEditDialog.show();
    }

    //业务类型checkbox切换逻辑
    private void businessTypeChange(CheckBox checkBox) {
        ((CheckBox) findViewById(R.id.mCbBusinessTypeNew)).setChecked(false);
        ((CheckBox) findViewById(R.id.mCbBusinessTypeRenew)).setChecked(false);
        ((CheckBox) findViewById(R.id.mCbBusinessTypeUpgrade)).setChecked(false);
        ((CheckBox) findViewById(R.id.mCbBusinessTypeIncreaseNumber)).setChecked(false);
        // All four boxes are unchecked before the chosen one is checked, so they behave like radio
        // buttons and tapping the checked box keeps it selected.
        checkBox.setChecked(true);
        // Matches the clicked box by reference against the inflated views. Adding seats keeps the
        // goods ID set earlier; showDiscountDialog selects New or Renew (both 27) before any other
        // box can be tapped.
        if (checkBox == findViewById(R.id.mCbBusinessTypeNew)) {
            // 1-新开 2-续费 3-升级
            getGoods().setDalvedorGoodsID(27);
            businessType = 1;
        } else if (checkBox == findViewById(R.id.mCbBusinessTypeRenew)) {
            getGoods().setDalvedorGoodsID(27);
            businessType = 2;
        } else if (checkBox == findViewById(R.id.mCbBusinessTypeUpgrade)) {
            getGoods().setDalvedorGoodsID(27);
            businessType = 3;
        } else if (checkBox == findViewById(R.id.mCbBusinessTypeIncreaseNumber)) {
            businessType = 4;
        }
        // Adding seats hides the member-count and give-days groups and relabels the counter as a
        // seat count. Both branches reset to 12 months and 1 seat so values from the previous type
        // do not carry over.
        if (businessType == 4) {
            ((Group) findViewById(R.id.mGroupNumberOfCompany)).setVisibility(View.GONE);
            ((Group) findViewById(R.id.mGroupGiveDays)).setVisibility(View.GONE);
            ((AppCompatTextView) findViewById(R.id.mTvMonthsTitle)).setText("数量");
            ((AppCompatTextView) findViewById(R.id.mTvMonthsUnit)).setText("个");
            getGoods().setQuantity(12); // 一年
            increaseNumberQuota = 1; // 一个
        }else {
            ((Group) findViewById(R.id.mGroupNumberOfCompany)).setVisibility(View.VISIBLE);
            ((Group) findViewById(R.id.mGroupGiveDays)).setVisibility(View.VISIBLE);
            ((AppCompatTextView) findViewById(R.id.mTvDiscount)).setVisibility(View.VISIBLE);
            ((AppCompatTextView) findViewById(R.id.mTvMonthsTitle)).setText("月数");
            ((AppCompatTextView) findViewById(R.id.mTvMonthsUnit)).setText("月");
            getGoods().setQuantity(12); // 一年
            increaseNumberQuota = 1; // 一个
        }
        ((AppCompatEditText) findViewById(R.id.mEtGiveDays)).setText("");
        clearDiscount();
        calculateDiscountAmount();
    }

    //计算加减后的数量！
    private void updateGoodsYears(int operation) {
        // Any operation value other than 1 decrements. Seats never go below 1 (1 minus 1 gives 0,
        // which is reset to 1). Months stop at 0.
        if (businessType == 4) {
            if (operation == 1) {
                increaseNumberQuota = increaseNumberQuota + 1;
            } else {
                increaseNumberQuota = increaseNumberQuota - 1;
            }
            if (increaseNumberQuota <= 0) {
                increaseNumberQuota = 1;
            }
        } else {
            if (operation == 1) {
                getGoods().setQuantity(getGoods().getQuantity() + 1);
            } else {
                getGoods().setQuantity(getGoods().getQuantity() - 1);
            }
            if (getGoods().getQuantity() <= 0) {
                getGoods().setQuantity(0);
            }
        }
        calculateDiscountAmount();
    }

    private void initBaseEvent() {
        // Builds a small input dialog prefilled with the current seat count when adding seats, or
        // the month count otherwise, with the cursor at the end.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.biz_office_layout_order_goods_quantity_edit, null);
        final EditText mEtQuantity = rootView.findViewById(R.id.mEtQuantity);
        mEtQuantity.setText(String.valueOf(businessType == 4 ? increaseNumberQuota : getGoods().getQuantity()));
        mEtQuantity.setSelection(mEtQuantity.getText().length());
        // The keyboard is requested 200 ms later, after the dialog window has been shown.
        HandlerUtils.getMainHandler().postDelayed(() -> {
            KeyboardUtils.showKeyboard(mContext, mEtQuantity);
        }, 200);
        String title = "请输入月数";
        if (businessType == 4) {
            title = "请输入数量";
        }
        //必须这么写才能点击确定后还不消失
        final AlertDialog mDialog = new AlertDialog.Builder(mContext, R.style.DialogSoftInput)
                .setTitle(title)
                .setView(rootView)
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (di, which) -> {

                }).create();
        mDialog.show();
        // getButton only returns the button once show() has run. Replacing its listener here means
        // the dialog closes only after input is accepted.
        Button mBtnOk = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        mBtnOk.setOnClickListener((view) -> {
            int quantity = 0;
            // A blank field parses as 0.
            if (!TextUtils.isEmpty(mEtQuantity.getText().toString())) {
                quantity = Integer.parseInt(mEtQuantity.getText().toString());
            }
            if (businessType == 4) {
                // For seats, 0 is rejected and the dialog stays open. For months, 0 is accepted.
                if (quantity == 0) {
                    showToast("请输入正确的增号数量");
                    return;
                }
                increaseNumberQuota = quantity;
            } else {
                getGoods().setQuantity(quantity);
            }
            calculateDiscountAmount();
            mDialog.dismiss();
        });
    }

    private void removeGoodsToReceipt() {
        // Fetches the company's Douyin status on an IO thread and delivers it on the main thread.
        // The subscription is dropped when the activity is destroyed, so callbacks do not touch a
        // destroyed view.
        OrderV2ApiService.Companion.getInstance(getActivity())
                .getCompanyDouyinBusinessStatus(getPkCompany())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().<DouyinBusinessStatus>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<DouyinBusinessStatus>() {
                    @Override
                    public void onSuccess(DouyinBusinessStatus douyinBusinessStatus) {
                        // Stored before showDiscountDialog runs because that method and every
                        // later calculation read it.
                        TikTokMiniAppGoodsDialog.this.douyinBusinessStatus = douyinBusinessStatus;
                        showDiscountDialog();
                        setLoadingViewStatus(LoadingView.HIDE);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // Shows the error layout, whose click handler (onEmptyLayoutClick) sends
                        // the request again.
                        setLoadingViewStatus(LoadingView.ERROR);
                        showToast(e.getMessage());
                    }
                });
    }

    private void showDiscountDialog() {
        //先把给人数输入框设置成包括已开通的个数
        ((AppCompatEditText) findViewById(R.id.mEtNumberOfCompany)).setText(String.valueOf(this.douyinBusinessStatus.getQuota()));
        // A missing end time or a negative status means the service was never opened, so only New
        // is offered and selected.
        if (DateUtils.isEmpty(douyinBusinessStatus.getEndTime()) || this.douyinBusinessStatus.getStatus() < 0) {
            //未开通
            ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeRenew)).setVisibility(View.GONE);
            ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeUpgrade)).setVisibility(View.GONE);
            ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeIncreaseNumber)).setVisibility(View.GONE);
            CheckBox checkBox = findViewById(R.id.mCbBusinessTypeNew);
            businessTypeChange(checkBox);
            return;
        }
        // Still active: New is hidden, Renew is selected by default, and Upgrade and Add seats
        // stay available.
        if (ExpiryDateUtils.isNotExpired(douyinBusinessStatus.getEndTime())) {
            //未到期,那就续费或者续费升级

            //不可以当第一次开通
            ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeNew)).setVisibility(View.GONE);

            //默认选中
            CheckBox checkBox = findViewById(R.id.mCbBusinessTypeRenew);
            businessTypeChange(checkBox);
            return;
        }
        
        //已经老过期了
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeNew)).setVisibility(View.GONE);
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeUpgrade)).setVisibility(View.GONE);
        ((AppCompatCheckBox) findViewById(R.id.mCbBusinessTypeIncreaseNumber)).setVisibility(View.GONE);
        CheckBox checkBox = findViewById(R.id.mCbBusinessTypeRenew);
        businessTypeChange(checkBox);
    }
    
    @Override
    public void calculateDiscountAmount() {
        // The goods item is resolved first because the label, the amounts and onAddToReceiptClick
        // all read it. If it is null, the label is cleared and the amounts stay at zero.
        setDalvedorItemGoods(updateDiscountLabelView());
        if (getDalvedorItemGoods() != null) {
            CharSequence labelText = "";
            // 1-新开 2-续费 3-升级 4-增加人数
            switch (businessType) {
                case 1:
                    labelText = "开通抖音小程序（" + updateDiscountAmountView() + "人）";
                    break;
                case 2:
                    labelText = "已开通" + "抖音小程序" + "（" + douyinBusinessStatus.getQuota() + "人）" + "，到期：" + DateUtils.formatDate(douyinBusinessStatus.getEndTime(), DateUtils.DEFAULT_YMD) + "。" + "续费成功之后10分钟内生效。";
                    break;
                case 3:
                    labelText = "已开通" + "抖音小程序" + "（" + douyinBusinessStatus.getQuota() + "人）" + "，到期：" + DateUtils.formatDate(douyinBusinessStatus.getEndTime(), DateUtils.DEFAULT_YMD) + "。" + "升级成功之后10分钟内新版本立即生效";
                    break;
                case 4:
                    // Whole days until the end date, used only for the label; pricing clamps the
                    // same value at 0 in getIncreaseNumberOpenDay.
                    long month = DateUtils.getDiffByUnit(douyinBusinessStatus.getEndTime(), ChronoUtils.DateUnit.DAY);
                    labelText = "已开通" + "抖音小程序" + "（" + douyinBusinessStatus.getQuota() + "人）" + "，单个账号" + DecimalUtils.formatDecimal(getDalvedorItemGoods().getUnitPrice(), 2) + "元/个，距到期" + DateUtils.formatDate(douyinBusinessStatus.getEndTime(), DateUtils.DEFAULT_YMD) + "还有" + month + "天";
                    break;
            }
            ((AppCompatTextView) findViewById(R.id.mTvBusinessTypeHint)).setText(labelText);
        } else {
            ((AppCompatTextView) findViewById(R.id.mTvBusinessTypeHint)).setText("");
        }
        // Adding seats is priced per seat, pro-rated to the remaining term; the other types are
        // priced by years and members.
        if (businessType == 4){
            recalculateGoodsIncreaseNumberAmount();// 类型是增加抖音开通人数
        } else {
            recalculateGoodsAmount();
        }
        ((AppCompatTextView) findViewById(R.id.mTvMonths)).setText(String.valueOf(businessType == 4 ? increaseNumberQuota : getGoods().getQuantity()));
        // Pushes the newly computed amounts into the pay-amount display.
        updatePayAmountView();
    }
    
    private DalvedorGoods.GoodsItem updateDiscountLabelView() {
        DalvedorGoods dalvedorGoods;
        DalvedorGoods.GoodsItem dalvedorItem;
        final List<DalvedorGoods> dalvedorGoodsList = getDalvedorGoodsList();
        // Returns the entry at index 12 of the items for the goods whose ID matches the selected
        // one, and only when that ID is 27. Returns null if no goods in the list match.
        for (int i = 0; i < dalvedorGoodsList.size(); i++) {
            dalvedorGoods = dalvedorGoodsList.get(i);
            if ((dalvedorGoods.getDalvedorGoodsID() == getGoods().getDalvedorGoodsID()) && (getGoods().getDalvedorGoodsID() == 27)) {
                dalvedorItem = dalvedorGoods.getItems().get(12);
                return dalvedorItem;
            }
        }
        return null;
    }

    //读取开通人数
    private int updateDiscountAmountView() {
        // Current member count from the text field, with a blank field read as 0. Used for
        // validation, the type-1 label and pricing.
        int count = TextUtils.isEmpty(String.valueOf(((AppCompatEditText) findViewById(R.id.mEtNumberOfCompany)).getText())) ? 0 : Integer.parseInt(String.valueOf(((AppCompatEditText) findViewById(R.id.mEtNumberOfCompany)).getText()));
        return count;
    }

    //读取赠送天数
    private int showGoodsAmountEditDialog() {
        // Give days from the text field, with a blank field read as 0.
        int giveDays = TextUtils.isEmpty(String.valueOf(((AppCompatEditText) findViewById(R.id.mEtGiveDays)).getText())) ? 0 : Integer.parseInt(String.valueOf(((AppCompatEditText) findViewById(R.id.mEtGiveDays)).getText()));
        return giveDays;
    }

    // 计算增号费
    private void recalculateGoodsIncreaseNumberAmount() {
        // 默认设置为0
        getGoods().setGoodsAmount(DecimalUtils.decimalFromDouble(0d, 2));
        // Amounts are zeroed first so that a missing goods item leaves 0.00 instead of a stale
        // total.
        getGoods().setPayAmount(DecimalUtils.decimalFromDouble(0d, 2));
        if (getDalvedorItemGoods() != null) {
            increaseNumberUnitPrice = this.getIncreaseNumberUnitPrice();
            // Total = pro-rated seat price × seats. For example, a price of 100.00 for each of 3
            // seats gives 300.00.
            BigDecimal totalAmount = increaseNumberUnitPrice.multiply(DecimalUtils.decimal(increaseNumberQuota, 0));// 商品总金额
            getGoods().setGoodsAmount(DecimalUtils.decimal(totalAmount, 2));
            getGoods().setPayAmount(getGoods().getGoodsAmount());// 付款金额
        }
        update();
    }

    //商品改变，或者订单中的数量改变，都会触发重新计算订单
    private void recalculateGoodsAmount() {
        // 默认设置为0
        getGoods().setGoodsAmount(DecimalUtils.decimalFromDouble(0d, 2));
        getGoods().setPayAmount(DecimalUtils.decimalFromDouble(0d, 2));
        // Amount = unit price × monthsToYears(quantity) × member count. For example, if
        // monthsToYears returns 2 and 5 members are entered, a unit price of 100 gives 1000.00.
        if (getDalvedorItemGoods() != null) {
            BigDecimal goodsTotalAmount;
            // businessType 1-新开 2-续费 3-升级
            if (getDiscountType() == 17 && businessType != 4) {
                goodsTotalAmount = getDalvedorItemGoods().getUnitPrice().multiply(DecimalUtils.decimal(OrderGoodsHelper.INSTANCE.monthsToYears(getGoods().getQuantity()) * updateDiscountAmountView(), 0));
                getGoods().setGoodsAmount(DecimalUtils.decimal(goodsTotalAmount, 2));
                getGoods().setPayAmount(getGoods().getGoodsAmount());
            } else {
                goodsTotalAmount = getDalvedorItemGoods().getUnitPrice().multiply(DecimalUtils.decimal(OrderGoodsHelper.INSTANCE.monthsToYears(getGoods().getQuantity()) * updateDiscountAmountView(), 0));
                getGoods().setGoodsAmount(DecimalUtils.decimal(goodsTotalAmount, 2));
                getGoods().setPayAmount(getGoods().getGoodsAmount());
            }
        }
        // Runs the base-class refresh after the amounts change.
        update();
    }

    // 获取增号费的单价
    private BigDecimal getIncreaseNumberUnitPrice() {
        BigDecimal unitPrice;
        // With an end date, the annual unit price is spread over the days left. The price is
        // divided by 365 at scale 6, multiplied by the remaining days and brought to scale 0. For
        // example, 365.00 with 100 days left gives 1.000000 × 100 = 100. Without an end date the
        // full unit price is used.
        if (!TextUtils.isEmpty(douyinBusinessStatus.getEndTime())) {
            int increaseNumberOpenDay = getIncreaseNumberOpenDay();
            unitPrice = DecimalUtils.decimal(getDalvedorItemGoods().getUnitPrice().setScale(6, BigDecimal.ROUND_HALF_UP).divide(DecimalUtils.decimal(365, 2).setScale(6, BigDecimal.ROUND_HALF_UP), BigDecimal.ROUND_HALF_UP).multiply(DecimalUtils.decimal(increaseNumberOpenDay, 0)), 0);
            unitPrice = DecimalUtils.decimal(unitPrice, 2);
        } else {
            unitPrice = DecimalUtils.decimal(getDalvedorItemGoods().getUnitPrice(), 2);
        }
        // Every result leaves this method at scale 2, the scale used for the order amounts.
        unitPrice = DecimalUtils.decimal(unitPrice, 2);
        return unitPrice;
    }

    // 计算增号的剩余天数
    private int getIncreaseNumberOpenDay() {
        // The day difference up to the end date; zero or negative (already expired) gives 0, which
        // makes the seat price 0.
        long month = DateUtils.getDiffByUnit(douyinBusinessStatus.getEndTime(), ChronoUtils.DateUnit.DAY);
        if (month > 0) {
            return (int) month;
        } else {
            return 0;
        }
    }
    public void onCancel() {

    }
}
