/*
 * Binds each colleague to a row with the user name and job title. It registers no child views, so
 * only whole-row clicks reach the screen.
 */
package com.dalvedor.android.biz.business.contacts.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.model.Contacts;

/**
 * 同事列表：姓名，职位
 */
public final class ContactSelectorAdapter extends BaseQuickAdapter<Contacts, BaseViewHolder> {

    public ContactSelectorAdapter() {
        super(R.layout.biz_item_contact_selector, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, Contacts item) {
        holder.setText(R.id.mTvContactName, item.getDalvedorUserName());
        holder.setText(R.id.mTvContactTitle, item.getTitle());
    }
}
