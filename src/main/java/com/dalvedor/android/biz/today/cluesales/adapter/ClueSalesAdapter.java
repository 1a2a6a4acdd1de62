/*
 * Binds the rows of the clue list: id, channel, customer name and phone, salesperson and title.
 * Implementing LoadMoreModule turns on the library's load-more support for this adapter, so the
 * list can be filled page by page.
 */
package com.dalvedor.android.biz.today.cluesales.adapter;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.cluesales.model.ClueSales;

/**
 * Description : 线索列表
 */
public class ClueSalesAdapter extends BaseQuickAdapter<ClueSales, BaseViewHolder> implements LoadMoreModule {

    public ClueSalesAdapter() {
        super(R.layout.biz_today_item_clue_sales);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClueSales item) {
        // An id of 57 is shown as the label followed by 57.
        helper.setText(R.id.tv_leads_id, "编号：" + item.getID());
        helper.setText(R.id.tv_channel_source, item.getChannelName());
        // Customer name and phone share one view, separated by four spaces.
        helper.setText(R.id.tv_customer_info, item.getCustomerName() + "    " + item.getTelPhone());
        helper.setText(R.id.tv_salesman, item.getDalvedorUserName());
        helper.setText(R.id.tv_leads_title, item.getTitle());
    }
}
