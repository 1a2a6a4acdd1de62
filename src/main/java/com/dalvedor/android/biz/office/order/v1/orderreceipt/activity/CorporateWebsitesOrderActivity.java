/*
 * Builds an order for a company website product. The user picks a version and a store count, steps
 * the purchase length in half years, and applies a discount either as a rate or as a typed
 * reduction. Nearly every input ends in calculatePrice. It reads the single matching price rank
 * from the local database and rewrites the shared inherited fields: discountAmount holds the net
 * price shown, totalAmount the reduction, count the discount mode (17 rate, 18 amount) and amount
 * the rate on a ten-point scale. loadBusinessStatus fetches the website's expiry, which decides
 * renewal pricing and the store count. confirmOrder turns that state into an Order and returns it
 * as the activity result.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.DecimalInputWatcher;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.DalvedorProductVipRanksDao;
import com.dalvedor.android.biz.model.DalvedorProductVipRanks;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository;
import com.dalvedor.android.biz.office.order.v1.base.BaseOrderActivity;
import com.dalvedor.android.biz.office.order.v1.common.BusinessOrderCreate;
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils;
import com.dalvedor.android.biz.office.order.v1.helper.dialog.DiscountChooseDialog;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.BusinessStatus;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.view.OrderTypeView;
import com.dalvedor.android.biz.widget.select.dialog.ConfirmDialog;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CorporateWebsitesOrderActivity extends BaseOrderActivity implements View.OnClickListener {

    // 企业官网专业版
    private static final int PRODUCT_PRO_ID = 19;
    // 企业官网旗舰版
    private static final int PRODUCT_ULTIMATE_ID = 20;

    /**
     * calculatePrice reads the version back only from the selected state of this view, so these
     * two views' selection is the sole record of which version is chosen.
     */
    private TextView proView;
    private TextView ultimateView;
    private TextView endTimeView;
    private EditText storeCountInput;
    private ImageView yearSubtractButton;
    private TextView buyYearCountView;
    private ImageView yearAddButton;
    private TextView giveDaysView;
    private TextView discountView;
    private EditText discountInput;
    private TextView totalAmountView;
    private ImageView editAmountButton;
    private OrderTypeView orderTypeView;

    /**
     * Purchase length in years. It starts at 1 and changeYearCount moves it in steps of 0.5, kept
     * within 0.5 to 99.
     */
    private double yearCount = 1f;

    /**
     * The rank that matched in the last calculation, or null after a lookup that found zero or
     * several ranks. buildOrder refuses to create an order without it.
     */
    private DalvedorProductVipRanks matchedVipRank;
    private DiscountChooseDialog discountDialog;
    /**
     * True when the website has not yet expired, which makes every year charge at the renewal
     * price. It stays false until the status request succeeds.
     */
    private boolean isRenewal;
    /**
     * Set when the rank lookup finds no single match. In that mode updateAmount zeroes the price
     * instead of deriving a reduction.
     */
    private boolean manualPrice;

    private ConfirmDialog amountEditDialog;
    /**
     * Company key from the launching intent, sent with the website status request.
     */
    private String companyPk;

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_corporate_websites_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        proView = findViewById(R.id.tv_cw_pro);
        ultimateView = findViewById(R.id.tv_cw_ultimate);
        endTimeView = findViewById(R.id.tv_end_time);
        storeCountInput = findViewById(R.id.et_store_count);
        yearSubtractButton = findViewById(R.id.iv_order_year_subtract);
        buyYearCountView = findViewById(R.id.tv_buy_year_count);
        // String.valueOf on a double always shows a decimal part, so the initial text reads 1.0.
        buyYearCountView.setText(String.valueOf(yearCount));
        yearAddButton = findViewById(R.id.iv_order_year_add);
        giveDaysView = findViewById(R.id.et_give_days);
        discountView = findViewById(R.id.tv_discount);
        discountInput = findViewById(R.id.et_input_discount);
        totalAmountView = findViewById(R.id.tv_total_amount);
        editAmountButton = findViewById(R.id.iv_edit_amount);
        orderTypeView = findViewById(R.id.view_order_type);
        // Marks the professional version as the default. If the store count field is still empty
        // at this point, calculatePrice returns without pricing.
        selectVersion(PRODUCT_PRO_ID);
    }

    @Override
    public void initData() {
        companyPk = getIntent().getStringExtra("EXTRA_PK_COMPANY");
        // In package mode the order parameters and the price edit button are hidden and the
        // confirm button is relabelled. The order is still returned through confirmOrder.
        if (getIntent().getBooleanExtra("extraIsPackage", false)) {
            findViewById(R.id.ll_order_params).setVisibility(View.GONE);
            editAmountButton.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_add_to_order)).setText("加入套餐");
        }
        // The status arrives asynchronously, so until it does isRenewal is false and any price is
        // for a first purchase.
        loadBusinessStatus();
    }

    @Override
    public void initEvent() {
        proView.setOnClickListener(this);
        ultimateView.setOnClickListener(this);
        // Any non-empty store count reprices. Clearing the field only shows ¥0.00 and leaves the
        // discount state as it is.
        storeCountInput.addTextChangedListener(new TextWatcher() {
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
        yearSubtractButton.setOnClickListener(this);
        yearAddButton.setOnClickListener(this);
        discountView.setOnClickListener(this);
        // This same watcher instance is detached and reattached by setDiscountTextSilently, so it
        // has to remain a single shared field.
        discountInput.addTextChangedListener(discountWatcher);
        discountWatcher.setEditText(discountInput);
        editAmountButton.setOnClickListener(this);
        findViewById(R.id.tv_add_to_order).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cw_pro) {
            selectVersion(PRODUCT_PRO_ID);
        } else if (id == R.id.tv_cw_ultimate) {
            selectVersion(PRODUCT_ULTIMATE_ID);
        } else if (id == R.id.iv_order_year_subtract) {
            // Argument 0 subtracts half a year; any other value adds half a year.
            changeYearCount(0);
        } else if (id == R.id.iv_order_year_add) {
            changeYearCount(1);
        } else if (id == R.id.tv_discount) {
            showDiscountDialog();
        } else if (id == R.id.iv_edit_amount) {
            showAmountEditDialog();
        } else if (id == R.id.tv_add_to_order) {
            confirmOrder();
        }
    }

    /**
     * Only the selected state changes here. calculatePrice reads it back from proView and reprices
     * for the chosen version.
     */
    private void selectVersion(int productId) {
        if (productId == PRODUCT_PRO_ID) {
            proView.setSelected(true);
            ultimateView.setSelected(false);
        } else if (productId == PRODUCT_ULTIMATE_ID) {
            proView.setSelected(false);
            ultimateView.setSelected(true);
        }
        calculatePrice();
    }

    private void loadBusinessStatus() {
        // The request runs on the io scheduler and its callbacks run on the main thread. The
        // subscription is disposed when the activity is destroyed.
        OrderRepository.getInstance(mContext).getCompanyWebsiteStatus(companyPk)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<BusinessStatus>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(BusinessStatus data) {
                        String endDate = data.getEndTime();
                        // The helper's result holds a label in slot 0 and a colour string in slot
                        // 1. Color.parseColor throws if that string is not a valid colour.
                        String[] expiryInfo = ExpiryDateUtils.getExpiryStatus(endDate);
                        endTimeView.setText(String.format("(%s)", expiryInfo[0]));
                        endTimeView.setTextColor(Color.parseColor(expiryInfo[1]));
                        // This has to be set before the store count is written, because writing
                        // the count fires the store watcher, which prices with it.
                        isRenewal = ExpiryDateUtils.isNotExpired(endDate);
                        // Writing the count triggers the store count watcher. The explicit
                        // calculatePrice after it prices again with the loaded state.
                        storeCountInput.setText(String.valueOf(data.getDepartmentCount()));
                        storeCountInput.setSelection(storeCountInput.getText().length());
                        calculatePrice();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
    }

    /**
     * Half-year steps are exact in binary floating point, so repeated presses do not drift.
     * Reaching 2 years or more forces a rate of 9 in rate mode, and dropping below 2 resets the
     * rate to 10, which means no reduction. Either way any earlier chosen or typed discount is
     * replaced. Example: going from 1.5 to 2.0 years with a list price of 2000 gives 200 off and
     * 1800 net.
     */
    private void changeYearCount(int add) {
        if (add == 0) {
            yearCount -= 0.5f;
            if (yearCount < 0.5f) {
                yearCount = 0.5f;
            }
        } else {
            yearCount += 0.5f;
            if (yearCount > 99.0f) {
                yearCount = 99f;
            }
        }
        if (yearCount >= 2) {
            this.count = 17;
            amount = 9;
            discountView.setText("9.0折");
        } else {
            this.count = 17;
            amount = 10;
            discountView.setText("折扣");
        }
        buyYearCountView.setText(String.valueOf(yearCount));
        calculatePrice();
    }

    /**
     * The dialog is created once and reused. Each opening seeds it with the current rate as text,
     * such as "9.0", and a pick goes to applyDiscount.
     */
    private void showDiscountDialog() {
        if (discountDialog == null) {
            discountDialog = new DiscountChooseDialog(mContext);
            discountDialog.setTitle("企业网站订单");
            discountDialog.setDiscountListener(pos -> applyDiscount(pos));
        }
        discountDialog.setDiscount(String.valueOf(amount));
        if (!discountDialog.isShowing()) {
            discountDialog.show();
        }
    }

    /**
     * The picked text must parse as a double, or parseDouble throws. Switching to rate mode makes
     * calculatePrice derive the reduction from this rate.
     */
    private void applyDiscount(String amount) {
        count = 17;
        this.amount = Double.parseDouble(amount);
        discountView.setText(String.format("%s折", amount));
        calculatePrice();
    }

    /**
     * The dialog is built once. The inflated field gets its own DecimalInputWatcher, confirm hands
     * the field to onAmountConfirmed, and cancel has no listener.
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
     * Empty input is ignored. Otherwise the text is formatted to two decimals and treated as the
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
     * Fires on every change to the discount field, including setText calls from code, and switches
     * to amount mode with the typed reduction. Setting amount to 0 drops the previous rate, so
     * calculatePrice derives a fresh one from the reduction.
     */
    private final DecimalInputWatcher discountWatcher = new DecimalInputWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            super.onTextChanged(charSequence, start, before, count);
            CorporateWebsitesOrderActivity.this.count = 18;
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
     * calculatePrice writes the reduction into this field in rate mode. With the watcher attached,
     * that write would switch to amount mode and call calculatePrice again from inside itself.
     * Detaching the watcher around setText avoids this, and the cursor is then placed at the end.
     */
    private void setDiscountTextSilently(String formattedValue) {
        discountInput.removeTextChangedListener(discountWatcher);
        discountInput.setText(formattedValue);
        discountInput.setSelection(formattedValue.length());
        discountInput.addTextChangedListener(discountWatcher);
    }

    /**
     * Turns a target net price into a reduction. Writing "0.00" goes through the watcher, which
     * reprices with no reduction, so discountAmount holds the list price when compared. Example:
     * list 1200 and target 1000 put 200.00 in the field, and the watcher then derives a rate of
     * about 8.333 before formatting to one decimal. A target at or above the list price leaves the
     * reduction at zero. In manual price mode the shown price is reset to ¥0.00.
     */
    public void updateAmount(String amount) {
        if (manualPrice) {
            discountAmount = BigDecimal.valueOf(0);
            totalAmountView.setText(String.format("¥%s", DecimalUtils.formatDecimal(discountAmount, 2)));
        } else {
            discountInput.setText(String.format("%s", "0.00"));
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
     * Prices only when exactly one rank matches the product and has a MinCount..MaxCount range
     * that holds the store count. Zero or several matches switch to manual mode. The count text
     * must parse as an int, or Integer.valueOf throws.
     */
    public void calculatePrice() {
        // The rank table is queried with product 9 for the professional version and 11 otherwise.
        int productId = proView.isSelected() ? 9 : 11;
        String countStr = storeCountInput.getText().toString().trim();
        // An empty count returns without changing any state or display.
        if (TextUtils.isEmpty(countStr)) return;
        List<DalvedorProductVipRanks> vipRanksList = DaoManager.getInstance().getDaoSession().getDalvedorProductVipRanksDao().queryBuilder()
                .where(DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(productId), DalvedorProductVipRanksDao.Properties.MinCount.le(Integer.valueOf(countStr)), DalvedorProductVipRanksDao.Properties.MaxCount.ge(Integer.valueOf(countStr))).list();
        if (vipRanksList != null && vipRanksList.size() == 1) {
            manualPrice = false;
            matchedVipRank = vipRanksList.get(0);
            // discountAmount restarts at zero and first accumulates the list price. The discount
            // branches below then turn it into the net price.
            discountAmount = BigDecimal.valueOf(0);
            BigDecimal price = DecimalUtils.roundDouble(matchedVipRank.getPrice(), 2);
            BigDecimal renewalPrice = DecimalUtils.roundDouble(matchedVipRank.getRenewalPrice(), 2);
            // A renewal charges every year at the renewal price. A new purchase longer than one
            // year pays the full price for the first year and the renewal price for the rest.
            // Otherwise the full price is scaled by 0.5 or 1. Example: price 1000 and renewal 800
            // over 2.5 years give 1000 + 800 × 1.5 = 2200 when new, or 800 × 2.5 = 2000 as a
            // renewal.
            if (isRenewal) {
                discountAmount = DecimalUtils.roundDecimal(discountAmount.add(renewalPrice.multiply(DecimalUtils.scaleDouble(yearCount, 2))), 2);
            } else if (yearCount > 1) {
                discountAmount = DecimalUtils.roundDecimal(discountAmount.add(price.multiply(DecimalUtils.scaleDouble(1, 2))), 2);
                discountAmount = DecimalUtils.roundDecimal(discountAmount.add(renewalPrice.multiply(DecimalUtils.scaleDouble(yearCount - 1, 2))), 2);
            } else {
                discountAmount = DecimalUtils.roundDecimal(discountAmount.add(price.multiply(DecimalUtils.scaleDouble(yearCount, 2))), 2);
            }
            // 17: a discount rate was chosen; 18: a discount amount was typed in
            if (count == 17) {
                // The reduction is the list price times (1 − rate/10). Example: 2200 at rate 9
                // gives 220 off, which is written to the field, and 1980 net. Rate 10 gives no
                // reduction.
                BigDecimal finalDiscountPrice = discountAmount.multiply(DecimalUtils.scaleDouble(1 - amount / 10f, 2));
                setDiscountTextSilently(DecimalUtils.formatDecimal(finalDiscountPrice, 2));
                discountAmount = discountAmount.subtract(finalDiscountPrice);
                discountAmount = DecimalUtils.roundDecimal(discountAmount, 2);
                totalAmount = finalDiscountPrice;
            } else if (count == 18) {
                // The reduction is read again from the field, so it matches what the user sees.
                String typed = discountInput.getText().toString().trim();
                totalAmount = TextUtils.isEmpty(typed) ? BigDecimal.valueOf(0) : DecimalUtils.roundString(typed, 2);
                // A reduction up to the list price is kept and its rate is derived. A larger one
                // is capped at the list price, giving 0 net and a "0折" label while the field keeps
                // the typed figure.
                if (discountAmount.compareTo(totalAmount) >= 0) {
                    try {
                        // The ratio keeps 4 decimals, rounded half-up. For example, 150 off 1000
                        // gives 0.1500 and rate 8.5. A zero list price makes divide throw. The
                        // catch then leaves the rate label unchanged, and the subtraction below
                        // still runs.
                        BigDecimal ratio = totalAmount.divide(discountAmount, 4, RoundingMode.HALF_UP);
                        BigDecimal discountRate = BigDecimal.valueOf(1.0).subtract(ratio).multiply(BigDecimal.valueOf(10.0));
                        // A rate of exactly 10 means nothing was taken off, so the label goes back
                        // to its default and the rate is cleared.
                        if (discountRate.compareTo(BigDecimal.valueOf(10)) == 0) {
                            discountView.setText("折扣");
                            amount = 0;
                        } else {
                            String discountText = DecimalUtils.formatDecimal(discountRate, 1);
                            // The rate is stored as the one-decimal text parsed back, so the
                            // discount dialog is later seeded with the same figure that the label
                            // shows.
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
            // When count is neither 17 nor 18, no discount is applied and the list price is shown
            // as the net.
            totalAmountView.setText(String.format("¥%s", DecimalUtils.formatDecimal(discountAmount, 2)));
        } else {
            showToast("请手动输入价格");
            manualPrice = true;
            matchedVipRank = null;
            // The discount field is cleared without firing its watcher, so no amount-mode
            // repricing runs.
            setDiscountTextSilently("");
            discountAmount = BigDecimal.valueOf(0);
            totalAmountView.setText(String.format("¥%s", DecimalUtils.formatDecimal(discountAmount, 2)));
        }
    }

    /**
     * A null order means buildOrder has already shown a toast. Otherwise the order is returned
     * under EXTRA_RESULT_SELECTION_PACKAGE and the activity closes.
     */
    private void confirmOrder() {
        Order order = buildOrder();
        if (order == null) return;
        order.setActivityType(orderTypeView.getOrderType());
        Intent intent = new Intent();
        intent.putExtra("EXTRA_RESULT_SELECTION_PACKAGE", order);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Needs a store count and a matched rank, so manual price mode cannot produce an order here.
     * Empty gift days count as 0, and non-numeric text in either count makes parseInt throw. The
     * reduction and the net price are rounded to cents and passed along with the rank, the years
     * and the counts.
     */
    public Order buildOrder() {
        String countStr = storeCountInput.getText().toString().trim();
        if (TextUtils.isEmpty(countStr)) {
            showToast("请输入门店数量");
            return null;
        }
        if (matchedVipRank == null) {
            showToast("价格有误");
            return null;
        }
        String giveDaysStr = giveDaysView.getText().toString().trim();
        if (TextUtils.isEmpty(giveDaysStr)) giveDaysStr = "0";
        return BusinessOrderCreate.INSTANCE.createCorporateWebsitesOrder(matchedVipRank, yearCount, Integer.parseInt(giveDaysStr), Integer.parseInt(countStr), DecimalUtils.roundDecimal(totalAmount, 2), DecimalUtils.roundDecimal(discountAmount, 2));
    }

}
