package com.dalvedor.android.biz.today.storevisit.software.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;

/** The software names of the stores visited lately; a tap searches for it. */
public final class StoreSoftwareRecentVisitAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public StoreSoftwareRecentVisitAdapter() {
        super(R.layout.biz_today_item_store_visit_tag);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.mTvTag, item);
    }
}
