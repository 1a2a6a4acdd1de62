/*
 * Binds one VisitRecord into a timeline row. The row shows a "[city-district] company" title, the
 * HH:mm create time, the connector lines and business status, a visit-duration badge, a
 * received-money marker and a registered-today icon. Tapping the row opens the store details
 * screen through the router. One date formatter field is reused by every bind call.
 */
package com.dalvedor.android.biz.today.rank.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dalvedor.android.biz.common.VisitStoreIntervalHelper;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.api.router.MapStoreDetailsLauncher;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.model.VisitRecord;
import com.dalvedor.android.biz.today.rank.widget.VisitStatusView;
import com.dalvedor.android.router.Launcher;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public final class TimeLineDataViewBinder extends ItemViewBinder<VisitRecord, TimeLineDataViewBinder.ViewHolder> {
  /**
   * Locale.US keeps the HH:mm output in ASCII digits whatever the device locale is; the same
   * instance formats every row's create time.
   */
  private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

  @Override
  public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.biz_today_item_time_line_data, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, VisitRecord item) {
    final AppCompatTextView mTvCompanyStore = holder.itemView.findViewById(R.id.mTvCompanyStore);
    Object[] args = new Object[3];
    args[0] = item.getCity();
    args[1] = item.getDistrict();
    args[2] = item.getRealCompanyName();
    // With city "A", district "B" and name "C" the title is "[A-B] C"; a null field prints as
    // "null".
    String title = String.format("[%s-%s] %s", Arrays.copyOf(args, 3));
    mTvCompanyStore.setText(title);

    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVisitTime)).setText(DateUtils.stringFormat(item.getCreateTime(), this.timeFormat));

    // The record supplies the View visibility constants directly, so whether each connector line
    // shows is decided by the data, not the binder.
    holder.itemView.findViewById(R.id.mViewTimeLineUp).setVisibility(item.getTimeLineUpVisibility());
    holder.itemView.findViewById(R.id.mViewTimeLineDown).setVisibility(item.getTimeLineDownVisibility());
    ((VisitStatusView) holder.itemView.findViewById(R.id.mViewBusinessStatus)).update(item.getBusinessStatus());

    // The helper turns the create and leave times into a minute count; a result of 0 or less hides
    // the badge entirely.
    int intervalTime = VisitStoreIntervalHelper.INSTANCE.getIntervalTime(item.getCreateTime(), item.getLeaveStoreTime());
    if (intervalTime > 0) {
      // visits of 30 minutes or more count as qualified
      ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVisitDuration)).setBackgroundResource(intervalTime >= 30 ? R.drawable.biz_today_shape_visit_duration_qualified_bg : R.drawable.biz_today_shape_visit_duration_unqualified_bg);
      // For example, 45 gets the qualified background and the text "45分钟", while 12 gets the
      // unqualified background.
      AppCompatTextView mTvVisitDuration = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvVisitDuration);
      String duration = String.format("%d分钟", Arrays.copyOf(new Object[]{Integer.valueOf(intervalTime)}, 1));
      mTvVisitDuration.setText(duration);
      ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVisitDuration)).setVisibility(View.VISIBLE);
    } else {
      ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVisitDuration)).setVisibility(View.GONE);
    }

    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvReceivedMoney)).setText("¥");
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvReceivedMoney)).setVisibility(item.getReceivedMoney() ? View.VISIBLE : View.GONE);

    ((ImageView) holder.itemView.findViewById(R.id.mIvInstallToday)).setVisibility(isInstallToday(item.getCompanyRegisterTime()) ? View.VISIBLE : View.GONE);
    // Each bind replaces the listener, so a recycled view always opens the record it currently
    // shows.
    holder.itemView.setOnClickListener(v -> openStoreDetails(holder, item, v));
  }

  private static final void openStoreDetails(ViewHolder holder, VisitRecord item, View v) {
    // When the router check fails, the tap does nothing.
    if (Launcher.check()) {
      MapStoreDetailsLauncher launcher = Launcher.navigation(MapStoreDetailsLauncher.class);
      Context context = holder.itemView.getContext();
      launcher.startActivity(context, item.getPKRealCompanyStore());
    }
  }

  // true when the company was registered on the current day
  private final boolean isInstallToday(String companyRegisterTime) {
    // Empty or null text returns false before any parsing; otherwise both sides are reduced to
    // DATE_FORMAT strings, so only the calendar day is compared.
    return !TextUtils.isEmpty(companyRegisterTime) && Objects.equals(DateUtils.formatDate(companyRegisterTime, DateUtils.DATE_FORMAT), DateUtils.getCurrentTime(DateUtils.DATE_FORMAT));
  }

  /**
   * Caches no views; onBindViewHolder looks each one up by id on every bind.
   */
  public static final class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
