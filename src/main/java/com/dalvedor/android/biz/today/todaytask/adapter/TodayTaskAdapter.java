/*
 * Binds each TodayTask record into one row of the item layout. The numeric customer status becomes
 * a text label, and city and district are joined into a bracketed location. The contact name and
 * phone are shown together, and the description line is hidden when there is no text. The child
 * click ids registered in the constructor let the host handle taps on the edit icon, contact text
 * and SMS button separately from taps on the whole row.
 */
package com.dalvedor.android.biz.today.todaytask.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.todaytask.model.TodayTask;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView;

public class TodayTaskAdapter extends BaseQuickAdapter<TodayTask, BaseViewHolder> {

    public TodayTaskAdapter() {
        super(R.layout.biz_today_item_today_task);
        // Without these ids, taps on the edit icon, contact line or SMS button would only reach
        // the row-level click listener, not the adapter's child-click listener.
        addChildClickViewIds(R.id.iv_task_edit, R.id.tv_contact, R.id.ib_send_sms);
    }

    @Override
    protected void convert(BaseViewHolder helper, TodayTask item) {
        helper.setText(R.id.tv_task_tag, item.getTaskTag());
        helper.setText(R.id.tv_customer_status, getCustomStatusText(item.getCustomStatus()));

        CompanyBusinessView business = helper.getView(R.id.company_business);
        business.setCompanyBusinessStatus(item.getBusinessStatus());

        helper.setText(R.id.tv_city_district, getCityDistrict(item.getCity(), item.getRegistDistrict()));
        helper.setText(R.id.tv_company_name, item.getCompany());
        helper.setText(R.id.tv_contact, String.format("%s  %s", item.getContactor(), item.getCellphone()));
        helper.setText(R.id.tv_last_online_time, DateUtils.formatDate(item.getLastOnlineTime(), DateUtils.TIME_PATTERN));
        helper.setText(R.id.tv_description, item.getDescription());
        // Hidden for both null and empty descriptions, so the row does not keep a blank gap.
        helper.setGone(R.id.tv_description, TextUtils.isEmpty(item.getDescription()));
    }

    private String getCityDistrict(String city, String district) {
        // Worked cases: city "A" with district "B" gives "[A-B]"; city "A" with an empty district
        // gives "[A]"; an empty city with district "B" gives "[B]"; both empty or null give "", so
        // no brackets appear.
        return TextUtils.isEmpty(city) || TextUtils.isEmpty(district) ?
                !TextUtils.isEmpty(city) ? String.format("[%s]", city) :
                        !TextUtils.isEmpty(district) ? String.format("[%s]", district) : ""
                : String.format("[%s-%s]", city, district);
    }

    // Maps the customer status code to its label; unknown codes give an empty label.
    private String getCustomStatusText(int customStatus) {
        String statusText = "";
        switch (customStatus) {
            case 1:
                statusText = "有意向";
                break;
            case 2:
                statusText = "近期意向";
                break;
            case 9:
                statusText = "置顶客户";
                break;
        }
        return statusText;
    }
}
