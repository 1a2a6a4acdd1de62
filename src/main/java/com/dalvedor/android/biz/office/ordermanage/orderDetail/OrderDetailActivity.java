/*
 * Shows the details of one order, whose int key arrives in the launching Intent.
 * Companion.createIntent stores the key under the extra, and initData reads it back and requests
 * the order detail from OrderApiService. The request runs on an IO thread and the result comes
 * back on the main thread. On success, handleOrderData fills the header text views, shows one
 * invoice summary and loads three lists into the adapters that initView attached to recycler
 * views. It also wires clicks on the company, invoice and contract rows to other screens.
 */
package com.dalvedor.android.biz.office.ordermanage.orderDetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.contract.electronic.edit.activity.ElectronicContractEditActivity;
import com.dalvedor.android.biz.office.contract.paper.edit.activity.PaperContractEditActivity;
import com.dalvedor.android.biz.office.invoice.electronic.edit.activity.ElectronicInvoiceEditActivity;
import com.dalvedor.android.biz.office.ordermanagement.api.OrderApiService;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.hjq.toast.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public final class OrderDetailActivity extends BizActivity {
    /**
     * Extra key shared by createIntent, which writes it, and initData, which reads it.
     */
    private static final String EXTRA_PK_ORDER = "extraPkOrder";
    /**
     * Sole instance of Companion, since its constructor is private.
     */
    public static final Companion companion = new Companion();
    /**
     * Order key sent in the detail request; it is 0 when the Intent lacks the extra.
     */
    private int pkOrder;
    private final int layoutId = R.layout.biz_office_activity_order_detail;
    /**
     * Adapters are built with the activity so that handleOrderData can call setList on them
     * whenever the response arrives.
     */
    private BusinessAdapter businessAdapter = new BusinessAdapter(R.layout.biz_office_item_business_manage);
    private CollectionAdapter collectionAdapter = new CollectionAdapter(R.layout.biz_office_item_collection_manage);
    private ContrastAdapter contrastAdapter = new ContrastAdapter(R.layout.biz_office_item_contrast);

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Each of the three recycler views gets its own vertical LinearLayoutManager, pairing
     * rv_business, rv_collection and rv_contracts with the business, collection and contrast
     * adapters.
     */
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ((RecyclerView) findViewById(R.id.rv_business)).setLayoutManager(new LinearLayoutManager(getMContext()));
        ((RecyclerView) findViewById(R.id.rv_business)).setAdapter(businessAdapter);
        ((RecyclerView) findViewById(R.id.rv_collection)).setLayoutManager(new LinearLayoutManager(getMContext()));
        ((RecyclerView) findViewById(R.id.rv_collection)).setAdapter(collectionAdapter);
        ((RecyclerView) findViewById(R.id.rv_contracts)).setLayoutManager(new LinearLayoutManager(getMContext()));
        ((RecyclerView) findViewById(R.id.rv_contracts)).setAdapter(contrastAdapter);
    }

    @Override
    public void initData() {
        // A missing extra yields 0, and the request is still sent with that key.
        pkOrder = getIntent().getIntExtra(EXTRA_PK_ORDER, 0);
        getOrderData();
    }

    /**
     * The request body is a one-entry map keyed by dalvedorOrderID. bindUntilEvent(DESTROY) ends
     * the stream when the activity is destroyed, so no callback reaches its views afterwards.
     */
    private void getOrderData() {
        Map<String, Object> map = new HashMap<>();
        map.put("dalvedorOrderID", pkOrder);
        OrderApiService.Companion.getInstance(getMContext()).getOrderDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<OrderDetailModel>() {
                    @Override
                    public void onSuccess(OrderDetailModel data) {
                        handleOrderData(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // Failure only shows the error message, leaving the views as the layout
                        // defines them.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * The location line joins city and district with a hyphen; for example, city A and district B
     * give "A-B". Both amounts are formatted to two decimals and prefixed with the yen sign.
     */
    private void handleOrderData(OrderDetailModel data) {
        OrderDetailModel.BaseInfo baseInfo = data.getBaseInfo();
        ((TextView) findViewById(R.id.tv_city)).setText(baseInfo.getCity() + "-" + baseInfo.getDistrict());
        ((TextView) findViewById(R.id.tv_company)).setText(baseInfo.getCompany());
        ((TextView) findViewById(R.id.tv_receive_company)).setText(baseInfo.getDalvedorCompanyName());
        ((TextView) findViewById(R.id.tv_status)).setText(baseInfo.getOrderStatus());
        ((TextView) findViewById(R.id.tv_order_id)).setText(baseInfo.getDalvedorOrderNumber());
        ((TextView) findViewById(R.id.tv_submit_person)).setText(baseInfo.getDalvedorUserName());
        ((TextView) findViewById(R.id.tv_submit_time)).setText(baseInfo.getSubmitTime());
        ((TextView) findViewById(R.id.tv_pay_amount))
                .setText("¥ " + DecimalUtils.formatDecimal(baseInfo.getPayAmount(), 2));
        ((TextView) findViewById(R.id.tv_actually_amount))
                .setText("¥ " + DecimalUtils.formatDecimal(baseInfo.getReceiptAmount(), 2));
        ((TextView) findViewById(R.id.tv_collection_time)).setText(baseInfo.getPayTime());
        ((TextView) findViewById(R.id.tv_check_time)).setText(baseInfo.getCheckTime());
        ((TextView) findViewById(R.id.tv_check_description)).setText(baseInfo.getCheckRemark());
        ((TextView) findViewById(R.id.tv_company)).setOnClickListener(view ->
                Launcher.navigation(CompanyDetailsLauncher.class)
                        .startActivity(getMContext(), baseInfo.getPkCompany(), baseInfo.getCompany()));
        // The invoice card is hidden when the order has no invoices, so none of its views or click
        // handling are set.
        if (data.getInvoices().isEmpty()) {
            ((RelativeLayout) findViewById(R.id.rl_invoice)).setVisibility(View.GONE);
        } else {
            ((RelativeLayout) findViewById(R.id.rl_invoice)).setVisibility(View.VISIBLE);
            // Show the last invoice that is not void, falling back to the first one
            OrderDetailModel.Invoice selectedInvoice = null;
            // Every non-void invoice overwrites the previous choice, so the last one wins. For
            // statuses [valid, void, valid] the third is shown; for [void, void] none matches and
            // the first one is used instead.
            for (OrderDetailModel.Invoice invoice : data.getInvoices()) {
                if (!"无效".equals(invoice.getStatusName())) {
                    selectedInvoice = invoice;
                }
            }
            if (selectedInvoice == null) {
                selectedInvoice = data.getInvoices().get(0);
            }
            // The create time must have at least ten characters, and only the first ten are shown.
            if (selectedInvoice != null) {
                ((TextView) findViewById(R.id.tv_invoice_company)).setText(baseInfo.getCompany());
                ((TextView) findViewById(R.id.tv_invoice_status)).setText(selectedInvoice.getStatusName());
                ((TextView) findViewById(R.id.tv_invoice_name)).setText(selectedInvoice.getDalvedorUserName());
                ((TextView) findViewById(R.id.tv_invoice_time)).setText(selectedInvoice.getCreateTime().subSequence(0, 10));
                ((TextView) findViewById(R.id.tv_invoice_amount))
                        .setText(DecimalUtils.formatDecimal(selectedInvoice.getAmount(), 2));
            }
            // A final copy is needed because the lambda cannot capture selectedInvoice, which is
            // reassigned above.
            final OrderDetailModel.Invoice clickedInvoice = selectedInvoice;
            ((RelativeLayout) findViewById(R.id.rl_invoice)).setOnClickListener(view ->
                    startActivity(ElectronicInvoiceEditActivity.Companion
                            .createIntent(this, clickedInvoice.getInvoiceID())));
        }
        // setList replaces each adapter's contents, so a repeated response shows fresh lists
        // rather than appended ones.
        businessAdapter.setList(data.getOrderItems());
        collectionAdapter.setList(data.getReceiptRecords());
        contrastAdapter.setList(data.getContracts());
        // The clicked contract is read from the adapter's current data at the tapped position.
        contrastAdapter.setOnItemClickListener((adapter, view, position) -> {
            OrderDetailModel.Contract contract = (OrderDetailModel.Contract) contrastAdapter.getData().get(position);
            // isPending is 1 only when the status name equals that literal; only the paper
            // contract screen receives it.
            int isPending = "待审核".equals(contract.getStatusName()) ? 1 : 0;
            int contractType = contract.getContractType();
            // 0: paper contract, 1: electronic contract
            if (contractType != 0) {
                // Type 1 opens the electronic editor; any other non-zero type does nothing. The
                // contract ID string is parsed to int, and Integer.parseInt throws on non-numeric
                // text.
                if (contractType == 1) {
                    startActivity(ElectronicContractEditActivity.Companion.createIntent(this,
                            Integer.parseInt(contract.getContractID())));
                }
            } else {
                // Type 0 opens the paper editor with the constant 18, the parsed ID and the
                // pending flag.
                startActivity(PaperContractEditActivity.Companion.createIntent(this, 18,
                        Integer.parseInt(contract.getContractID()), isPending));
            }
        });
    }

    /**
     * Nothing is registered here; click handlers are set in handleOrderData once data exists.
     */
    @Override
    public void initEvent() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds the launch Intent; initData reads the key back with the same extra name.
         */
        public final Intent createIntent(Context context, int pkOrder) {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra(EXTRA_PK_ORDER, pkOrder);
            return intent;
        }
    }
}
