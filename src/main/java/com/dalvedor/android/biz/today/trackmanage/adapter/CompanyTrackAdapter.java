/*
 * Fills each row of a company-track list from a CompanyTrackModel. Location, company name, track
 * detail, tracker, track type and formatted track time are set directly. The business status is
 * fetched again on every bind through TrackManageApiService on an IO thread and handed to
 * CompanyDetailsCallback on the main thread. The company key stored as the view's tag is the state
 * shared with that callback, and it must be set before the request starts so that a reply can tell
 * whether the row still shows its company.
 */
package com.dalvedor.android.biz.today.trackmanage.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.trackmanage.api.TrackManageApiService;
import com.dalvedor.android.biz.today.trackmanage.model.CompanyTrackData;
import com.dalvedor.android.biz.today.trackmanage.model.TrackManageStatus;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class CompanyTrackAdapter extends BaseQuickAdapter<CompanyTrackData.CompanyTrackModel, BaseViewHolder> implements LoadMoreModule {

    public CompanyTrackAdapter() {
        super(R.layout.biz_today_item_company_track);
    }

    @Override
    protected void convert(BaseViewHolder holder, CompanyTrackData.CompanyTrackModel item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.tv_city_district)).setText(getCityDistrict(item.getCity(), item.getDistrict()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.tv_company_name)).setText(item.getCompany());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.tv_content)).setText(item.getTrackDetail());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.tv_track_by)).setText(item.getTrackedByName());
        // The label comes from the TrackManageStatus lookup for the item's int track type.
        setViewType((AppCompatTextView) holder.itemView.findViewById(R.id.tv_track_type), item.getTrackType());
        ((AppCompatTextView) holder.itemView.findViewById(R.id.tv_track_time)).setText(DateUtils.formatDate(item.getTrackTime(), DateUtils.DEFAULT_FORMAT));
        // This starts a network request on every bind, including when a row scrolls back into
        // view.
        setCompanyBusinessStatus((CompanyBusinessView) holder.itemView.findViewById(R.id.mViewCompanyBusiness), item);
    }

    private void setViewType(TextView textView, int trackType) {
        // The lookup is kept in one shared TrackManageStatus instance, so the same track type
        // gives the same label in every row.
        textView.setText(TrackManageStatus.INSTANCE.getTrackTypeName(trackType));
    }

    // Loads the company details to show its business status in the item
    private void setCompanyBusinessStatus(CompanyBusinessView view, CompanyTrackData.CompanyTrackModel item) {
        // Results are observed on the main thread because the callback writes to the view. The view
        // is tagged with its company, so a late reply for a row since rebound is dropped.
        view.setTag(item.getPkCompany());
        TrackManageApiService.Companion.getInstance(getContext())
                .getCompanyDetails(item.getPkCompany())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompanyDetailsCallback(view, item.getPkCompany()));
    }

    /**
     * Joins city and district with a hyphen when both are present, otherwise returns whichever one
     * is non-empty, or an empty string when neither is. For example, city "A" and district "B"
     * give "A-B", and city "A" with a null district gives "A". TextUtils.isEmpty treats null and
     * "" the same way.
     */
    private String getCityDistrict(String city, String district) {
        String info = "";
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
            info = String.format("%s-%s", city, district);
        } else if (!TextUtils.isEmpty(city)) {
            info = String.format("%s", city);
        } else if (!TextUtils.isEmpty(district)) {
            info = String.format("%s", district);
        }
        return info;
    }
}
