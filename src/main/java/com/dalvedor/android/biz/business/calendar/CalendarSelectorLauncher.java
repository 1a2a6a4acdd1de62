/*
 * Builds and launches the calendar selector screen, then reads its result back. The factories
 * capture the caller, the chained setters write into a CalendarSpec, and startForResult opens
 * CalendarSelectorActivity with an intent that carries no extras, so the activity takes its mode
 * and preset dates from the spec it gets through CalendarSpec.Companion.getInstance(). The setters
 * therefore have to run before startForResult.
 */
package com.dalvedor.android.biz.business.calendar;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.haibin.calendarview.Calendar;

import java.lang.ref.WeakReference;

public class CalendarSelectorLauncher {
    private final CalendarSpec calendarSpec;
    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;

    public static CalendarSelectorLauncher forActivity(Activity activity) {
        return new CalendarSelectorLauncher(activity);
    }

    public static CalendarSelectorLauncher forFragment(Fragment fragment) {
        return new CalendarSelectorLauncher(fragment);
    }

    private CalendarSelectorLauncher(Activity activity) {
        this(activity, (Fragment) null);
    }

    private CalendarSelectorLauncher(Fragment fragment) {
        // If the fragment is detached, getActivity() gives null here, and startForResult later
        // returns without launching anything.
        this(fragment.getActivity(), fragment);
    }

    private CalendarSelectorLauncher(Activity activity, Fragment fragment) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
        this.calendarSpec = CalendarSpec.Companion.getCleanInstance();
    }

    private Activity getActivity() {
        return this.activityRef.get();
    }

    private Fragment getFragment() {
        WeakReference<Fragment> weakReference = this.fragmentRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public CalendarSelectorLauncher setRangeMode(Boolean isRangeMode) {
        // A null Boolean throws here when it is unboxed.
        this.calendarSpec.setSupportRange(isRangeMode.booleanValue());
        return this;
    }

    public CalendarSelectorLauncher setSelectedCalendar(Calendar calendar) {
        this.calendarSpec.setStartCalendarRange(calendar);
        return this;
    }

    /**
     * The activity passes endCalendarRange as the first, start argument of setSelectCalendarRange,
     * and selectedCalendar as the end, which is why the range start and end are stored in these
     * spec fields.
     */
    public CalendarSelectorLauncher setRangeStartCalendar(Calendar calendar) {
        this.calendarSpec.setEndCalendarRange(calendar);
        return this;
    }

    public CalendarSelectorLauncher setRangeEndCalendar(Calendar calendar) {
        this.calendarSpec.setSelectedCalendar(calendar);
        return this;
    }

    public void startForResult(int requestCode) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CalendarSelectorActivity.class);
        Fragment fragment = getFragment();
        // Launching through the fragment sends the result to the fragment's onActivityResult
        // rather than the host activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The keys match the activity's EXTRA_ constants. Single mode returns extraSelectedCalendar
     * and range mode returns the start and end keys; a key that was not set gives null.
     */
    public static Calendar getSelectedCalendar(Intent intent) {
        return (Calendar) intent.getSerializableExtra("extraSelectedCalendar");
    }

    public static Calendar getRangeStartCalendar(Intent intent) {
        return (Calendar) intent.getSerializableExtra("extraRangeStartCalendar");
    }

    public static Calendar getRangeEndCalendar(Intent intent) {
        return (Calendar) intent.getSerializableExtra("extraRangeEndCalendar");
    }
}
