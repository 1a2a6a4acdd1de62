/*
 * Lists VIP rank options as "description(price/年)" entries and marks the chosen one through the
 * selected state of the name view.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.model.DalvedorProductVipRanks;
import com.dalvedor.android.biz.office.R;

import java.util.Locale;

public class HousingCollectionLevelAdapter extends BaseQuickAdapter<DalvedorProductVipRanks, BaseViewHolder> {

    public HousingCollectionLevelAdapter() {
        super(R.layout.biz_office_item_order_type_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, DalvedorProductVipRanks item) {

        // Locale.CHINA fixes the number formatting. %d needs getPrice to return an integer type,
        // or String.format throws. For example, description "A" with price 300 renders as
        // "A(300/年)".
        helper.setText(R.id.tv_name, String.format(Locale.CHINA,"%s(%d/年)", item.getDescription(),item.getPrice()));
        helper.getView(R.id.tv_name).setSelected(item.isSelect());
    }
}
