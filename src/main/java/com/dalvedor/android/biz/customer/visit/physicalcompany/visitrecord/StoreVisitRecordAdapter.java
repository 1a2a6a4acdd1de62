/*
 * Binds a list of store visits to RecyclerView rows: BaseQuickAdapter inflates the layout given in
 * the constructor for each row and calls convert to fill in the store name, the visitor's name and
 * the formatted visit time.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.visitrecord;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.model.PhysicalCompanyStoreVisit;

/**
 * One row per visit to a store: the store, who visited and when.
 */
public final class StoreVisitRecordAdapter extends BaseQuickAdapter<PhysicalCompanyStoreVisit, BaseViewHolder> {

    public StoreVisitRecordAdapter() {
        // Every row uses this one layout, which must contain the three text views that convert
        // looks up by id.
        super(R.layout.biz_customer_item_store_visit_record);
    }

    /**
     * Each text view is found in the row again on every bind; the create time passes through
     * DateUtils.formatDate with its default pattern before it is shown.
     */
    @Override
    protected void convert(BaseViewHolder holder, PhysicalCompanyStoreVisit item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreName)).setText(item.getStoreName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText(item.getDalvedorUserName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(DateUtils.formatDate(item.getCreateTime(), DateUtils.DEFAULT_FORMAT));
    }
}
