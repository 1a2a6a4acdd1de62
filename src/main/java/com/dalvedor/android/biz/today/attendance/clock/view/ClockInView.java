/*
 * A compound view with a running clock and a clock-in button. start and stop drive a main-looper
 * Handler that rewrites the time every second, and detaching also stops it. setData stores the
 * day's AttendanceRecord, which decides whether a tap clocks the morning or the afternoon. A tap
 * runs a chain: a dialog of clock types, one location fix, then a direct clockIn request or, for
 * going out, GoOutClockInActivity with the prepared statuses. Success posts UpdateClockInDataEvent
 * so the owner can fetch the record and call setData again.
 */
package com.dalvedor.android.biz.today.attendance.clock.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baidu.location.BDLocation;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.map.location.LocationCallback;
import com.dalvedor.android.biz.common.map.location.LocationHelper;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.attendance.api.AttendanceApiService;
import com.dalvedor.android.biz.today.attendance.clock.ClockInData;
import com.dalvedor.android.biz.today.attendance.clock.activity.GoOutClockInActivity;
import com.dalvedor.android.biz.today.attendance.clock.event.UpdateClockInDataEvent;
import com.dalvedor.android.biz.today.attendance.clock.model.AttendanceRecord;
import com.dalvedor.android.biz.widget.select.model.Options;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The clock-in button of the day: the running time, and "上班打卡" until the morning is clocked,
 * then "下班打卡". A tap asks how the user works (ClockInData.getClockTypeList), locates the phone
 * and clocks in that half of the day; "外出" (going out, 1) hands on to GoOutClockInActivity for the
 * reason and the photo.
 */
public class ClockInView extends LinearLayout {
    /**
     * The option value that means going out; clockIn hands that type to GoOutClockInActivity
     * instead of posting itself.
     */
    private static final int TYPE_GO_OUT = 1;
    /**
     * Bound to the main looper, so each delayed tick runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView timeText;
    private final TextView clockInText;
    private AttendanceRecord record;
    /**
     * Reposts itself every second until removeCallbacks, showing for example 09:05:03.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeText.setText(DateUtils.getCurrentTime("HH:mm:ss"));
            handler.postDelayed(this, 1000);
        }
    };

    public ClockInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_attendance_clock_in, this);
        timeText = findViewById(R.id.mTvClockInTime);
        clockInText = findViewById(R.id.mTvClockIn);
        clockInText.setOnClickListener(v -> chooseClockType());
        // With no record the button starts on the morning label.
        setData(null);
    }

    /** The day's record (null before the first clock-in). */
    public void setData(AttendanceRecord record) {
        this.record = record;
        // The label follows the record at once; a record with a non-empty amRecordTime switches it
        // to the afternoon.
        clockInText.setText(isMorning() ? "上班打卡" : "下班打卡");
    }

    public void start() {
        // Removing first keeps a single tick chain; two start calls would otherwise both repost
        // and update twice a second. run paints the time now instead of after a second.
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    private boolean isMorning() {
        // Morning means the morning is not clocked yet: no record, or an empty amRecordTime. A
        // record with only an afternoon time still counts as morning.
        return record == null || TextUtils.isEmpty(record.getAmRecordTime());
    }

    private void chooseClockType() {
        List<Options> types = ClockInData.INSTANCE.getClockTypeList();
        String[] titles = new String[types.size()];
        for (int i = 0; i < titles.length; i++) titles[i] = types.get(i).getTitle();
        new AlertDialog.Builder(getContext())
                .setTitle(clockInText.getText())
                .setItems(titles, (dialog, which) -> locate((int) types.get(which).getValues()))
                .show();
    }

    private void locate(int type) {
        LocationHelper.getInstance().requestLocation(new LocationCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLocation(BDLocation location) {
                // Location stops at the first fix, so one choice leads to one clock-in.
                LocationHelper.getInstance().stopLocation();
                clockIn(type, location);
            }

            @Override
            public void onFail() {
                ToastUtils.show("定位失败，请检查定位权限");
            }
        });
    }

    private void clockIn(int type, BDLocation location) {
        // Only the half being clocked takes the new type; the other half keeps what the record
        // holds. With no record and type 2: AM 2/0, PM 0/0. With an amRecordTime, amState 1 and
        // type 2: AM 1 with its amLeaveType, PM 2/0. Afternoon implies a record, so record is
        // non-null where it is read.
        boolean morning = isMorning();
        int amStatus = morning ? type : record.getAmState();
        int amLeaveType = morning || record == null ? 0 : record.getAmLeaveType();
        int pmStatus = morning ? (record == null ? 0 : record.getPmState()) : type;
        int pmLeaveType = !morning || record == null ? 0 : record.getPmLeaveType();
        String longitude = String.valueOf(location.getLongitude());
        String latitude = String.valueOf(location.getLatitude());
        // A null city becomes an empty string, so the address is never null.
        String address = location.getCity() == null ? "" : location.getCity();
        // Going out ends here: the activity receives the coordinates, the address and the four
        // status values and makes the request itself.
        if (type == TYPE_GO_OUT) {
            getContext().startActivity(GoOutClockInActivity.Companion.createIntent(getContext(), longitude, latitude, address,
                    amStatus, amLeaveType, pmStatus, pmLeaveType));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("DalvedorUserID", UserCache.getUserID(getContext()));
        params.put("AMStatus", amStatus);
        params.put("AMLeaveType", amLeaveType);
        params.put("PMStatus", pmStatus);
        params.put("PMLeaveType", pmLeaveType);
        // Way 1 marks a clock-in made on the phone, as in AttendanceRecord.
        params.put("ClockInWay", 1);
        params.put("ClockInAddress", address);
        // Brand and model are joined without a separator.
        params.put("DeviceName", Build.BRAND + Build.MODEL);
        params.put("DeviceOS", "Android " + Build.VERSION.RELEASE);
        params.put("Longitude", longitude);
        params.put("Latitude", latitude);
        // The callbacks touch no field of this view, only toasts and the event bus; the new record
        // reaches the view through whoever handles UpdateClockInDataEvent.
        AttendanceApiService.Companion.getInstance(getContext()).clockIn(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtils.show("打卡成功");
                        EventBusUtils.post(new UpdateClockInDataEvent());
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending tick, which would otherwise keep reposting after the view is gone.
        stop();
    }
}
