/*
 * Binds option entries to rows that show a title and a count followed by " 套". Both texts use the
 * option-highlight color when the option is selected and the base text color when it is not. It
 * reuses the contract combo selection row layout and has no click handling of its own.
 */
package com.dalvedor.android.biz.office.order.v2.goods.vr3d.meal;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.widget.select.model.Options;

public final class Vr3dPackageSelectAdapter extends BaseQuickAdapter<Options, BaseViewHolder> {

    public Vr3dPackageSelectAdapter() {
        super(R.layout.biz_office_item_contract_combo_select);
    }

    @Override
    protected void convert(BaseViewHolder holder, Options item) {
        View itemView = holder.itemView;
        ((AppCompatTextView) itemView.findViewById(R.id.tv_contract_name)).setText(item.getTitle());
        ((AppCompatTextView) itemView.findViewById(R.id.tv_contract_count)).setText(item.getValues() + " 套");
        // Both branches set the colors explicitly because recycled rows would otherwise keep the
        // color of the item they showed before.
        if (item.isSelect()) {
            ((AppCompatTextView) itemView.findViewById(R.id.tv_contract_name)).setTextColor(itemView.getResources().getColor(R.color.biz_color_options_text, null));
            ((AppCompatTextView) itemView.findViewById(R.id.tv_contract_count)).setTextColor(itemView.getResources().getColor(R.color.biz_color_options_text, null));
        } else {
            ((AppCompatTextView) itemView.findViewById(R.id.tv_contract_name)).setTextColor(itemView.getResources().getColor(R.color.color_base_text1, null));
            ((AppCompatTextView) itemView.findViewById(R.id.tv_contract_count)).setTextColor(itemView.getResources().getColor(R.color.color_base_text1, null));
        }
    }
}
