/*
 * Row of three filter tabs, classify, stage and principal, addressed by the type codes 17, 18 and
 * 19. A tab tap asks the attached menu layout to show the matching menu, then resets all tabs and
 * highlights the tapped one with an up arrow. When the drop-down closes, every tab returns to its
 * normal color with a down arrow. setupWithMenu must be called first, otherwise taps only change
 * the tabs' look. The stage tab's normal color can be changed at runtime and is remembered, so
 * resets keep it.
 */
package com.dalvedor.android.biz.customer.opportunity.list.filter.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.widget.popup.DropDownMenuView;

import kotlin.Unit;

/**
 * 商机筛选的三个标签：分类（17）、阶段（18）、负责人（19）；点开的标签高亮并打开对应菜单
 */
public final class BusinessOpportunityFilterTabLayout extends LinearLayout {
    private BusinessOpportunityFilterMenuLayout menuLayout;
    /**
     * Normal color for the stage tab, reused by resetAllTab; it starts as the same color the other
     * tabs use.
     */
    private int stageTextColor = R.color.color_base_text3;

    public BusinessOpportunityFilterTabLayout(Context context) {
        this(context, null);
    }

    public BusinessOpportunityFilterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_business_opportunity_filter_tab, this);
        findViewById(R.id.mTvClassify).setOnClickListener(v -> {
            if (menuLayout != null) menuLayout.showClassifyMenu();
            tabSelected((TextView) v);
        });
        findViewById(R.id.mTvStage).setOnClickListener(v -> {
            if (menuLayout != null) menuLayout.showStageMenu();
            tabSelected((TextView) v);
        });
        findViewById(R.id.mTvPrincipal).setOnClickListener(v -> {
            if (menuLayout != null) menuLayout.showPrincipalMenu();
            tabSelected((TextView) v);
        });
    }

    public final void setupWithMenu(DropDownMenuView dropDownMenuView, BusinessOpportunityFilterMenuLayout menuLayout) {
        this.menuLayout = menuLayout;
        // The dismiss listener is a Kotlin function type, hence the explicit Unit return.
        dropDownMenuView.setOnDismissListener(() -> {
            resetAllTab();
            return Unit.INSTANCE;
        });
    }

    public final void setTabTitle(int type, String title) {
        TextView tab = tabOf(type);
        // Unknown type codes are ignored.
        if (tab != null) {
            tab.setText(title);
        }
    }

    public final void setStageTabTextColor(int colorRes) {
        // Stored as well as applied, so the next reset restores this color instead of the default.
        stageTextColor = colorRes;
        ((TextView) findViewById(R.id.mTvStage)).setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    private TextView tabOf(int type) {
        switch (type) {
            case 17:
                return findViewById(R.id.mTvClassify);
            case 18:
                return findViewById(R.id.mTvStage);
            case 19:
                return findViewById(R.id.mTvPrincipal);
            default:
                return null;
        }
    }

    private void tabSelected(TextView tab) {
        resetAllTab();
        tab.setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_text4));
        setArrow(tab, R.drawable.biz_ic_filter_arrow_up);
    }

    private void resetAllTab() {
        // Covers exactly the three codes tabOf maps, so tab is never null here.
        for (int type = 17; type <= 19; type++) {
            TextView tab = tabOf(type);
            // For example, type 18 gets stageTextColor, while 17 and 19 get the default.
            tab.setTextColor(ContextCompat.getColor(getContext(), type == 18 ? stageTextColor : R.color.color_base_text3));
            setArrow(tab, R.drawable.biz_ic_filter_arrow_down);
        }
    }

    private void setArrow(TextView tab, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        if (drawable != null) {
            // Bounds must be set because setCompoundDrawablesRelative draws with the drawable's
            // existing bounds, which start empty.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // A null drawable removes the end arrow instead of failing.
        tab.setCompoundDrawablesRelative(null, null, drawable, null);
    }
}
