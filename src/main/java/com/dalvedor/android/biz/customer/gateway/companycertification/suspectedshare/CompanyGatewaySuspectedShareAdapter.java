/*
 * Shows suspected gateway sharing grouped by store: each outer row shows a department name with a
 * nested list of that store's gateway entries. The custom ViewHolder builds its own inner adapter
 * once, and convert passes the item's MacInfo list into it through setMacList. The inner adapter
 * shows contact, account and MAC per entry, coloring the MAC by status.
 */
package com.dalvedor.android.biz.customer.gateway.companycertification.suspectedshare;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.widget.widget.CustomLinearLayoutManager;

import java.util.List;

/**
 * 公司认证-疑似共享-adapter
 */
public final class CompanyGatewaySuspectedShareAdapter extends BaseQuickAdapter<CompanyGatewaySuspectedShare.CompanyGatewaySuspectedShareModel, CompanyGatewaySuspectedShareAdapter.ViewHolder> {
    public CompanyGatewaySuspectedShareAdapter() {
        super(R.layout.biz_customer_item_company_gateway_suspected_share);
    }

    /**
     * The store name is bound directly, and the nested list is then refilled from this item,
     * replacing whatever a recycled holder showed before.
     */
    @Override
    protected void convert(@NonNull ViewHolder holder, CompanyGatewaySuspectedShare.CompanyGatewaySuspectedShareModel item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreName))
                .setText(item.getDepartmentName());
        //初始化网关认证列表
        holder.setMacList(item.getMacInfo());
    }

    /**
     * 按门店分组
     */
    public static final class ViewHolder extends BaseViewHolder {
        /**
         * Made once per holder and reused on every bind; only its data changes.
         */
        private final GatewayMacAdapter macAdapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Layout manager and adapter are attached in the constructor, so each holder sets up
            // its nested list only once.
            RecyclerView mac = itemView.findViewById(R.id.mRvGatewayMac);
            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(itemView.getContext());
            //禁止滑动
            linearLayoutManager.setScrollEnabled(false);
            mac.setLayoutManager(linearLayoutManager);
            macAdapter = new GatewayMacAdapter();
            mac.setAdapter(macAdapter);
        }

        /**
         * 设置网关认证列表
         *
         * @param data 网关信息列表
         */
        public void setMacList(List<CompanyGatewaySuspectedShare.CompanyGatewaySuspectedShareModel.MacInfo> data) {
            // setList replaces the inner adapter's whole list with the given entries.
            macAdapter.setList(data);
        }
    }

    /**
     * 网关认证列表
     */
    public static final class GatewayMacAdapter extends BaseQuickAdapter<CompanyGatewaySuspectedShare.CompanyGatewaySuspectedShareModel.MacInfo, BaseViewHolder> {

        public GatewayMacAdapter() {
            super(R.layout.biz_customer_item_company_gateway_suspected_share_mac_list);
        }

        /**
         * The MAC text is set on every bind, and its color is chosen again each time, so recycled
         * rows don't keep an old color.
         */
        @Override
        protected void convert(@NonNull BaseViewHolder holder, CompanyGatewaySuspectedShare.CompanyGatewaySuspectedShareModel.MacInfo item) {
            //联系人
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContact))
                    .setText(item.getUserName());
            //账号
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvAccount))
                    .setText(item.getEmail());
            //网关Mac
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvMacAddress))
                    .setText(item.getGatewayMac());
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvMacAddress))
                    .setTextColor(ContextCompat.getColor(getContext(),
                            item.getStatus() == 1 ? R.color.color_base_text4 : R.color.color_base_text1));
        }
    }
}
