/*
 * Reloads a previously submitted approval record, then either resubmits it as a new order or
 * reopens the add-order list for the same company. initData reads the operate type and record ID
 * from the intent, and approveOrderAgain fetches the stored source JSON. It parses the JSON into
 * an OrderTaskCreateV2 and adjusts each item's extras, then stores the result in orderTask on the
 * main thread before dispatchOperateType picks the action. Both network chains end when the
 * activity is destroyed. Each failure shows a dialog that can't be dismissed and offers either a
 * retry or closing the screen.
 */
package com.dalvedor.android.biz.office.order.v2.approve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository;
import com.dalvedor.android.biz.office.order.v2.api.OrderV2ApiService;
import com.dalvedor.android.biz.office.order.v2.common.OrderGoodsHelper;
import com.dalvedor.android.biz.office.order.v2.details.ReceiptDetailsV2Activity;
import com.dalvedor.android.biz.office.order.v2.details.model.OrderDetailsParamsV2;
import com.dalvedor.android.biz.office.order.v2.list.activity.AddOrderListV2Activity;
import com.dalvedor.android.biz.office.order.v2.list.model.Goods;
import com.dalvedor.android.biz.office.order.v2.list.model.OrderCreated;
import com.dalvedor.android.biz.office.order.v2.list.model.OrderTaskCreateV2;
import com.dalvedor.android.biz.today.api.event.RefreshTodayEvent;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 审批订单页面
 */
public final class ApproveOrderV2Activity extends BizActivity {
    /**
     * The extra keys are written by Companion.createIntent and read by initData; if the two sides
     * disagree, initData silently falls back to 0.
     */
    private static final String EXTRA_OPERATE_TYPE = "extraOperateType";
    private static final String EXTRA_APPROVE_RECORD_ID = "extraApproveRecordID";
    /**
     * Callers build the launch intent through this single instance.
     */
    public static final Companion companion = new Companion();
    /**
     * A value of 1 resubmits the order and 2 opens the add-order list; any other value, including
     * 0 when the extra is missing, closes the screen with an error toast.
     */
    private int operateType;
    /**
     * Identifies the record whose source data is loaded, and is passed on to the receipt details
     * params.
     */
    private int approveRecordID;
    /**
     * Stays null until the fetch succeeds; createOrderTask and openAddOrderList return early while
     * it is null.
     */
    private OrderTaskCreateV2 orderTask;

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_approve_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // getIntExtra returns 0 for a missing extra, so a launch without this extra ends in the
        // default branch of dispatchOperateType.
        operateType = getIntent().getIntExtra(EXTRA_OPERATE_TYPE, 0);
        approveRecordID = getIntent().getIntExtra(EXTRA_APPROVE_RECORD_ID, 0);

        // Both extras are read before this call, so the request and the later dispatch use them.
        approveOrderAgain();
    }

    /**
     * 重新获取原来的审批单
     */
    private void approveOrderAgain() {

        // subscribeOn below applies to the whole upstream chain, so the request and both map steps
        // run on the io scheduler and JSON parsing stays off the main thread.
        OrderRepository.getInstance(getMContext())
                .getApproveSourceData(approveRecordID)
                .map(it -> {
                    Type orderTaskType = new TypeToken<OrderTaskCreateV2>() {
                    }.getType();
                    return (OrderTaskCreateV2) JsonUtils.fromJson2(it.getSourceData(), orderTaskType);
                })
                .map(it -> {
                    // 逐个处理商品的扩展字段
                    if (it.getItems() != null && !it.getItems().isEmpty()) {
                        // A null or empty item list skips the loop; otherwise every goods item's
                        // extras are converted before the task reaches either resubmission or the
                        // add-order list.
                        List<Goods> goodsList = it.getItems();
                        for (Goods goods : goodsList) {
                            OrderGoodsHelper.INSTANCE.convertDoubleExtrasToInt(goods.getExtra());
                        }
                    }
                    return it;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<OrderTaskCreateV2>() {
                    @Override
                    public void onStart() {
                        // The loading indicator is dismissed in both onSuccess and onFailure.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(OrderTaskCreateV2 data) {
                        dismissLoading();
                        orderTask = data;
                        // Dispatch happens only after orderTask is assigned, which the
                        // early-return guards rely on.
                        dispatchOperateType();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        dismissLoading();
                        // Because the dialog can't be cancelled, the user must choose: retry
                        // re-runs the entire fetch and parse, while cancel closes the screen.
                        new AlertDialog.Builder(getMContext())
                                .setMessage("获取审批订单数据失败，请重新获取。")
                                .setCancelable(false)
                                .setNegativeButton("取消", (dialogInterface, which) -> {
                                    finish();
                                })
                                .setPositiveButton("重新获取", (dialogInterface, which) -> {
                                    approveOrderAgain();
                                })
                                .show();
                    }
                });
    }

    private void dispatchOperateType() {
        switch (operateType) {
            case 1:
                createOrderTask();
                break;
            case 2:
                openAddOrderList();
                break;
            default:
                // An unknown operate type closes the screen and then shows a toast.
                finish();
                showToast("数据错误");
                break;
        }
    }

    /**
     * 重新提交订单审批数据
     */
    private void createOrderTask() {
        if (orderTask == null) {
            return;
        }

        // Logs the items after the extras conversion, so the output shows exactly what is sent.
        Log.d("Goods", JsonUtils.toJson3(orderTask.getItems()));
        // Submits the reloaded task as a new order; on success, the returned order ID is passed on
        // to handleOrderData.
        OrderV2ApiService.Companion.getInstance(getMContext())
                .createOrder(orderTask)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<OrderCreated>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(OrderCreated data) {
                        dismissLoading();
                        handleOrderData(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        dismissLoading();
                        // Retry calls createOrderTask again with the same in-memory orderTask,
                        // without fetching the record again.
                        new AlertDialog.Builder(getMContext())
                                .setMessage("处理订单失败，请重新提交。\n错误原因：" + e.getMessage())
                                .setCancelable(false)
                                .setNegativeButton("取消", (dialogInterface, which) -> {
                                    finish();
                                })
                                .setPositiveButton("重新提交", (dialogInterface, which) -> {
                                    createOrderTask();
                                })
                                .show();
                    }
                });
    }

    /**
     * Combines the original task with the new order ID; null company, company key and remark are
     * replaced with empty strings so the params never carry null for them.
     */
    private void handleOrderData(OrderCreated orderCreated) {
        OrderDetailsParamsV2 params = new OrderDetailsParamsV2();
        params.setPkCompany(orderTask.getPkCompany() == null ? "" : orderTask.getPkCompany());
        params.setCompany(orderTask.getCompany() == null ? "" : orderTask.getCompany());
        params.setDalvedorOrderID(orderCreated.getDalvedorOrderID());
        params.setItems(orderTask.getItems());
        params.setRemark(orderTask.getRemark() == null ? "" : String.valueOf(orderTask.getRemark()));
        params.setPayAmount(orderTask.getPayAmount());
        params.setApproveRecordID(approveRecordID);

        //如果有优惠券信息的话，这里也设置对应的值
        if (orderTask.getDiscountTicketID() != 0) {
            params.setDiscountTicketID(orderTask.getDiscountTicketID());
            params.setDiscountTicketPriceTotal(orderTask.getDiscountTicketPriceTotal());
        }

        // Opens the receipt details, posts an event so the today screen refreshes, then finishes
        // so that Back skips this screen.
        startActivity(ReceiptDetailsV2Activity.Companion.createIntent(getMContext(), params));
        EventBusUtils.post(new RefreshTodayEvent());
        finish();
    }

    private void openAddOrderList() {
        if (orderTask == null) {
            return;
        }
        // Pre-fills the add-order list with the company key and name, replacing null with empty
        // strings, then finishes this screen.
        startActivity(
                AddOrderListV2Activity.Companion.createIntent(getMContext(),
                        orderTask.getPkCompany() == null ? "" : orderTask.getPkCompany(),
                        orderTask.getCompany() == null ? "" : orderTask.getCompany())
        );
        finish();
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * For example, createIntent(ctx, 1, 42) produces an intent that makes the screen load
         * record 42 and resubmit it as a new order.
         */
        public final Intent createIntent(Context context,
                                         int operateType,
                                         int approveRecordID) {
            Intent intent = new Intent(context, ApproveOrderV2Activity.class);
            intent.putExtra(EXTRA_OPERATE_TYPE, operateType);
            intent.putExtra(EXTRA_APPROVE_RECORD_ID, approveRecordID);
            return intent;
        }
    }
}
