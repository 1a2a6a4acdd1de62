package com.dalvedor.android.biz.today.visitplan.details.widget.relatetask;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.widget.select.model.Options;

/** The service or product chips of a linkable task; a service already trained shows in the app colour. */
public final class VisitCustomerTaskServiceAdapter extends BaseQuickAdapter<Options, BaseViewHolder> {
    public VisitCustomerTaskServiceAdapter() {
        super(R.layout.biz_today_item_visit_customer_task_service);
    }

    @Override
    protected void convert(BaseViewHolder holder, Options item) {
        holder.setText(R.id.mTvService, item.getTitle());
        holder.setTextColor(R.id.mTvService, ContextCompat.getColor(getContext(), item.isSelect() ? R.color.colorPrimary : R.color.color_base_text3));
    }
}
