/*
 * Binds customer records into list rows and decides, for each row, whether the phone is shown and
 * which badge appears: the scramble button, the task user name or the new-registration marker. The
 * phone is hidden when the scramble status is positive and the scrambler id differs from the id
 * passed to setDalvedorUserID, so that setter should run before rows are bound. Five row views
 * report taps as child clicks.
 */
package com.dalvedor.android.biz.customer.management.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;

import kotlin.text.StringsKt;

/**
 * 企业列表适配器
 */
public final class CustomerManagementAdapter extends BaseQuickAdapter<Customer.CustomerModel, BaseViewHolder>
        implements LoadMoreModule {

/**
 * The three scramble button backgrounds are loaded once from the application context when the
 * adapter is built, and every bind reuses them.
 */
private Drawable mDrawableScrambleCancel = ContextCompat.getDrawable(BizApplication.Companion.getContext(),R.drawable.biz_customer_shape_customer_management_scramble_cancel_bg);
private Drawable mDrawableScrambleEnabled = ContextCompat.getDrawable(BizApplication.Companion.getContext(),R.drawable.biz_customer_shape_customer_management_scramble_enabled_bg);
private Drawable mDrawableScrambleNotEnable = ContextCompat.getDrawable(BizApplication.Companion.getContext(),R.drawable.biz_customer_shape_customer_management_scramble_not_enabled_bg);

    /**
     * Defaults to 0 until setDalvedorUserID is called. It is compared with each item's scrambler id
     * to decide whether the phone number is hidden.
     */
    private int dalvedorUserID;

    /**
     * Taps on city, district, cellphone, task user name and the scramble button go to the
     * adapter's child click listener rather than the row click.
     */
    public CustomerManagementAdapter() {
        super(R.layout.biz_customer_item_customer_management);
        addChildClickViewIds(R.id.mTvCity, R.id.mTvDistrict, R.id.mTvCellphone,
                R.id.mTvTaskUserName, R.id.mTvCustomerScrambleStatus);
    }

    /**
     * When the phone is hidden, the cellphone string is removed from the company name, matching
     * case. For example, company "Shop 123" with phone "123" shows "Shop ". In the visible branch,
     * the underline flag is OR-ed into the existing paint flags, so the other flags are kept.
     */
    @Override
    protected void convert(BaseViewHolder holder, Customer.CustomerModel item) {

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCity)).setText(String.format("%s ", item.getCity()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvDistrict)).setText(String.format("- %s", item.getDistrict()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvContact)).setText(item.getCompanyContactor());

        // 如果抢单状态和抢单人不为空，并且当前登录用户没有抢到该单，只显示公司名称而不显示电话
        if (item.getCustomerScrambleStatus() > 0 && item.getScrambleDalvedorUserID() != dalvedorUserID) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCellphone)).setVisibility(View.GONE);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompanyName)).setText(StringsKt.replace(
                item.getCompany(),
                item.getCompanyCellphone(),
                "",
                false
            ));
        } else {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCompanyName)).setText(item.getCompany());
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCellphone)).setVisibility(View.VISIBLE);
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCellphone)).setText(item.getCompanyCellphone());
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCellphone)).getPaint().setFlags(((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCellphone)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(DateUtils.formatDate(item.getCreateTime(), DateUtils.DATE_PATTERN));

        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvNewRegister)).setVisibility(View.GONE);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTaskUserName)).setVisibility(View.GONE);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCustomerScrambleStatus)).setVisibility(View.GONE);
        // All three badge views are hidden first because rows are recycled. Each branch below then
        // shows at most one of them, so a row never keeps the previous item's badge.
        if (item.getCustomerScrambleStatus() > 0) {
            switch (item.getCustomerScrambleStatus()) {
                case 1:
                    // Status 1 shows an enabled grab button only while the scramble count is below
                    // 4. At a count of 4 or more, the button stays hidden.
                    if (item.getScrambleCount() < 4) {
                        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCustomerScrambleStatus)).setText("抢");
                        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCustomerScrambleStatus)).setEnabled(true);
                        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCustomerScrambleStatus)).setBackground(mDrawableScrambleEnabled);
                        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCustomerScrambleStatus)).setVisibility(View.VISIBLE);
                    }
                    break;
                // Status 2 keeps the button visible but disabled, so it is shown but cannot be
                // tapped.
                case 2:
                    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCustomerScrambleStatus)).setText("抢");
                    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCustomerScrambleStatus)).setEnabled(false);
                    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCustomerScrambleStatus)).setBackground(mDrawableScrambleNotEnable);
                    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCustomerScrambleStatus)).setVisibility(View.VISIBLE);
                    break;
                // Status 3 shows an enabled cancel button. Control then falls into default, which
                // only breaks.
                case 3:
                    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCustomerScrambleStatus)).setText("取消");
                    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCustomerScrambleStatus)).setEnabled(true);
                    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCustomerScrambleStatus)).setBackground(mDrawableScrambleCancel);
                    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCustomerScrambleStatus)).setVisibility(View.VISIBLE);
                // Positive statuses other than 1 to 3 leave every badge hidden.
                default:
                    break;

            }
        } else if (item.getTaskDalvedorUserID() > 0) {
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTaskUserName)).setText(item.getTaskDalvedorUserName());
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTaskUserName)).setVisibility(View.VISIBLE);
        } else {
            // 注册不满 7 天
            boolean newRegister = System.currentTimeMillis() - DateUtils.toMillis(item.getCreateTime()) < 604800000L;
            // 604800000 ms is 7 × 86,400,000, one week. A customer created three days ago is about
            // 259,200,000 ms old and counts as new. The marker also needs isDalvedorIsNewReg;
            // otherwise the task user name is shown.
            if (newRegister && item.isDalvedorIsNewReg()) {
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvNewRegister)).setVisibility(View.VISIBLE);
            } else {
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTaskUserName)).setText(item.getTaskDalvedorUserName());
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvTaskUserName)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only rows bound after this call use the new id. Rows already on screen keep their phone
     * visibility until they are bound again.
     */
    public void setDalvedorUserID(int id) {
        this.dalvedorUserID = id;
    }
}
