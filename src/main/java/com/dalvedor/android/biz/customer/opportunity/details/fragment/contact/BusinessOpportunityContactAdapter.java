/*
 * Renders each contact as a list row with name, role, an email line with the department appended,
 * and the cellphone. For source code 2 only, it also shows a WeChat status line built from the
 * latest record's description and author. The cellphone and WeChat status views are registered as
 * child clicks, so the host can react to taps on them. Every bind sets the status group's
 * visibility in both cases, which keeps recycled rows from showing another contact's status.
 */
package com.dalvedor.android.biz.customer.opportunity.details.fragment.contact;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;

import java.util.Arrays;

public final class BusinessOpportunityContactAdapter extends BaseQuickAdapter<BusinessOpportunityContact, BaseViewHolder> {
    public BusinessOpportunityContactAdapter() {
        super(R.layout.biz_customer_item_business_opportunity_contact, null);
        addChildClickViewIds(new int[]{R.id.mTvCellphone, R.id.mTvWechatStatus});
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BusinessOpportunityContact businessOpportunityContact) {
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvUserName)).setText(businessOpportunityContact.getUserName());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvRole)).setText(businessOpportunityContact.getRoleName());
        AppCompatTextView appCompatTextView = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvEmail);
        Object[] objArr = new Object[2];
        // str is the empty fallback for both email-line parts and is reused later as the WeChat
        // author suffix; it is still empty there because nothing reassigns it before then.
        String str = "";
        objArr[0] = !TextUtils.isEmpty(businessOpportunityContact.getEmail()) ? businessOpportunityContact.getEmail() : str;
        // Example: email empty and department Sales give （Sales）; when both are empty the line is
        // blank. The full-width parentheses are literal characters.
        objArr[1] = !TextUtils.isEmpty(businessOpportunityContact.getDepartmentName()) ? String.format("（%s）", Arrays.copyOf(new Object[]{businessOpportunityContact.getDepartmentName()}, 1)) : str;
        String format = String.format("%s%s", Arrays.copyOf(objArr, 2));
        appCompatTextView.setText(format);
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCellphone)).setText(businessOpportunityContact.getCellphone());
        if (businessOpportunityContact.getContactSource() == 2) {
            appCompatTextView = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvWechatStatus);
            Object[] objArr2 = new Object[2];
            // Used without an emptiness check; %s turns a null description into the text null.
            objArr2[0] = businessOpportunityContact.getLastWeixinRecordDescription();
            // Example: description D with author A gives D（A）; an empty author leaves just D.
            if (!TextUtils.isEmpty(businessOpportunityContact.getLastWeixinRecordDalvedorUserName())) {
                str = "（" + businessOpportunityContact.getLastWeixinRecordDalvedorUserName() + "）";
            }
            objArr2[1] = str;
            format = String.format("%s%s", Arrays.copyOf(objArr2, 2));
            appCompatTextView.setText(format);
            ((Group) baseViewHolder.itemView.findViewById(R.id.mGroupWechatStatus)).setVisibility(View.VISIBLE);
        } else {
            ((Group) baseViewHolder.itemView.findViewById(R.id.mGroupWechatStatus)).setVisibility(View.GONE);
        }
    }
}
