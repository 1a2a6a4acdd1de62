/*
 * Three tab labels that open the matching list in KACustomerManagementFilterMenuLayout and show
 * which tab is active. A tap asks the menu to show its list, then resets every tab to
 * color_base_text3 and gives the tapped one color_base_text4. Dismissing the shared
 * DropDownMenuView resets all three again. setupWithMenu must run before taps can open anything,
 * and setTabTitle writes a chosen option onto a tab by type.
 */
package com.dalvedor.android.biz.customer.kacm.list.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.widget.popup.DropDownMenuView;

import kotlin.Unit;

/**
 * KA 客户筛选的三个标签：部门（0x11）、业务员（0x12）、类型（0x13）
 */
public final class KACustomerManagementFilterTabLayout extends LinearLayout {
    /**
     * Null until setupWithMenu runs; a tap before then only recolours the tabs.
     */
    private KACustomerManagementFilterMenuLayout menuLayout;

    public KACustomerManagementFilterTabLayout(Context context) {
        this(context, null);
    }

    public KACustomerManagementFilterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_ka_customer_management_filter_tab, this);
        findViewById(R.id.mTvDepartment).setOnClickListener(v -> {
            if (menuLayout != null) menuLayout.showDepartmentMenu();
            tabSelected((TextView) v);
        });
        findViewById(R.id.mTvSalesman).setOnClickListener(v -> {
            if (menuLayout != null) menuLayout.showSalesmanMenu();
            tabSelected((TextView) v);
        });
        findViewById(R.id.mTvClassify).setOnClickListener(v -> {
            if (menuLayout != null) menuLayout.showClassifyMenu();
            tabSelected((TextView) v);
        });
    }

    public void setupWithMenu(DropDownMenuView dropDownMenuView, KACustomerManagementFilterMenuLayout menuLayout) {
        this.menuLayout = menuLayout;
        // The dismiss listener is a Kotlin function type, so the Java lambda has to return
        // Unit.INSTANCE.
        dropDownMenuView.setOnDismissListener(() -> {
            resetAllTab();
            return Unit.INSTANCE;
        });
    }

    public void setTabTitle(int type, String title) {
        tabOf(type).setText(title);
    }

    private TextView tabOf(int type) {
        // Only 0x11 and 0x12 are tested, so 0x13 and any other value map to the classify tab.
        return findViewById(type == 0x11 ? R.id.mTvDepartment : type == 0x12 ? R.id.mTvSalesman : R.id.mTvClassify);
    }

    private void tabSelected(TextView tab) {
        resetAllTab();
        tab.setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text4));
    }

    private void resetAllTab() {
        // Walks types 0x11 to 0x13, one for each tab.
        for (int type = 0x11; type <= 0x13; type++) {
            tabOf(type).setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text3));
        }
    }
}
