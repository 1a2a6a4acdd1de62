/*
 * Hosts three filter panels inside a drop-down menu and keeps the current classify, stage and
 * principal selection. setupWithTab must be called first to supply the drop-down, the tab bar and
 * the result listener; until then every UI update and callback is skipped by null checks. Each
 * show method records the active tab, makes only its panel visible and opens the drop-down. A
 * panel result then stores the new id, retitles the active tab, closes the menu and reports all
 * three ids together. setupPrincipalFilter loads the default principal and resets every filter to
 * its starting values.
 */
package com.dalvedor.android.biz.customer.opportunity.list.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.opportunity.list.filter.view.classify.BusinessOpportunityClassifyFilterView;
import com.dalvedor.android.biz.customer.opportunity.list.filter.view.principal.BusinessOpportunityPrincipalFilterView;
import com.dalvedor.android.biz.customer.opportunity.list.filter.view.stage.BusinessOpportunityStageFilterView;
import com.dalvedor.android.biz.widget.popup.DropDownMenuView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * @Package com.dalvedor.android.biz.customer.opportunity.list.filter.view
 * @Description 商机筛选菜单布局 - 管理分类、阶段和负责人筛选的UI切换
 */
public final class BusinessOpportunityFilterMenuLayout extends FrameLayout {
    private DropDownMenuView dropDownMenuView;
    private BusinessOpportunityFilterTabLayout tabLayout;
    /**
     * Receives classifyId, stageId and principalId together, after each applied panel result and
     * after each reset.
     */
    private Function3<? super String, ? super String, ? super Integer, Unit> listener;

    // Tab currently shown: 17 classify, 18 stage, 19 principal
    private int tabType = 17;
    private String classifyId = "-1";
    /**
     * Starts at "-1", but resetFilterParams sets it to "1,2,3,4", so the value before the first
     * reset differs from the reset default.
     */
    private String stageId = "-1";
    private int principalId = -1;
    /**
     * Filled by the setupPrincipalFilter callback; resetFilterParams copies it into principalId.
     */
    private int defaultPrincipalId = -1;
    private String defaultPrincipalName = "";

    public BusinessOpportunityFilterMenuLayout(Context context) {
        this(context, null);
    }

    public BusinessOpportunityFilterMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessOpportunityFilterMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before initEvent, because initEvent and the
        // show methods look up the three panels with findViewById.
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_business_opportunity_filter_menu, this);
        initEvent();
    }

    private void initEvent() {
        ((BusinessOpportunityClassifyFilterView) this.findViewById(R.id.mViewBusinessOpportunityClassifyFilter)).setOnResultListener((Function3<? super Integer, ? super String, ? super String, Unit>) (Function3<Integer, String, String, Unit>) (action, id, classifyName) -> {
            // Action 1 applies the chosen classify; any other action only closes the menu, leaving
            // classifyId unchanged and the listener uncalled.
            if (action == 1) {
                classifyId = id;
                updateTabTitle(classifyName);
            } else if (dropDownMenuView != null) {
                dropDownMenuView.dismiss();
            }
            return Unit.INSTANCE;
        });

        ((BusinessOpportunityStageFilterView) this.findViewById(R.id.mViewBusinessOpportunityStageFilter)).setOnResultListener((Function3<? super Integer, ? super String, ? super String, Unit>) (Function3<Integer, String, String, Unit>) (action, id, stageName) -> {
            // Same rule as the classify panel: only action 1 changes stageId and notifies the
            // listener.
            if (action == 1) {
                stageId = id;
                updateTabTitle(stageName);
            } else if (dropDownMenuView != null) {
                dropDownMenuView.dismiss();
            }
            return Unit.INSTANCE;
        });

        ((BusinessOpportunityPrincipalFilterView) this.findViewById(R.id.mViewBusinessOpportunityPrincipalFilter)).setOnResultListener((Function2<? super Integer, ? super String, Unit>) (Function2<Integer, String, Unit>) (id, principalName) -> {
            // The principal panel passes no action code, so every result it reports is applied.
            principalId = id;
            updateTabTitle(principalName);
            return Unit.INSTANCE;
        });
    }

    /**
     * Retitles whichever tab tabType names, so the matching show method must have run first; after
     * showStageMenu, tabType is 18 and a stage name lands on tab 18.
     */
    private void updateTabTitle(String newTitle) {
        if (tabLayout != null) {
            tabLayout.setTabTitle(tabType, newTitle);
        }
        if (dropDownMenuView != null) {
            dropDownMenuView.dismiss();
        }
        if (listener != null) {
            // Reports all three current ids, not only the one that changed.
            listener.invoke(classifyId, stageId, principalId);
        }
    }

    /**
     * Must be called before any panel result or show call has a visible effect, since every use of
     * these three fields is guarded by a null check.
     */
    public final void setupWithTab(DropDownMenuView dropDownMenuView, BusinessOpportunityFilterTabLayout tabLayout, Function3<? super String, ? super String, ? super Integer, Unit> listener) {
        this.dropDownMenuView = dropDownMenuView;
        this.tabLayout = tabLayout;
        this.listener = listener;
    }

    public final void setupPrincipalFilter() {
        ((BusinessOpportunityPrincipalFilterView) this.findViewById(R.id.mViewBusinessOpportunityPrincipalFilter)).getPrincipalList((Function2<? super Integer, ? super String, Unit>) (Function2<Integer, String, Unit>) (id, name) -> {
            defaultPrincipalId = id;
            defaultPrincipalName = name;
            resetFilterParams();
            return Unit.INSTANCE;
        });
    }

    /**
     * Unlike updateTabTitle, this retitles all three tabs by their fixed types 17, 18 and 19,
     * whatever tabType holds, and then notifies the listener once.
     */
    private void resetFilterParams() {
        classifyId = "-1";
        stageId = "1,2,3,4";
        principalId = defaultPrincipalId;

        if (tabLayout != null) {
            tabLayout.setTabTitle(17, "分类不限");
            tabLayout.setTabTitle(18, "多选");
            tabLayout.setStageTabTextColor(R.color.color_base_text4);
            tabLayout.setTabTitle(19, defaultPrincipalName);
        }

        if (listener != null) {
            listener.invoke(classifyId, stageId, principalId);
        }
    }

    /**
     * Calls resetSelected on the classify panel before the drop-down opens.
     */
    public final void showClassifyMenu() {
        tabType = 17;
        ((BusinessOpportunityClassifyFilterView) this.findViewById(R.id.mViewBusinessOpportunityClassifyFilter)).setVisibility(VISIBLE);
        ((BusinessOpportunityStageFilterView) this.findViewById(R.id.mViewBusinessOpportunityStageFilter)).setVisibility(GONE);
        ((BusinessOpportunityPrincipalFilterView) this.findViewById(R.id.mViewBusinessOpportunityPrincipalFilter)).setVisibility(GONE);
        ((BusinessOpportunityClassifyFilterView) this.findViewById(R.id.mViewBusinessOpportunityClassifyFilter)).resetSelected();
        if (dropDownMenuView != null) {
            dropDownMenuView.show();
        }
    }

    /**
     * Unlike the other two show methods, this makes no selection call on its panel before opening.
     */
    public final void showPrincipalMenu() {
        tabType = 19;
        ((BusinessOpportunityClassifyFilterView) this.findViewById(R.id.mViewBusinessOpportunityClassifyFilter)).setVisibility(GONE);
        ((BusinessOpportunityStageFilterView) this.findViewById(R.id.mViewBusinessOpportunityStageFilter)).setVisibility(GONE);
        ((BusinessOpportunityPrincipalFilterView) this.findViewById(R.id.mViewBusinessOpportunityPrincipalFilter)).setVisibility(VISIBLE);
        if (dropDownMenuView != null) {
            dropDownMenuView.show();
        }
    }

    /**
     * Calls restoreSelection on the stage panel before the drop-down opens.
     */
    public final void showStageMenu() {
        tabType = 18;
        ((BusinessOpportunityClassifyFilterView) this.findViewById(R.id.mViewBusinessOpportunityClassifyFilter)).setVisibility(GONE);
        ((BusinessOpportunityStageFilterView) this.findViewById(R.id.mViewBusinessOpportunityStageFilter)).setVisibility(VISIBLE);
        ((BusinessOpportunityPrincipalFilterView) this.findViewById(R.id.mViewBusinessOpportunityPrincipalFilter)).setVisibility(GONE);
        ((BusinessOpportunityStageFilterView) this.findViewById(R.id.mViewBusinessOpportunityStageFilter)).restoreSelection();
        if (dropDownMenuView != null) {
            dropDownMenuView.show();
        }
    }
}
