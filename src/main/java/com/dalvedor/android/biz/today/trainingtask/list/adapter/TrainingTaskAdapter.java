/*
 * Binds each training task to one row of the list layout, filling in place, company, status, user
 * name and training date. The status text color depends on the exact status value, and the
 * feedback icon shows or hides based on the feedback ID. The adapter also implements the library's
 * load-more module for paging.
 */
package com.dalvedor.android.biz.today.trainingtask.list.adapter;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.trainingtask.list.model.TrainingTask;

public final class TrainingTaskAdapter
  extends BaseQuickAdapter<TrainingTask.TrainingTaskModel, BaseViewHolder>
  implements LoadMoreModule
{
  public TrainingTaskAdapter()
  {
    // No initial data is passed, so rows appear only once the presenter's results are set on the
    // adapter.
    super(R.layout.biz_today_item_training_task, null);
  }
  
  @Override
  protected void convert(BaseViewHolder holder, TrainingTask.TrainingTaskModel item)
  {
    AppCompatTextView cityView = (AppCompatTextView)holder.itemView.findViewById(R.id.mTvCity);
    String city = item.getCity();
    // The place reads city-district, so city "A" and district "B" give "A-B". A null part prints
    // as "null", because String.format writes null that way.
    String cityText = String.format("%s-%s", city, item.getDistrict());
    cityView.setText(cityText);
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCompany)).setText(item.getCompany());
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvStatus)).setText(item.getStatusName());
    String statusName = item.getStatusName();
    // The status must not be null here, because a switch on a null String throws. Each case is an
    // exact, case-sensitive match on the whole literal.
    switch (statusName)
    {
    case "\u5df2\u57f9\u8bad": 
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text1));
      break;
    // This case and the fourth literal both use the red color. Each listed case ends with break,
    // so colors never fall through to the next case.
    case "\u5f85\u57f9\u8bad": 
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_f44_red));
      break;
    case "\u5df2\u8bc4\u5206": 
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text4));
      break;
    case "\u5f85\u5ba1\u6838": 
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_f44_red));
      break;
    // Any status not listed above, including an empty string, gets the neutral color.
    default: 
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text3));
      break;
    }
    // GONE, not INVISIBLE, is used on the hide path, so the icon takes no space when a task has no
    // feedback, for example when the ID is 0 or negative.
    AppCompatImageView feedbackFormView = (AppCompatImageView)holder.itemView.findViewById(R.id.mIvFeedbackForm);
    int visibility;
    // The feedback icon shows only when the ID is above zero.
    if (item.getTrainingFeedbackID() > 0) {
      visibility = View.VISIBLE;
    } else {
      visibility = View.GONE;
    }
    feedbackFormView.setVisibility(visibility);
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvUserName)).setText(item.getDalvedorUserName());
    // The field named create time actually shows the training time, formatted with the shared
    // DATE_FORMAT pattern.
    String createTime = DateUtils.formatDate(item.getTrainingTime(), DateUtils.DATE_FORMAT);
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCreateTime)).setText(createTime);
  }
}
