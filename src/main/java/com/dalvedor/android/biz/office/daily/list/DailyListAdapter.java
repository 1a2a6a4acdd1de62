/*
 * Binds daily report summaries to list rows and supports load-more paging. For each row, convert
 * shows the creation time as the title, the author name, the report content and a read-status
 * label. The label's text comes from getStatusNameByStatus, and its color is chosen separately
 * from the same leaderReadStatus value.
 */
package com.dalvedor.android.biz.office.daily.list;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * describe:日报列表adapter
 */
public final class DailyListAdapter extends BaseQuickAdapter<DailyList.DailyListModel, BaseViewHolder> implements LoadMoreModule {

    public DailyListAdapter() {
        super(R.layout.biz_office_item_daily_list, null);
    }

    @Override
    protected void convert(@NotNull final BaseViewHolder holder, @NotNull final DailyList.DailyListModel item) {
        AppCompatTextView mTvDailyTitle = holder.itemView.findViewById(R.id.mTvDailyTitle);
        mTvDailyTitle.setText(item.getCreateTime());

        AppCompatTextView mTvUserName = holder.itemView.findViewById(R.id.mTvUserName);
        mTvUserName.setText(item.getDalvedorUserName());

        AppCompatTextView mTvDailyStatus = holder.itemView.findViewById(R.id.mTvDailyStatus);
        mTvDailyStatus.setText(getStatusNameByStatus(item.getLeaderReadStatus()));

        AppCompatTextView mTvDescription = holder.itemView.findViewById(R.id.mTvDescription);
        // Turns each "<br/>" tag in the content into a line break. Matching is case-sensitive, so
        // "<BR/>" stays as it is.
        mTvDescription.setText(StringsKt.replace(item.getDailyPaperContent(), "<br/>", "\n", false));

        // Only status 0 (unread) is shown in red. Status 1 and any unknown value use the normal
        // secondary text color.
        if (item.getLeaderReadStatus() == 0)
            mTvDailyStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_f44_red));
        else
            mTvDailyStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text3));
    }

    /**
     * describe:根据状态获取日报状态的名称
     */
    private String getStatusNameByStatus(int status) {
        // Any status other than 0 or 1 gives an empty label; for example, a status of 2 shows no
        // text.
        String statusName = "";
        switch (status) {
            case 0:
                statusName = "主管未读";
                break;
            case 1:
                statusName = "主管已读";
                break;
            default:
                break;
        }
        return statusName;
    }

}
