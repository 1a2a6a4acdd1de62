/*
 * Shows a month calendar in which each day with tasks carries its task count, and returns the day
 * the user taps. initData scrolls to the date passed through newIntent, fills the header and loads
 * counts for the selected month, and each later month change repeats that load. Counts come from
 * TodayTaskRepository after a 600 ms delay. requestedMonth, shared between loadSchemes and its
 * callback, lets only the latest month's response replace the marks in schemes. A tapped day
 * finishes the activity with RESULT_OK and that day's time in milliseconds.
 */
package com.dalvedor.android.biz.today.todaytask.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.todaytask.api.TodayTaskRepository;
import com.dalvedor.android.biz.widget.calendar.CustomMonthView;
import com.dalvedor.android.biz.widget.calendar.CustomWeekBar;
import com.haibin.calendarview.CalendarView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CalendarTaskActivity extends BizActivity implements CalendarView.OnMonthChangeListener, CalendarView.OnCalendarSelectListener {
    /**
     * Key for the starting Calendar in the launch intent; it differs in case from the
     * "ExtraSelectedDate" key used for the result.
     */
    private static final String EXTRA_SELECTED_DATE = "extraSelectedDate";

    /**
     * The java.util.Calendar goes in as a Serializable, and initData reads it back with
     * getSerializableExtra.
     */
    public static Intent newIntent(Context context, Calendar calendar) {
        Intent intent = new Intent(context, CalendarTaskActivity.class);
        intent.putExtra(EXTRA_SELECTED_DATE, calendar);
        return intent;
    }

    private TextView monthDayText;
    private TextView yearText;
    private TextView lunarText;
    private TextView currentDayText;
    private CalendarView calendarView;

    /**
     * Marked days of the shown month, keyed by the library Calendar's toString; it is cleared and
     * refilled on each accepted response and then handed whole to the view.
     */
    private Map<String, com.haibin.calendarview.Calendar> schemes = new HashMap<>();

    /**
     * The month most recently requested in loadSchemes, in the same form sent to the repository.
     */
    private String requestedMonth;

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_calendar_task;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        monthDayText = findViewById(R.id.tv_month_day);
        yearText = findViewById(R.id.tv_year);
        lunarText = findViewById(R.id.tv_lunar);
        currentDayText = findViewById(R.id.tv_current_day);
        calendarView = findViewById(R.id.calendarView);

        calendarView.setMonthView(CustomMonthView.class);
        calendarView.setWeekView(CustomWeekBar.class);
    }

    @Override
    public void initEvent() {
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnCalendarSelectListener(this);
        findViewById(R.id.fl_current_day).setOnClickListener(this::onCurrentDayClick);
    }

    private void onCurrentDayClick(View view) {
        selectDate(Calendar.getInstance());
    }

    @Override
    public void initData() {
        // Without a date extra the view keeps its own default selection, and the header and first
        // load use that day instead.
        Calendar calendar = (Calendar) getIntent().getSerializableExtra(EXTRA_SELECTED_DATE);
        if (calendar != null) {
            selectDate(calendar);
        }
        // The today badge always shows the current day of the month, not the day passed in.
        calendar = Calendar.getInstance();
        currentDayText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        // Read after selectDate so the header and the first load both use the scrolled-to day.
        com.haibin.calendarview.Calendar selectedCalendar = calendarView.getSelectedCalendar();
        updateHeader(selectedCalendar);
        loadSchemes(selectedCalendar.getYear(), selectedCalendar.getMonth());
    }

    @Override
    public void onMonthChange(final int year, final int month) {
        // The header follows the view's selected day, while counts follow the month reported by
        // this callback.
        updateHeader(calendarView.getSelectedCalendar());
        loadSchemes(year, month);
    }

    private void selectDate(Calendar calendar) {
        // java.util.Calendar numbers months from 0 and the view from 1, so month index 4 scrolls
        // to month 5.
        calendarView.scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void loadSchemes(final int year, final int month) {
        // The key is the year, a dash, then the month without zero padding, so month 5 gives a key
        // ending in "-5". The same string goes to the server and into requestedMonth.
        final String monthKey = String.format("%s-%s", year, month);
        requestedMonth = monthKey;
        // Each response is held back 600 ms. When the user swipes quickly through months, older
        // responses that arrive late are dropped in onSuccess.
        TodayTaskRepository.getInstance(mContext)
              .getTaskMonthCount(monthKey)
              .delay(600, TimeUnit.MILLISECONDS)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .compose(bindUntilEvent(ActivityEvent.DESTROY))
              .subscribe(new RespHandler<List<Integer>>() {
                  @Override
                  public void onStart() {
                      showLoading();
                  }

                  @Override
                  public void onSuccess(List<Integer> taskMonthCount) {
                      // A response for a month other than the latest requested one is ignored, so
                      // the marks always belong to the month being shown.
                      if (!monthKey.equals(requestedMonth)) return;
                      addSchemes(year, month, taskMonthCount);
                  }

                  @Override
                  public void onFailure(ApiException e) {
                      // A failed month leaves the previous marks on screen.
                      showToast(e.getMessage());
                  }

                  @Override
                  public void onFinish() {
                      dismissLoading();
                  }
              });
    }

    // Marks every day of the month that has tasks with its task count
    private void addSchemes(int year, int month, List<Integer> taskData) {
        // Clearing first removes the marks of the previously shown month.
        schemes.clear();
        // Entry i of taskData is the count for day i+1, and only the first `days` entries are
        // read, so a 30-day month reads entries 0 to 29.
        int days = DateUtils.getDaysOfMonth(year, month);
        for (int i = 0; i < days; i++) {
            // Days with a zero count get no mark.
            if (taskData.get(i) == 0) continue;
            com.haibin.calendarview.Calendar calendar = createScheme(year, month, i + 1, String.valueOf(taskData.get(i)));
            schemes.put(calendar.toString(), calendar);
        }
        calendarView.setSchemeDate(schemes);
    }

    private com.haibin.calendarview.Calendar createScheme(int year, int month, int day, String value) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // Opaque red in ARGB form.
        calendar.setSchemeColor(0xFFFF0000);
        calendar.setScheme(value);
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        updateHeader(calendar);
        // When isClick is false the header is only refreshed. A click returns the day and closes
        // the screen.
        if (isClick) {
            Intent intent = new Intent();
            // TodayTaskActivity reads this key back as a long in onActivityResult.
            intent.putExtra("ExtraSelectedDate", calendar.getTimeInMillis());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void updateHeader(com.haibin.calendarview.Calendar calendar) {
        // Month and day are unpadded, giving text such as 5月3日.
        monthDayText.setText(String.format("%s月%s日", calendar.getMonth(), calendar.getDay()));
        yearText.setText(String.valueOf(calendar.getYear()));
        lunarText.setText(calendar.getLunar());
    }
}
