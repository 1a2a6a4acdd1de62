/*
 * Shows a bottom dialog for picking a year and month, and reports the choice through one
 * three-argument callback. The constructor fills the year picker with the current year plus or
 * minus twenty, and the month picker with indexes 0 to 11 shown as 1 to 12. It then wires three
 * buttons. Each button calls the callback, if setOnClickListener2 has set one, and then hides the
 * dialog; only the cancel button passes true.
 */
package com.dalvedor.android.biz.today.storevisit.software.endtime;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.widget.dialog.BaseDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import java.util.Calendar;

/**
 * 套餐到期日期选择
 */
public final class StoreSoftWareEndTimeSelectDialog extends BaseDialog {

    private final View mView;

    private final int defaultYear;
    /**
     * Zero-based like Calendar.MONTH; initMonth sets it in the constructor, before any button can
     * be clicked.
     */
    private int defaultMonth;
    //year, month, true when cancelled
    private Function3<? super Integer, ? super Integer, ? super Boolean, Unit> mOnClickListener;

    public StoreSoftWareEndTimeSelectDialog(@NonNull Context context) {
        super(context, 0.6f, Gravity.BOTTOM);
        mView = LayoutInflater.from(mContext).inflate(R.layout.biz_today_dialog_software_endtime_select, null);
        defaultYear = 1980;

        initMonth();

        if (getWindow() != null) {
            getWindow().setWindowAnimations(com.dalvedor.android.R.style.DialogWindowBottomAnimation);
        }

        setContentView(mView);
        // Pickers are looked up only after setContentView, since findViewById searches the
        // installed content; in 2024 the year picker runs from 2004 to 2044 and starts at 2024.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        ((NumberPicker) findViewById(R.id.yearPicker)).setMinValue(currentYear - 20);
        ((NumberPicker) findViewById(R.id.yearPicker)).setMaxValue(currentYear + 20);
        ((NumberPicker) findViewById(R.id.yearPicker)).setValue(currentYear);
        // Calendar.MONTH is zero-based, matching the picker index; in May it is 4, so the picker
        // shows "5".
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        String[] months = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
        ((NumberPicker) findViewById(R.id.monthPicker)).setDisplayedValues(months);
        ((NumberPicker) findViewById(R.id.monthPicker)).setMinValue(0);
        ((NumberPicker) findViewById(R.id.monthPicker)).setMaxValue(months.length - 1);
        ((NumberPicker) findViewById(R.id.monthPicker)).setValue(currentMonth);

        ((AppCompatTextView) findViewById(R.id.mTvEndTimeUnknown)).setOnClickListener(v -> {
            // This button ignores both pickers and reports defaultYear and defaultMonth with
            // false.
            v.setSelected(true);
            if (mOnClickListener != null)
                mOnClickListener.invoke(defaultYear, defaultMonth, false);
            hide();
        });
        ((AppCompatTextView) findViewById(R.id.mTvAssign)).setOnClickListener(v -> {
            // The month passed is the zero-based index, so picking "3" reports 2.
            if (mOnClickListener != null)
                mOnClickListener.invoke(((NumberPicker) findViewById(R.id.yearPicker)).getValue(),
                        ((NumberPicker) findViewById(R.id.monthPicker)).getValue(), false);
            hide();
        });
        ((AppCompatTextView) findViewById(R.id.mTvCancel)).setOnClickListener(v -> {
            // Cancel still reports the current picker values, with true as the third argument.
            if (mOnClickListener != null)
                mOnClickListener.invoke(((NumberPicker) findViewById(R.id.yearPicker)).getValue(),
                        ((NumberPicker) findViewById(R.id.monthPicker)).getValue(), true);
            hide();
        });
    }

    /** "到期未知" reports January of defaultYear: 1980-01-01, which the lists show as unknown. */
    private void initMonth() {
        defaultMonth = 0;
    }

    /**
     * Replaces any earlier listener; with none set, the buttons only hide the dialog.
     */
    public final void setOnClickListener2(Function3<? super Integer, ? super Integer, ? super Boolean, Unit> listener) {
        mOnClickListener = listener;
    }


}
