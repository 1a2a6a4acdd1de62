package com.dalvedor.android.biz.today.storevisit.visit.widget.visitlog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.widget.select.model.Options;

/** The tags of a visit (log or visit type): the title, selected or not. */
public final class StoreVisitLogTagAdapter extends BaseQuickAdapter<Options, BaseViewHolder> {
    public StoreVisitLogTagAdapter() {
        super(R.layout.biz_today_item_store_visit_tag);
    }

    @Override
    protected void convert(BaseViewHolder holder, Options item) {
        holder.setText(R.id.mTvTag, item.getTitle());
        holder.getView(R.id.mTvTag).setSelected(item.isSelect());
    }
}
