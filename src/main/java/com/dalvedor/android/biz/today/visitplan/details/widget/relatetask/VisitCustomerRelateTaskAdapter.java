/*
 * Shows each task related to a customer visit as one row: a type label, the formatted execution
 * time, a check icon when the task is related, and an optional content line. Each row's holder
 * owns a nested wrapping list of chips. convert picks the text and chips from the task type:
 * training tasks get a stage-prefixed content and one chip per service, renewal tasks get one chip
 * per product and no content, and follow-up tasks get content and no chips. Both label helpers map
 * codes to fixed strings and return an empty string for any code they do not list.
 */
package com.dalvedor.android.biz.today.visitplan.details.widget.relatetask;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.widget.select.model.Options;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

public final class VisitCustomerRelateTaskAdapter extends
    BaseQuickAdapter<VisitCustomerRelateTask, VisitCustomerRelateTaskAdapter.CustomViewHolder> {
  public VisitCustomerRelateTaskAdapter() {
    // The adapter starts with no data; rows appear once setList is called on it.
    super(R.layout.biz_today_item_visit_customer_relate_task, null);
  }

  @Override protected void convert(CustomViewHolder helper, VisitCustomerRelateTask item) {
    ((AppCompatTextView) helper.itemView.findViewById(R.id.mTvTaskType)).setText(
        getTaskTypeLabel(item.getTaskType()));
    ((AppCompatTextView) helper.itemView.findViewById(R.id.mTvExecutionTime)).setText(
        DateUtils.formatDate(item.getExecuteTime(), DateUtils.DISPLAY_PATTERN));

    ((AppCompatImageView) helper.itemView.findViewById(R.id.mIvSelect)).setVisibility(
        item.isRelatedTask() ? View.VISIBLE : View.GONE);

    // An empty value here hides the content view below, so any type that never assigns it shows no
    // content line.
    String mContent = "";
    switch (item.getTaskType()) {
      case 1:
        // A stage outside 0–10 maps to an empty label, so stage 11 with content "abc" gives
        // "[]abc".
        mContent = '[' + getStageLabel(item.getStage()) + ']' + item.getContent();

        List<Options> mSelectedOptionList = new ArrayList<>();
        for (VisitCustomerRelateTask.Service mService : item.getServices()) {
          mSelectedOptionList.add(
              new Options(mService.getServiceName(), mService.getServiceName(),
                  mService.getTrainStatus() == 1));
        }
        helper.setServiceOptions(mSelectedOptionList);
        break;

      case 3:
        mContent = item.getContent();
        // Holders are recycled, so passing an empty list clears chips left over from a training or
        // renewal row.
        helper.setServiceOptions(new ArrayList<>());
        break;

      case 2:
        List<Options> mSelectedProductOptionList = new ArrayList<>();
        for (VisitCustomerRelateTask.Product mProduct : item.getProducts()) {
          mSelectedProductOptionList.add(
              new Options(mProduct.getDalvedorProductName(), mProduct.getDalvedorProductName()));
        }
        helper.setServiceOptions(mSelectedProductOptionList);
        break;
    }

    // The content view must be made visible again here, because a recycled holder may have hidden
    // it for an earlier row.
    if (TextUtils.isEmpty(mContent)) {
      ((AppCompatTextView) helper.itemView.findViewById(R.id.mTvContent)).setVisibility(View.GONE);
    } else {
      ((AppCompatTextView) helper.itemView.findViewById(R.id.mTvContent)).setText(mContent);
      ((AppCompatTextView) helper.itemView.findViewById(R.id.mTvContent)).setVisibility(
          View.VISIBLE);
    }
  }

  /**
   * Maps 1, 2 and 3 to the training, renewal and follow-up labels.
   */
  private String getTaskTypeLabel(int mCode) {
    String mResult = "";
    switch (mCode) {
      case 1:
        mResult = "培训";
        break;

      case 2:
        mResult = "续费";
        break;

      case 3:
        mResult = "回访";
        break;
    }

    return mResult;
  }

  private String getStageLabel(int stage) {
    String mResult = "";
    switch (stage) {
      case 0:
        mResult = "初访";
        break;

      case 1:
        mResult = "一段服务";
        break;

      case 2:
        mResult = "二段服务";
        break;

      case 3:
        mResult = "三段服务";
        break;

      case 4:
        mResult = "四段服务";
        break;

      case 5:
        mResult = "五段服务";
        break;

      case 6:
        mResult = "六段服务";
        break;

      case 7:
        mResult = "七段服务";
        break;

      case 8:
        mResult = "八段服务";
        break;

      case 9:
        mResult = "九段服务";
        break;

      case 10:
        mResult = "十段服务";
        break;
    }

    return mResult;
  }

  public final class CustomViewHolder extends BaseViewHolder {
    /**
     * Created once per holder in the constructor and reused each time the row is bound.
     */
    private VisitCustomerTaskServiceAdapter taskServiceAdapter;

    public CustomViewHolder(View itemView) {
      super(itemView);

      RecyclerView mRvService = itemView.findViewById(R.id.mRvService);
      // The flexbox layout lets the chips wrap onto new lines instead of scrolling sideways.
      FlexboxLayoutManager mFlexboxLayoutManager = new FlexboxLayoutManager(itemView.getContext());
      // Chips run left to right and wrap.
      mFlexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
      mFlexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
      mRvService.setLayoutManager(mFlexboxLayoutManager);

      taskServiceAdapter = new VisitCustomerTaskServiceAdapter();
      mRvService.setAdapter(taskServiceAdapter);

      mRvService.setOnTouchListener(
          (v, event) -> onTouchPassThrough(itemView, v, event)
      );
    }

    // Hands touches on the inner list to the row view so the row still receives them.
    private boolean onTouchPassThrough(View rowView, View v, MotionEvent event) {
      // The row's own result is returned, so when the row consumes the touch the inner list does
      // not handle it itself.
      return rowView.onTouchEvent(event);
    }

    public final void setServiceOptions(List<? extends Options> data) {
      VisitCustomerTaskServiceAdapter taskServiceAdapter = this.taskServiceAdapter;
      if (taskServiceAdapter != null) {
        // setList replaces the chips from the previous bind rather than appending to them.
        taskServiceAdapter.setList((java.util.Collection<Options>) data);
      }
    }
  }
}
