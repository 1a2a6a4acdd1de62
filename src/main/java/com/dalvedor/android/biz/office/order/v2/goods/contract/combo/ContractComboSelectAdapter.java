/*
 * Binds each ContractCombo to a row that shows its title and its number followed by "份". Both text
 * views use one colour when the combo is selected and a different base colour when it is not. The
 * dialog sets the select flags and refreshes the adapter, and convert then redraws each row from
 * them.
 */
package com.dalvedor.android.biz.office.order.v2.goods.contract.combo;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;

/**
 * 选择套餐的adapter
 */
public final class ContractComboSelectAdapter extends BaseQuickAdapter<ContractCombo, BaseViewHolder> {

    public ContractComboSelectAdapter() {
        // The layout ID is handed to BaseQuickAdapter, which inflates it for each row.
        super(R.layout.biz_office_item_contract_combo_select);
    }

    @Override
    protected void convert(BaseViewHolder holder, ContractCombo contractCombo) {
        View itemView = holder.itemView;
        ((AppCompatTextView) itemView.findViewById(R.id.tv_contract_name)).setText(contractCombo.getTitle());
        ((AppCompatTextView) itemView.findViewById(R.id.tv_contract_count)).setText(contractCombo.getNumber() + " 份");

        // Both branches set the colour because recycled row views keep whatever colour the
        // previous row gave them.
        if(contractCombo.isSelect()){
            ((AppCompatTextView) itemView.findViewById(R.id.tv_contract_name)).setTextColor(itemView.getResources().getColor(R.color.biz_color_options_text,null));
            ((AppCompatTextView) itemView.findViewById(R.id.tv_contract_count)).setTextColor(itemView.getResources().getColor(R.color.biz_color_options_text,null));
        }else {
            ((AppCompatTextView) itemView.findViewById(R.id.tv_contract_name)).setTextColor(itemView.getResources().getColor(R.color.color_base_text1,null));
            ((AppCompatTextView) itemView.findViewById(R.id.tv_contract_count)).setTextColor(itemView.getResources().getColor(R.color.color_base_text1,null));
        }
    }
}
