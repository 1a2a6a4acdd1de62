/*
 * Shows a filter tab bar with city, status, tag and calendar tabs, inflating its layout into
 * itself and wiring tab clicks on construction. A city, status or tag click asks the attached menu
 * layout to open its menu, then highlights that tab after resetting the others. A calendar click
 * only opens the custom calendar and does not highlight anything. setupWithMenu must be called
 * before clicks can open menus; until then a click only changes the tab's look. The same call
 * makes the drop-down's dismissal return every tab to its unselected look.
 */
package com.dalvedor.android.biz.today.todaytask.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.widget.popup.DropDownMenuView;

import kotlin.Unit;

public final class TodayTaskFilterTabLayout extends ConstraintLayout {

    /**
     * Stays null until setupWithMenu runs; each click handler checks for null before using it.
     */
    private TodayTaskFilterMenuLayout menuLayout;

    public TodayTaskFilterTabLayout(Context context) {
        this(context, null, 0);
    }

    public TodayTaskFilterTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayTaskFilterTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the children directly, so findViewById on this
        // layout can find the tabs.
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_today_task_filter_tab, this);
        // Must run after inflation, because the listeners are attached to views found by id.
        initEvent();
    }

    private final void initEvent() {
        ((LinearLayout) findViewById(R.id.mLlCity)).setOnClickListener(view -> {
            onCityClick(this, view);
        });
        ((LinearLayout) findViewById(R.id.mLlStatus)).setOnClickListener(view -> {
            onStatusClick(this, view);
        });
        ((LinearLayout) findViewById(R.id.mLlTag)).setOnClickListener(view -> {
            onTagClick(this, view);
        });
        ((LinearLayout) findViewById(R.id.mLlCalendar)).setOnClickListener(view -> {
            onCalendarClick(this, view);
        });
    }

    /**
     * Opens the menu first, if one is attached, then moves the highlight to the city tab. The
     * status and tag handlers below follow the same pattern.
     */
    private static void onCityClick(TodayTaskFilterTabLayout layout, View it) {
        TodayTaskFilterMenuLayout todayTaskFilterMenuLayout = layout.menuLayout;
        if (todayTaskFilterMenuLayout != null) {
            todayTaskFilterMenuLayout.showCityMenu();
        }
        View cityView = layout.findViewById(R.id.mTvCity);
        layout.tabSelected((TextView) cityView);
    }

    private static void onStatusClick(TodayTaskFilterTabLayout layout, View it) {
        TodayTaskFilterMenuLayout todayTaskFilterMenuLayout = layout.menuLayout;
        if (todayTaskFilterMenuLayout != null) {
            todayTaskFilterMenuLayout.showStatusMenu();
        }
        View statusView = layout.findViewById(R.id.mTvStatus);
        layout.tabSelected((TextView) statusView);
    }

    private static void onTagClick(TodayTaskFilterTabLayout layout, View it) {
        TodayTaskFilterMenuLayout todayTaskFilterMenuLayout = layout.menuLayout;
        if (todayTaskFilterMenuLayout != null) {
            todayTaskFilterMenuLayout.showTagMenu();
        }
        View tagView = layout.findViewById(R.id.mTvTag);
        layout.tabSelected((TextView) tagView);
    }

    /**
     * The calendar tab has no text view in the reset and highlight logic, so the current highlight
     * is left as it is.
     */
    private static void onCalendarClick(TodayTaskFilterTabLayout layout, View it) {
        TodayTaskFilterMenuLayout todayTaskFilterMenuLayout = layout.menuLayout;
        if (todayTaskFilterMenuLayout != null) {
            todayTaskFilterMenuLayout.showCustomCalendar();
        }
    }

    /**
     * The dismiss callback is a Kotlin function, so the lambda has to return Unit.INSTANCE.
     */
    public final void setupWithMenu(DropDownMenuView dropDownMenuView, TodayTaskFilterMenuLayout menuLayout) {
        this.menuLayout = menuLayout;
        // Reset every tab to the unselected look once the drop-down closes.
        dropDownMenuView.setOnDismissListener(() -> {
            resetAllTab();
            return Unit.INSTANCE;
        });
    }

    /**
     * Only the city, status and tag codes change any text. CALENDAR_TYPE and any other value fall
     * to the default case and do nothing.
     */
    public final void setTabText(int type, String text) {
        switch (type) {
            case TodayTaskFilterType.CITY_TYPE:
                ((AppCompatTextView) findViewById(R.id.mTvCity)).setText(text);
                return;
            case TodayTaskFilterType.STATUS_TYPE:
                ((AppCompatTextView) findViewById(R.id.mTvStatus)).setText(text);
                return;
            case TodayTaskFilterType.TAG_TYPE:
                ((AppCompatTextView) findViewById(R.id.mTvTag)).setText(text);
                return;
            default:
                return;
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE. It is applied to the whole tab
     * container, so both the label and the tap area are hidden.
     */
    public final void setStatusViewVisibility(int visibility) {
        ((LinearLayout) findViewById(R.id.mLlStatus)).setVisibility(visibility);
    }

    public final void setTagViewVisibility(int visibility) {
        ((LinearLayout) findViewById(R.id.mLlTag)).setVisibility(visibility);
    }

    private final void tabSelected(TextView tabView) {
        // Resetting first keeps at most one tab highlighted at a time.
        resetAllTab();
        tabView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text4));
        Drawable selectedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.biz_ic_filter_arrow_up);
        if (selectedDrawable != null) {
            // setCompoundDrawablesRelative draws using the drawable's current bounds, so without
            // this setBounds call the arrow would have zero size.
            selectedDrawable.setBounds(0, 0, selectedDrawable.getIntrinsicWidth(), selectedDrawable.getIntrinsicHeight());
        }
        tabView.setCompoundDrawablesRelative(null, null, selectedDrawable, null);
    }

    /**
     * Covers the city, status and tag tabs only; the calendar tab is never restyled.
     */
    private final void resetAllTab() {
        View cityView = findViewById(R.id.mTvCity);
        tabUnSelected((TextView) cityView);
        View statusView = findViewById(R.id.mTvStatus);
        tabUnSelected((TextView) statusView);
        View tagView = findViewById(R.id.mTvTag);
        tabUnSelected((TextView) tagView);
    }

    private final void tabUnSelected(TextView tabView) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.biz_ic_filter_arrow_down);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        tabView.setCompoundDrawablesRelative(null, null, drawable, null);
        tabView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text3));
    }
}
