/*
 * Loads a stored approval record by ID, turns its source JSON into an ApproveOrderTask, and then
 * either resubmits that order or opens an order-list screen, depending on the operate type in the
 * launching intent. initData reads both extras and starts the fetch. The fetch's success callback
 * stores the task in a field that dispatchOrderData, approveOrderAgain and openOrderList all read,
 * so those steps run only after the fetch completes. A failed fetch or resubmission shows a
 * non-cancelable dialog that either closes the screen or retries the same call. Paths that succeed
 * launch the next screen and then finish this activity.
 */
package com.dalvedor.android.biz.office.order.v1.approve.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.api.model.OrderPackageID;
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository;
import com.dalvedor.android.biz.office.order.v1.approve.model.ApproveOrderTask;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.AddOrderListActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.ReceiptDetailsActivity;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.packagecustom.StorePackageCustomListActivity;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.packagefixed.StorePackageFixedListActivity;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.packageselected.StorePackage;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.packageselected.StorePackageData;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails.PackageReceiptDetailsActivity;
import com.dalvedor.android.biz.today.api.event.RefreshTodayEvent;
import com.dalvedor.android.biz.today.api.model.ApproveSource;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : 处理审批订单
 * </pre>
 */
public final class ApproveOrderActivity extends BizActivity {

  /**
   * Chooses the action taken after loading. 1 resubmits the order, 2 opens an order list, and any
   * other value finishes with an error toast. That includes 0, which is the value when the extra
   * is missing.
   */
  private int operateType;                      //操作类型
  private static final String EXTRA_APPROVE_RECORD_ID =     "extraApproveRecordID";

  /**
   * Falls back to 0 when the extra is missing. It is used both to fetch the record and to tag the
   * order details after resubmission.
   */
  private int approveRecordID;                  //审批记录ID

  private static final String EXTRA_OPERATE_TYPE      = "extraOperateType";


  /**
   * Stays null until the fetch succeeds, and both action methods return early while it is null.
   */
  private ApproveOrderTask approveOrderTask;

  @Override
  public int getLayoutId() {
    return R.layout.biz_office_activity_approve_order;
  }

  @Override
  public void initData() {

    operateType = getIntent().getIntExtra(EXTRA_OPERATE_TYPE, 0);
    approveRecordID = getIntent().getIntExtra(EXTRA_APPROVE_RECORD_ID, 0);

    getApproveSourceData();
  }

  /**
   * The map step parses on the io scheduler, because subscribeOn applies to the whole upstream
   * chain, and callbacks arrive on the main thread. Binding to DESTROY drops results once the
   * activity is destroyed, so the loading and dialog calls never touch a dead screen.
   */
  private void getApproveSourceData() {
     OrderRepository.getInstance(getMContext()).getApproveSourceData(approveRecordID)
             .map(ApproveOrderActivity::parseApproveSource)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new RespHandler<ApproveOrderTask>()
        {
          @Override
          public void onStart() {
            showLoading();
          }
          @Override
          public void onSuccess(ApproveOrderTask data) {
            dismissLoading();
            approveOrderTask = data;
            dispatchOrderData();
          }
          @Override
          public void onFailure(ApiException e) {
            dismissLoading();
            new AlertDialog
                    .Builder(getMContext())
                    .setMessage("获取审批订单数据失败，请重新获取。")
                    .setCancelable(false)
                    .setNegativeButton("取消",(dialog,which) -> {
                      ApproveOrderActivity activity = ApproveOrderActivity.this;
                      activity.finish();
                    })
                    .setPositiveButton("重新获取",(dialog,which) -> {
                      ApproveOrderActivity activity = ApproveOrderActivity.this;
                      activity.getApproveSourceData();
                    })
                    .show();
          }
        });

  }

  /**
   * The record's sourceData string is parsed as JSON straight into an ApproveOrderTask through a
   * Gson TypeToken type.
   */
  private static ApproveOrderTask parseApproveSource(ApproveSource it) {
    Type type = new TypeToken<ApproveOrderTask>(){}.getType();
    return JsonUtils.fromJson2(it.getSourceData(),type);
  }

  private void dispatchOrderData() {
    switch (operateType)
    {
      case 1://再次审批

        approveOrderAgain();

        break;
      case 2:

        openOrderList();

        break;
      default:

        // The activity finishes before the toast is shown. A toast does not depend on this
        // activity staying visible, so it still appears.
        finish();
        showToast("数据错误");

        break;
    }
  }

  /**
   * 再次提交审批订单
   */
  private void approveOrderAgain() {

    if(approveOrderTask == null){
      return;
    }

    // The order task is serialized to a JSON string and sent as the value of the single form key
    // "Orders", which is why the map is sized for one entry.
    String orderJson = JsonUtils.toJson3(approveOrderTask.getOrderTask());

    Map<String, String> params = new HashMap<>(1);
    params.put("Orders", orderJson);

    // Uses createInstance with the statistics service base URL, unlike the getInstance call used
    // to fetch the record.
    OrderRepository.createInstance(
        getMContext(), DalvedorClient.BASE_API_STA_SERVICE_URL)
        .addOrderTask(params)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new RespHandler<String>() {
          @Override
          public void onStart() {
            showLoading();
          }
          @Override
          public void onSuccess(String data) {
            dismissLoading();

            onPkOrderTaskReady(data);
          }
          @Override
          public void onFailure(ApiException e) {
            dismissLoading();

            // Shows the server's error message under the fixed text. Retrying re-serializes from
            // the current approveOrderTask, so the same order is submitted again.
            new AlertDialog
                    .Builder(getMContext())
                    .setMessage("处理订单失败，请重新提交。"+"\n错误原因："+e.getMessage())
                    .setCancelable(false)
                    .setNegativeButton("取消",(dialog,which) -> {
                      ApproveOrderActivity activity = ApproveOrderActivity.this;
                      activity.finish();
                    })
                    .setPositiveButton("重新提交",(dialog,which) -> {
                      ApproveOrderActivity activity = ApproveOrderActivity.this;
                      activity.approveOrderAgain();
                    })
                    .show();

          }
        });

  }

  /**
   * Writes the returned order-task key and the approval record ID into the order details before
   * they are handed to the receipt screen. Package orders open the package receipt details and all
   * others open the ordinary receipt details. A RefreshTodayEvent is then posted so the to-do list
   * reloads.
   */
  private void onPkOrderTaskReady(String pkOrderTask) {
    //订单提交后的操作
    approveOrderTask.getOrderDetails().setPkOrderTask(pkOrderTask);
    approveOrderTask.getOrderDetails().setApproveRecordID(approveRecordID);

    if (OrderPackageID.instance.isPackage(approveOrderTask.getOrderDetails().getPackageID())) {

      Context context = getMContext();

      startActivity(PackageReceiptDetailsActivity.Companion.createIntent(
          context, approveOrderTask.getOrderDetails()));

    } else {

      Intent intent = ReceiptDetailsActivity.Companion.createIntent(
          getMContext(), approveOrderTask.getOrderDetails());

      startActivity(intent);
    }

    //发送更新待办信息消息
    EventBusUtils.post(new RefreshTodayEvent());//刷新待办事项

    finish();
  }

  /**
   * Picks the list screen by package ID in the order checked: custom package, then fixed package,
   * else the plain add-order list. In each branch a null company key or company name is replaced
   * with an empty string before the intent is built.
   */
  private void openOrderList() {

    if (approveOrderTask == null) return;

    Intent intent = null;

    boolean isCustom = OrderPackageID.instance.isPackageCustom(
        approveOrderTask
            .getOrderDetails().getPackageID());

    if (isCustom) {

      intent =
          StorePackageCustomListActivity.Companion.createIntent(getMContext(),
                  approveOrderTask.getOrderDetails().getPkCompany() != null  ?  approveOrderTask.getOrderDetails().getPkCompany()    :  "",
                  approveOrderTask.getOrderDetails().getCompany() != null    ?  approveOrderTask.getOrderDetails().getCompany()      :  "",
                  approveOrderTask.getOrderDetails().getPackageID(),
                  approveOrderTask.getOrderDetails().getOrderList(),
                  approveOrderTask.getOrderDetails().getCompanyUserCount());

    }
    else if(OrderPackageID.instance.isPackageFixed(approveOrderTask.getOrderDetails().getPackageID())){

      // A fixed package screen needs the full StorePackage definition, so it is looked up from
      // StorePackageData by the order's package ID.
      StorePackage sp = StorePackageData.INSTANCE.getPackageDataByPackageID(
          approveOrderTask.getOrderDetails().getPackageID());

      intent = StorePackageFixedListActivity.Companion.createIntent(
          getMContext(),
          approveOrderTask.getOrderDetails().getPkCompany() != null  ?  approveOrderTask.getOrderDetails().getPkCompany()    :  "",
          approveOrderTask.getOrderDetails().getCompany() != null    ?  approveOrderTask.getOrderDetails().getCompany()      :  "",
          sp);

    }
    else{

      intent = AddOrderListActivity.AddOrderListLauncher.createIntent(
             getMContext(),
             approveOrderTask.getOrderDetails().getPkCompany() != null  ?  approveOrderTask.getOrderDetails().getPkCompany()    :  "",
              approveOrderTask.getOrderDetails().getCompany() != null  ?  approveOrderTask.getOrderDetails().getCompany()  :  ""
      );
    }

    // Every branch above assigns intent, so it is non-null here.
    startActivity(intent);
    finish();
  }

  @Override
  public void initEvent() {

  }

  @Override
  public void initView(Bundle savedInstanceState, View view) {

  }

  /**
   * The single shared factory for launch intents; its private constructor prevents other
   * instances.
   */
  public static final ApproveOrderIntentFactory INTENT_FACTORY = new ApproveOrderIntentFactory();

  public static final class ApproveOrderIntentFactory {

    private ApproveOrderIntentFactory() {}

    /**
     * Puts the two extras that initData reads. For example, createIntent(ctx, 1, 42) launches a
     * screen that fetches record 42 and resubmits its order.
     */
    public final Intent createIntent(
        Context context, int operateType,int approveRecordID) {

      Intent intent = new Intent(context, ApproveOrderActivity.class);
      intent.putExtra(EXTRA_OPERATE_TYPE, operateType);
      intent.putExtra(EXTRA_APPROVE_RECORD_ID, approveRecordID);
      return intent;
    }
  }
}
