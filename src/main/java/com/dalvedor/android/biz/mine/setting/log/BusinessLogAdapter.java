/*
 * Binds each user business record to one row of the business log list, showing a 1-based row
 * number, the user's ID, name and team, a tape on/off status coloured by its state, the formatted
 * last sync and last login times, and a version line. The nested business info may be null, so
 * every field drawn from it is checked before it is read. Long presses on the user name view are
 * passed on as child-view events for the host screen to handle.
 */
package com.dalvedor.android.biz.mine.setting.log;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.setting.log.model.DalvedorBusinessInfo;

/**
 * 业务日志信息适配器
 */
public final class BusinessLogAdapter extends BaseQuickAdapter<DalvedorBusinessInfo, BaseViewHolder> {

    public BusinessLogAdapter() {
        super(R.layout.biz_mine_item_business_log, null);
        // Registers the user name view so that long presses on it reach the adapter's child
        // long-click listener.
        addChildLongClickViewIds(R.id.mTvUserName);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull DalvedorBusinessInfo item) {
        // The row number is the adapter position plus one, so position 0 shows "1".
        holder.setText(R.id.mTvRowID, String.valueOf(holder.getAdapterPosition() + 1));
        holder.setText(R.id.mTvUserID, String.valueOf(item.getDalvedorUserID()));
        holder.setText(R.id.mTvUserName, item.getDalvedorUserName());
        holder.setText(R.id.mTvTeamName, item.getTeamName());

        // Only the value 1 counts as on; any other int, such as 0 or 2, shows 关 in red on the next
        // line.
        holder.setText(R.id.mTvTapeStatus, item.isTape() == 1 ? "开" : "关");
        holder.setTextColor(R.id.mTvTapeStatus, ContextCompat.getColor(getContext(), item.isTape() == 1 ? R.color.color_base_text4 : R.color.color_f00_red));

        // A null business info or an empty time string shows a blank field, so formatDate is only
        // called with a non-empty value.
        holder.setText(R.id.mTvLastSyncCallTime, TextUtils.isEmpty(item.getBusinessInfo() == null ? null : item.getBusinessInfo().getLastSyncCallTime()) ? ""
            : DateUtils.formatDate(item.getBusinessInfo() == null ? null : item.getBusinessInfo().getLastSyncCallTime(), DateUtils.DISPLAY_PATTERN));

        holder.setText(R.id.mTvLastLoginTime, TextUtils.isEmpty(item.getBusinessInfo() == null ? null : item.getBusinessInfo().getLastLoginTime()) ? ""
            : DateUtils.formatDate(item.getBusinessInfo() == null ? null : item.getBusinessInfo().getLastLoginTime(), DateUtils.DISPLAY_PATTERN));

        // When business info is null, each of the three parts prints as "null", giving "null -
        // null - null".
        holder.setText(R.id.mTvVersion, String.format("%s - %d - %s",
            item.getBusinessInfo() == null? null : item.getBusinessInfo().getVersionName(),
            item.getBusinessInfo() == null? null : item.getBusinessInfo().getVersionCode(),
            item.getBusinessInfo() == null? null : item.getBusinessInfo().getOsModel()
        ));
    }
}
