/*
 * Binds Options to rows of contact name, phone number and check mark. The title is the name, the
 * tag carries the phone number and the select flag drives the check.
 */
package com.dalvedor.android.biz.business.contacts.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.widget.select.model.Options;

/**
 * 联系人及手机号：标题为姓名，tag 为手机号，选中的一项打勾
 */
public final class ContactSelectorWithCellphoneAdapter extends BaseQuickAdapter<Options, BaseViewHolder> {

    public ContactSelectorWithCellphoneAdapter() {
        super(R.layout.biz_item_contact_with_cellphone, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, Options item) {
        holder.setText(R.id.mTvContactName, item.getTitle());
        // The tag is an untyped object: null shows as empty text, and anything else shows as
        // String.valueOf of it, so a numeric tag prints its digits.
        holder.setText(R.id.mTvContactCellphone, item.getTag() == null ? "" : String.valueOf(item.getTag()));
        holder.getView(R.id.mIvSelected).setSelected(item.isSelect());
    }
}
