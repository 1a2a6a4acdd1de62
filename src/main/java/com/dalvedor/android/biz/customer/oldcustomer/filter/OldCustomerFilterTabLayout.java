/*
 * Builds a header row of three filter tabs (city, follow-up person and follow-up time) that drives
 * a drop-down filter menu. A tap asks the menu layout to show the matching filter, using the codes
 * in OldCustomerFilterType. When mMode is non-zero, a tap on the city tab launches the city
 * selector from the fragment instead. After either action the tapped tab is highlighted.
 * setupWithMenuAndFragment must run first, because it supplies the menu, the fragment and the
 * mode, and it hooks the menu's dismissal so all tabs reset. setTabText lets callers write a
 * chosen filter value back into a tab label.
 */
package com.dalvedor.android.biz.customer.oldcustomer.filter;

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

import com.dalvedor.android.biz.business.citydistrict.CitySelectorLauncher;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.oldcustomer.OldCustomerFragment;
import com.dalvedor.android.biz.widget.popup.DropDownMenuView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class OldCustomerFilterTabLayout extends ConstraintLayout implements View.OnClickListener {
    /**
     * These fields are set only by setupWithMenuAndFragment. Until then the menu stays null and
     * mMode stays 0, so a tap on any tab opens nothing.
     */
    private OldCustomerFragment mFragment;
    private OldCustomerFilterMenuLayout mMenuLayout;
    private int mMode;

    public OldCustomerFilterTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view first, because initButton looks up the three tab
        // containers by id and they exist only after inflation.
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_old_customer_filter_tab, this);
        initButton();
    }

    private final void initButton() {
        ((LinearLayout) findViewById(R.id.ll_city)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_follow_up_person)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_follow_up_time)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view with one tab container. A view that matches none
        // of them still reaches tabSelected, which then just resets every tab.
        if (Intrinsics.areEqual(view, (LinearLayout) findViewById(R.id.ll_city))) {
            // mode 0 picks the city from the drop-down menu, any other mode opens the city selector
            if (this.mMode == 0) {
                OldCustomerFilterMenuLayout oldCustomerFilterMenuLayout = this.mMenuLayout;
                if (oldCustomerFilterMenuLayout != null) {
                    oldCustomerFilterMenuLayout.showMenu(17);
                }
            } else {
                // This path is reached only when mMode is non-zero. It launches from the fragment
                // that was given to setupWithMenuAndFragment.
                CitySelectorLauncher of = CitySelectorLauncher.of(this.mFragment);
                of.startSelectorForResult(16);
            }
        } else if (Intrinsics.areEqual(view, (LinearLayout) findViewById(R.id.ll_follow_up_person))) {
            OldCustomerFilterMenuLayout oldCustomerFilterMenuLayout2 = this.mMenuLayout;
            if (oldCustomerFilterMenuLayout2 != null) {
                oldCustomerFilterMenuLayout2.showMenu(18);
            }
        } else if (Intrinsics.areEqual(view, (LinearLayout) findViewById(R.id.ll_follow_up_time))) {
            OldCustomerFilterMenuLayout oldCustomerFilterMenuLayout3 = this.mMenuLayout;
            if (oldCustomerFilterMenuLayout3 != null) {
                oldCustomerFilterMenuLayout3.showMenu(19);
            }
        }
        // This runs after every click, even when no menu is attached, so the tab's appearance
        // changes even if nothing opens.
        tabSelected(view);
    }

    public final void setupWithMenuAndFragment(DropDownMenuView dropDownMenuView, OldCustomerFilterMenuLayout oldCustomerFilterMenuLayout, OldCustomerFragment oldCustomerFragment, int mode) {
        this.mMenuLayout = oldCustomerFilterMenuLayout;
        this.mFragment = oldCustomerFragment;
        this.mMode = mode;
        // When the menu closes, DismissCallback resets all three tabs, undoing the highlight set
        // by tabSelected.
        dropDownMenuView.setOnDismissListener(new DismissCallback());
    }

    /**
     * type takes the OldCustomerFilterType codes: 17 for city, 18 for follow-up person and 19 for
     * follow-up time. Any other value changes no label.
     */
    public final void setTabText(int type, String text) {
        if (type == 17) {
            ((AppCompatTextView) findViewById(R.id.tv_city)).setText(text);
        } else if (type == 18) {
            ((AppCompatTextView) findViewById(R.id.tv_follow_up_person)).setText(text);
        } else if (type == 19) {
            ((AppCompatTextView) findViewById(R.id.tv_follow_up_time)).setText(text);
        }
    }

    /**
     * Resets all tabs, then gives only the follow-up person or follow-up time label the highlight
     * colour and an up arrow. For the city tab, or any other view, no label is picked, so every
     * tab keeps the unselected look.
     */
    private final void tabSelected(View tabView) {
        AppCompatTextView appCompatTextView;
        resetAllTab();
        if (Intrinsics.areEqual(tabView, (LinearLayout) findViewById(R.id.ll_follow_up_person))) {
            appCompatTextView = (AppCompatTextView) findViewById(R.id.tv_follow_up_person);
        } else {
            appCompatTextView = Intrinsics.areEqual(tabView, (LinearLayout) findViewById(R.id.ll_follow_up_time)) ? (AppCompatTextView) findViewById(R.id.tv_follow_up_time) : null;
        }
        if (appCompatTextView != null) {
            appCompatTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text4));
        }
        // setCompoundDrawablesRelative draws with the drawable's current bounds, so they are set
        // to its intrinsic size here. Without this step the arrow would have zero size and not
        // appear.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.biz_ic_filter_arrow_up);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        if (appCompatTextView != null) {
            appCompatTextView.setCompoundDrawablesRelative(null, null, drawable, null);
        }
    }

    /**
     * Puts a down arrow at the end of the label and applies the text3 base colour, sizing the
     * arrow the same way as tabSelected.
     */
    private final void tabUnSelected(TextView tabView) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.biz_ic_filter_arrow_down);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        tabView.setCompoundDrawablesRelative(null, null, drawable, null);
        tabView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text3));
    }

    /**
     * This is called both before each highlight and when the menu is dismissed, so at most one tab
     * looks selected at any time.
     */
    private final void resetAllTab() {
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.tv_city);
        tabUnSelected(appCompatTextView);
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) findViewById(R.id.tv_follow_up_person);
        tabUnSelected(appCompatTextView2);
        AppCompatTextView appCompatTextView3 = (AppCompatTextView) findViewById(R.id.tv_follow_up_time);
        tabUnSelected(appCompatTextView3);
    }

    public OldCustomerFilterTabLayout(Context context) {
        // Both shorter constructors delegate to the three-argument one, so inflation and click
        // wiring happen whichever constructor is used.
        this(context, null, 0);
    }

    public OldCustomerFilterTabLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    // Restores every tab when the drop-down menu is dismissed.
    final class DismissCallback implements Function0<Unit> {
        @Override
        public Unit invoke() {
            resetAllTab();
            return Unit.INSTANCE;
        }
    }

    public void clearSelection() {
    }
}
