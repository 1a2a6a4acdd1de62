/*
 * A BaseQuickAdapter that binds each OrganizationGroup to a one-row layout, setting the name and
 * copying the item's select flag into the TextView's selected state.
 */
package com.dalvedor.android.biz.widget.organizationgroup.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.widget.organizationgroup.model.OrganizationGroup;

/**
 * The organisations by name; the chosen one shows as selected.
 */
public class OrganizationListAdapter extends BaseQuickAdapter<OrganizationGroup, BaseViewHolder> {

    public OrganizationListAdapter() {
        super(R.layout.biz_item_organization_group);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrganizationGroup item) {
        TextView view = holder.getView(R.id.mTvOrganizationName);
        view.setText(item.getName());
        // The flag is copied on each bind, so after it changes the row has to be rebound to show
        // it.
        view.setSelected(item.isSelect());
    }
}
