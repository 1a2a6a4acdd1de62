/*
 * Screen for ordering open-course admission tickets for a company's staff: the user picks a course
 * session, adds staff from a list fetched once per screen, optionally sets a discount, and
 * submits. refreshTotal recomputes pricing whenever the people list or the discount changes, using
 * inherited fields: count selects rate mode (17) or amount mode (18), amount holds the rate,
 * totalAmount the reduction and discountAmount the payable sum shown on screen. A rate from the
 * discount dialog is turned into a reduction and written into the reduction field, and a typed
 * reduction is turned back into a rate label. Submitting needs a session and at least one person,
 * asks for a remark, posts the request, then either finishes or opens the receipt details screen.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.DecimalInputWatcher;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository;
import com.dalvedor.android.biz.office.order.v1.base.BaseOrderActivity;
import com.dalvedor.android.biz.office.order.v1.helper.dialog.DiscountChooseDialog;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter.TicketsPersonalAdapter;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.CompanyStaff;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.SubmitTraining;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails.model.OrderDetailsParams;
import com.dalvedor.android.biz.office.university.universitysignin.activity.UniversitySignInActivity;
import com.dalvedor.android.biz.widget.select.dialog.ConfirmDialog;
import com.dalvedor.android.biz.widget.select.model.Options;
import com.dalvedor.android.biz.widget.select.page.OptionsLauncher;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles every clickable view itself through onClick, which dispatches on the view id.
 */
public class TicketsOrderActivity extends BaseOrderActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the session picker's result from the staff
     * picker's result.
     */
    private static final int REQUEST_COURSE_TRAINING = 32;
    private static final int REQUEST_SELECT_STAFF = 33;
    /**
     * Gross price is this unit price times the number of people; for example, 3 people give
     * 2940.00 before any discount.
     */
    private static final BigDecimal PRICE_PER_TICKET = BigDecimal.valueOf(980.0);
    public static final String EXTRA_COMPANY_PK = "EXTRA_PK_COMPANY";
    public static final String KEY_COMPANY_NAME = "KEY_COMPANY";
    /**
     * Read from the intent in initData; companyPk scopes the staff fetch and the submitted
     * PKCompany, and companyName is passed to the receipt screen.
     */
    private String companyPk;
    private String companyName;
    /**
     * Created on the first price edit and reused afterwards, along with its input field.
     */
    private ConfirmDialog amountDialog;
    private TextView courseNameView;
    private TextView discountView;
    private EditText discountInput;
    private TextView totalAmountView;
    private ImageView editAmountIcon;

    private TicketsPersonalAdapter personalAdapter;
    private DiscountChooseDialog discountDialog;
    /**
     * Null until the first successful staff fetch; after that the picker reuses this list instead
     * of fetching again.
     */
    private List<Options> staffOptions;
    /**
     * -1 means no session is chosen yet; onSubmitClick refuses to continue while it stays -1, and
     * the current value is handed to the session picker.
     */
    private int courseTrainingId = -1;

    /**
     * pkCompany is the company pk and companyName the company name; initData reads both back.
     */
    public static Intent newIntent(Context context, String pkCompany, String companyName) {
        Intent intent = new Intent(context, TicketsOrderActivity.class);
        intent.putExtra(EXTRA_COMPANY_PK, pkCompany);
        intent.putExtra(KEY_COMPANY_NAME, companyName);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_tickets_order;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        this.courseNameView = (TextView) findViewById(R.id.tv_course_training_name);
        ((TextView) findViewById(R.id.tv_tickets_price)).setText(String.format("%s元/张", new Object[]{DecimalUtils.formatDecimal(PRICE_PER_TICKET, 0)}));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_tickets_personal);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        TicketsPersonalAdapter adapter = new TicketsPersonalAdapter();
        this.personalAdapter = adapter;
        recyclerView.setAdapter(adapter);
        this.discountView = (TextView) findViewById(R.id.tv_discount);
        this.discountInput = (EditText) findViewById(R.id.et_input_discount);
        this.totalAmountView = (TextView) findViewById(R.id.tv_total_amount);
        this.editAmountIcon = (ImageView) findViewById(R.id.iv_edit_amount);
    }

    @Override
    public void initEvent() {
        this.courseNameView.setOnClickListener(this);
        findViewById(R.id.tv_add_personal).setOnClickListener(this);
        this.discountView.setOnClickListener(this);
        this.discountInput.addTextChangedListener(this.discountWatcher);
        this.discountWatcher.setEditText(this.discountInput);
        this.editAmountIcon.setOnClickListener(this);
        findViewById(R.id.tv_add_to_order).setOnClickListener(this);
        // Row child clicks go to onPersonalItemChildClick, which reacts only to the delete icon.
        this.personalAdapter.setOnItemChildClickListener((OnItemChildClickListener) this::onPersonalItemChildClick);
    }

    private void onPersonalItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (view.getId() == R.id.iv_delete) {
            // Removing a row changes the head count, so the totals are recomputed straight away.
            this.personalAdapter.removeAt(position);
            refreshTotal();
        }
    }

    @Override
    public void initData() {
        this.companyPk = getIntent().getStringExtra(EXTRA_COMPANY_PK);
        this.companyName = getIntent().getStringExtra(KEY_COMPANY_NAME);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_course_training_name) {
            // The current session id goes along with the picker request; the chosen session comes
            // back in onActivityResult under REQUEST_COURSE_TRAINING.
            startActivityForResult(UniversitySignInActivity.Companion.createIntent(this.mContext, UniversitySignInActivity.FROM_TYPE_ORDER_SELECT, this.courseTrainingId), REQUEST_COURSE_TRAINING);
        } else if (id == R.id.tv_add_personal) {
            // The first tap fetches staff and opens the picker on success; later taps open the
            // picker from the cached list.
            if (this.staffOptions == null) {
                loadStaffOptions();
            } else {
                showStaffPicker();
            }
        } else if (id == R.id.tv_discount) {
            showDiscountDialog();
        } else if (id == R.id.iv_edit_amount) {
            showAmountEditDialog();
        } else if (id == R.id.tv_add_to_order) {
            onSubmitClick();
        }
    }

    private void showDiscountDialog() {
        // Built once and reused; only the preset rate is refreshed before each showing.
        if (this.discountDialog == null) {
            discountDialog = new DiscountChooseDialog(mContext);
            discountDialog.setTitle("示例学院公开课入场券");
            discountDialog.setDiscountListener(discount -> applyDiscount(discount));
        }
        // amount holds the last rate, whether chosen here or derived by refreshTotal from a typed
        // reduction, so the dialog opens on it.
        this.discountDialog.setDiscount(String.valueOf(this.amount));
        if (!this.discountDialog.isShowing()) {
            this.discountDialog.show();
        }
    }

    private void applyDiscount(String discount) {
        // 17: the discount is given as a rate
        this.count = 17;
        // In rate mode amount is a rate out of 10, e.g. 8.5 means the buyer pays 85 percent;
        // refreshTotal turns it into a reduction and writes that into the reduction field.
        this.amount = Double.parseDouble(discount);
        this.discountView.setText(String.format("%s折", new Object[]{discount}));
        refreshTotal();
    }

    private void showAmountEditDialog() {
        if (this.amountDialog == null) {
            // The inflated layout's root is cast directly to an EditText.
            EditText editText = (EditText) LayoutInflater.from(this.mContext).inflate(R.layout.biz_office_layout_order_amount_edit, null);
            DecimalInputWatcher decimalInputWatcher = new DecimalInputWatcher();
            decimalInputWatcher.setEditText(editText);
            editText.addTextChangedListener(decimalInputWatcher);
            this.amountDialog = new ConfirmDialog(this.mContext);
            this.amountDialog.setTitle("修改订单价格");
            this.amountDialog.addContentView(editText);
            this.amountDialog.setNegativeButton("取消", null);
            // Confirming hands the typed value to onAmountConfirmed.
            this.amountDialog.setPositiveButton("确认", (dialog, which) -> onAmountConfirmed(editText, dialog, which));
        }
        if (!this.amountDialog.isShowing()) {
            this.amountDialog.show();
        }
    }

    private void onAmountConfirmed(EditText editText, ConfirmDialog dialog, int which) {
        String amountText = editText.getText().toString();
        // An empty entry leaves the order unchanged; otherwise the text goes through
        // DecimalUtils.formatString with 2 decimals before setManualPrice.
        if (!TextUtils.isEmpty(amountText)) {
            setManualPrice(DecimalUtils.formatString(amountText, 2));
        }
    }

    /**
     * Runs on every edit of the reduction field and switches to amount mode: the typed text
     * becomes the reduction, the rate is cleared, and refreshTotal derives a new rate label.
     */
    private final DecimalInputWatcher discountWatcher = new DecimalInputWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            super.onTextChanged(charSequence, start, before, count);
            TicketsOrderActivity activity = TicketsOrderActivity.this;
            // 18: the discount is given as an amount
            activity.count = 18;
            String trim = activity.discountInput.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                // A cleared field counts as no reduction.
                activity.totalAmount = BigDecimal.valueOf(0.0d);
            } else {
                activity.totalAmount = DecimalUtils.roundString(trim, 2);
            }
            activity.amount = 0.0d;
            activity.refreshTotal();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }
    };

    // Sets the text without notifying the discount watcher
    private void setDiscountInputText(String text) {
        // Detaching matters because refreshTotal calls this in rate mode: a notified watcher would
        // switch to amount mode and call refreshTotal again while it is still running.
        this.discountInput.removeTextChangedListener(this.discountWatcher);
        this.discountInput.setText(text);
        // Keeps the cursor after the new text.
        this.discountInput.setSelection(text.length());
        this.discountInput.addTextChangedListener(this.discountWatcher);
    }

    /**
     * Turns a desired final price into a reduction. Writing 0.00 first fires the watcher, whose
     * recompute leaves the gross price in discountAmount; if the target is below it, the
     * difference is written and the watcher recomputes again. E.g. 2 people, gross 1960.00, price
     * 1800 gives reduction 160.00 and payable 1800.00; a price at or above gross keeps the
     * reduction at 0.00. With no people discountAmount is 0, so only the reset happens.
     */
    public void setManualPrice(String price) {
        this.discountInput.setText(String.format("%s", new Object[]{"0.00"}));
        if (!TextUtils.isEmpty(price) && this.discountAmount.doubleValue() != 0.0d) {
            BigDecimal roundString = DecimalUtils.roundString(price, 2);
            if (roundString.compareTo(this.discountAmount) < 0) {
                this.discountInput.setText(DecimalUtils.formatDecimal(this.discountAmount.subtract(roundString), 2));
            }
        }
    }

    private void loadStaffOptions() {
        // Staff are mapped on the io thread to picker options labelled by user name, results are
        // handled on the main thread, and the subscription ends when the activity is destroyed.
        OrderRepository.createInstance(this.mContext, DalvedorClient.BASE_API_CMS_URL).getStaffList(this.companyPk).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(list -> {
            List<Options> arrayList = new ArrayList<>();
            for (CompanyStaff companyStaff : list) {
                arrayList.add(new Options(companyStaff.getUserName(), companyStaff));
            }
            return arrayList;
        }).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<List<Options>>() {
            @Override
            public void onStart() {
                TicketsOrderActivity.this.showLoading();
            }

            @Override
            public void onSuccess(List<Options> list) {
                TicketsOrderActivity.this.dismissLoading();
                // Caching the list here lets later taps skip the fetch.
                TicketsOrderActivity.this.staffOptions = list;
                TicketsOrderActivity.this.showStaffPicker();
            }

            @Override
            public void onFailure(ApiException apiException) {
                TicketsOrderActivity.this.dismissLoading();
                // On failure staffOptions stays null, so the next tap fetches again.
                TicketsOrderActivity.this.showToast(apiException.getMessage());
            }
        });
    }

    private void showStaffPicker() {
        // Pre-checks each option whose staff pkUser matches an entry already in
        // personalAdapter.getData() and clears all others, so reopening the picker shows the current
        // choice.
        for (Options options : this.staffOptions) {
            if (this.personalAdapter.getData().size() > 0) {
                for (CompanyStaff pkUser : this.personalAdapter.getData()) {
                    if (((CompanyStaff) options.getValues()).getPkUser().equals(pkUser.getPkUser())) {
                        options.setSelect(true);
                        break;
                    }
                    options.setSelect(false);
                }
            } else {
                options.setSelect(false);
            }
        }
        // The maximum count is Integer.MAX_VALUE, so any number of people may be picked; the
        // selection returns under REQUEST_SELECT_STAFF.
        OptionsLauncher.from(this).setTitle("选择人员").setOptions(this.staffOptions).setMaxCountDefaultTip(Integer.MAX_VALUE).startForResult(REQUEST_SELECT_STAFF);
    }

    /**
     * Recomputes the payable sum into discountAmount and the reduction into totalAmount from the
     * head count and the current mode, then shows the payable sum. With no people the payable sum
     * is 0.00, no mode branch runs, and totalAmount keeps its old value. A count other than 17 or
     * 18 leaves the payable sum at the gross price.
     */
    public void refreshTotal() {
        this.discountAmount = BigDecimal.valueOf(0.0d);
        if (this.personalAdapter.getData().size() > 0) {
            // Gross price is 980 times the head count, e.g. 2 people give 1960.00.
            this.discountAmount = DecimalUtils.roundDecimal(PRICE_PER_TICKET.multiply(BigDecimal.valueOf(this.personalAdapter.getData().size())), 2);
            if (this.count == 17) {
                // Rate mode: the reduction is gross times (1 - rate/10) at 2 decimals, so rate 8.5
                // on 1960.00 gives 1960 × 0.15 = 294.00, leaving 1666.00 payable.
                BigDecimal multiply = this.discountAmount.multiply(DecimalUtils.scaleDouble(1.0d - this.amount / 10.0d, 2));
                BigDecimal subtract = this.discountAmount.subtract(multiply);
                // The reduction is echoed into the input field with the watcher detached, so the
                // mode stays 17.
                setDiscountInputText(DecimalUtils.formatDecimal(multiply, 2));
                this.discountAmount = DecimalUtils.roundDecimal(subtract, 2);
                this.totalAmount = multiply;
            } else if (this.count == 18) {
                // Amount mode: the reduction is re-read from the field, so a change in head count
                // keeps the typed reduction and derives a new rate.
                String trim = this.discountInput.getText().toString().trim();
                this.totalAmount = TextUtils.isEmpty(trim) ? BigDecimal.valueOf(0.0d) : DecimalUtils.roundString(trim, 2);
                // A reduction up to and including the gross price yields a rate label; a larger
                // one falls to the cap branch below.
                if (this.discountAmount.compareTo(this.totalAmount) >= 0) {
                    try {
                        // The ratio keeps 4 decimals, rounded HALF_UP. For example, 294 of 1960
                        // gives 0.1500, hence rate 8.5.
                        BigDecimal divide = this.totalAmount.divide(this.discountAmount, 4, RoundingMode.HALF_UP);
                        BigDecimal multiply2 = BigDecimal.valueOf(1.0d).subtract(divide).multiply(BigDecimal.valueOf(10.0d));
                        // A zero reduction gives ratio 0 and a rate of exactly 10; compareTo
                        // ignores scale, so 10.0000 matches 10.0, and the label resets to plain 折扣
                        // with rate 0.
                        if (multiply2.compareTo(BigDecimal.valueOf(10.0d)) == 0) {
                            this.discountView.setText("折扣");
                            this.amount = 0.0d;
                        } else {
                            // The label keeps one decimal and amount takes the same rounded value,
                            // so reopening the discount dialog shows the label's rate.
                            String formatDecimal = DecimalUtils.formatDecimal(multiply2, 1);
                            this.amount = Double.parseDouble(formatDecimal);
                            this.discountView.setText(String.format("%s折", new Object[]{formatDecimal}));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Payable is gross minus reduction, e.g. 1960.00 − 294.00 = 1666.00.
                    this.discountAmount = DecimalUtils.roundDecimal(this.discountAmount.subtract(this.totalAmount), 2);
                } else {
                    // The discount exceeds the total: cap it
                    this.totalAmount = this.discountAmount;
                    // After capping, the reduction equals the gross price and nothing is payable:
                    // 2000 typed on 1960.00 gives reduction 1960.00 and payable 0.00, while the
                    // field still shows 2000.
                    this.discountAmount = BigDecimal.valueOf(0.0d);
                    this.discountView.setText("0折");
                }
            }
        }
        // The on-screen total is the payable sum, not the reduction.
        this.totalAmountView.setText(String.format("¥%s", new Object[]{DecimalUtils.formatDecimal(this.discountAmount, 2)}));
    }

    private void onSubmitClick() {
        // Checks run in order: session first, then people, and only then the remark dialog.
        if (this.courseTrainingId == -1) {
            showToast("请选择场次");
        } else if (this.personalAdapter.getData().size() == 0) {
            showToast("请添加人员");
        } else {
            showRemarkDialog();
        }
    }

    private void showRemarkDialog() {
        // A new dialog is built for every submit attempt.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this.mContext).inflate(R.layout.biz_office_layout_order_remark_input_v1, null);
        EditText editText = (EditText) linearLayout.findViewById(R.id.et_order_remarks);
        ConfirmDialog confirmDialog = new ConfirmDialog(this.mContext);
        confirmDialog.setTitle("当前订单备注");
        confirmDialog.addContentView(linearLayout);
        confirmDialog.setNegativeButton("取消", null);
        // Confirming submits the trimmed remark, which may be empty.
        confirmDialog.setPositiveButton("确认", (dialog, which) -> onRemarkConfirmed(editText, dialog, which));
        confirmDialog.show();
    }

    private void onRemarkConfirmed(EditText editText, ConfirmDialog confirmDialog, int which) {
        submitOrder(editText.getText().toString().trim());
    }

    private void submitOrder(String remark) {
        // UserCache supplies the acting user's ids for CurrentPKUser and DalvedorUserID.
        User user = UserCache.getUser(this.mContext);
        List arrayList = new ArrayList();
        for (CompanyStaff pkUser : this.personalAdapter.getData()) {
            arrayList.add(pkUser.getPkUser());
        }
        // The Order is not part of the request; it is kept for the receipt screen in case the
        // server answers status 1.
        final Order order = new Order();
        order.setPKUsers((String[]) arrayList.toArray(new String[0]));
        order.setPKDepartments(new String[0]);
        order.setDalvedorProductID(13);
        order.setDalvedorProductVipRankID(0);
        order.setYear(0.0d);
        order.setGiveDays(0);
        order.setBuyOff(0);
        order.setPackageName("示例学院公开课入场券");
        // The Order's price fields map to the local totals: DiscountPriceTotal is the reduction,
        // RealPrice is payable plus reduction (the gross), SellPrice is the payable sum. With 2
        // people at rate 8.5 these are 294.00, 1960.00 and 1666.00.
        order.setDiscountPriceTotal(DecimalUtils.roundDecimal(this.totalAmount, 2));
        order.setRealPrice(DecimalUtils.roundDecimal(this.discountAmount.add(this.totalAmount), 2));
        order.setBuyCount(this.personalAdapter.getData().size());
        order.setSellPrice(DecimalUtils.roundDecimal(this.discountAmount, 2));
        order.setActivityType(0);
        order.setUnitPrice(DecimalUtils.roundDecimal(PRICE_PER_TICKET, 2));
        Map hashMap = new HashMap();
        hashMap.put("CourseTrainingID", Integer.valueOf(this.courseTrainingId));
        // The same user-id list goes into both the Order and the request.
        hashMap.put("PKUsers", arrayList);
        hashMap.put("CurrentPKUser", user.getPkDalvedorUser());
        hashMap.put("PKCompany", this.companyPk);
        hashMap.put("Src", Integer.valueOf(0));
        // PreferentialAmount carries the reduction, not the payable sum.
        hashMap.put("PreferentialAmount", this.totalAmount);
        hashMap.put("DalvedorUserID", user.getDalvedorUserID());
        hashMap.put("Description", remark);
        OrderRepository.createInstance(this.mContext, DalvedorClient.BASE_API_CMS_URL).submitTrainingRecord(hashMap).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<SubmitTraining>() {
            @Override
            public void onStart() {
                TicketsOrderActivity.this.showLoading();
            }

            @Override
            public void onSuccess(SubmitTraining submitTraining) {
                TicketsOrderActivity.this.dismissLoading();
                TicketsOrderActivity.this.handleSubmitResult(order, submitTraining);
            }

            @Override
            public void onFailure(ApiException apiException) {
                TicketsOrderActivity.this.dismissLoading();
                TicketsOrderActivity.this.showToast(apiException.getMessage());
            }
        });
    }

    private void handleSubmitResult(Order order, SubmitTraining submitTraining) {
        // Status -1 keeps the screen open for another try, 0 closes it, 1 opens the receipt
        // details, and any other code does nothing.
        switch (submitTraining.getStatusCode()) {
            case -1:
                showToast("提交失败");
                return;
            case 0:
                showToast("提交成功");
                finish();
                return;
            case 1:
                List arrayList = new ArrayList(1);
                arrayList.add(order);
                OrderDetailsParams orderDetailsParams = new OrderDetailsParams();
                orderDetailsParams.setPackageID(0);
                orderDetailsParams.setOrderList(arrayList);
                orderDetailsParams.setRealAmount(DecimalUtils.scaleDouble(0.0d, 2));
                orderDetailsParams.setDiscountAmount(DecimalUtils.scaleDouble(0.0d, 2));
                // Only the sell amount carries a value from this screen, the payable sum; real and
                // discount amounts are sent as 0.00.
                orderDetailsParams.setSellAmount(DecimalUtils.roundDecimal(this.discountAmount, 2));
                orderDetailsParams.setPkCompany("");
                orderDetailsParams.setCompany(this.companyName);
                orderDetailsParams.setCompanyUserCount(-1);
                // The response's result supplies the order task key for the receipt screen.
                orderDetailsParams.setPkOrderTask(submitTraining.getResult());
                startActivity(ReceiptDetailsActivity.createIntent(this.mContext, orderDetailsParams));
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result keeps the previous course.
        if (requestCode == REQUEST_COURSE_TRAINING && resultCode == RESULT_OK && data != null) {
            // A missing id extra falls back to -1, which blocks submitting again.
            this.courseTrainingId = data.getIntExtra("courseTrainingID", -1);
            this.courseNameView.setText(data.getStringExtra("courseTrainingName"));
        } else if (requestCode == REQUEST_SELECT_STAFF && resultCode == RESULT_OK && data != null) {
            List<Options> selectedResult = OptionsLauncher.getSelectedResult(data);
            List arrayList = new ArrayList(selectedResult.size());
            for (Options values : selectedResult) {
                arrayList.add((CompanyStaff) values.getValues());
            }
            // The picker result replaces the whole list, so anyone unchecked there is dropped, and
            // then the totals are recomputed.
            this.personalAdapter.setList((Collection) arrayList);
            refreshTotal();
        }
    }
}
