/*
 * Inflates a fixed visit-record layout into a vertical LinearLayout and fills its five text views
 * from one StoreVisitDetails. It has only a Context constructor, so it is built in code rather
 * than from XML.
 */
package com.dalvedor.android.biz.customer.map.v2.store.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreVisitRecord;

/**
 * One page of a store's visit records on the map: address, contact and phone, visitor and time.
 */
public class MapStoreVisitRecordView extends LinearLayout {
    /**
     * With no (Context, AttributeSet) constructor, the layout inflater cannot create this view
     * from XML.
     */
    public MapStoreVisitRecordView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflating with this view as the parent attaches the layout's children here, which is how
        // setStoreVisitData can find them by id.
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_map_store_visit_record, this);
    }

    /**
     * Looks up each text view on every call instead of caching it, so the same view can be given
     * another record later. Each id is cast to AppCompatTextView.
     */
    public void setStoreVisitData(MapStoreVisitRecord.StoreVisitDetails data) {
        ((AppCompatTextView) findViewById(R.id.mTvAddress)).setText(data.getStoreAddress());
        ((AppCompatTextView) findViewById(R.id.mTvContact)).setText(data.getContactor());
        ((AppCompatTextView) findViewById(R.id.mTvContactCellphone)).setText(data.getCellphone());
        ((AppCompatTextView) findViewById(R.id.mTvVisitor)).setText(data.getVisitor());
        ((AppCompatTextView) findViewById(R.id.mTvVisitTime)).setText(data.getVisitTime());
    }
}
