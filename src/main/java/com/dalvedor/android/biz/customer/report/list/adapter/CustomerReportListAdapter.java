/*
 * Binds customer report rows in a list that supports paging through the library's load-more
 * module. The from value is set by the constructor and can be changed through setFrom. In convert
 * it decides whether the user name is always shown or shown only to managers. Four status colours
 * are resolved once at construction and reused by setStatusNameByStatus, which convert calls last
 * for each row.
 */
package com.dalvedor.android.biz.customer.report.list.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.report.list.model.CustomerReport.CustomerReportModel;

import java.util.Arrays;

public final class CustomerReportListAdapter extends BaseQuickAdapter<CustomerReportModel, BaseViewHolder> implements LoadMoreModule {
    /**
     * These are the values for from, but only FROM_EDIT (17) is tested in convert, so FROM_LIST or
     * any other value takes the branch that always shows the user name.
     */
    public static final int FROM_EDIT = 17;
    public static final int FROM_LIST = 18;
    /**
     * Holds no members; the constants above are plain static fields of the adapter.
     */
    public static final Companion Companion = new Companion();
    /**
     * Read each time a row binds, so a setFrom call affects only rows bound after it.
     */
    private int from;
    private final int textColor3;
    private final int textColorOrange;
    private final int textColor4;
    private final int textColorRed;

    public static final class Companion {
        private Companion() {
        }
    }

    public final int getFrom() {
        return this.from;
    }

    public final void setFrom(int from) {
        this.from = from;
    }

    public CustomerReportListAdapter(int from) {
        super(R.layout.biz_customer_item_customer_report_list);
        this.from = from;
        // Colours are looked up once from the application context and stored as ints, so each bind
        // just applies a stored value.
        this.textColor3 = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_base_text3);
        this.textColorOrange = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_f90_orange);
        this.textColor4 = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_base_text4);
        this.textColorRed = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_f44_red);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CustomerReportModel customerReportModel) {
        View findViewById = baseViewHolder.itemView.findViewById(R.id.mTvDistrict);
        // City and district are joined with a hyphen, so city A and district B give "A-B"; a null
        // part prints as "null" through %s.
        String format = String.format("%s-%s", Arrays.copyOf(new Object[]{customerReportModel.getCity(), customerReportModel.getDistrict()}, 2));
        ((AppCompatTextView) findViewById).setText((CharSequence) format);
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCompany)).setText((CharSequence) customerReportModel.getCompany());
        ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvBusiness)).setText((CharSequence) customerReportModel.getReportBusiness());
        // Every branch sets the name text, even to an empty string, because rows are reused and
        // would otherwise keep a name from an earlier item.
        if (this.from == 17) {
            // The user name is only shown to users with the manage permission
            View view = baseViewHolder.itemView;
            AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.mTvUserName);
            PermissionCache permissionCache = PermissionCache.INSTANCE;
            appCompatTextView.setText((CharSequence) (permissionCache.isManager2() ? customerReportModel.getDalvedorUserName() : ""));
        } else {
            ((AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvUserName)).setText((CharSequence) customerReportModel.getDalvedorUserName());
        }
        TextView textView = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvCreateTime);
        // The create time is formatted with DateUtils.DATE_FORMAT.
        CharSequence formatDate = DateUtils.formatDate(customerReportModel.getCreateTime(), DateUtils.DATE_FORMAT);
        textView.setText(formatDate);
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus);
        // Status is bound last; its label and colour come from the int status code alone.
        setStatusNameByStatus(appCompatTextView2, customerReportModel.getStatus());
    }

    // Maps the report status code to its label and colour
    private final void setStatusNameByStatus(TextView textView, int status) {
        String statusName;
        switch (status) {
            // -2 and 4 share the red colour, while 1, 2 and 3 each get a colour of their own.
            case -2:
                statusName = "无效";
                textView.setText(statusName);
                textView.setTextColor(this.textColorRed);
                return;
            case 1:
                statusName = "待审核";
                textView.setText(statusName);
                textView.setTextColor(this.textColor3);
                return;
            case 2:
                statusName = "已报备";
                textView.setText(statusName);
                textView.setTextColor(this.textColorOrange);
                return;
            case 3:
                statusName = "已成交";
                textView.setText(statusName);
                textView.setTextColor(this.textColor4);
                return;
            case 4:
                statusName = "到期";
                textView.setText(statusName);
                textView.setTextColor(this.textColorRed);
                return;
            default:
                // Unknown codes clear the label so a reused row shows no stale status; the text
                // colour is left as it was.
                textView.setText("");
                return;
        }
    }
}
