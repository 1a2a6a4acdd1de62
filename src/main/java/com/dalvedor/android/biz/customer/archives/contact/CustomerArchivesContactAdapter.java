/*
 * Binds each contact to a list row that shows its role label, its name and phone, and its
 * description. The role label comes from CustomerArchivesContactHelper.
 */
package com.dalvedor.android.biz.customer.archives.contact;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.archives.contact.model.CustomerArchivesContacts;

import java.util.Arrays;

public final class CustomerArchivesContactAdapter extends BaseQuickAdapter<CustomerArchivesContacts, BaseViewHolder> {
    public CustomerArchivesContactAdapter() {
        // No initial data is passed here; items are supplied to the adapter later.
        super(R.layout.biz_customer_item_customer_archives_contact, null);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected void convert(BaseViewHolder baseViewHolder, CustomerArchivesContacts customerArchivesContacts) {
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvContactTitle)).setText(String.format("%s：", Arrays.copyOf(new Object[]{CustomerArchivesContactHelper.INSTANCE.getRoleNameByRoleType(customerArchivesContacts.getRoleType())}, 1)));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvContact)).setText(String.format("%s  %s", Arrays.copyOf(new Object[]{customerArchivesContacts.getContactName(), customerArchivesContacts.getCellphone()}, 2)));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvRemarks)).setText(customerArchivesContacts.getDescription());
    }
}
