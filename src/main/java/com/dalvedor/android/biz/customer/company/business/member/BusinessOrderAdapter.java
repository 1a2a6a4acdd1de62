/*
 * Fills one business order row with seven values from a BusinessOrderModel. Each value goes into
 * its text view by id through the quick adapter's holder.
 */
package com.dalvedor.android.biz.customer.company.business.member;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.business.member.model.BusinessOrderModel;

public final class BusinessOrderAdapter extends BaseQuickAdapter<BusinessOrderModel, BaseViewHolder>
{
  /**
   * The layout passed in must contain every id that convert looks up.
   */
  public BusinessOrderAdapter(int layoutResId)
  {
    super(layoutResId);
  }
  
  @Override
  protected void convert(BaseViewHolder holder, BusinessOrderModel item) {
    ((TextView)holder.getView(R.id.tv_order_number)).setText((CharSequence)item.getDalvedorOrderNumber());
    ((TextView)holder.getView(R.id.tv_order_status)).setText((CharSequence)item.getOrderStatus());
    ((TextView)holder.getView(R.id.tv_order_content)).setText((CharSequence)item.getOpenBusiness());
    ((TextView)holder.getView(R.id.tv_order_amount)).setText((CharSequence)item.getReceiptAmount().toString());
    ((TextView)holder.getView(R.id.tv_order_name)).setText((CharSequence)item.getDalvedorUserName());
    ((TextView)holder.getView(R.id.tv_order_phone)).setText((CharSequence)item.getCellphone());
    ((TextView)holder.getView(R.id.tv_order_time)).setText((CharSequence)item.getDealTime());
  }
}
