/*
 * Binds each house trial request to one list row. convert picks a potential or formal status label
 * from the try count, then fills the created time, city, company, submitter and company contact
 * texts. The constructor registers which row views report child clicks, and LoadMoreModule lets
 * the list add more items at its end.
 */
package com.dalvedor.android.biz.today.apply.adapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.apply.model.HouseTrial;

/**
 *  房产试用适配器
 */
public final class HouseTrialAdapter extends BaseQuickAdapter<HouseTrial.HouseTrialModel, BaseViewHolder> implements LoadMoreModule {

    public HouseTrialAdapter() {
        // Every row inflates the same item layout, and no initial list is passed, so items must be
        // supplied afterwards.
        super(R.layout.biz_today_item_house_trial, null);

        // Clicks on these five views go to whatever child-click listener the host sets; views not
        // listed, such as mTvCompany, report no child click.
        addChildClickViewIds(R.id.mTvCity, R.id.mTvApproval, R.id.mTvRefused, R.id.mTvCellphone, R.id.mTvCompanyCellphone);
    }

    /**
     * Rows are recycled, so both branches set both text and color; otherwise a reused row could
     * keep the other branch's color. A TryTimes of 0 gives 【潜在】, and any other value, such as 3 or
     * -1, gives 【正式】 in red. The prefixed texts use String.format, so a null name shows as
     * 提交人：null.
     */
    @Override
    protected void convert(BaseViewHolder holder, HouseTrial.HouseTrialModel item) {
        // 根据试用次数判断试用类型
        if (item.getTryTimes() == 0) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setText("【潜在】");
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text3));
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setText("【正式】");
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_f33_red));
        }

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(DateUtils.formatDate(item.getCreateTime(), DateUtils.DEFAULT_FORMAT));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCity)).setText(item.getCity());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany)).setText(item.getCompany());

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText(String.format("提交人：%s", item.getUserName()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCellphone)).setText(item.getCellphone());

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompanyContact)).setText(String.format("联系人：%s", item.getCompanyContactor()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompanyCellphone)).setText(item.getCompanyCellphone());
    }
}
