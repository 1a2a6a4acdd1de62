/*
 * Binds each old-customer record to one list row through a BaseQuickAdapter that also supports
 * load-more paging. convert fills the row's text views straight from the model's getters, adds a
 * hyphen after the city so it reads before the district, underlines the phone number and shortens
 * the latest track time. Taps on the city, district and phone views go to the child-click listener
 * that the hosting screen sets.
 */
package com.dalvedor.android.biz.customer.oldcustomer;

import android.graphics.Paint;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;

import kotlin.text.StringsKt;

import java.util.Arrays;

public final class OldCustomerAdapter extends BaseQuickAdapter<OldCustomer.OldCustomerModel, BaseViewHolder> implements LoadMoreModule {
    public OldCustomerAdapter() {
        // The adapter starts with no data list, and rows arrive through later data updates.
        // Registering these three ids makes the adapter send taps on those views to its
        // child-click listener.
        super(R.layout.biz_customer_item_old_customer, null);
        addChildClickViewIds(R.id.mTvCity, R.id.mTvDistrict, R.id.mTvContactCellphone);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected void convert(BaseViewHolder baseViewHolder, OldCustomer.OldCustomerModel oldCustomerModel) {
        CharSequence charSequence;
        AppCompatTextView appCompatTextView = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCity);
        // For a city value such as "Lyon", the label becomes "Lyon-", which sits directly before
        // the district text in the row.
        String format = String.format("%s-", Arrays.copyOf(new Object[]{oldCustomerModel.getCity()}, 1));
        appCompatTextView.setText(format);
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvDistrict)).setText(oldCustomerModel.getDistrict());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCompany)).setText(oldCustomerModel.getCompany());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvUserName)).setText(oldCustomerModel.getDalvedorUserName());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvContact)).setText(oldCustomerModel.getCustomerName());
        // 8 = underline flag
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvContactCellphone)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvContactCellphone)).setText(oldCustomerModel.getCustomerPhone());
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCreateTime);
        // a "1900" placeholder date or an empty value shows nothing
        if (StringsKt.contains(oldCustomerModel.getLatestTrackTime(), "1900", false)) {
            charSequence = "";
        } else if (oldCustomerModel.getLatestTrackTime().length() == 0) {
            charSequence = "";
        } else {
            // Drops the last three characters, so a value ending in "12:30:45" shows as "12:30". A
            // value shorter than three characters ends up empty.
            charSequence = StringsKt.dropLast(oldCustomerModel.getLatestTrackTime(), 3);
        }
        appCompatTextView2.setText(charSequence);
    }
}
