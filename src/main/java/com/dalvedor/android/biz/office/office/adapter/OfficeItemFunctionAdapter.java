package com.dalvedor.android.biz.office.office.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.office.model.OfficeItem;
import com.dalvedor.android.biz.widget.RedDotTips;

/**
 * One cell of an Office grid section (OfficeFunctionLayoutViewBinder): the tile's icon, title and
 * its red dot (hidden at 0).
 */
public final class OfficeItemFunctionAdapter extends BaseQuickAdapter<OfficeItem, BaseViewHolder> {

    public OfficeItemFunctionAdapter() {
        super(R.layout.biz_office_item_office_function);
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficeItem item) {
        helper.setImageResource(R.id.mIvIcon, item.getIcon())
                .setText(R.id.mTvTitle, item.getTitle());
        ((RedDotTips) helper.getView(R.id.mRedDotTips)).update(item.getTipCount());
    }
}
