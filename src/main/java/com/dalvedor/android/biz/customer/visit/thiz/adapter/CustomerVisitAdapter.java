/*
 * Binds each customer visit record to one row of a load-more list: city and district, company,
 * user name, a warning icon, the first store contact and the formatted creation time. The
 * constructor registers the taps, and convert fills one row each time it is bound.
 */
package com.dalvedor.android.biz.customer.visit.thiz.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.visit.thiz.model.CustomerVisit;
import com.dalvedor.android.biz.today.api.model.StoreUser;

/**
 * Description : 业务列表
 */
public final class CustomerVisitAdapter extends BaseQuickAdapter<CustomerVisit.CustomerVisitModel, BaseViewHolder> implements LoadMoreModule {

    /**
     * Starts with null data, so the list is empty until data is set. Taps on city, district and
     * cellphone go to the child-click listener.
     */
    public CustomerVisitAdapter() {
        super(R.layout.biz_customer_item_customer_visit, null);
        addChildClickViewIds(R.id.mTvCity, R.id.mTvDistrict, R.id.mTvContactCellphone);
    }

    /**
     * City gets a trailing hyphen, e.g. "X-", so it reads joined to the district. The warning
     * shows unless isIntegrated is exactly 1.
     */
    @Override
    protected void convert(BaseViewHolder holder, CustomerVisit.CustomerVisitModel item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCity)).setText(String.format("%s-", item.getCity()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDistrict)).setText(item.getDistrict());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany)).setText(item.getRealCompanyName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText(item.getDalvedorUserName());
        ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvWaring)).setVisibility(item.isIntegrated() == 1 ? View.GONE : View.VISIBLE);

        // Rows are recycled, so the else branch clears contact and cellphone left over from an
        // earlier row.
        if (item.getRealCompanyStoreUsers() != null && !item.getRealCompanyStoreUsers().isEmpty()) {
            StoreUser user = item.getRealCompanyStoreUsers().get(0);
            // With an empty role name only the contactor shows; otherwise contactor X and role
            // name R give "X(R)".
            String contactorRole = StoreUser.Companion.getRoleNameByRole(user.getRole());
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContact)).setText(TextUtils.isEmpty(contactorRole) ? user.getContactor() : String.format("%s(%s)", user.getContactor(), contactorRole));
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContactCellphone)).getPaint().setUnderlineText(true);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContactCellphone)).setText(user.getCellphone());
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContact)).setText("");
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContactCellphone)).setText("");
        }

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(DateUtils.formatDate(item.getCreateTime(), DateUtils.DEFAULT_FORMAT));
    }
}
