/*
 * Lists suggestion results in rows of the item layout; only the address is bound, so any other
 * suggestion data goes unused here.
 */
package com.dalvedor.android.biz.today.visitplan.edit.address;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;

/** One address the map's suggestion search found for the typed text. */
public final class VisitPlanEditAddressAdapter extends BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder> {
    public VisitPlanEditAddressAdapter() {
        super(R.layout.biz_today_item_visit_plan_edit_address);
    }

    @Override
    protected void convert(BaseViewHolder holder, SuggestionResult.SuggestionInfo item) {
        // address is a public field of the suggestion, read directly.
        holder.setText(R.id.mTvAddress, item.address);
    }
}
