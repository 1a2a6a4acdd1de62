/*
 * Binds call records into list rows, showing for each the matched company or a fallback label, a
 * received-money marker, the call direction and duration, a recording-status icon, the customer
 * name or a fallback label, the phone number and the call time. The duration and phone-number
 * views are registered as child-click targets, so taps on them go to the adapter's child click
 * listener.
 */
package com.dalvedor.android.biz.today.rank.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.display.CallTimeFormatter;
import com.dalvedor.android.biz.today.rank.model.CallRecord;

import kotlin.jvm.internal.Intrinsics;

public final class CallDataAdapter extends BaseQuickAdapter<CallRecord, BaseViewHolder> {
    public CallDataAdapter() {
        super(R.layout.biz_today_item_call_data);
        addChildClickViewIds(R.id.mTvCallTimeSeconds, R.id.mTvCellphone);
    }

    @Override
    protected void convert(BaseViewHolder holder, CallRecord item) {
        // The fallback label and the dimmer color are used when PKCompany is empty, PKCompany
        // equals the fixed all-zero GUID string, or City is empty. Only when all three checks pass
        // does the row show "[city] company".
        if (TextUtils.isEmpty(item.getPKCompany()) || Intrinsics.areEqual((Object) item.getPKCompany(), (Object) "00000000-0000-0000-0000-000000000000") || TextUtils.isEmpty(item.getCity())) {
            holder.setText(R.id.mTvCompanyStore, "\u672a\u5339\u914d\u5230\u76f8\u5e94\u516c\u53f8");
            holder.setTextColor(R.id.mTvCompanyStore, ContextCompat.getColor(getContext(), R.color.color_base_text3));
        } else {
            holder.setText(R.id.mTvCompanyStore, (CharSequence) ('[' + item.getCity() + "] " + item.getCompany()));
            holder.setTextColor(R.id.mTvCompanyStore, ContextCompat.getColor(getContext(), R.color.color_base_text1));
        }
        holder.setText(R.id.mTvReceivedMoney, "\u00a5");
        ((AppCompatTextView) holder.getView(R.id.mTvReceivedMoney)).setVisibility(item.getReceivedMoney() ? View.VISIBLE : View.GONE);
        // A call type of 0 picks the first label, and any other value picks the second.
        String callTypeLabel = item.getCallType() == 0 ? "\u4e3b\u53eb" : "\u88ab\u53eb";
        holder.setText(R.id.mTvCallTimeSeconds, (CharSequence) (callTypeLabel + "   " + CallTimeFormatter.INSTANCE.formatSeconds(item.getCallTimeSeconds())));
        // The icon is recomputed on every bind, so a recycled row never keeps the previous item's
        // playing state.
        updateRecordingStatus(item.getRecordUrl(), item.isPlaying(), (AppCompatTextView) holder.getView(R.id.mTvCallTimeSeconds));
        if (TextUtils.isEmpty(item.getCustomerName())) {
            holder.setText(R.id.mTvUserName, "\u964c\u751f\u53f7\u7801");
            holder.setTextColor(R.id.mTvUserName, ContextCompat.getColor(getContext(), R.color.color_base_text3));
        } else {
            holder.setText(R.id.mTvUserName, item.getCustomerName());
            holder.setTextColor(R.id.mTvUserName, ContextCompat.getColor(getContext(), R.color.color_base_text1));
        }
        holder.setText(R.id.mTvCellphone, item.getCustomerCellphone());
        holder.setText(R.id.mTvCallTime, DateUtils.format(item.getCallTime(), DateUtils.DATE_FORMAT));
    }

    /**
     * Picks one of three end icons: "no file" when recordUrl is empty, otherwise "playing" or "has
     * file" according to isPlaying.
     */
    private final void updateRecordingStatus(String recordUrl, boolean isPlaying, AppCompatTextView mIvRecordingStatus) {
        Drawable drawable;
        if (TextUtils.isEmpty(recordUrl)) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.biz_ic_no_recording_file);
        } else {
            drawable = ContextCompat.getDrawable(getContext(), isPlaying ? R.drawable.biz_ic_recording_playing : R.drawable.biz_ic_has_recording_file);
        }
        if (drawable != null) {
            // setCompoundDrawablesRelative draws using the drawable's bounds, so they are set to
            // its intrinsic size first. A null drawable clears the end icon.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        mIvRecordingStatus.setCompoundDrawablesRelative((Drawable) null, (Drawable) null, drawable, (Drawable) null);
    }
}
