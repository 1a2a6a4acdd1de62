/*
 * Binds each physical company store to a row showing its name, visiting user, first contact, that
 * contact's cellphone and creation time. It also registers the cellphone view so the hosting
 * screen receives its click and long-click events.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.storelist;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyStore;

public final class PhysicalCompanyStoreAdapter extends BaseQuickAdapter<PhysicalCompanyStore, BaseViewHolder>
{
    public PhysicalCompanyStoreAdapter()
    {
        // Starts with no data; the list arrives later through setList.
        super(R.layout.biz_customer_item_physical_company_store, null);
        // Makes mTvContactCellphone report clicks to the item child listener, which is how the
        // activity knows to open the phone dialog.
        addChildClickViewIds(new int[]{R.id.mTvContactCellphone});
        addChildLongClickViewIds(new int[]{R.id.mTvContactCellphone});
    }

    @Override
    protected void convert(BaseViewHolder holder, PhysicalCompanyStore item)
    {

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreName))
            .setText(String.format("%s%s",
                item.getStoreName(), item.isMainStore() == 1 ? "(总店)" : ""
            ));

        ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvVisitPeople)).setText(item.getDalvedorUserName());

        ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContact))
            .setText(item.getRealCompanyStoreUsers() == null || item.getRealCompanyStoreUsers().isEmpty() ? "" : item.getRealCompanyStoreUsers().get(0).getContactor());

        ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvContactCellphone))
            .setText(item.getRealCompanyStoreUsers() == null || item.getRealCompanyStoreUsers().isEmpty() ? "" : item.getRealCompanyStoreUsers().get(0).getCellphone());

        ((AppCompatTextView)holder.itemView.findViewById(R.id.mTvCreateTime))
            .setText(DateUtils.formatDate(item.getCreateTime(), DateUtils.DEFAULT_FORMAT));

    }
}
