/*
 * Binds each business work order to one list row: several text fields, a status label and a status
 * colour. The label and the colour are both picked from the same integer status code. Taps on the
 * phone icon and the address area are routed to the adapter's child click listener. The class also
 * implements the library's LoadMoreModule interface.
 */
package com.dalvedor.android.biz.today.businessdispatch.list.adapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.HtmlUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.businessdispatch.list.model.BusinessWorkOrder;

public final class BusinessWorkOrderListAdapter extends BaseQuickAdapter<BusinessWorkOrder.WorkOrderModel, BaseViewHolder> implements LoadMoreModule {
    public BusinessWorkOrderListAdapter() {
        // Passes the row layout and no initial data, so rows come only from later data calls.
        super(R.layout.biz_today_item_business_dispatch_list, null);
        // Only these two child views fire child click callbacks. Taps elsewhere in the row do not.
        addChildClickViewIds(R.id.mIvPhone, R.id.mClAddress);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BusinessWorkOrder.WorkOrderModel workOrderModel) {
        AppCompatTextView appCompatTextView = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvDescription);
        // The description is converted from HTML, so markup in it shows as plain text rather than
        // tags.
        appCompatTextView.setText(HtmlUtils.toPlainText(workOrderModel.getDescription()));
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCompany);
        appCompatTextView2.setText(workOrderModel.getCompany());
        AppCompatTextView appCompatTextView3 = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCreatorName);
        appCompatTextView3.setText(workOrderModel.getCreateDalvedorUserName());
        AppCompatTextView appCompatTextView4 = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCreateTime);
        appCompatTextView4.setText(workOrderModel.getCreateTime());
        AppCompatTextView appCompatTextView5 = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvDealUserName);
        appCompatTextView5.setText(workOrderModel.getDealUserName());
        AppCompatTextView appCompatTextView6 = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvDealTime);
        appCompatTextView6.setText(workOrderModel.getAddress());
        AppCompatTextView appCompatTextView7 = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus);
        appCompatTextView7.setText(getStatusName(workOrderModel.getStatus()));
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus)).setTextColor(ContextCompat.getColor(getContext(), getTextColorByStatusName(workOrderModel.getStatus())));
    }

    /**
     * Maps status codes to colour resources from the office module's R. Codes 2 and 6 give red, 4
     * and 5 give color_base_text4, and 1, 3 and 7 give orange. Code 8 and any unknown code use the
     * default. For example, status 6 gives red text together with the label from case 6 of
     * getStatusName.
     */
    private final int getTextColorByStatusName(int status) {
        switch (status) {
            case 2:
            case 6:
                return com.dalvedor.android.biz.office.R.color.color_f44_red;
            case 4:
            case 5:
                return com.dalvedor.android.biz.office.R.color.color_base_text4;
            case 1:
            case 3:
            case 7:
                return com.dalvedor.android.biz.office.R.color.color_f90_orange;
            default:
                return com.dalvedor.android.biz.office.R.color.color_base_text2;
        }
    }

    /**
     * Returns a fixed label for codes 1 to 8. Any other code returns an empty string, so the
     * status view shows nothing while its colour still falls to the default.
     */
    private final String getStatusName(int status) {
        switch (status) {
            case 1:
                return "审批中";
            case 2:
                return "待接单";
            case 3:
                return "已响应";
            case 4:
                return "已完成";
            case 5:
                return "已评价";
            case 6:
                return "已驳回";
            case 7:
                return "驳回中";
            case 8:
                return "无效";
            default:
                return "";
        }
    }
}
