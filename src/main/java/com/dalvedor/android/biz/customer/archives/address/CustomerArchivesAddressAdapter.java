/*
 * Binds each CustomerArchivesAddress into a biz_customer_item_customer_archives_address row.
 * convert writes province, city and district, joined by slashes, into one text view, and the
 * street address into another.
 */
package com.dalvedor.android.biz.customer.archives.address;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.archives.address.model.CustomerArchivesAddress;

/**
 * An archive's addresses as its details screens list them: region, then the street address.
 */
public final class CustomerArchivesAddressAdapter extends BaseQuickAdapter<CustomerArchivesAddress, BaseViewHolder> {
    public CustomerArchivesAddressAdapter() {
        super(R.layout.biz_customer_item_customer_archives_address, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, CustomerArchivesAddress item) {
        // For example, parts A, B and C show as A/B/C; an empty part leaves two slashes side by
        // side.
        holder.setText(R.id.mTvRegion, String.format("%s/%s/%s", item.getProvince(), item.getCity(), item.getDistrict()));
        holder.setText(R.id.mTvAddress, item.getAddress());
    }
}
