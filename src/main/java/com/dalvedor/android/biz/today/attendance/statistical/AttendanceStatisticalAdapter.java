/*
 * Shows a list of attendance summaries, where each row has a title, a count and a nested list of
 * days that can be expanded or collapsed. Each outer row holder builds its own inner day adapter
 * once, and each bind passes the summary's day list into it. Whether a row is open is stored on
 * the AttendanceStatistical item, and the click listener flips it and then rebinds that row, so
 * the day list's visibility and the arrow icon stay in step.
 */
package com.dalvedor.android.biz.today.attendance.statistical;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.attendance.statistical.model.AttendanceStatistical;

import java.util.List;

public final class AttendanceStatisticalAdapter extends BaseQuickAdapter<AttendanceStatistical, AttendanceStatisticalAdapter.CustomViewHolder> {

    /**
     * Sets up the inner RecyclerView and its adapter once, when the holder is created, so later
     * binds only swap the data.
     */
    public static final class CustomViewHolder extends BaseViewHolder {
        private final AttendanceDaysAdapter attendanceDaysAdapter;

        public CustomViewHolder(View view) {
            super(view);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.mRvAttendanceDays);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            this.attendanceDaysAdapter = new AttendanceDaysAdapter();
            recyclerView.setAdapter(this.attendanceDaysAdapter);
        }

        /**
         * Replaces the inner adapter's whole list on every bind, so a recycled holder shows only
         * the current item's days.
         */
        public final void setData(List<AttendanceStatistical.AttendanceStatisticalDay> list) {
            this.attendanceDaysAdapter.setList(list);
        }
    }

    public static final class AttendanceDaysAdapter extends BaseQuickAdapter<AttendanceStatistical.AttendanceStatisticalDay, BaseViewHolder> {
        public AttendanceDaysAdapter() {
            // Starts with no data, because the rows arrive later through setData.
            super(R.layout.biz_today_item_attendance_days, (List) null);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, AttendanceStatistical.AttendanceStatisticalDay attendanceStatisticalDay) {
            AppCompatTextView appCompatTextView = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvClockInInformation);
            appCompatTextView.setText(attendanceStatisticalDay.getText());
            AppCompatTextView appCompatTextView2 = (AppCompatTextView) baseViewHolder.itemView.findViewById(R.id.mTvStatus);
            appCompatTextView2.setText(attendanceStatisticalDay.getStatus());
        }
    }

    public AttendanceStatisticalAdapter() {
        super(R.layout.biz_today_item_attendance_statistical, (List) null);
        // Clicking an item toggles whether its day list is expanded
        setOnItemClickListener((adapter, view, position) -> {
            AttendanceStatistical statistical = (AttendanceStatistical) getItem(position);
            // The flag is kept on the model rather than the view, so the state survives when rows
            // are recycled.
            statistical.setOpen(!statistical.isOpen());
            // Runs convert again for this one row only, which updates its visibility and arrow.
            notifyItemChanged(position);
        });
    }

    @Override
    protected void convert(CustomViewHolder customViewHolder, AttendanceStatistical attendanceStatistical) {
        AppCompatTextView appCompatTextView = (AppCompatTextView) customViewHolder.itemView.findViewById(R.id.mTvClockInStatus);
        appCompatTextView.setText(attendanceStatistical.getTitle());
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) customViewHolder.itemView.findViewById(R.id.mTvCount);
        appCompatTextView2.setText(attendanceStatistical.getCount());
        // The days are bound even when the row is collapsed, so opening it needs no extra load.
        customViewHolder.setData(attendanceStatistical.getList());
        RecyclerView recyclerView = (RecyclerView) customViewHolder.itemView.findViewById(R.id.mRvAttendanceDays);
        // A collapsed item takes no space for its day list.
        recyclerView.setVisibility(attendanceStatistical.isOpen() ? View.VISIBLE : View.GONE);
        // An open row gets a down arrow and a collapsed row gets a right arrow.
        Drawable drawable = ContextCompat.getDrawable(getContext(), attendanceStatistical.isOpen() ? R.drawable.biz_ic_arrow_down_gray : R.drawable.biz_ic_arrow_right_gray);
        if (drawable != null) {
            // setCompoundDrawablesRelative uses the drawable's current bounds, so without this
            // step the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        AppCompatTextView appCompatTextView3 = (AppCompatTextView) customViewHolder.itemView.findViewById(R.id.mTvCount);
        // Puts the arrow at the end edge, which is the right in left-to-right layouts; if the
        // drawable is null, the icon is cleared.
        appCompatTextView3.setCompoundDrawablesRelative((Drawable) null, (Drawable) null, drawable, (Drawable) null);
    }
}
