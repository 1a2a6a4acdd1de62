/*
 * Shows the details of one express shipment record and offers the actions allowed for its status.
 * The constructor wires every click handler and puts the loading view in its loading state. The
 * presenter later pushes data through setData, which fills the screen and hides the loader.
 * Failures go to onFailure, and finished edits go to editSuccess. The handlers and
 * onActivityResult read the stored ExpressDetails, so they rely on setData having run first.
 */
package com.dalvedor.android.biz.office.express.details.thiz.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.business.note.NoteBuilder;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.express.apply.widget.ExpressGoodsLayout;
import com.dalvedor.android.biz.office.express.details.logistics.ExpressLogisticsActivity;
import com.dalvedor.android.biz.office.express.details.thiz.model.ExpressDetails;
import com.dalvedor.android.biz.office.express.details.thiz.presenter.IExpressDetailsEventListener;
import com.dalvedor.android.biz.office.express.details.track.ExpressTrackActivity;
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilterData;
import com.dalvedor.android.biz.office.express.event.ExpressListRefreshEvent;
import com.dalvedor.android.biz.widget.load.LoadingView;

import kotlin.Unit;

/**
 * 快递详情实现层
 */
public final class ExpressDetailsViewImpl extends DalvedorMvpView<IExpressDetailsEventListener> implements
        IExpressDetailsView {
  /**
   * Request code used to open the note editor for a sign-for exception; onActivityResult acts only
   * on results tagged with this value.
   */
  public static final int REQUEST_CODE_SIGN_FOR_EXCEPTION_NOTE = 17;
  /**
   * Shared instance of the empty nested Companion type; it carries no state or behaviour.
   */
  public static final Companion Companion = new Companion();

  /**
   * Stays null until setData assigns it; the logistics, sign-for and exception-result paths all
   * read its edit model.
   */
  private ExpressDetails expressDetails;
  private final Activity activity;

  /**
   * Listeners are attached once here, but each one reads expressDetails only when clicked, so the
   * latest data set by setData is used.
   */
  public ExpressDetailsViewImpl(Activity activity) {
    super(activity);
    this.activity = activity;

    // 跳转物流详情
    activity.findViewById(R.id.mTvExpressNumber).setOnClickListener(view -> {
      // Opens the logistics screen using the record's primary key and current status.
      activity.startActivity(ExpressLogisticsActivity.Companion
          .createIntent(activity, expressDetails.getEditExpressViewModel().getPKExpressRecord(),
              expressDetails.getEditExpressViewModel().getStatus()));
    });

    // 跳转轨迹查看
    activity.findViewById(R.id.mTvExpressTrack).setOnClickListener(view -> {
      // The track log list is serialized to JSON and passed to the track screen as a single string
      // argument.
      activity.startActivity(ExpressTrackActivity.Companion.createIntent(activity, JsonUtils.toJson3(expressDetails.getExpressTrackLogList())));
    });
    // 快递作废
    activity.findViewById(R.id.mTvExpressInvalid).setOnClickListener(view -> {
      // Only the positive button calls the presenter; the null negative listener just dismisses
      // the dialog.
      new AlertDialog.Builder(activity)
          .setMessage("确定该快递申请无效吗？\n确定后状态改为无效")
          .setNegativeButton("取消", null)
          .setPositiveButton("确定", (di, which) -> getPresenter().invalidExpress())
          .show();
    });
    // 签收异常
    activity.findViewById(R.id.mTvSignForException).setOnClickListener(view -> {
      // The note screen is started for a result, so the entered text returns through
      // onActivityResult rather than here.
      NoteBuilder.of(activity)
          .setTitle("签收异常")
          .setConfirmText("提交")
          .setConfirmTextColor(R.color.color_base_text4)
          .setHint("提示：如果需要，请联系部门经理或相关负责人处理")
          .startForResult(REQUEST_CODE_SIGN_FOR_EXCEPTION_NOTE);
    });
    // 快递签收
    activity.findViewById(R.id.mTvSignForExpress).setOnClickListener((View view) -> new AlertDialog.Builder(activity)
        .setMessage("确认已电话回访客户，相关物品已签收无误吗？")
        .setNegativeButton("取消", null)
        .setPositiveButton("确定", (di, which) ->
            getPresenter().signForExpress(expressDetails.getEditExpressViewModel().getExpressOrderID())
        )
        .show()
    );
    // 点击空布局时重新加载
    ((LoadingView) activity.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(it -> {
      // The listener is a Kotlin function type, so the lambda must return Unit.INSTANCE after
      // asking the presenter to reload.
      getPresenter().loadData();
      return Unit.INSTANCE;
    });
    ((LoadingView) activity.findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
  }

  /**
   * Fills sender, recipient, shipment and goods sections from the edit model, then picks the
   * action buttons by status and hides the loader last.
   */
  @Override
  public void setData(ExpressDetails expressDetails) {
    this.expressDetails = expressDetails;
    // 寄件人信息展示
    ((AppCompatTextView) activity.findViewById(R.id.mTvSender)).setText(expressDetails.getEditExpressViewModel().getDalvedorUserName());
    ((AppCompatTextView) activity.findViewById(R.id.mTvSenderCellphone)).setText(expressDetails.getEditExpressViewModel().getDalvedorUserPhone());
    ((AppCompatTextView) activity.findViewById(R.id.mTvCompany)).setText(expressDetails.getEditExpressViewModel().getCompany());
    // 收件人信息展示
    ((AppCompatTextView) activity.findViewById(R.id.mTvConsignee)).setText(expressDetails.getEditExpressViewModel().getConsignee());
    ((AppCompatTextView) activity.findViewById(R.id.mTvConsigneeCellphone)).setText(expressDetails.getEditExpressViewModel().getConsigneePhone());
    ((AppCompatTextView) activity.findViewById(R.id.mTvRegion)).setText(
        String.format(
            "%s/%s/%s",
            expressDetails.getEditExpressViewModel().getProvince(),
            expressDetails.getEditExpressViewModel().getCity(),
            expressDetails.getEditExpressViewModel().getDistrict()
        )
    );
    ((AppCompatTextView) activity.findViewById(R.id.mTvAddress)).setText(expressDetails.getEditExpressViewModel().getAddress());
    // 快递信息展示
    if (expressDetails.getEditExpressViewModel().getExpressCompanyID() != 0
        && !TextUtils.isEmpty(expressDetails.getEditExpressViewModel().getExpressNumber())) {
      // The shipment block is shown only when both a company ID other than 0 and a non-empty
      // tracking number exist; otherwise the whole group is set to GONE.
      String statusName = ExpressFilterData.instance.getStatusNameByID(expressDetails.getEditExpressViewModel().getStatus());
      ((AppCompatTextView) activity.findViewById(R.id.mTvExpressNumber)).setText(
          String.format(
              "%s（%s）",
              expressDetails.getEditExpressViewModel().getExpressNumber(),
              statusName
          )
      );
      // Linear search for the company whose ID matches; if none matches, the company text is left
      // unchanged from its previous content.
      for (ExpressDetails.ExpressCompany expressCompany : expressDetails.getExpressCompanyList()) {
        if (expressCompany.getID() == expressDetails.getEditExpressViewModel().getExpressCompanyID()) {
          ((AppCompatTextView) activity.findViewById(R.id.mTvExpressCompany)).setText(expressCompany.getCompany());
          break;
        }
      }
      ((Group) activity.findViewById(R.id.mGroupExpress)).setVisibility(View.VISIBLE);
    } else {
      ((Group) activity.findViewById(R.id.mGroupExpress)).setVisibility(View.GONE);
    }
    ((AppCompatTextView) activity.findViewById(R.id.mTvExpressGoods)).setText(
        String.format(
            "共计%d件物品",
            expressDetails.getEditExpressViewModel().getExpressGoodsList() != null
                ? (expressDetails.getEditExpressViewModel().getExpressGoodsList() == null
                ? null
                : expressDetails.getEditExpressViewModel().getExpressGoodsList().size())
                : Integer.valueOf(0)
        )
    );
    // The item count shown above comes out as 0 when the goods list is null, and in that case the
    // goods layout is not filled at all.
    if (expressDetails.getEditExpressViewModel().getExpressGoodsList() != null) {
      ((ExpressGoodsLayout) activity.findViewById(R.id.mExpressGoodsLayout)).setExpressGoods(
          expressDetails.getEditExpressViewModel().getPKCompany(),
          false,
          expressDetails.getEditExpressViewModel().getExpressGoodsList()
      );
    }
    // 根据快递状态设置操作按钮
    switch (expressDetails.getEditExpressViewModel().getStatus()) {
      // Statuses 0 and 1 only allow marking the request invalid.
      case 0:
      case 1:
        (activity.findViewById(R.id.mTvExpressInvalid)).setVisibility(View.VISIBLE);
        (activity.findViewById(R.id.mTvSignForException)).setVisibility(View.GONE);
        (activity.findViewById(R.id.mTvSignForExpress)).setVisibility(View.GONE);
        activity.findViewById(R.id.mLlOperateLayout).setVisibility(View.VISIBLE);
        break;
      // The default branch sits before case 4, but that does not affect matching: any status other
      // than 0, 1 or 4 hides the whole operation bar.
      default:
        activity.findViewById(R.id.mLlOperateLayout).setVisibility(View.GONE);
        break;
      // Status 4 offers the two sign-for actions and hides the invalid action.
      case 4:
        (activity.findViewById(R.id.mTvExpressInvalid)).setVisibility(View.GONE);
        (activity.findViewById(R.id.mTvSignForException)).setVisibility(View.VISIBLE);
        (activity.findViewById(R.id.mTvSignForExpress)).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.mLlOperateLayout).setVisibility(View.VISIBLE);
        break;
    }

    ((LoadingView) activity.findViewById(R.id.mLoadingView)).hide();
  }

  /**
   * Switches the loading view to its error state, so the error layout is shown instead of stale
   * content, and shows the server message as a toast.
   */
  @Override
  public void onFailure(RespException e) {
    ((LoadingView) activity.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
    showToast(e.getMessage());
  }

  /**
   * Results with other request codes are ignored.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    switch (requestCode) {
      case REQUEST_CODE_SIGN_FOR_EXCEPTION_NOTE:
        // A cancelled note screen returns without RESULT_OK, so nothing is submitted.
        if (resultCode == Activity.RESULT_OK) {
          String note = NoteBuilder.extractResult(data);
          // The order ID comes from the data stored by setData, paired with the note text taken
          // from the result intent.
          getPresenter().signForException(expressDetails.getEditExpressViewModel().getExpressOrderID(),
                  note);
        }
        break;
    }
  }

  @Override
  public void editSuccess() {
    // Runs after a presenter-side change succeeds, such as invalidating a shipment or signing for
    // it.
    showToast("提交成功");
    // The list-refresh event is raised before the screen closes.
    EventBusUtils.post(new ExpressListRefreshEvent());
    // Closing the activity returns to the screen underneath, which can reload because of the event
    // posted just before.
    activity.finish();
  }

  /**
   * Its private constructor means only the static field above can hold an instance.
   */
  public static final class Companion {
    private Companion() {
    }
  }

}
