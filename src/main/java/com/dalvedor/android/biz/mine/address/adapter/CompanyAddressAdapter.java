/*
 * Binds each CompanyAddress to one row. The picture path goes through GlideUtils.resolveUrl and
 * loads with the default image as placeholder, and the text views get the company name, address,
 * contact and phone.
 */
package com.dalvedor.android.biz.mine.address.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.address.model.CompanyAddress;

/**
 * The company's offices (CompanyAddressActivity): picture, name, address and contact; the picture,
 * the phone and "copy" are clickable.
 */
public final class CompanyAddressAdapter extends BaseQuickAdapter<CompanyAddress, BaseViewHolder> {

    public CompanyAddressAdapter() {
        // Starts with no data; the host screen supplies the list later.
        super(R.layout.biz_mine_item_company_address, null);
        // Only these three views report child clicks to the host's listener; taps on the row's
        // other views are not passed on.
        addChildClickViewIds(R.id.mIvCover, R.id.mTvCellphone, R.id.mTvCopy);
    }

    @Override
    protected void convert(BaseViewHolder holder, CompanyAddress item) {
        GlideUtils.loadImageWithPlaceholder(getContext(), holder.getView(R.id.mIvCover),
                GlideUtils.resolveUrl(item.getCompanyImage()), R.drawable.biz_ic_default_image);
        holder.setText(R.id.mTvCompany, item.getDalvedorCompanyName());
        holder.setText(R.id.mTvAddress, item.getAddress());
        holder.setText(R.id.mTvContact, item.getContact());
        holder.setText(R.id.mTvCellphone, item.getCellphone());
    }
}
