/*
 * Binds each follow-up record as its description, plus a line with the author name and creation
 * time joined by two spaces.
 */
package com.dalvedor.android.biz.today.cluesales.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.cluesales.model.ClueSalesDetails;

/**
 * Description : 线索跟进
 */
public class ClueFollowingAdapter extends BaseQuickAdapter<ClueSalesDetails.Following, BaseViewHolder> {

    public ClueFollowingAdapter() {
        super(R.layout.biz_today_item_clue_sales_following);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClueSalesDetails.Following item) {
        helper.setText(R.id.tv_description, item.getDescription());
        // The same format applies to server records and to the hand-written ones the activity
        // adds.
        helper.setText(R.id.tv_contact, item.getDalvedorUserName() + "  " + item.getCreateTime());
    }
}
