/*
 * Shows each string in the adapter's list as the label of one dial-pad key cell.
 */
package com.dalvedor.android.biz.office.call.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;

/** The dial pad's keys. */
public class DialKeyboardAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DialKeyboardAdapter() {
        // Every key cell inflates this one item layout.
        super(R.layout.biz_office_item_dial_keyboard);
    }

    @Override
    protected void convert(BaseViewHolder holder, String key) {
        // The key string is set as it is, without formatting.
        holder.setText(R.id.mTvKey, key);
    }
}
