/*
 * Shows one row per training customer: company, user name, cellphone, a sign-in status label and a
 * divider. The cellphone text is registered as a clickable child view, so taps on it reach the
 * adapter's child-click listener. Status 1 gets its own label and text color. The other statuses
 * share a second color.
 */
package com.dalvedor.android.biz.office.university.trainingdetails.adapter;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.university.trainingdetails.model.TrainingCustomers;

public final class TrainingCustomersAdapter extends BaseQuickAdapter<TrainingCustomers, BaseViewHolder> {

    public TrainingCustomersAdapter() {
        super(R.layout.biz_office_item_training_customers);
        // Only the cellphone view is registered, so taps elsewhere in the row are handled as
        // ordinary item clicks.
        addChildClickViewIds(new int[]{R.id.mTvCellphone});
    }

    /**
     * Layout position minus header count gives the row's index in the data. For example, with 1
     * header and 5 items, position 5 gives index 4, which equals size minus 1, so that row's
     * divider is hidden.
     */
    @Override
    protected void convert(BaseViewHolder holder, TrainingCustomers item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompanyName)).setText((CharSequence) item.getCompany());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText((CharSequence) item.getUserName());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCellphone)).setText((CharSequence) item.getCellphone());
        // Sign status: 1 signed in, 0 not signed in, -1 gave up, -2 invalid
        if (item.getSignStatus() == 1) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvSignInStatus)).setText("已签到");
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvSignInStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text4));
        } else {
            AppCompatTextView view = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvSignInStatus);
            int signStatus = item.getSignStatus();
            // Read from the innermost test outward: -2 shows the invalid label, -1 the gave-up
            // label and 0 the not-signed-in label. Any other value, such as 2, shows empty text.
            view.setText(signStatus != -2 ? signStatus != -1 ? signStatus != 0 ? "" : "未签到" : "已放弃" : "无效");
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvSignInStatus)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text3));
        }
        // Hide the divider below the last item
        holder.itemView.findViewById(R.id.mViewDivider).setVisibility(holder.getLayoutPosition() - getHeaderLayoutCount() == getData().size() - 1 ? View.GONE : View.VISIBLE);
    }
}
