/*
 * Binds each MakePhoneCallItem to a row showing its number and a check mark that follows its
 * selected flag. The copy button is registered as a child-click view, so its taps reach the
 * screen's child-click listener rather than the row click.
 */
package com.dalvedor.android.biz.business.call;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.R;

/**
 * 号码列表：号码，选中的打勾，复制按钮
 */
public final class MakePhoneCallAdapter extends BaseQuickAdapter<MakePhoneCallItem, BaseViewHolder> {

    public MakePhoneCallAdapter() {
        super(R.layout.biz_item_make_phone_call, null);
        addChildClickViewIds(R.id.mIbCopy);
    }

    @Override
    protected void convert(BaseViewHolder holder, MakePhoneCallItem item) {
        holder.setText(R.id.mTvNumber, item.getNumber());
        holder.getView(R.id.mIvSelected).setSelected(item.isSelected());
    }
}
