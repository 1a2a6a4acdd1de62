/*
 * Binds each personal mobile account to a selectable row with name and email, an expiry line, a
 * selection icon with three states, and, for one product, an extra naming tag. The product id is
 * adapter state set through setProductId and read on every bind. It should be set before rows are
 * bound, or followed by a refresh.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.MobileDalvedorPersonal;

public class MobileDalvedorAddPersonalAdapter extends BaseQuickAdapter<MobileDalvedorPersonal, BaseViewHolder> {
    /**
     * Stays 0 until setProductId is called, and with 0 the naming tag stays hidden.
     */
    private int productId;
    
    public MobileDalvedorAddPersonalAdapter() {
        super(R.layout.biz_office_item_mobile_dalvedor_add_personal);
    }

    /**
     * Changing the id does not rebind rows already on screen. Visible rows pick up the new value
     * only after the data set is refreshed.
     */
    public void setProductId(int productId) {
        this.productId = productId;
    }

    @Override
    protected void convert(BaseViewHolder helper, MobileDalvedorPersonal item) {

        helper.setText(R.id.tv_user_name, item.getUserName() + "  " + item.getEmail());
        String[] endTimeText = ExpiryDateUtils.getExpiryStatus(item.getEndTime());
        // Kept in its own variable because the naming-tag logic below matches substrings of this
        // same status text.
        String realEndTimeText = endTimeText[0];
        helper.setText(R.id.tv_end_time, "手机云启：" + realEndTimeText);
        helper.setTextColor(R.id.tv_end_time, Color.parseColor(endTimeText[1]));

        if (item.isEnable()) {
            if (item.isSelect()) {
                helper.setImageResource(R.id.iv_select, R.drawable.biz_ic_selected_01);
            } else {
                helper.setImageResource(R.id.iv_select, R.drawable.biz_ic_unselected_01);
            }
        } else {
            helper.setImageResource(R.id.iv_select, R.drawable.biz_office_ic_select_enable_false_01);
        }

        TextView tvNamed = helper.getView(R.id.tv_named);
        // Only product 20 shows the tag. A status containing "未开通" or "已到期" hides it. Otherwise a
        // partner status of 1 shows "已冠名" in the selected state, and any other value shows "未冠名"
        // unselected.
        if (productId == 20) {
            if (realEndTimeText.contains("未开通") || realEndTimeText.contains("已到期")) {
                tvNamed.setVisibility(View.GONE);
            } else {
                if (item.getMobilePartnerStatus() == 1) {
                    tvNamed.setText("已冠名");
                    tvNamed.setSelected(true);
                } else {
                    tvNamed.setText("未冠名");
                    tvNamed.setSelected(false);
                }
                tvNamed.setVisibility(View.VISIBLE);
            }
        } else {
            // Visibility is set on every path so that a reused row view never keeps what an
            // earlier bind left.
            helper.getView(R.id.tv_named).setVisibility(View.GONE);
        }
    }
}
