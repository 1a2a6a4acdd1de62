/*
 * Binds each store to a selectable row that shows its department name, a "房源采集" expiry line built
 * from its end time, and a selection icon with three states. The status text comes from slot 0 of
 * the ExpiryDateUtils result, and the color string in slot 1 goes through Color.parseColor.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.HousingCollectionStore;

public class HousingCollectionAddStoreAdapter extends BaseQuickAdapter<HousingCollectionStore, BaseViewHolder> {

    public HousingCollectionAddStoreAdapter() {
        super(R.layout.biz_office_item_housing_collection_add_store);
    }


    @Override
    protected void convert(BaseViewHolder helper, HousingCollectionStore item) {
        helper.setText(R.id.tv_store_name, item.getDepartmentName());
        String[] endTimeText = ExpiryDateUtils.getExpiryStatus(item.getEndTime());
        helper.setText(R.id.tv_end_time, "房源采集：" + endTimeText[0]);
        helper.setTextColor(R.id.tv_end_time, Color.parseColor(endTimeText[1]));


        // A disabled store shows the disabled icon even when it is selected. Each path sets the
        // icon so that reused row views don't carry over an earlier item's state.
        if (item.isEnable()) {
            if (item.isSelect()) {
                helper.setImageResource(R.id.iv_select, R.drawable.biz_ic_selected_01);
            } else {
                helper.setImageResource(R.id.iv_select, R.drawable.biz_ic_unselected_01);
            }
        } else {
            helper.setImageResource(R.id.iv_select, R.drawable.biz_office_ic_select_enable_false_01);
        }
    }
}
