/*
 * Binds suspected shared-gateway records into rows, each with its own nested list of mac entries.
 * The custom ViewHolder builds that inner RecyclerView and its adapter once, when the row view is
 * created. convert then fills the text fields and passes the row's mac list to the holder, which
 * swaps the inner adapter's data.
 */
package com.dalvedor.android.biz.customer.gateway.certificationlist.share;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.widget.widget.CustomLinearLayoutManager;

import java.util.List;

/**
 * Declares the custom ViewHolder as the holder type, so convert receives it and can call
 * setMacList directly.
 */
public final class GatewaySuspectedShareAdapter extends BaseQuickAdapter<GatewaySuspectedShare.GatewaySuspectedContractModel, GatewaySuspectedShareAdapter.ViewHolder> implements LoadMoreModule {
    public GatewaySuspectedShareAdapter() {
        super(R.layout.biz_customer_item_gateway_suspected_share, null);
    }

    @Override
    protected void convert(ViewHolder holder, GatewaySuspectedShare.GatewaySuspectedContractModel item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCity)).setText(item.getCity());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompany)).setText(String.format("%s-%s", item.getCompany(), item.getDepartmentName()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText(item.getDalvedorUserInfo());
        // Replaces the whole inner list on each bind, so a recycled row never shows mac entries
        // left over from its previous item.
        holder.setMacList(item.getMacInfo());
    }

    /**
     * Owns one inner adapter per row view, and that adapter is reused every time the row is
     * recycled.
     */
    public static final class ViewHolder extends BaseViewHolder {

        private final GatewayMacAdapter macAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            RecyclerView recyclerView = itemView.findViewById(R.id.mRvGatewayMac);
            CustomLinearLayoutManager manager = new CustomLinearLayoutManager(itemView.getContext());
            // Turns off scrolling in the inner list, so it does not scroll on its own inside the
            // outer list.
            manager.setScrollEnabled(false);
            recyclerView.setLayoutManager(manager);
            macAdapter = new GatewayMacAdapter();
            recyclerView.setAdapter(macAdapter);
        }

        public final void setMacList(List<GatewaySuspectedShare.GatewaySuspectedContractModel.MacInfo> data) {
            macAdapter.setList(data);
        }
    }

    /**
     * Binds the mac entries of a single row, showing the gateway mac text in a color chosen by the
     * entry's status.
     */
    public static final class GatewayMacAdapter extends BaseQuickAdapter<GatewaySuspectedShare.GatewaySuspectedContractModel.MacInfo, BaseViewHolder> {
        public GatewayMacAdapter() {
            super(R.layout.biz_customer_item_gateway_suspected_share_mac_list, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, GatewaySuspectedShare.GatewaySuspectedContractModel.MacInfo item) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvMacAddress)).setText(item.getGatewayMac());
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvMacAddress)).setTextColor(ContextCompat.getColor(getContext(), (item.getStatus() == 1 ? R.color.color_base_text4 : R.color.color_base_text1)));
        }
    }
}
