/*
 * Selection lives in each Options item, not in the adapter, and the colour is read only at bind
 * time. A change to isSelect therefore shows only after that row is rebound, for instance through
 * a notify call.
 */
package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.filter.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.widget.select.model.Options;

/**
 * One row of the dynamics' drop-down filter menus; the selected option is shown in the app colour.
 */
public final class DynamicDetailsFilterAdapter extends BaseQuickAdapter<Options, BaseViewHolder> {

    public DynamicDetailsFilterAdapter() {
        super(R.layout.biz_customer_item_dynamic_details_filter);
    }

    @Override
    protected void convert(BaseViewHolder holder, Options item) {
        holder.setText(R.id.mTvTitle, item.getTitle());
        // The colour is set on every bind, so a recycled row never keeps the previous item's
        // highlight.
        holder.setTextColor(R.id.mTvTitle, ContextCompat.getColor(getContext(), item.isSelect() ? R.color.colorPrimary : R.color.color_base_text1));
    }
}
