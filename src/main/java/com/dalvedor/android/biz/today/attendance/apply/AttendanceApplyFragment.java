/*
 * Shows an attendance menu with two tappable entries that start the leave request and clock-in
 * application screens. initEvent attaches both click listeners to views in the inflated layout,
 * and initData loads nothing.
 */
package com.dalvedor.android.biz.today.attendance.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.attendance.apply.clockinapply.ClockInApplyActivity;
import com.dalvedor.android.biz.today.attendance.apply.leave.AskForLeaveActivity;

public final class AttendanceApplyFragment extends BizFragment {

    public static final Companion Companion = new Companion();

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_fragment_attendance_apply;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {

        setSupportLazyLoad();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        // getView() is used without a null check, so initEvent must run only after the fragment's
        // view exists.
        getView().findViewById(R.id.mClAskForLeave)
                .setOnClickListener(v -> openAskForLeave(this, v));
        getView().findViewById(R.id.mClClockInApply)
                .setOnClickListener(v -> openClockInApply(this, v));
    }

    private static void openAskForLeave(final AttendanceApplyFragment fragment, View view) {
        // The intent is built from the fragment's own context and carries no extras.
        fragment.startActivity(new Intent(fragment.getMContext(), AskForLeaveActivity.class));
    }

    private static void openClockInApply(final AttendanceApplyFragment fragment, View view) {
        fragment.startActivity(new Intent(fragment.getMContext(), ClockInApplyActivity.class));
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * No arguments are set, so the fragment starts without a bundle.
         */
        public static AttendanceApplyFragment newInstance() {
            return new AttendanceApplyFragment();
        }
    }
}
