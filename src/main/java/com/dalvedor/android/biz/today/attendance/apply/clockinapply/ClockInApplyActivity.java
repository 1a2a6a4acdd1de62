/*
 * Lets a user apply for a clock-in correction. initView fills the form with today's date and the
 * first entry of each ClockInData list. The click handlers replace the day through a date picker
 * and the two choices through list dialogs. commit checks the reason and posts the fields. On
 * success it posts UpdateClockInDataEvent and closes. The request is bound to the activity's
 * lifecycle and ends at DESTROY.
 */
package com.dalvedor.android.biz.today.attendance.apply.clockinapply;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.attendance.api.AttendanceApiService;
import com.dalvedor.android.biz.today.attendance.clock.ClockInData;
import com.dalvedor.android.biz.today.attendance.clock.event.UpdateClockInDataEvent;
import com.dalvedor.android.biz.widget.select.model.Options;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A clock-in correction ("补卡"): the day, which clock-in (上班 / 下班, ClockInData.getClockStatusList),
 * how the user worked (ClockInData.getClockTypeList) and the reason → AttendanceApiService.addReClock;
 * it takes effect once approved.
 */
public class ClockInApplyActivity extends BizActivity {
    private TextView dayText;
    private TextView clockStatusText;
    private TextView clockTypeText;
    private EditText reasonEdit;
    /**
     * Defaults to today in DATE_FORMAT; the picker writes back in the same format, so both paths
     * give one date layout.
     */
    private String day = DateUtils.getCurrentTime(DateUtils.DATE_FORMAT);
    /**
     * Which clock-in is being corrected. It is set in initView before any handler can run, so
     * commit never sees it unset.
     */
    private Options clockStatus;
    /**
     * How the user worked, taken from getClockTypeList.
     */
    private Options clockType;

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_attendance_clock_in_apply;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        dayText = findViewById(R.id.mTvDay);
        clockStatusText = findViewById(R.id.mTvClockStatus);
        clockTypeText = findViewById(R.id.mTvClockType);
        reasonEdit = findViewById(R.id.mEtReason);
        dayText.setText(day);
        // get(0) needs both ClockInData lists to be non-empty. Their first entries become the
        // defaults, so the form is complete even if no dialog is opened.
        clockStatus = ClockInData.INSTANCE.getClockStatusList().get(0);
        clockStatusText.setText(clockStatus.getTitle());
        clockType = ClockInData.INSTANCE.getClockTypeList().get(0);
        clockTypeText.setText(clockType.getTitle());
    }

    @Override
    public void initEvent() {
        // The flag array turns on only the first three wheels (year, month, day of year, month,
        // day, hour, minute, second); reformatting to DATE_FORMAT drops any time of day.
        dayText.setOnClickListener(v -> new TimePickerBuilder(mContext, (date, view) -> {
            day = DateUtils.formatTime(date.getTime(), DateUtils.DATE_FORMAT);
            dayText.setText(day);
        }).setType(new boolean[]{true, true, true, false, false, false}).build().show());
        clockStatusText.setOnClickListener(v -> choose(ClockInData.INSTANCE.getClockStatusList(), option -> {
            clockStatus = option;
            clockStatusText.setText(option.getTitle());
        }));
        clockTypeText.setOnClickListener(v -> choose(ClockInData.INSTANCE.getClockTypeList(), option -> {
            clockType = option;
            clockTypeText.setText(option.getTitle());
        }));
        findViewById(R.id.mBtnCommit).setOnClickListener(v -> commit());
    }

    @Override
    public void initData() {
    }

    private interface OnChosen {
        void onChosen(Options option);
    }

    /**
     * Titles are built in list order, so the dialog's which index maps straight back; tapping the
     * second row hands options.get(1) to the listener.
     */
    private void choose(List<Options> options, OnChosen listener) {
        String[] titles = new String[options.size()];
        for (int i = 0; i < titles.length; i++) titles[i] = options.get(i).getTitle();
        new AlertDialog.Builder(mContext).setItems(titles, (dialog, which) -> listener.onChosen(options.get(which))).show();
    }

    private void commit() {
        // Trimming makes an all-space reason count as empty, which is refused with a toast before
        // any request is made.
        String reason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            showToast("请输入补卡理由");
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("DalvedorUserID", UserCache.getUserID(mContext));
        params.put("Day", day);
        // Mind the crossing: the ClockType key carries the value of the status choice, and the
        // Status key carries the value of the type choice.
        params.put("ClockType", clockStatus.getValues());
        params.put("Status", clockType.getValues());
        params.put("Reason", reason);
        // Work runs on io and results arrive on the main thread. bindUntilEvent(DESTROY) drops the
        // callbacks if the activity dies first, so no toast or finish reaches it.
        AttendanceApiService.Companion.getInstance(mContext).addReClock(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // Loading is dismissed in both outcomes. On success the event lets
                        // attendance screens reload before this form closes.
                        dismissLoading();
                        showToast("申请已提交，审批后生效");
                        EventBusUtils.post(new UpdateClockInDataEvent());
                        finish();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // The form stays open with its input, so the user can read the server's
                        // message and submit again.
                        dismissLoading();
                        showToast(e.getMessage());
                    }
                });
    }
}
