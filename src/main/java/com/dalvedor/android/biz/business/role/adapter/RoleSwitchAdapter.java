/*
 * Binds each RoleSwitch team to a row with the team name and a "department - role" line. The list
 * starts empty and gets data later.
 */
package com.dalvedor.android.biz.business.role.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.role.model.RoleSwitch;

/**
 * 团队列表：团队名，部门 - 角色
 */
public final class RoleSwitchAdapter extends BaseQuickAdapter<RoleSwitch, BaseViewHolder> {

    public RoleSwitchAdapter() {
        super(R.layout.biz_item_role_switch, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, RoleSwitch item) {
        holder.setText(R.id.mTvTeamName, item.getTeamName());
        // For example, department "Sales" and role "Manager" show as "Sales - Manager". A null
        // part prints as "null", since %s formats null that way.
        holder.setText(R.id.mTvRoleName, String.format("%s - %s", item.getDepartmentName(), item.getRoleName()));
    }
}
