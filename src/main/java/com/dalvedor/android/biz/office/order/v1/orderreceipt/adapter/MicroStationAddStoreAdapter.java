/*
 * Binds each store to a row with two expiry lines, one for the micro-station end time and one for
 * the mini-program end time, plus a select marker. Each line takes its text and its color from its
 * own ExpiryDateUtils call, so a color string that Color.parseColor can't read throws during bind.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.MicroStationStore;

public class MicroStationAddStoreAdapter extends BaseQuickAdapter<MicroStationStore, BaseViewHolder> {

    public MicroStationAddStoreAdapter() {
        super(R.layout.biz_office_item_micro_station_add_store);
    }

    @Override
    protected void convert(BaseViewHolder helper, MicroStationStore item) {

        helper.setText(R.id.tv_store_name, item.getDepartmentName());
        String[] microStationEndTimeText = ExpiryDateUtils.getExpiryStatus(item.getWeizhanEndTime());
        helper.setText(R.id.tv_micro_station_end_time, "云启微站：" + microStationEndTimeText[0]);
        helper.setTextColor(R.id.tv_micro_station_end_time, Color.parseColor(microStationEndTimeText[1]));

        String[] smallProgramEndTimeText = ExpiryDateUtils.getExpiryStatus(item.getMiniprogramEndTime());
        helper.setText(R.id.tv_small_program_end_time, "小程序：" + smallProgramEndTimeText[0]);
        helper.setTextColor(R.id.tv_small_program_end_time, Color.parseColor(smallProgramEndTimeText[1]));

        // Selection is shown through the view's selected state, not by swapping images. There is
        // no disabled case here, so the look comes entirely from how the layout renders that
        // state.
        helper.getView(R.id.iv_select).setSelected(item.isSelect());
    }
}
