/*
 * Binds each MapPoint to one row of the store list layout, filling in city, district, company,
 * visitor, contact, an underlined cellphone and the formatted visit time. Taps on the cellphone
 * view go to the adapter's child-click listener, which the list fragment uses to dial that number.
 */
package com.dalvedor.android.biz.customer.map.v2.store.adapter;


import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.map.v2.thiz.model.MapPoint;

public final class MapStoreListAdapter extends BaseQuickAdapter<MapPoint, BaseViewHolder> {

    public MapStoreListAdapter() {
        // Passing null as the initial data makes the adapter start with an empty list, so rows
        // only appear once data is supplied later.
        super(R.layout.biz_customer_item_map_store_list, null);
        // Registers the cellphone view for child clicks
        addChildClickViewIds(new int[]{R.id.mTvContactCellphone});
    }

    /**
     * Runs for each bound row. The city gets a trailing hyphen so it reads as one place with the
     * district: city X and district Y show as "X-" next to "Y". Views are looked up again on every
     * bind. The underline flag is set on the paint each time, so any recycled row keeps it.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, MapPoint item) {
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCity)).setText(
            String.format("%s-", item.getCity()));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvDistrict)).setText(
            item.getDistrict());

        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCompany)).setText(
            item.getRealCompanyName()
        );

        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvUserName))
            .setText(item.getVisitor());

        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvContact))
            .setText(item.getContactor());

        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvContactCellphone))
            .setText(item.getCellphone());

        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvContactCellphone))
            .getPaint().setUnderlineText(true);

        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCreateTime))
            .setText(DateUtils
                .format(item.getVisitTime(), DateUtils.DATE_FORMAT));
    }

}
