/*
 * Binds each business entry of a KA task edit screen into a timeline row that shows the entry's
 * end time and content text. The end time is coloured red when it falls before the moment the
 * adapter was created, and otherwise uses the base text colour.
 */
package com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.adapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.model.KATaskEdit;

public final class KATaskBusinessAdapter
  extends BaseQuickAdapter<KATaskEdit.Business, BaseViewHolder>
{
  /**
   * This is captured once, when the adapter is constructed. Rows are therefore compared against
   * that moment rather than the time of each bind, so a long-lived adapter keeps comparing against
   * its creation time.
   */
  private final long todayMilliseconds = DateUtils.parseTime(DateUtils.getCurrentDateTime());
  
  public KATaskBusinessAdapter()
  {
    super(R.layout.biz_customer_item_ka_task_edit_business, null);
  }
  
  /**
   * This is true only when endTime parses to an earlier instant than todayMilliseconds. An end
   * time equal to it counts as not expired.
   */
  private final boolean isExpire(String endTime)
  {
    return DateUtils.parseTime(endTime) < todayMilliseconds;
  }
  
  @Override
  protected void convert(BaseViewHolder holder, KATaskEdit.Business item)
  {
    // The timeline line above the first entry is hidden (4 = INVISIBLE)
    int i;
    if (holder.getAdapterPosition() == 0) {
      i = 4;
    } else {
      i = 0;
    }
    holder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(i);
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCreateTime)).setText(DateUtils.formatTime(item.getEndTime(), DateUtils.DATE_TIME_FORMAT));
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCreateTime)).setTextColor(ContextCompat.getColor(getContext(), isExpire(item.getEndTime())?R.color.color_f44_red:R.color.color_base_text3));
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContent)).setText(item.getBusiness());
  }
}
