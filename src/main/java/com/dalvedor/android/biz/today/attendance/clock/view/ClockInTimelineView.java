package com.dalvedor.android.biz.today.attendance.clock.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.attendance.apply.clockinapply.ClockInApplyActivity;
import com.dalvedor.android.biz.today.attendance.clock.model.AttendanceRecord;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0011\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B%\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u0012\u0010\f\u001a\u0004\u0018\u00010\r2\u0006\u0010\u000e\u001a\u00020\u0007H\u0002J\u0010\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u0007H\u0002J\u0010\u0010\u0012\u001a\u00020\u00102\u0006\u0010\u0013\u001a\u00020\u0007H\u0002J\b\u0010\u0014\u001a\u00020\u0015H\u0002J\u0010\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0010H\u0002J\u0012\u0010\u0019\u001a\u00020\u00152\b\u0010\u001a\u001a\u0004\u0018\u00010\u001bH\u0002J\u0010\u0010\u001c\u001a\u00020\u00152\b\u0010\u001a\u001a\u0004\u0018\u00010\u001bJ\u0012\u0010\u001d\u001a\u00020\u00152\b\u0010\u001a\u001a\u0004\u0018\u00010\u001bH\u0002J\u0012\u0010\u001e\u001a\u00020\u00152\b\u0010\u001a\u001a\u0004\u0018\u00010\u001bH\u0002R\u0016\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00070\nX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u000b\u00a8\u0006\u001f"}, d2 = {"Lcom/dalvedor/android/biz/today/attendance/clock/view/ClockInTimelineView;", "Landroidx/constraintlayout/widget/ConstraintLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "workTagArray", "", "[Ljava/lang/Integer;", "createTagView", "Landroid/widget/TextView;", "tagType", "getAttendanceTag", "", "workTag", "getWorkStatus", "status", "initEvent", "", "isLessThanDayTime", "", "day", "setAmClockInData", "data", "Lcom/dalvedor/android/biz/today/attendance/clock/model/AttendanceRecord;", "setData", "setPmClockInData", "setWorkTag", "module-biz-today_release"}, xi = 48)
public final class ClockInTimelineView extends ConstraintLayout {

    private final Integer[] workTagArray = {1, 2, 4};

    private static void onAfterWorkApplyClick(ClockInTimelineView clockInTimelineView, View view) {
        Context context = clockInTimelineView.getContext();
        context.startActivity(new Intent(clockInTimelineView.getContext(), ClockInApplyActivity.class));
    }

    private final String getAttendanceTag(int workTag) {
        return (workTag & 1) == 1 ? "迟到" : (workTag & 2) == 2 ? "早退" : (workTag & 4) == 4 ? "未打卡" : "";
    }

    private final String getWorkStatus(int status) {
        switch (status) {
            case 1:
                return "外出";
            case 2:
                return "公司办公";
            case 3:
                return "路上";
            case 4:
                return "休息";
            case 5:
                return "休假";
            case 6:
                return "在家办公";
            case 7:
                return "旷工";
            default:
                return "";
        }
    }

    // True when the given day lies before the start of today.
    private final boolean isLessThanDayTime(String day) {
        String stringPlus = Intrinsics.stringPlus(DateUtils.getCurrentTime(DateUtils.DATE_FORMAT), " 00:00:00");
        long parseTime = DateUtils.parseTime(day) - DateUtils.parseTime(stringPlus);
        return parseTime < 0;
    }

    private static void onGoWorkApplyClick(ClockInTimelineView clockInTimelineView, View view) {
        Context context = clockInTimelineView.getContext();
        context.startActivity(new Intent(clockInTimelineView.getContext(), ClockInApplyActivity.class));
    }

    private final TextView createTagView(int tagType) {
        TextView textView = new TextView(getContext());
        textView.setHeight(DensityUtils.dpToPx(getContext(), 20.0f));
        textView.setGravity(Gravity.CENTER);
        textView.setText(getAttendanceTag(tagType));
        int padding = DensityUtils.dpToPx(getContext(), 5.0f);
        textView.setPadding(padding, 0, padding, 0);
        if (tagType == 4) {
            textView.setBackgroundResource(R.drawable.biz_shape_stroke_f29005_1dp_corners_2dp);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_f90_orange));
        } else {
            textView.setBackgroundResource(R.drawable.biz_shape_stroke_ff4b4b_1dp_corners_2dp);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_f44_red));
        }
        textView.setTextSize(12.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.setMarginEnd(DensityUtils.dpToPx(getContext(), 9.0f));
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private final void initEvent() {
        ((AppCompatTextView) findViewById(R.id.mTvGoWorkClockInApply)).setOnClickListener(view -> onGoWorkApplyClick(this, view));
        ((AppCompatTextView) findViewById(R.id.mTvAfterWorkClockInApply)).setOnClickListener(view -> onAfterWorkApplyClick(this, view));
    }

    private final void setAmClockInData(AttendanceRecord data) {
        if (data == null || data.getAmState() <= 0) {
            ((AppCompatTextView) findViewById(R.id.mTvGoWorkClockInTime)).setText("");
            ((AppCompatTextView) findViewById(R.id.mTvGoWorkClockInStatus)).setVisibility(View.INVISIBLE);
            ((AppCompatTextView) findViewById(R.id.mTvGoWorkClockInAddress)).setVisibility(View.INVISIBLE);
        } else {
            if (DateUtils.isEmpty((CharSequence) data.getAmRecordTime())) {
                ((AppCompatTextView) findViewById(R.id.mTvGoWorkClockInTime)).setText("");
            } else {
                AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.mTvGoWorkClockInTime);
                String amRecordTime = data.getAmRecordTime();
                String strFormatTime = DateUtils.formatDate(amRecordTime, DateUtils.TIME_PATTERN);
                String clockInTimeText = String.format("打卡时间%s", Arrays.copyOf(new Object[]{strFormatTime}, 1));
                appCompatTextView.setText(clockInTimeText);
            }
            ((AppCompatTextView) findViewById(R.id.mTvGoWorkClockInStatus)).setText(getWorkStatus(data.getAmState()));
            ((AppCompatTextView) findViewById(R.id.mTvGoWorkClockInStatus)).setVisibility(View.VISIBLE);
            AppCompatTextView appCompatTextView2 = (AppCompatTextView) findViewById(R.id.mTvGoWorkClockInAddress);
            int amClockInWay = data.getAmClockInWay();
            appCompatTextView2.setText(amClockInWay != 1 ? amClockInWay != 2 ? "" : String.format("sta后台 %s %s %s", Arrays.copyOf(new Object[]{data.getAmDeviceOS(), data.getAmDeviceName(), data.getAmBrowser()}, 3)) : data.getAmClockInAddress());
            ((AppCompatTextView) findViewById(R.id.mTvGoWorkClockInAddress)).setVisibility(View.VISIBLE);
        }
        if (data != null) {
            boolean lessThanDay = this.isLessThanDayTime(data.getDay());
            ((AppCompatTextView) findViewById(R.id.mTvGoWorkClockInApply)).setVisibility((data.getAmState() != 0 || !DateUtils.isEmpty((CharSequence) data.getAmRecordTime()) || !lessThanDay) ? View.INVISIBLE : View.VISIBLE);
        } else {
            ((AppCompatTextView) findViewById(R.id.mTvGoWorkClockInApply)).setVisibility(View.INVISIBLE);
        }
    }

    private final void setPmClockInData(AttendanceRecord data) {
        if (data == null || data.getPmState() <= 0) {
            ((AppCompatTextView) findViewById(R.id.mTvAfterWorkClockInTime)).setText("");
            ((AppCompatTextView) findViewById(R.id.mTvAfterWorkClockInStatus)).setVisibility(View.INVISIBLE);
            ((AppCompatTextView) findViewById(R.id.mTvAfterWorkClockInAddress)).setVisibility(View.INVISIBLE);
        } else {
            if (DateUtils.isEmpty((CharSequence) data.getPmRecordTime())) {
                ((AppCompatTextView) findViewById(R.id.mTvAfterWorkClockInTime)).setText("");
            } else {
                AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.mTvAfterWorkClockInTime);
                String pmRecordTime = data.getPmRecordTime();
                String strFormatTime = DateUtils.formatDate(pmRecordTime, DateUtils.TIME_PATTERN);
                String clockInTimeText = String.format("打卡时间%s", Arrays.copyOf(new Object[]{strFormatTime}, 1));
                appCompatTextView.setText(clockInTimeText);
            }
            ((AppCompatTextView) findViewById(R.id.mTvAfterWorkClockInStatus)).setText(getWorkStatus(data.getPmState()));
            ((AppCompatTextView) findViewById(R.id.mTvAfterWorkClockInStatus)).setVisibility(View.VISIBLE);
            AppCompatTextView appCompatTextView2 = (AppCompatTextView) findViewById(R.id.mTvAfterWorkClockInAddress);
            int pmClockInWay = data.getPmClockInWay();
            appCompatTextView2.setText(pmClockInWay != 1 ? pmClockInWay != 2 ? "" : String.format("sta后台 %s %s %s", Arrays.copyOf(new Object[]{data.getPmDeviceOS(), data.getPmDeviceName(), data.getPmBrowser()}, 3)) : data.getPmClockInAddress());
            ((AppCompatTextView) findViewById(R.id.mTvAfterWorkClockInAddress)).setVisibility(View.VISIBLE);
        }
        if (data != null) {
            boolean lessThanDay = this.isLessThanDayTime(data.getDay());
            ((AppCompatTextView) findViewById(R.id.mTvAfterWorkClockInApply)).setVisibility((data.getPmState() != 0 || !DateUtils.isEmpty((CharSequence) data.getPmRecordTime()) || !lessThanDay) ? View.INVISIBLE : View.VISIBLE);
        } else {
            ((AppCompatTextView) findViewById(R.id.mTvAfterWorkClockInApply)).setVisibility(View.INVISIBLE);
        }
    }

    private final void setWorkTag(AttendanceRecord data) {
        ((LinearLayout) findViewById(R.id.mLlWorkTagGroup)).removeAllViews();
        if (data != null) {
            for (int tag : this.workTagArray) {
                if ((data.getWorkTag() & tag) == tag) {
                    ((LinearLayout) findViewById(R.id.mLlWorkTagGroup)).addView(createTagView(tag));
                }
            }
        }
    }

    public void _$_clearFindViewByIdCache() {
    }

    public final void setData(AttendanceRecord data) {
        setWorkTag(data);
        setAmClockInData(data);
        setPmClockInData(data);
    }

    public ClockInTimelineView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_attendance_clock_in_timeline, this);
        initEvent();
    }

    public /* synthetic */ ClockInTimelineView(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    public ClockInTimelineView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public ClockInTimelineView(Context context) {
        this(context, null, 0, 6, null);
    }
}
