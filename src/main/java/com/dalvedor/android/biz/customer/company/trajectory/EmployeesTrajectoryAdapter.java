/*
 * Binds employee trajectory rows: each outer row shows a related company, its business status,
 * registration and last-online times, and a nested list of employees. Each outer view holder owns
 * its own inner RecyclerView and EmployeesAdapter, created once in the holder constructor and
 * refilled with the item's user trackings on every bind.
 */
package com.dalvedor.android.biz.customer.company.trajectory;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class EmployeesTrajectoryAdapter extends BaseQuickAdapter<EmployeesTrajectory,
    EmployeesTrajectoryAdapter.CustomBaseViewHolder> {

    public EmployeesTrajectoryAdapter() {
        super(R.layout.biz_customer_item_employees_trajectory);
    }

    @Override
    protected void convert(EmployeesTrajectoryAdapter.CustomBaseViewHolder holder, EmployeesTrajectory item) {
        holder.setText(R.id.mTvCompany, item.getRelatedCompany());
        ((CompanyBusinessView) holder.getView(R.id.mViewCompanyBusiness))
                .setCompanyBusinessStatus(item.getBusinessData());
        // Arrays.copyOf with the array's own length just copies the single argument, so the text
        // is the fixed prefix followed by the registration time formatted with DISPLAY_FORMAT.
        String format = String.format("注册：%s", Arrays.copyOf(
                new Object[]{DateUtils.formatTime(item.getRegisterTime(), DateUtils.DISPLAY_FORMAT)}, 1));
        holder.setText(R.id.mTvRegisterTime, format);
        String format2 = String.format("在线：%s", Arrays.copyOf(
                new Object[]{DateUtils.formatTime(item.getLastActiveTime(), DateUtils.DISPLAY_FORMAT)}, 1));
        holder.setText(R.id.mTvLastOnlineTime, format2);
        // Passes this item's trackings to the holder's inner adapter, replacing whatever a
        // recycled holder showed before.
        holder.setEmployeesData(item.getUserTrackings());
    }

    public static final class CustomBaseViewHolder extends BaseViewHolder {
        private final EmployeesAdapter employeesAdapter;

        /**
         * The layout manager and adapter are set up here rather than in convert, so they are
         * created once per holder and not on every bind.
         */
        public CustomBaseViewHolder(View view) {
            super(view);
            RecyclerView recyclerView = view.findViewById(R.id.mRvEmployees);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            employeesAdapter = new EmployeesAdapter();
            recyclerView.setAdapter(employeesAdapter);
        }

        public final void setEmployeesData(List<EmployeesTrajectory.EmployeesInfo> data) {
            employeesAdapter.setList((Collection) data);
        }
    }

    /**
     * Binds one employee: the related and own role/name pairs, the registration time, and a
     * last-online time whose color depends on how recent it is.
     */
    public static final class EmployeesAdapter extends BaseQuickAdapter<EmployeesTrajectory.EmployeesInfo,
            BaseViewHolder> {
        public EmployeesAdapter() {
            super(R.layout.biz_customer_item_employees_trajectory_user);
        }

        @Override
        protected void convert(BaseViewHolder holder, EmployeesTrajectory.EmployeesInfo item) {
            // Each line is rendered as the role name, a full-width colon, then the user name.
            String format = String.format("%s：%s", Arrays.copyOf(
                new Object[]{item.getRelatedRoleName(), item.getRelatedUserName()}, 2));
            holder.setText(R.id.mTvRelatedUserName, format);
            String format2 = String.format("%s：%s", Arrays.copyOf(
                new Object[]{item.getRoleName(), item.getUserName()}, 2));
            holder.setText(R.id.mTvUserName, format2);
            String format3 = String.format("注册：%s", Arrays.copyOf(
                new Object[]{DateUtils.formatTime(item.getRegisterTime(), DateUtils.DISPLAY_FORMAT)}, 1));
            holder.setText(R.id.mTvRegisterTime, format3);
            // When there is no last-active time, the online text is cleared instead, so a recycled
            // view does not keep another employee's time.
            if (!TextUtils.isEmpty(item.getLastActiveTime())) {
                String format4 = String.format("在线：%s", Arrays.copyOf(
                    new Object[]{DateUtils.formatTime(item.getLastActiveTime(), DateUtils.DISPLAY_FORMAT)}, 1));
                holder.setText(R.id.mTvLastOnlineTime, format4);
                // The cutoff 2.592E9f is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms. For example,
                // a last activity 10 days ago gives 864,000,000, which is under the cutoff, so
                // color_base_text4 is used. A last activity 31 days ago gives 2,678,400,000 and
                // gets color_base_text2.
                boolean isRecentlyActive = false;
                // active within the last 30 days
                if (((float) (System.currentTimeMillis() - DateUtils.toMillis(item.getLastActiveTime()))) <
                        2.592E9f) {
                    isRecentlyActive = true;
                }
                holder.setTextColor(R.id.mTvLastOnlineTime, isRecentlyActive ?
                        ContextCompat.getColor(getContext(), R.color.color_base_text4) :
                        ContextCompat.getColor(getContext(), R.color.color_base_text2));
                return;
            }
            holder.setText(R.id.mTvLastOnlineTime, "");
        }
    }
}
