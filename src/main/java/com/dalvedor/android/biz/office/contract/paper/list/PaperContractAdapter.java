/*
 * Binds each paper contract record to a row of a list that supports load-more paging.
 * BaseQuickAdapter calls convert once per row it binds, and convert fills the row's text views
 * from the record's getters. The status text and the status color both come from ContractConstants
 * and are keyed by the same status value, so the label and its color stay matched.
 */
package com.dalvedor.android.biz.office.contract.paper.list;

import android.text.TextUtils;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.contract.common.ContractConstants;
import com.dalvedor.android.biz.office.contract.paper.list.model.PaperContract;

import org.jetbrains.annotations.NotNull;

/**
 * describe:纸质合同列表的适配器
 */
public final class PaperContractAdapter extends BaseQuickAdapter<PaperContract.PContract, BaseViewHolder> implements LoadMoreModule {

    public PaperContractAdapter() {
        // Passes the row layout and null as the initial data, so rows come only from data supplied
        // to the adapter later.
        super(R.layout.biz_office_item_paper_contract, null);
    }

    /**
     * 为item绑定数据的时候
     */
    @Override
    protected void convert(@NotNull final BaseViewHolder holder, @NotNull final PaperContract.PContract item) {
        AppCompatTextView mTvCompany = holder.itemView.findViewById(R.id.mTvCompany);
        // Joins the contract number and the company as "[number]company"; for example, number A12
        // and company X give "[A12]X".
        mTvCompany.setText((CharSequence) String.format("[%s]%s", item.getContractNumber(), item.getCompany()));

        AppCompatTextView mTvAmount = holder.itemView.findViewById(R.id.mTvAmount);
        mTvAmount.setText(DecimalUtils.formatDouble(item.getAmount(), 2));

        AppCompatTextView mTvUserName = holder.itemView.findViewById(R.id.mTvUserName);
        mTvUserName.setText(item.getSigner());

        AppCompatTextView mTvCreateTime = holder.itemView.findViewById(R.id.mTvCreateTime);
        // Starts empty, so a record with no sign time shows a blank field rather than the date
        // left over from the previous record when the row view is reused.
        String signTime = "";
        if (!TextUtils.isEmpty(item.getSignTime()))
            signTime = DateUtils.formatDate(item.getSignTime(), DateUtils.DATE_FORMAT);
        mTvCreateTime.setText(signTime);

        AppCompatTextView mTvStatus = holder.itemView.findViewById(R.id.mTvStatus);
        mTvStatus.setText(ContractConstants.INSTANCE.getPaperContractStatusNameByStatus(item.getStatus()));
        mTvStatus.setTextColor(ContextCompat.getColor(getContext(), ContractConstants.INSTANCE.getPaperContractStatusColorByStatus(item.getStatus())));
    }

}
