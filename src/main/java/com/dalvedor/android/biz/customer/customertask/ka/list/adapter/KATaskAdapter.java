/*
 * Binds KA task summary rows for a paged list. Each row shows the city and district, the company,
 * the executing user, an optional customer-type tag, the contact, the phone, a date and a
 * description. Load-more support comes from LoadMoreModule, and taps on the company, edit button
 * and phone are reported as child clicks.
 */
package com.dalvedor.android.biz.customer.customertask.ka.list.adapter;

import android.text.TextUtils;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.customertask.ka.list.model.KATask;

import java.util.Arrays;

public final class KATaskAdapter
  extends BaseQuickAdapter<KATask.KATaskModel, BaseViewHolder>
  implements LoadMoreModule
{
  public KATaskAdapter()
  {
    super(R.layout.biz_customer_item_ka_task, null);
    // Registering these views routes their taps to the child-click listener set on the adapter,
    // which lets the host tell company, edit and phone taps apart by view ID.
    addChildClickViewIds(new int[] { R.id.mTvCompany, R.id.mIbEdit, R.id.mTvCellphone });
  }
  
  // Customer types 1-4 are shown as tags A-D, any other type has no tag
  private final String getTagTypeNameByTagType(int type)
  {
    switch (type)
    {
    default: 
      return "";
    case 4: 
      return "D";
    case 3: 
      return "C";
    case 2: 
      return "B";
    case 1: 
      return "A";
    }
  }
  
  @Override
  protected void convert(BaseViewHolder holder, KATask.KATaskModel item)
  {
    AppCompatTextView cityView = (AppCompatTextView)holder.itemView.findViewById(R.id.mTvCity);
    // This produces text such as "[CityA-DistrictB]" from the city and district. The copyOf call
    // only builds the two-element varargs array, and a null city or district would print as
    // "null".
    String cityText = String.format("[%s-%s]", Arrays.copyOf(new Object[] { item.getCity(), item.getDistrict() }, 2));
    cityView.setText(cityText);
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCompany)).setText(item.getCompanyName());
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvKAExecutionPerson)).setText(item.getDalvedorUserName());
    // An empty string means no tag: for example, customer type 0 or 5 maps to "" and hides the tag
    // view below.
    CharSequence tagType = getTagTypeNameByTagType(item.getCustomerType());
    // Both branches set visibility because a recycled row may still show the previous tag. GONE
    // leaves no gap for an untagged row, and VISIBLE shows the tag again.
    if (!TextUtils.isEmpty(tagType))
    {
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvTagType)).setText(tagType);
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvTagType)).setVisibility(View.VISIBLE);
    }
    else
    {
      ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvTagType)).setVisibility(View.GONE);
    }
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContact)).setText(item.getContactor());
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCellphone)).setText(item.getCellphone());
    // Status 1 shows the execution time, any other status the reminder time
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvExecuteTime)).setText(DateUtils.formatTime(item.getStatus() == 1 ? item.getExecuteTime() : item.getRemindTime(), DateUtils.DATE_FORMAT));
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvExecutionDescription)).setText(item.getDescription());
  }
}
