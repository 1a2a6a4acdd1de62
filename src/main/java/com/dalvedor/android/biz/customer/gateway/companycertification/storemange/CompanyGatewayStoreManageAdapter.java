/*
 * Builds each list row for store management from one record. Five fields are shown as a label
 * followed by a value, each made by formatLabelValue with different colors for the label and the
 * value; the authentication time is formatted first, and the numeric authentication type becomes
 * text through describeAuthenticationType. The status view's text, color and border depend on
 * whether the record already has a physical store id. Taps on the status view reach the adapter's
 * child-click listener.
 */
package com.dalvedor.android.biz.customer.gateway.companycertification.storemange;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;

/**
 * 公司认证-门店管理-adapter
 */
public final class CompanyGatewayStoreManageAdapter extends BaseQuickAdapter<CompanyGatewayStoreManage.CompanyGatewayStoreManageModel,
        BaseViewHolder> {
    public CompanyGatewayStoreManageAdapter() {
        super(R.layout.biz_customer_item_company_gateway_store_manage);
        // Registering the status view as a child-click target sends taps on it to the adapter's
        // child-click listener rather than to the whole-row click.
        addChildClickViewIds(R.id.mTvStoreStatus);
    }

    /**
     * Every field is set on each bind, and the status view gets its text, color and background in
     * both branches, because a recycled row would otherwise keep values from the record it showed
     * before.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, CompanyGatewayStoreManage.CompanyGatewayStoreManageModel item) {
        //物理门店
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvPhysicalStore))
                .setText(formatLabelValue("物理门店：", item.getStoreName(), R.color.color_base_text1));
        //处理人
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDealUserName))
                .setText(formatLabelValue("处理人：", item.getApproveDalvedorUserName(), R.color.color_base_text1));
        //注册门店
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvRegisterStore))
                .setText(formatLabelValue("注册门店：", item.getDepartmentName(), R.color.color_base_text1));
        //网关编号
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvGatewayNumber))
                .setText(formatLabelValue("网关编号：", item.getGatewayMac(), R.color.color_base_text1));
        //认证时间
        AppCompatTextView authorizationTime = holder.itemView.findViewById(R.id.mTvCertificationTime);
        // An empty or null time is not passed to formatDate; the row then shows the label alone.
        String timeString = TextUtils.isEmpty(item.getAuthenticationTime()) ? "" :
                DateUtils.formatDate(item.getAuthenticationTime(), DateUtils.FORMAT_YMD_HM);
        // The value uses the same color as the other fields; only the label part differs, taking
        // its color from formatLabelValue.
        authorizationTime.setText(formatLabelValue("认证时间：", timeString, R.color.color_base_text1));
        //认证方式
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCertificationWay))
                .setText(formatLabelValue("认证方式：", describeAuthenticationType(item.getAuthenticationType()),
                        R.color.color_base_text1));

        //是否已关联物理门店
        if (!TextUtils.isEmpty(item.getPkRealCompanyStore())) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreStatus)).setText("切换门店");
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreStatus))
                    .setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text4));
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreStatus))
                    .setBackground(ContextCompat.getDrawable(getContext(), R.drawable.biz_shape_stroke_appcolor_1dp_corners_2dp));
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreStatus)).setText("关联门店");
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreStatus))
                    .setTextColor(ContextCompat.getColor(getContext(), R.color.color_f90_orange));
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreStatus))
                    .setBackground(ContextCompat.getDrawable(getContext(), R.drawable.biz_shape_stroke_f29005_1dp_corners_2dp));
        }

    }

    /**
     * 标签颜色格式化
     *
     * @param label 标签
     * @param value 值
     * @param valueColor 值的颜色
     * @return SpannableString
     */
    private SpannableString formatLabelValue(String label, String value, @ColorRes int valueColor) {
        // A null value is shown as an empty value, because its length sets where the value color starts.
        if (value == null) {
            value = "";
        }
        // Label and value are joined into one string so that two color spans can be laid over the
        // two parts.
        SpannableString spannableString = new SpannableString(label + value);
        // The label span covers offsets 0 up to the label's length.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                        R.color.color_base_text3)),
                0, label.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The value span starts at the total length minus the value length, which equals the label
        // length. For a four-character label and a two-character value it runs from 4 to 6. An
        // empty value gives a zero-length span.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                        valueColor)),
                spannableString.length() - value.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 获取认证方式
     *
     * @param type 认证方式(0:未认证;1:申请认证;2:自动认证;3:后台认证)
     * @return String 描述
     */
    private String describeAuthenticationType(int type) {
        // Codes 0 to 3 map to fixed texts; any other code returns an empty string, so the row
        // shows just the label.
        switch (type) {
            case 0:
                return "未认证";
            case 1:
                return "申请认证";
            case 2:
                return "自动认证";
            case 3:
                return "后台认证";
            default:
                return "";
        }
    }
}
