/*
 * Fills each list row with one KA customer management record: city, district, company, user name,
 * contact, contact phone and creation date. The physical store icon is shown only when the status
 * is 1. Taps on the contact phone are reported as child clicks, and LoadMoreModule supplies
 * paging.
 */
package com.dalvedor.android.biz.customer.kacm.list.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.kacm.list.model.KACustomerManagement;

/**
 * 企业列表适配器
 */
public final class KACustomerManagementAdapter extends BaseQuickAdapter<KACustomerManagement.KACustomerManagementModel, BaseViewHolder>
    implements LoadMoreModule {


  /**
   * Registering the contact phone view as a child click target sends its taps to the adapter's
   * child click listener instead of the row click.
   */
  public KACustomerManagementAdapter() {
    super(R.layout.biz_customer_item_ka_customer_management);
    //点击联系人电话

    addChildClickViewIds(R.id.mTvContactCellphone);
  }

  /**
   * The district gets a leading dash, so district "A" shows as "-A" beside the city. Any status
   * other than 1 sets the store icon to GONE, so the row frees its space.
   */
  @Override
  protected void convert(BaseViewHolder holder, KACustomerManagement.KACustomerManagementModel item) {

    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCity)).setText(item.getCity());
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDistrict)).setText(String.format("-%s", item.getDistrict()));

    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany)).setText(item.getCompany());
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText(item.getDalvedorUserName());

    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContact)).setText(item.getContactor());
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContactCellphone)).setText(item.getContactorPhone());

    ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvPhysicalStore)).setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);

    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(DateUtils.formatDate(item.getCreateTime(), DateUtils.DATE_PATTERN));
  }
}
