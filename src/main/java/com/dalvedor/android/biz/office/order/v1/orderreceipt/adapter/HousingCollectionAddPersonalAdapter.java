/*
 * Binds each personal account to a selectable row that shows its name and email, an expiry line
 * built from its end time, and a selection icon with three states. ExpiryDateUtils gives the
 * status text in slot 0 and a color string in slot 1. Color.parseColor must be able to read that
 * color string, or it throws while the row binds.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.HousingCollectionPersonal;

public class HousingCollectionAddPersonalAdapter extends BaseQuickAdapter<HousingCollectionPersonal, BaseViewHolder> {


    public HousingCollectionAddPersonalAdapter() {
        super(R.layout.biz_office_item_housing_collection_add_personal);
    }


    @Override
    protected void convert(BaseViewHolder helper, HousingCollectionPersonal item) {

        helper.setText(R.id.tv_user_name, item.getUserName() + "  " + item.getEmail());
        String[] endTimeText = ExpiryDateUtils.getExpiryStatus(item.getEndTime());
        helper.setText(R.id.tv_end_time, "手机云启：" + endTimeText[0]);
        helper.setTextColor(R.id.tv_end_time, Color.parseColor(endTimeText[1]));

        // A disabled item always gets the disabled icon, whatever its select flag says. Every
        // branch sets an image, so a recycled row view never keeps the icon of the item it showed
        // before.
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
