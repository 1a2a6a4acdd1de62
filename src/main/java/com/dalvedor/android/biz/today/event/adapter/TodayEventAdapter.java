/*
 * Binds each TodayEvent to a row of the item layout and registers the SMS and deal buttons as
 * child-click views, so their taps reach the activity's child-click listener. Implementing
 * LoadMoreModule enables the getLoadMoreModule calls the activity makes.
 */
package com.dalvedor.android.biz.today.event.adapter;

import com.chad.library.adapter.base.module.LoadMoreModule;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.event.model.TodayEvent;

public class TodayEventAdapter extends BaseQuickAdapter<TodayEvent, BaseViewHolder> implements LoadMoreModule {
    public TodayEventAdapter() {
        super(R.layout.biz_today_item_today_event);
        addChildClickViewIds(new int[]{R.id.todayEventSms, R.id.todayEventDeal});
    }

    @Override
    protected void convert(BaseViewHolder holder, TodayEvent item) {
        // A null city is shown as "[null]" because of string concatenation.
        holder.setText(R.id.todayEventCity, "[" + item.getCity() + "]");
        holder.setText(R.id.todayEventCompany, item.getCompany());
        holder.setText(R.id.todayEventContent, item.getEventContent());
        holder.setText(R.id.todayEventCreateTime, item.getCreateTime());
        holder.setText(R.id.todayEventExecuteUser, item.getExecuteDalvedorUserName());

        // Visibility is set both ways because rows are recycled; a button hidden for one item
        // would otherwise stay hidden for the next item bound to that row.
        if (item.getSmsRecordID() == -1) {
            // 短信记录 ID 为 -1，则表示没有短信
            holder.getView(R.id.todayEventSms).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.todayEventSms).setVisibility(View.VISIBLE);
        }
    }
}
