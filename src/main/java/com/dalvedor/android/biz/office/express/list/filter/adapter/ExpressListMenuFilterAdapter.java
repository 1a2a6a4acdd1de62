package com.dalvedor.android.biz.office.express.list.filter.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.widget.select.model.Options;

/**
 * One row of the express list's drop-down filter menus; the selected option is shown in the app colour.
 */
public final class ExpressListMenuFilterAdapter extends BaseQuickAdapter<Options, BaseViewHolder> {

    public ExpressListMenuFilterAdapter() {
        super(R.layout.biz_office_item_menu_filter);
    }

    @Override
    protected void convert(BaseViewHolder holder, Options item) {
        holder.setText(R.id.mTvTitle, item.getTitle());
        holder.setTextColor(R.id.mTvTitle, ContextCompat.getColor(getContext(), item.isSelect() ? R.color.colorPrimary : R.color.color_base_text1));
    }
}
