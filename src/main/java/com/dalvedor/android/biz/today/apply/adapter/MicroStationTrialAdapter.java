/*
 * Binds each micro station trial request to one list row. It picks a potential or formal status
 * label from the demonstration type and fills the city, company, description and company contact
 * texts. Listed row views report child clicks, and LoadMoreModule lets more items be added at the
 * end.
 */
package com.dalvedor.android.biz.today.apply.adapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.apply.model.MicroStationTrial;

/**
 * 微站试用适配器
 */
public final class MicroStationTrialAdapter extends BaseQuickAdapter<MicroStationTrial.MicroStationTrialModel, BaseViewHolder> implements LoadMoreModule {

    public MicroStationTrialAdapter() {
        // One item layout serves every row, and no initial data list is given.
        super(R.layout.biz_today_item_micro_station_trial, null);

        // There is no submitter phone view in this row, so only these four views report child
        // clicks.
        addChildClickViewIds(R.id.mTvCity, R.id.mTvApproval, R.id.mTvRefused, R.id.mTvCompanyCellphone);
    }

    /**
     * A DemonstrationType of 0 shows 【潜在】, and any other value shows 【正式】 in red. Both text and
     * color are set each time because recycled rows keep their last state. The description fills
     * the submit records view, and a null contactor prints as 联系人：null.
     */
    @Override
    protected void convert(BaseViewHolder holder, MicroStationTrial.MicroStationTrialModel item) {
        // 根据演示类型判断试用类型
        if (item.getDemonstrationType() == 0) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setText("【潜在】");
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text3));
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setText("【正式】");
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_f33_red));
        }

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCity)).setText(item.getCity());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany)).setText(item.getCompany());

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvSubmitRecords)).setText(item.getDescription());

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompanyContact)).setText(String.format("联系人：%s", item.getCompanyContactor()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompanyCellphone)).setText(item.getCompanyCellphone());
    }
}
