/*
 * Shows one housing order per list row and opens that order's detail screen when the row is
 * tapped. The multitype list calls onCreateViewHolder to inflate the row layout, then
 * onBindViewHolder to fill it from a HousingUser.Order. The holder caches no views, so every bind
 * looks up its text views by id. Rows are recycled, so every field and the click listener are set
 * again on each bind.
 */
package com.dalvedor.android.biz.customer.company.business.housing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.business.housing.model.HousingUser;
import com.dalvedor.android.biz.office.api.router.OrderDetailsLauncher;
import com.dalvedor.android.router.Launcher;

import java.util.Arrays;

public final class PersonalHousingOrderViewBinder extends ItemViewBinder<HousingUser.Order, PersonalHousingOrderViewBinder.ViewHolder>
{
  @Override
  public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent)
  {
    View view = inflater.inflate(R.layout.biz_customer_item_personal_housing_order, parent, false);
    return new ViewHolder(view);
  }
  
  @Override
  public void onBindViewHolder(ViewHolder holder, HousingUser.Order item) {
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCompany)).setText((CharSequence)String.format("[%s] %s：%s", Arrays.copyOf(new Object[] { item.getVIPRank(), item.getAccountType(), item.getAccountName() }, 3)));
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvSalesman)).setText((CharSequence)item.getOwnerName());
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvPaymentData)).setText((CharSequence)String.format("%s %s %s月", Arrays.copyOf(new Object[] { item.getPayType(), DecimalUtils.format(item.getAmount(), 2), Integer.valueOf(item.getMonthCount()) }, 3)));
    ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvDealTime)).setText((CharSequence)DateUtils.formatDate(item.getDealTime(), DateUtils.DATE_FORMAT));
    // The listener is replaced on every bind so that a recycled row opens the order now bound to
    // it, not the earlier one.
    holder.itemView.setOnClickListener(view -> {
      // When Launcher.check() returns false, the tap does nothing.
      if (Launcher.check()) {
        OrderDetailsLauncher launcher = Launcher.navigation(OrderDetailsLauncher.class);
        Context context = holder.itemView.getContext();
        launcher.startOrderDetailsActivity(context, item.getPKOrder(), 1);
      }
    });
  }
  
  /**
   * Holds only the root view.
   */
  public static final class ViewHolder
    extends RecyclerView.ViewHolder
  {
    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
