/*
 * Binds each WeChat record row with its description, its creation time formatted by
 * DateUtils.DATE_TIME_PATTERN and the name of the user who made it. The ID given to the
 * constructor is compared with each record's getDalvedorUserID, and only matching rows show the
 * edit and delete buttons. Taps on those buttons go to the owner's item-child click listener.
 */
package com.dalvedor.android.biz.customer.company.contact.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.contact.model.CompanyEmployeeWechatRecords;

public final class CompanyEmployeeWechatAdapter extends BaseQuickAdapter<CompanyEmployeeWechatRecords, BaseViewHolder>  {

    /**
     * ID of the viewing user; rows whose record ID equals it get edit and delete. The setter does
     * not refresh, so rows already bound keep their buttons until they are bound again.
     */
    private int dalvedorUserID;

    public final int getDalvedorUserID() {
        return this.dalvedorUserID;
    }

    public final void setDalvedorUserID(int dalvedorUserID) {
        this.dalvedorUserID = dalvedorUserID;
    }

    public CompanyEmployeeWechatAdapter(int dalvedorUserID) {
        super(R.layout.biz_customer_item_company_employee_wechat);
        this.dalvedorUserID = dalvedorUserID;
        addChildClickViewIds(R.id.mTvEdit,R.id.mTvDelete);
    }

    /**
     * Both branches set visibility because a recycled row from the user's own record would
     * otherwise keep its buttons on another user's record; with ID 5, a record by user 7 hides
     * edit and delete.
     */
    @Override
    protected void convert(BaseViewHolder holder, CompanyEmployeeWechatRecords item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStatus)).setText((CharSequence) item.getDescription());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText((CharSequence)DateUtils.format(item.getCreateTime(),DateUtils.DATE_TIME_PATTERN));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText((CharSequence) item.getDalvedorUserName());

        //仅本人的记录可编辑、删除
        if (item.getDalvedorUserID()== dalvedorUserID){
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvEdit)).setVisibility(View.VISIBLE);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDelete)).setVisibility(View.VISIBLE);
        }else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvEdit)).setVisibility(View.GONE);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDelete)).setVisibility(View.GONE);
        }
    }
}
