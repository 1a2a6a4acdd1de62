/*
 * Screen for building one housing-collection order under one of three account kinds: store,
 * company or personal. Each kind has its own account view, and only one view is visible at a time.
 * initData reads the company key and the package flag from the launching intent, loads rank lists
 * from the local database into each view, and asks the server for the company's renewal status.
 * The selected state of the tab views is the shared state that sends the price-edit dialog and the
 * confirm action to the matching account view. Confirming builds an Order from that view, sets its
 * activity type and returns it as this screen's result.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.DecimalInputWatcher;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.DalvedorProductVipRanksDao;
import com.dalvedor.android.biz.model.DalvedorProductVipRanks;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository;
import com.dalvedor.android.biz.office.order.v1.base.BaseOrderActivity;
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.callback.AmountCallback;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.view.CompanyAccountView;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.view.OrderTypeView;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.view.PersonalAccountView;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.view.StoreAccountView;
import com.dalvedor.android.biz.widget.select.dialog.ConfirmDialog;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.math.BigDecimal;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HousingCollectionOrderActivity extends BaseOrderActivity implements View.OnClickListener, AmountCallback {

    /**
     * Tab ids are used only by switchTab. The current tab is never stored in a field; other code
     * reads it back from each tab view's isSelected().
     */
    private static final int TAB_STORE = 0x11;
    private static final int TAB_COMPANY = 0x12;
    private static final int TAB_PERSONAL = 0x13;

    /**
     * onActivityResult matches these codes to pass returned store or personal selections to the
     * right account view.
     */
    public static final int REQUEST_SELECT_STORE = 0x15;
    public static final int REQUEST_SELECT_PERSONAL = 0x16;

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_housing_collection_order;
    }

    private TextView endTimeView;
    private TextView storeTab;
    private TextView companyTab;
    private TextView personalTab;

    private StoreAccountView storeAccountView;
    private CompanyAccountView companyAccountView;
    private PersonalAccountView personalAccountView;


    private TextView totalAmountView;
    private ImageView editAmountView;


    private String companyPk;
    private OrderTypeView orderTypeView;


    @Override
    public void initView(Bundle savedInstanceState, View rootView) {

        endTimeView = findViewById(R.id.tv_end_time);
        storeTab = findViewById(R.id.tv_store_account);
        companyTab = findViewById(R.id.tv_company_account);
        personalTab = findViewById(R.id.tv_personal_account);

        storeAccountView = findViewById(R.id.store_account_view);
        companyAccountView = findViewById(R.id.company_account_view);
        personalAccountView = findViewById(R.id.personal_account_view);


        totalAmountView = findViewById(R.id.tv_total_amount);
        editAmountView = findViewById(R.id.iv_edit_amount);
        orderTypeView = findViewById(R.id.view_order_type);

        // Selects the store tab at start, so a tab is selected before the dialog or confirm code
        // checks isSelected().
        switchTab(TAB_STORE);
    }

    @Override
    public void initData() {
        // companyPk is null if the extra is missing. It is handed to the store and personal views
        // and to the renewal request.
        companyPk = getIntent().getStringExtra("EXTRA_PK_COMPANY");
        boolean isPackage = getIntent().getBooleanExtra("extraIsPackage", false);


        storeAccountView.setOrderParams(companyPk, isPackage);
        companyAccountView.setCompanyInfo(isPackage);
        personalAccountView.setOrderParams(companyPk, isPackage);
        // Package mode hides the order-type picker and the price edit button and relabels the
        // submit button. The personal tab is made INVISIBLE rather than GONE, so it keeps its
        // space in the row but cannot be tapped.
        if (isPackage) {
            orderTypeView.setVisibility(View.GONE);
            editAmountView.setVisibility(View.GONE);
            personalTab.setVisibility(View.INVISIBLE);
            TextView tvSubmit = findViewById(R.id.tv_add_to_order);
            tvSubmit.setText("加入套餐");
        }

        // Customer type codes, following loadLevelValues: 2 is store, 1 is company, 3 is personal.
        // Each call fills a different view, so the order of these calls does not matter.
        loadLevelValues(2);
        loadLevelValues(1);
        loadLevelValues(3);


        loadRenewalInfo();
    }

    @Override
    public void initEvent() {

        storeTab.setOnClickListener(this);
        companyTab.setOnClickListener(this);
        personalTab.setOnClickListener(this);
        editAmountView.setOnClickListener(this);
        findViewById(R.id.tv_add_to_order).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_store_account) {
            switchTab(TAB_STORE);
        } else if (id == R.id.tv_company_account) {
            switchTab(TAB_COMPANY);
        } else if (id == R.id.tv_personal_account) {
            switchTab(TAB_PERSONAL);
        } else if (id == R.id.iv_edit_amount) {
            showAmountEditDialog();
        } else if (id == R.id.tv_add_to_order) {
            confirmSelection();
        }
    }

    /**
     * 获取续费信息
     */
    private void loadRenewalInfo() {
        // The request runs on the io scheduler and is delivered on the main thread. It is disposed
        // on DESTROY, so callbacks never touch views after the screen is gone.
        OrderRepository.getInstance(mContext).getCompanyVipHouseBusinessStatus(companyPk)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<String>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(String expiryDate) {
                        // ExpiryDateUtils returns a pair: element 0 is the label shown in brackets
                        // and element 1 is a colour string that Color.parseColor must accept. The
                        // company view separately learns whether the date is still valid, through
                        // isNotExpired.
                        String[] expiryStatus = ExpiryDateUtils.getExpiryStatus(expiryDate);
                        endTimeView.setText(String.format("(%s)", expiryStatus[0]));
                        endTimeView.setTextColor(Color.parseColor(expiryStatus[1]));
                        companyAccountView.setRenewal(ExpiryDateUtils.isNotExpired(expiryDate));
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
     * Marks exactly one tab selected and shows only its account view. The end-time label is
     * visible only on the company tab. The shown view then refreshes or recalculates its price so
     * the total matches the new tab. An unknown tab value changes nothing.
     */
    private void switchTab(int tab) {
        switch (tab) {
            case TAB_STORE:
                storeTab.setSelected(true);
                companyTab.setSelected(false);
                personalTab.setSelected(false);
                storeAccountView.setVisibility(View.VISIBLE);
                companyAccountView.setVisibility(View.GONE);
                personalAccountView.setVisibility(View.GONE);
                endTimeView.setVisibility(View.GONE);

                storeAccountView.refreshPrice();
                break;
            case TAB_COMPANY:
                storeTab.setSelected(false);
                companyTab.setSelected(true);
                personalTab.setSelected(false);
                storeAccountView.setVisibility(View.GONE);
                companyAccountView.setVisibility(View.VISIBLE);
                personalAccountView.setVisibility(View.GONE);
                endTimeView.setVisibility(View.VISIBLE);

                companyAccountView.recalculate();

                break;
            case TAB_PERSONAL:
                storeTab.setSelected(false);
                companyTab.setSelected(false);
                personalTab.setSelected(true);
                storeAccountView.setVisibility(View.GONE);
                companyAccountView.setVisibility(View.GONE);
                personalAccountView.setVisibility(View.VISIBLE);
                endTimeView.setVisibility(View.GONE);

                personalAccountView.refreshPrice();



                break;
        }
    }

    private ConfirmDialog amountDialog;

    private void showAmountEditDialog() {
        // The dialog and its EditText are built once and reused, so a value typed earlier is still
        // there the next time the dialog opens.
        if (amountDialog == null) {
            final EditText editText = (EditText) LayoutInflater.from(mContext).inflate(R.layout.biz_office_layout_order_amount_edit, null);
            DecimalInputWatcher watcher = new DecimalInputWatcher();
            watcher.setEditText(editText);
            editText.addTextChangedListener(watcher);

            amountDialog = new ConfirmDialog(mContext);
            amountDialog.setTitle("修改订单价格");
            amountDialog.addContentView(editText);
            amountDialog.setNegativeButton("取消", null);
            amountDialog.setPositiveButton("确认", (dialog, which) -> {
                String text = editText.getText().toString();
                // Empty input closes the dialog without changing any price.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // Routes the edited price to the selected tab's view. Any case other than store or
                // company falls through to the personal view.
                if (storeTab.isSelected()) {
                    storeAccountView.setEditSellAmount(DecimalUtils.formatString(text,2));
                } else if (companyTab.isSelected()) {
                    companyAccountView.setEditSellAmount(DecimalUtils.formatString(text,2));
                } else {
                    personalAccountView.setEditSellAmount(DecimalUtils.formatString(text,2));
                }
            });
        }

        // Stops a second show() call while the dialog is already open.
        if (!amountDialog.isShowing()) {
            amountDialog.show();
        }
    }

    private void loadLevelValues(int customerType) {
        List<DalvedorProductVipRanks> vipRanks = queryVipRanks(customerType);
        // A null or empty query result leaves the view's levels untouched.
        if (vipRanks == null || vipRanks.size() <= 0) {
            return;
        }
        if (customerType == 2) {
            storeAccountView.setLevelValues(vipRanks);
        } else if (customerType == 1) {
            companyAccountView.setLevelValues(vipRanks);
        } else if (customerType == 3) {
            personalAccountView.setLevelValues(vipRanks);
        }
    }

    /**
     * Filters ranks by DalvedorProductID equal to the customer type, so the type code also works
     * as the product id in this table.
     */
    private List<DalvedorProductVipRanks> queryVipRanks(int customerType) {
        return DaoManager.getInstance().getDaoSession().getDalvedorProductVipRanksDao().queryBuilder()
                .where(DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(customerType))
                .list();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, or with a result code other than RESULT_OK, are
        // ignored. The extra is turned back into a raw List by SerializableUtils before it goes to
        // the view.
        if (requestCode == REQUEST_SELECT_STORE && resultCode == RESULT_OK) {
            List orderList = (List) SerializableUtils.deserialize(data.getSerializableExtra("SELECT_STORE_RESULT"));
            storeAccountView.setStoreValues(orderList);
        } else if (requestCode == REQUEST_SELECT_PERSONAL && resultCode == RESULT_OK) {
            List orderList = (List) SerializableUtils.deserialize(data.getSerializableExtra("SELECT_PERSONAL_RESULT"));
            personalAccountView.setAccountValues(orderList);
        }
    }

    /**
     * The tab that is selected decides which view builds the order. A null order, from no selected
     * tab or a view returning null, leaves the screen open.
     */
    private void confirmSelection() {
        Order order = null;
        if (storeTab.isSelected()) {
            order = storeAccountView.buildOrder();
        } else if (companyTab.isSelected()) {
            order = companyAccountView.buildOrder();
        } else if (personalTab.isSelected()) {
            order = personalAccountView.buildOrder();
        }

        if (order == null) {
            return;
        }

        // The activity type is read from orderTypeView even in package mode, where that view is
        // hidden.
        order.setActivityType(orderTypeView.getOrderType());

        Intent data = new Intent();
        data.putExtra("EXTRA_RESULT_SELECTION_PACKAGE", order);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onAmountChanged(BigDecimal amount) {
        // Shows the amount with a ¥ prefix, formatted by DecimalUtils with a scale argument of 2.
        totalAmountView.setText(String.format("¥%s", DecimalUtils.formatDecimal(amount, 2)));
    }

    /**
     * Clears the account view references and dismisses a dialog that may still be showing, before
     * the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (storeAccountView != null) {
            storeAccountView = null;
        }
        if (companyAccountView != null) {
            companyAccountView = null;
        }
        if (personalAccountView != null) {
            personalAccountView = null;
        }

        if (amountDialog != null) {
            amountDialog.dismiss();
            amountDialog = null;
        }

        super.onDestroy();
    }
}
