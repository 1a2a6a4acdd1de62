package com.dalvedor.android.biz.customer.company.store;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.customer.R;

import kotlin.Metadata;

import java.util.Arrays;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0002H\u0014\u00a8\u0006\t", d2 = {"Lcom/dalvedor/android/biz/customer/company/store/CompanyStoreAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dalvedor/android/biz/customer/company/store/CompanyStore;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "convert", "", "holder", "item", "module-biz-customer_release"}, xi = 48)
public final class CompanyStoreAdapter extends BaseQuickAdapter<CompanyStore, BaseViewHolder> {
    public CompanyStoreAdapter() {
        super(R.layout.biz_customer_item_company_store);
        addChildClickViewIds(R.id.mTvCellphone);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CompanyStore companyStore) {
        GlideUtils.loadImage(getContext(), (ImageView) baseViewHolder.getView(R.id.mIvStoreImage), GlideUtils.resolveUrl(companyStore.getStoreImagePath()));
        baseViewHolder.setText(R.id.mTvCompany, companyStore.getRealCompanyName());
        baseViewHolder.setText(R.id.mTvStoreName, String.format("\u95e8\u5e97\uff1a%s", Arrays.copyOf(new Object[]{companyStore.getStoreName()}, 1)));
        baseViewHolder.setText(R.id.mTvUserName, String.format("\u5173\u8054\uff1a[%s]%s", Arrays.copyOf(new Object[]{companyStore.getRoleName(), companyStore.getUserName()}, 2)));
        baseViewHolder.setText(R.id.mTvCellphone, companyStore.getCellphone());
    }
}
