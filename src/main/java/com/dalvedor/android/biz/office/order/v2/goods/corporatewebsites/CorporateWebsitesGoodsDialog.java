/*
 * Dialog for setting up a corporate website product and adding it to a receipt. On start it
 * fetches the company's current website status and shows its expiry text and color. It then
 * selects goods ID 5 and looks up the matching price item. The Pro and Ultimate tabs switch the
 * goods ID between 5 and 6, while the headcount field, the month buttons and the gift-days field
 * drive the pricing and the dates. Every change passes through getItemGoodsByGoodsID or
 * updateGoodsYears into update, which refreshes the months label and the pay amount. Adding to the
 * receipt needs a nonzero headcount and a selected price item.
 */
package com.dalvedor.android.biz.office.order.v2.goods.corporatewebsites;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository;
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.BusinessStatus;
import com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog;
import com.dalvedor.android.biz.office.order.v2.list.model.DalvedorGoods;
import com.dalvedor.android.biz.office.order.v2.list.model.Goods;

import com.dalvedor.android.biz.widget.load.LoadingView;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class CorporateWebsitesGoodsDialog extends AbstractGoodsDialog {
    /**
     * Expiry time from the status response. It stays empty until onSuccess stores it, and it is
     * later sent as customerEndTime.
     */
    private String endTime = "";
    /**
     * Captured once, when the dialog is constructed. It is used for createTime and startTime, so
     * those reflect construction time rather than the moment of the add click.
     */
    private Calendar currentTime = Calendar.getInstance();

    public CorporateWebsitesGoodsDialog(Context context) {
        super(context);
    }

    @Override
    public View getLayoutView() {
        // Inflated without a parent view, so the returned root gets no layout params from a
        // container.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.biz_office_dialog_order_corporate_websites_goods, null);
        return inflate;
    }

    @Override
    public void initEvent() {
        ((AppCompatTextView) findViewById(R.id.mTvCWPro)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CorporateWebsitesGoodsDialog.onCwProClick(CorporateWebsitesGoodsDialog.this, view);
            }
        });
        ((AppCompatTextView) findViewById(R.id.mTvCWUltimate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CorporateWebsitesGoodsDialog.onCwUltimateClick(CorporateWebsitesGoodsDialog.this, view);
            }
        });
        ((AppCompatEditText) findViewById(R.id.mEtNumberOfCompany)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every keystroke, so the chosen price item follows the headcount as it is
                // typed.
                CorporateWebsitesGoodsDialog.this.getItemGoodsByGoodsID();
            }
        });
        ((AppCompatImageButton) findViewById(R.id.mIbMonthsAdd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CorporateWebsitesGoodsDialog.onMonthsAddClick(CorporateWebsitesGoodsDialog.this, view);
            }
        });
        ((AppCompatTextView) findViewById(R.id.mTvMonths)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CorporateWebsitesGoodsDialog.onMonthsClick(CorporateWebsitesGoodsDialog.this, view);
            }
        });
        ((AppCompatImageButton) findViewById(R.id.mIbMonthsSubtract)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CorporateWebsitesGoodsDialog.onMonthsSubtractClick(CorporateWebsitesGoodsDialog.this, view);
            }
        });
    }

    private static final void onCwProClick(CorporateWebsitesGoodsDialog corporateWebsitesGoodsDialog, View view) {
        // Selects goods ID 5, then refreshes the tab states and the price item. onCwUltimateClick
        // does the same with ID 6.
        corporateWebsitesGoodsDialog.getGoods().setDalvedorGoodsID(5);
        corporateWebsitesGoodsDialog.switchCWTypeByGoodsID();
    }

    private static final void onCwUltimateClick(CorporateWebsitesGoodsDialog corporateWebsitesGoodsDialog, View view) {
        corporateWebsitesGoodsDialog.getGoods().setDalvedorGoodsID(6);
        corporateWebsitesGoodsDialog.switchCWTypeByGoodsID();
    }

    private static final void onMonthsAddClick(CorporateWebsitesGoodsDialog corporateWebsitesGoodsDialog, View view) {
        corporateWebsitesGoodsDialog.updateGoodsYears(1);
    }

    private static final void onMonthsClick(CorporateWebsitesGoodsDialog corporateWebsitesGoodsDialog, View view) {
        // Opens the quantity editor with its default argument
        corporateWebsitesGoodsDialog.showQuantityEdiDialog("请输入月数");
    }

    private static final void onMonthsSubtractClick(CorporateWebsitesGoodsDialog corporateWebsitesGoodsDialog, View view) {
        corporateWebsitesGoodsDialog.updateGoodsYears(-1);
    }

    @Override
    public void initData() {
        // Shows the loading state first. getCompanyWebsiteStatus hides it on success or switches
        // it to the error state on failure.
        setLoadingViewStatus(LoadingView.LOADING);
        getCompanyWebsiteStatus();
    }

    @Override
    public void onEmptyLayoutClick() {
        // Issues the status request again after a failure.
        getCompanyWebsiteStatus();
    }

    @Override
    public void onAddToReceiptClick() {
        // The checks run in order: a zero or blank headcount is reported before a missing price
        // item. Nothing on the goods changes unless both checks pass.
        int numberOfCompany = getNumberOfCompany();
        if (numberOfCompany == 0) {
            showToast("请输入公司人数");
        } else if (getDalvedorItemGoods() == null) {
            showToast("获取价格错误");
        } else {
            int giveDays = getGiveDays();
            Goods goods = getGoods();
            DalvedorGoods.GoodsItem dalvedorItemGoods = getDalvedorItemGoods();
            Objects.requireNonNull(dalvedorItemGoods);
            // Copies the item ID, name, price type and unit price from the selected price item
            // onto the shared goods.
            goods.setDalvedorGoodsItemID(dalvedorItemGoods.getDalvedorGoodsItemID());
            Goods goods2 = getGoods();
            DalvedorGoods.GoodsItem dalvedorItemGoods2 = getDalvedorItemGoods();
            Objects.requireNonNull(dalvedorItemGoods2);
            goods2.setCustomDalvedorGoodsItemName(dalvedorItemGoods2.getGoodsItemName());
            Goods goods3 = getGoods();
            DalvedorGoods.GoodsItem dalvedorItemGoods3 = getDalvedorItemGoods();
            Objects.requireNonNull(dalvedorItemGoods3);
            goods3.setPriceType(dalvedorItemGoods3.getPriceType());
            Goods goods4 = getGoods();
            DalvedorGoods.GoodsItem dalvedorItemGoods4 = getDalvedorItemGoods();
            Objects.requireNonNull(dalvedorItemGoods4);
            goods4.setUnitPrice(dalvedorItemGoods4.getUnitPrice());
            Goods goods5 = getGoods();
            // Creation time comes from currentTime, which was fixed when the dialog was built.
            String format = DateUtils.DEFAULT_YMD_HMS_ISO.format(this.currentTime.getTime());
            goods5.setCreateTime(format);
            // Only a discount above 0.00 becomes a Concessional entry of type 1; otherwise the
            // list stays empty. Either way it replaces any earlier list on the goods.
            ArrayList<Goods.Concessional> arrayList = new ArrayList<>(1);
            if (getGoods().getCustomDiscountAmount().compareTo(DecimalUtils.scaleDouble(0.0d, 2)) > 0) {
                arrayList.add(new Goods.Concessional(1, getGoods().getCustomDiscountAmount()));
            }
            getGoods().setConcessionals(arrayList);
            // LinkedHashMap keeps the keys in insertion order. This map replaces the goods' extra
            // entirely.
            Map<String, Object> linkedHashMap = new LinkedHashMap<>();
            DalvedorGoods.GoodsItem dalvedorItemGoods5 = getDalvedorItemGoods();
            Objects.requireNonNull(dalvedorItemGoods5);
            linkedHashMap.put("vipRank", dalvedorItemGoods5.getExtra().getVipRank());
            linkedHashMap.put("quota", Integer.valueOf(numberOfCompany));
            linkedHashMap.put("giveDays", Integer.valueOf(giveDays));
            linkedHashMap.put("customerEndTime", this.endTime);
            // startTime uses currentTime, but endTime below starts from a fresh Calendar taken at
            // click time.
            String format2 = DateUtils.DEFAULT_YMD.format(this.currentTime.getTime());
            linkedHashMap.put("startTime", format2);
            Calendar instance = Calendar.getInstance();
            // Fields 5 and 2 are Calendar.DATE and Calendar.MONTH, so gift days are added first
            // and then the month quantity. For example, giveDays 10 and quantity 3 give an end ten
            // days plus three months from now. Calendar.add on MONTH clamps the day when the
            // target month is shorter.
            instance.add(5, giveDays);
            instance.add(2, getGoods().getQuantity());
            String format3 = DateUtils.DEFAULT_YMD.format(instance.getTime());
            linkedHashMap.put("endTime", format3);
            getGoods().setExtra(linkedHashMap);
            addGoodsToReceipt();
        }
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
    public void update() {
        super.update();
        ((AppCompatTextView) findViewById(R.id.mTvMonths)).setText(String.valueOf(getGoods().getQuantity()));
        updatePayAmountView();
    }

    @Override
    public void clear() {
        // After the base reset, empties both input fields this dialog owns.
        super.clear();
        ((AppCompatEditText) findViewById(R.id.mEtNumberOfCompany)).setText("");
        ((AppCompatEditText) findViewById(R.id.mEtGiveDays)).setText("");
    }

    private final void updateGoodsYears(int type) {
        // Type 1 increments and every other value decrements. For example, quantity 0 with -1
        // becomes -1 and is then clamped back to 0, so these buttons never leave the quantity
        // below 0.
        if (type == 1) {
            Goods goods = getGoods();
            goods.setQuantity(goods.getQuantity() + 1);
        } else {
            Goods goods = getGoods();
            goods.setQuantity(goods.getQuantity() - 1);
        }
        if (getGoods().getQuantity() <= 0) {
            getGoods().setQuantity(0);
        }
        update();
    }

    private final int getNumberOfCompany() {
        // A blank field yields 0, which onAddToReceiptClick rejects as a missing headcount.
        // getGiveDays applies the same rule to gift days.
        return !TextUtils.isEmpty(String.valueOf(((AppCompatEditText) findViewById(R.id.mEtNumberOfCompany)).getText())) ? Integer.parseInt(String.valueOf(((AppCompatEditText) findViewById(R.id.mEtNumberOfCompany)).getText())) : 0;
    }

    private final int getGiveDays() {
        return !TextUtils.isEmpty(String.valueOf(((AppCompatEditText) findViewById(R.id.mEtGiveDays)).getText())) ? Integer.parseInt(String.valueOf(((AppCompatEditText) findViewById(R.id.mEtGiveDays)).getText())) : 0;
    }

    private final void switchCWTypeByGoodsID() {
        // Any ID other than 5 selects the Ultimate tab, so exactly one of the two tabs is selected
        // after each call.
        if (getGoods().getDalvedorGoodsID() == 5) {
            ((AppCompatTextView) findViewById(R.id.mTvCWPro)).setSelected(true);
            ((AppCompatTextView) findViewById(R.id.mTvCWUltimate)).setSelected(false);
        } else {
            ((AppCompatTextView) findViewById(R.id.mTvCWPro)).setSelected(false);
            ((AppCompatTextView) findViewById(R.id.mTvCWUltimate)).setSelected(true);
        }
        // A tab change alters the goods ID, so the price item must be looked up again.
        getItemGoodsByGoodsID();
    }

    // Picks the price item whose quota range contains the number of company staff
    private final void getItemGoodsByGoodsID() {
        // Cleared first, so an item from an earlier ID or headcount never survives a lookup that
        // finds nothing.
        setDalvedorItemGoods(null);
        int numberOfCompany = getNumberOfCompany();
        // The loop does not stop at the first matching goods, so if several share the ID, the last
        // one decides the item.
        for (DalvedorGoods dalvedorGoods : getDalvedorGoodsList()) {
            if (dalvedorGoods.getDalvedorGoodsID() == getGoods().getDalvedorGoodsID()) {
                List<DalvedorGoods.GoodsItem> items = dalvedorGoods.getItems();
                Iterator<DalvedorGoods.GoodsItem> iterator = items.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    DalvedorGoods.GoodsItem goodsItem = iterator.next();
                    // Both bounds are inclusive and the first fitting item wins. For example, with
                    // ranges 1–10 and 11–50, a headcount of 10 picks the first item and 11 picks
                    // the second.
                    if (numberOfCompany >= goodsItem.getExtra().getMinQuota() && numberOfCompany <= goodsItem.getExtra().getMaxQuota()) {
                        setDalvedorItemGoods(goodsItem);
                        break;
                    }
                }
                if (getDalvedorItemGoods() == null) {
                    // When no range contains the count, the last item of the list, if any, is
                    // used instead.
                    setDalvedorItemGoods(CollectionsKt.lastOrNull(dalvedorGoods.getItems()));
                }
            }
        }
        // Runs even when no goods matched, so the view reflects the cleared or newly chosen item.
        update();
    }

    private final void getCompanyWebsiteStatus() {
        // The request runs on the IO scheduler and results arrive on the main thread. The
        // subscription is bound to the activity's DESTROY event, so it ends when the activity is
        // destroyed.
        OrderRepository.getInstance(getActivity()).getCompanyWebsiteStatusV2(getPkCompany()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(getActivity().bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY)).subscribe(new RespHandler<BusinessStatus>() {
            @Override
            public void onSuccess(BusinessStatus businessStatus) {
                CorporateWebsitesGoodsDialog corporateWebsitesGoodsDialog = CorporateWebsitesGoodsDialog.this;
                String endTime = businessStatus.getEndTime();
                corporateWebsitesGoodsDialog.endTime = endTime;
                // Element 0 is the status text shown in parentheses. Element 1 is a color string
                // passed to Color.parseColor.
                String[] expiryStatus = ExpiryDateUtils.getExpiryStatus(CorporateWebsitesGoodsDialog.this.endTime);
                AppCompatTextView appCompatTextView = (AppCompatTextView) CorporateWebsitesGoodsDialog.this.findViewById(R.id.mTvEndTime);
                String format = String.format("(%s)", Arrays.copyOf(new Object[]{expiryStatus[0]}, 1));
                appCompatTextView.setText(format);
                ((AppCompatTextView) CorporateWebsitesGoodsDialog.this.findViewById(R.id.mTvEndTime)).setTextColor(Color.parseColor(expiryStatus[1]));
                // Every successful load resets the selection to ID 5 and looks up its price item
                // before hiding the loading view.
                CorporateWebsitesGoodsDialog.this.getGoods().setDalvedorGoodsID(5);
                CorporateWebsitesGoodsDialog.this.switchCWTypeByGoodsID();
                CorporateWebsitesGoodsDialog.this.setLoadingViewStatus(LoadingView.HIDE);
            }

            @Override
            public void onFailure(ApiException apiException) {
                // Switches to the error state and shows the API message. onEmptyLayoutClick issues
                // the same request again.
                CorporateWebsitesGoodsDialog.this.setLoadingViewStatus(LoadingView.ERROR);
                CorporateWebsitesGoodsDialog.this.showToast(apiException.getMessage());
            }
        });
    }

    @Override
    public void initView() {
        // Nothing to set up here; views are looked up when used
    }
}
