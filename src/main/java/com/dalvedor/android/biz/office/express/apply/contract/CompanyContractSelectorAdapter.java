/*
 * Binds company contracts to the rows of a selection list, one row per contract. convert fills
 * each row with a selected marker taken from the item's select flag, the contract number, the
 * amount with a yuan sign, the owning company, the signer and the formatted contract date. It also
 * shows the status text exactly as the item gives it and a type name from
 * getContractTypeNameByType. The adapter only displays the flag, so a change in selection shows
 * only after the item is updated and its row is bound again.
 */
package com.dalvedor.android.biz.office.express.apply.contract;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.office.R;

import org.jetbrains.annotations.NotNull;

/**
 * describe:合同选择适配器
 */
public final class CompanyContractSelectorAdapter extends BaseQuickAdapter<CompanyContract, BaseViewHolder> {

    public CompanyContractSelectorAdapter() {
        super(R.layout.biz_office_item_company_contract_selector, null);
    }

    @Override
    protected void convert(@NotNull final BaseViewHolder holder, @NotNull final CompanyContract item) {
        // 是否选中状态
        AppCompatImageView mIvSelected = holder.itemView.findViewById(R.id.mIvSelected);
        // Set on every bind, so a reused row never keeps the previous contract's selection.
        mIvSelected.setSelected(item.isSelect());

        // 合同编号
        AppCompatTextView mTvContractNumber = holder.itemView.findViewById(R.id.mTvContractNumber);
        mTvContractNumber.setText((CharSequence) item.getContractNumber());

        // 合同金额
        AppCompatTextView mTvAmount = holder.itemView.findViewById(R.id.mTvAmount);
        // Puts a ¥ sign before the amount, which is formatted with a precision argument of 2.
        mTvAmount.setText((CharSequence) String.format("¥%s", DecimalUtils.formatDouble(item.getAmount(), 2)));

        // 所属公司
        AppCompatTextView mTvDalvedorCompany = holder.itemView.findViewById(R.id.mTvDalvedorCompany);
        // A non-empty company name gets two trailing spaces. An empty or null name shows nothing,
        // not even the padding.
        mTvDalvedorCompany.setText((CharSequence) (TextUtils.isEmpty(item.getDalvedorCompanyName()) ? "" : item.getDalvedorCompanyName() + "  "));

        // 签署人名称
        AppCompatTextView mTvUserName = holder.itemView.findViewById(R.id.mTvUserName);
        mTvUserName.setText((CharSequence) item.getContractDalvedorUserName());

        // 合同日期
        AppCompatTextView mTvContractTime = holder.itemView.findViewById(R.id.mTvContractTime);
        mTvContractTime.setText((CharSequence) DateUtils.formatDate(item.getContractDate(), DateUtils.DATE_FORMAT));

        // 状态
        AppCompatTextView mTvStatus = holder.itemView.findViewById(R.id.mTvStatus);
        mTvStatus.setText((CharSequence) item.getStatus());

        // 合同类型
        AppCompatTextView mTvContractType = holder.itemView.findViewById(R.id.mTvContractType);
        mTvContractType.setText(getContractTypeNameByType(item.getContractType()));

    }

    /**
     * 根据type获取合同类型的名称
     *
     * @param type 合同类型 1 电子合同  0 纸质合同
     */
    private String getContractTypeNameByType(int type) {
        // Type 0 maps to the paper contract name, 1 maps to the electronic contract name, and any
        // other value gives an empty name.
        String contractTypeName = "";
        switch (type) {
            case 0:
                contractTypeName = "纸质合同";
                break;
            case 1:
                contractTypeName = "电子合同";
                break;
            default:
                break;
        }
        return contractTypeName;
    }
}
