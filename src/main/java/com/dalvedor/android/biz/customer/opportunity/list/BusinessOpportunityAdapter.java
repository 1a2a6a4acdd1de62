/*
 * Binds each business opportunity in a paged list to its row: location, company, classify label,
 * owner, stage, quote, next follow-up time and contact. The text colors and the reference "today"
 * calendar are captured once when the adapter is built and shared by every bind. Implementing
 * LoadMoreModule enables the base adapter's load-more support.
 */
package com.dalvedor.android.biz.customer.opportunity.list;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.opportunity.constants.OpportunityLabels;
import com.dalvedor.android.biz.customer.opportunity.list.model.BusinessOpportunity;

import java.util.Calendar;

/**
 * @ClassName BusinessOpportunityAdapter
 * @Description 商机列表适配器
 */
public final class BusinessOpportunityAdapter extends BaseQuickAdapter<BusinessOpportunity.BusinessOpportunityModel, BaseViewHolder> implements LoadMoreModule {

    /**
     * Captured once at construction and never refreshed, so an adapter kept past midnight still
     * compares follow-up dates against the day it was created.
     */
    private final Calendar todayCalendar = Calendar.getInstance();
    /**
     * Resolved from the application context once, so binding a row never looks colors up again.
     */
    private int textColor4 = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_base_text4);
    private int textColorF44 = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_f44_red);
    private int textColor1 = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_base_text1);

    /**
     * The second argument null starts the adapter with no data; rows arrive through the base
     * adapter's data methods.
     */
    public BusinessOpportunityAdapter() {
        super(R.layout.biz_customer_item_business_opportunity, null);
        // City, district and cellphone are registered so taps on them reach the item-child click
        // listener rather than the row click.
        addChildClickViewIds(R.id.mTvCity, R.id.mTvDistrict,R.id.mTvContactCellphone);
    }

    /**
     * City and district are written as halves of one bracket pair, so city A and district B read
     * "[A-B]".
     */
    @Override
    protected void convert(BaseViewHolder holder, BusinessOpportunity.BusinessOpportunityModel item) {
        /**省市区*/
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCity)).setText(String.format("[%s-", item.getCity()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDistrict)).setText(String.format("%s]", item.getDistrict()));

        /**公司*/
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany)).setText(item.getCompany());

        // The cast throws ClassCastException if the label lookup returns something that is not a
        // CharSequence.
        CharSequence classify = CharSequence.class.cast(OpportunityLabels.INSTANCE.getOpportunityClassifyByType(item.getOpportunityType()));

        // Both branches set visibility because rows are recycled; without the GONE branch a label
        // from an earlier item could remain visible.
        if (!TextUtils.isEmpty(classify)) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvOpportunityType)).setText(classify);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvOpportunityType)).setVisibility(View.VISIBLE);
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvOpportunityType)).setVisibility(View.GONE);
        }

        /**负责人*/
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText(item.getBelongDalvedorUserName());
        /**阶段*/
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStage)).setText(OpportunityLabels.INSTANCE.getStageNameByStage(item.getStage(), item.getEndStatus()));

        // Only stage 3 shows the quote; a null amount shows an empty value instead of "¥".
        if (item.getStage() == 3) { // 方案报价
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvProposalQuotation)).setText(
                    item.getQuoteAmount() != null ? String.format("¥%s", DecimalUtils.formatDecimal(item.getQuoteAmount(), 2)) : ""
            );
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvProposalQuotationTitle)).setVisibility(View.VISIBLE);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvProposalQuotation)).setVisibility(View.VISIBLE);
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvProposalQuotationTitle)).setVisibility(View.GONE);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvProposalQuotation)).setVisibility(View.GONE);
        }

        /**下一次执行时间*/
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvNextExecuteTime))
                .setText(!DateUtils.isEmpty(item.getNextExecuteTime()) ? DateUtils.formatTime(item.getNextExecuteTime(), DateUtils.DISPLAY_PATTERN) : "");

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvNextExecuteTime))
                .setTextColor(getNextExecuteTimeTextColor(item.getNextExecuteTime()));

        /**联系人*/
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContact)).setText(item.getContactName());
        /**联系人手机号*/
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContactCellphone)).setText(item.getCellphone());

    }

    /**
     * 下一次跟进时间颜色
     */
    private final int getNextExecuteTimeTextColor(String nextExecuteTime) {
        int color;

        // An empty time gets the normal color, matching the empty text set in convert.
        if (DateUtils.isEmpty(nextExecuteTime)){
            color = textColor1;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(DateUtils.toMillis(nextExecuteTime));

            // A comparison result of -1 selects red, 1 selects text1, and any other result falls
            // to text4.
            switch (DateUtils.compareDate(calendar, todayCalendar)) {
                case -1:
                    color = textColorF44;
                    break;
                case 1:
                    color = textColor1;
                    break;
                default:
                    color = textColor4;
            }

        }

        return color;
    }

}
