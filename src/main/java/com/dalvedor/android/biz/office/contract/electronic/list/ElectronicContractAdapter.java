/*
 * Binds each electronic contract in a paged list to one row of the item layout, and the
 * LoadMoreModule marker lets the list library attach its load-more paging to this adapter. The
 * library calls convert for each row it shows and passes in a reused holder. Each call therefore
 * sets every text view from the item alone: the numbered company title, the two-decimal amount,
 * the signer, the sign date, and the status label with its color.
 */
package com.dalvedor.android.biz.office.contract.electronic.list;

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
import com.dalvedor.android.biz.office.contract.electronic.list.model.ElectronicContract;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class ElectronicContractAdapter extends BaseQuickAdapter<ElectronicContract.EContracts, BaseViewHolder> implements LoadMoreModule {
    public ElectronicContractAdapter() {
        super(R.layout.biz_office_item_electronic_contract);
    }

    @Override
    protected void convert(BaseViewHolder holder, ElectronicContract.EContracts item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        AppCompatTextView mTvCompany = holder.itemView.findViewById(R.id.mTvCompany);
        // Puts the contract number in brackets before the company, so number 12 and company Shop
        // give "[12]Shop"; a null value prints as "null".
        String format = String.format("[%s]%s", Arrays.copyOf(new Object[]{item.getEContractNumber(), item.getCompany()}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        mTvCompany.setText(format);
        AppCompatTextView mTvAmount = holder.itemView.findViewById(R.id.mTvAmount);
        mTvAmount.setText(DecimalUtils.formatDouble(item.getAmount(), 2));

        AppCompatTextView mTvUserName = holder.itemView.findViewById(R.id.mTvUserName);
        mTvUserName.setText(item.getSigner());

        AppCompatTextView mTvCreateTime = holder.itemView.findViewById(R.id.mTvCreateTime);
        // Starts empty and is always set, so a reused row with no sign time shows nothing rather
        // than the date from a row bound earlier.
        String time = "";
        if (!TextUtils.isEmpty(item.getSignTime())) {
            time = DateUtils.formatDate(item.getSignTime(), DateUtils.DATE_FORMAT);
        }
        mTvCreateTime.setText(time);

        AppCompatTextView mTvStatus = holder.itemView.findViewById(R.id.mTvStatus);

        mTvStatus.setText(ContractConstants.INSTANCE.getElectronicContractNameByStatus(item.getStatus()));
        // The status maps to a color resource id, which ContextCompat turns into a color int using
        // the adapter's context.
        mTvStatus.setTextColor(ContextCompat.getColor(getContext(), ContractConstants.INSTANCE.getElectronicContractStatusTextColorByStatus(item.getStatus())));
    }
}
