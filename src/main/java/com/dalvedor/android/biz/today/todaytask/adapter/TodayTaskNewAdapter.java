/*
 * Binds TodayTaskData.TodayTaskModel rows into the newer task item layout, with LoadMoreModule
 * enabling the quick adapter's paged loading. Each bind first sets the row background: a fixed
 * green tint for pinned rows, otherwise the theme's selectable background. It then fills the
 * location, company, contact, remark, priority label, status and planned execution time. The
 * status text and its colour both come from TodayTaskStatus, looked up with the same status code.
 * Taps on the contact and company name views are registered as child clicks.
 */
package com.dalvedor.android.biz.today.todaytask.adapter;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.todaytask.model.TodayTaskData;
import com.dalvedor.android.biz.today.todaytask.model.TodayTaskStatus;

public final class TodayTaskNewAdapter extends BaseQuickAdapter<TodayTaskData.TodayTaskModel, BaseViewHolder> implements LoadMoreModule {

    public TodayTaskNewAdapter() {
        super(R.layout.biz_today_item_today_task_new);
        int[] contactIds = {R.id.tv_contact};
        // Each call adds one id to the child-click set, so after both calls the contact and
        // company name views report child clicks.
        addChildClickViewIds(contactIds);
        int[] companyNameIds = {R.id.tv_company_name};
        addChildClickViewIds(companyNameIds);
    }

    @Override
    protected void convert(BaseViewHolder holder, TodayTaskData.TodayTaskModel item) {
        // Both branches set a background because row holders are reused. Without the else branch,
        // a holder that last showed a pinned task would keep its green tint for an unpinned one.
        if (item.isTop() == 1) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), com.dalvedor.android.biz.office.R.color.color_f6fdfb_green));
        } else {
            View view = holder.itemView;
            setSelectableItemBackground(view);
        }
        View cityDistrictView = holder.itemView.findViewById(R.id.tv_city_district);
        ((AppCompatTextView) cityDistrictView).setText(getCityDistrict(item.getCity(), item.getDistrict()));
        View companyNameView = holder.itemView.findViewById(R.id.tv_company_name);
        ((AppCompatTextView) companyNameView).setText(item.getCompany());
        View contactView = holder.itemView.findViewById(R.id.tv_contact);
        AppCompatTextView contactTextView = (AppCompatTextView) contactView;
        Object[] contactArgs = {item.getContactPerson(), item.getContactNumber()};
        // The Object[] is passed as the varargs array, so each element fills one placeholder. For
        // example, "A" and "123" give "A  123", with two spaces between them.
        String contact = String.format("%s  %s", contactArgs);
        contactTextView.setText(contact);
        View contentView = holder.itemView.findViewById(R.id.tv_content);
        ((AppCompatTextView) contentView).setText(item.getRemark());
        View taskTagView = holder.itemView.findViewById(R.id.tv_task_tag);
        AppCompatTextView taskTagTextView = (AppCompatTextView) taskTagView;
        taskTagTextView.setText(getPriorityName(item.getPriority()));
        View taskTypeView = holder.itemView.findViewById(R.id.tv_task_type);
        setViewStatus((TextView) taskTypeView, item.getStatus());
        View lastOnlineTimeView = holder.itemView.findViewById(R.id.tv_last_online_time);
        ((AppCompatTextView) lastOnlineTimeView).setText(DateUtils.formatTime(item.getPlanExecuteTime(), DateUtils.TIME_PATTERN));
    }

    /**
     * Resolves the theme's selectableItemBackground attribute to a resource id, then reads the
     * drawable from that style. If any step throws, the stack trace is printed and the row keeps
     * its previous background.
     */
    private final void setSelectableItemBackground(View view) {
        try {
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            int[] attribute = {android.R.attr.selectableItemBackground};
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(typedValue.resourceId, attribute);
            Drawable background = typedArray.getDrawable(0);
            // The drawable has already been taken out, so recycling here is fine. The TypedArray
            // must not be read after this call.
            typedArray.recycle();
            view.setBackground(background);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the older adapter, no brackets are added. City "A" and district "B" give "A-B"; only
     * one of them gives that value alone; neither gives "".
     */
    private final String getCityDistrict(String city, String district) {
        String cityDistrict;
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
            Object[] args = {city, district};
            String format = String.format("%s-%s", args);
            return format;
        }
        if (!TextUtils.isEmpty(city)) {
            Object[] cityArgs = {city};
            cityDistrict = String.format("%s", cityArgs);
        } else {
            cityDistrict = TextUtils.isEmpty(district) ? "" : String.format("%s", district);
        }
        return cityDistrict;
    }

    private final void setViewStatus(TextView view, int status) {
        view.setText(TodayTaskStatus.INSTANCE.getTaskStatusName(status));
        view.setTextColor(ContextCompat.getColor(getContext(), TodayTaskStatus.INSTANCE.getTaskStatusTextColor(status)));
    }

    /**
     * Codes 1 to 4 map to the A to D class labels. Any other value, including 0 or a negative
     * number, falls to the default label.
     */
    private final String getPriorityName(int priority) {
        switch (priority) {
            case 1:
                return "A类";
            case 2:
                return "B类";
            case 3:
                return "C类";
            case 4:
                return "D类";
            default:
                return "无";
        }
    }
}
