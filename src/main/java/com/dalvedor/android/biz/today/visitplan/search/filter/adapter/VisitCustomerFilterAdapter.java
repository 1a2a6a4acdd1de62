package com.dalvedor.android.biz.today.visitplan.search.filter.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.widget.select.model.Options;

/** One row of the customer search's team or salesman menu; the selected option is shown in the app colour. */
public final class VisitCustomerFilterAdapter extends BaseQuickAdapter<Options, BaseViewHolder> {
    public VisitCustomerFilterAdapter() {
        super(R.layout.biz_today_item_training_task_menu_filter);
    }

    @Override
    protected void convert(BaseViewHolder holder, Options item) {
        holder.setText(R.id.mTvTitle, item.getTitle());
        holder.setTextColor(R.id.mTvTitle, ContextCompat.getColor(getContext(), item.isSelect() ? R.color.colorPrimary : R.color.color_base_text1));
    }
}
