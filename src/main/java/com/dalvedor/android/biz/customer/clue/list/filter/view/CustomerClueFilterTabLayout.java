package com.dalvedor.android.biz.customer.clue.list.filter.view;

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

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.widget.popup.DropDownMenuView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

/**
 * description:线索筛选项Tab
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0007\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B%\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\b\u0010\u000b\u001a\u00020\fH\u0002J\b\u0010\r\u001a\u00020\fH\u0002J\u000e\u0010\u000e\u001a\u00020\f2\u0006\u0010\u000f\u001a\u00020\u0007J\u000e\u0010\u0010\u001a\u00020\f2\u0006\u0010\u000f\u001a\u00020\u0007J\u0016\u0010\u0011\u001a\u00020\f2\u0006\u0010\u0012\u001a\u00020\u00072\u0006\u0010\u0013\u001a\u00020\u0014J\u0016\u0010\u0015\u001a\u00020\f2\u0006\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\nJ\u0010\u0010\u0019\u001a\u00020\f2\u0006\u0010\u001a\u001a\u00020\u001bH\u0002J\u0010\u0010\u001c\u001a\u00020\f2\u0006\u0010\u001a\u001a\u00020\u001bH\u0002J\u0006\u0010\u001d\u001a\u00020\fJ\u0006\u0010\u001e\u001a\u00020\fR\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f", d2 = {"Lcom/dalvedor/android/biz/customer/clue/list/filter/view/CustomerClueFilterTabLayout;", "Landroidx/constraintlayout/widget/ConstraintLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "mMenuLayout", "Lcom/dalvedor/android/biz/customer/clue/list/filter/view/CustomerClueFilterMenuLayout;", "initEvent", "", "resetAllTab", "setPrincipalViewVisibility", "visibility", "setStatusViewVisibility", "setTabText", "type", "text", "", "setupWithMenu", "dropDownMenuView", "Lcom/dalvedor/android/biz/widget/popup/DropDownMenuView;", "menuLayout", "tabSelected", "tabView", "Landroid/widget/TextView;", "tabUnSelected", "updateMoreTabColor", "updateStatusTabColor", "module-biz-customer_release"}, xi = 48)
public final class CustomerClueFilterTabLayout extends ConstraintLayout {
    private CustomerClueFilterMenuLayout menuLayout;

    private final void initEvent() {
        ((LinearLayout) findViewById(R.id.mLlCity)).setOnClickListener((view) -> {
            onCityClick(this, view);
        });
        ((LinearLayout) findViewById(R.id.mLlStatus)).setOnClickListener((view) -> {
            onStatusClick(this, view);
        });
        ((LinearLayout) findViewById(R.id.mLlPrincipal)).setOnClickListener((view) -> {
            onPrincipalClick(this, view);
        });
        ((LinearLayout) findViewById(R.id.mLlMore)).setOnClickListener((view) -> {
            onMoreClick(this, view);
        });
    }

    private static final void onCityClick(CustomerClueFilterTabLayout customerClueFilterTabLayout, View view) {
        Intrinsics.checkNotNullParameter(customerClueFilterTabLayout, "this$0");
        CustomerClueFilterMenuLayout menu = customerClueFilterTabLayout.menuLayout;
        if (menu != null) {
            menu.showCityMenu();
        }

        AppCompatTextView tabView = (AppCompatTextView) customerClueFilterTabLayout.findViewById(R.id.mTvCity);
        Intrinsics.checkNotNullExpressionValue(tabView, "mTvCity");
        customerClueFilterTabLayout.tabSelected((TextView) tabView);
    }

    private static final void onStatusClick(CustomerClueFilterTabLayout customerClueFilterTabLayout, View view) {
        Intrinsics.checkNotNullParameter(customerClueFilterTabLayout, "this$0");
        CustomerClueFilterMenuLayout menu = customerClueFilterTabLayout.menuLayout;
        if (menu != null) {
            menu.showStatusMenu();
        }

        AppCompatTextView tabView = (AppCompatTextView) customerClueFilterTabLayout.findViewById(R.id.mTvStatus);
        Intrinsics.checkNotNullExpressionValue(tabView, "mTvStatus");
        customerClueFilterTabLayout.tabSelected((TextView) tabView);
    }

    private static final void onPrincipalClick(CustomerClueFilterTabLayout customerClueFilterTabLayout, View view) {
        Intrinsics.checkNotNullParameter(customerClueFilterTabLayout, "this$0");
        CustomerClueFilterMenuLayout menu = customerClueFilterTabLayout.menuLayout;
        if (menu != null) {
            menu.showPrincipalMenu();
        }

        AppCompatTextView tabView = (AppCompatTextView) customerClueFilterTabLayout.findViewById(R.id.mTvPrincipal);
        Intrinsics.checkNotNullExpressionValue(tabView, "mTvPrincipal");
        customerClueFilterTabLayout.tabSelected((TextView) tabView);
    }

    private static final void onMoreClick(CustomerClueFilterTabLayout customerClueFilterTabLayout, View view) {
        Intrinsics.checkNotNullParameter(customerClueFilterTabLayout, "this$0");
        CustomerClueFilterMenuLayout menu = customerClueFilterTabLayout.menuLayout;
        if (menu != null) {
            menu.showMoreMenu();
        }

        AppCompatTextView tabView = (AppCompatTextView) customerClueFilterTabLayout.findViewById(R.id.mTvMore);
        Intrinsics.checkNotNullExpressionValue(tabView, "mTvMore");
        customerClueFilterTabLayout.tabSelected((TextView) tabView);
    }

    public static final void resetTabsOnDismiss(CustomerClueFilterTabLayout layout) {
        layout.resetAllTab();
    }

    public final void setupWithMenu(DropDownMenuView dropDownMenuView, CustomerClueFilterMenuLayout menuLayout) {
        Intrinsics.checkNotNullParameter(dropDownMenuView, "dropDownMenuView");
        Intrinsics.checkNotNullParameter(menuLayout, "menuLayout");
        this.menuLayout = menuLayout;
        Function0 dismissListener = new DismissListener();
        dropDownMenuView.setOnDismissListener(dismissListener);
    }

    public final void setTabText(int type, String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        switch (type) {
            case 17:
                ((AppCompatTextView) this.findViewById(R.id.mTvCity)).setText((CharSequence) text);
                break;
            case 18:
                ((AppCompatTextView) this.findViewById(R.id.mTvStatus)).setText((CharSequence) text);
                break;
            case 19:
                ((AppCompatTextView) this.findViewById(R.id.mTvPrincipal)).setText((CharSequence) text);
                break;
            case 20:
                ((AppCompatTextView) this.findViewById(R.id.mTvMore)).setText((CharSequence) text);
        }

    }

    public final void setStatusViewVisibility(int visibility) {
        ((LinearLayout) this.findViewById(R.id.mLlStatus)).setVisibility(visibility);
    }

    public final void setPrincipalViewVisibility(int visibility) {
        ((LinearLayout) this.findViewById(R.id.mLlPrincipal)).setVisibility(visibility);
    }

    private final void tabSelected(TextView tabView) {
        this.resetAllTab();
        tabView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.color_base_text4));
        Drawable drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.biz_ic_filter_arrow_up);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        tabView.setCompoundDrawablesRelative((Drawable) null, (Drawable) null, drawable, (Drawable) null);
    }

    private final void resetAllTab() {
        AppCompatTextView tabView = (AppCompatTextView) this.findViewById(R.id.mTvCity);
        Intrinsics.checkNotNullExpressionValue(tabView, "mTvCity");
        this.tabUnSelected((TextView) tabView);
        tabView = (AppCompatTextView) this.findViewById(R.id.mTvStatus);
        Intrinsics.checkNotNullExpressionValue(tabView, "mTvStatus");
        this.tabUnSelected((TextView) tabView);
        tabView = (AppCompatTextView) this.findViewById(R.id.mTvPrincipal);
        Intrinsics.checkNotNullExpressionValue(tabView, "mTvPrincipal");
        this.tabUnSelected((TextView) tabView);
        tabView = (AppCompatTextView) this.findViewById(R.id.mTvMore);
        Intrinsics.checkNotNullExpressionValue(tabView, "mTvMore");
        this.tabUnSelected((TextView) tabView);
    }

    private final void tabUnSelected(TextView tabView) {
        Drawable drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.biz_ic_filter_arrow_down);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        tabView.setCompoundDrawablesRelative((Drawable) null, (Drawable) null, drawable, (Drawable) null);
        AppCompatTextView moreTab = (AppCompatTextView) this.findViewById(R.id.mTvMore);
        if (!Intrinsics.areEqual(tabView, moreTab) || this.menuLayout == null) {
            // A tab still showing the "多选" placeholder stays highlighted
            tabView.setTextColor(Intrinsics.areEqual((Object) tabView.getText().toString(), (Object) "多选") ? ContextCompat.getColor(this.getContext(), R.color.color_base_text4) : ContextCompat.getColor(this.getContext(), R.color.color_base_text3));
        } else {
            Context context = this.getContext();
            CustomerClueFilterMenuLayout menu = this.menuLayout;
            Intrinsics.checkNotNull((Object) menu);
            tabView.setTextColor(ContextCompat.getColor(context, menu.isMoreSelected() ? R.color.color_base_text4 : R.color.color_base_text3));
        }
    }

    public final void updateMoreTabColor() {
        if (this.menuLayout != null) {
            AppCompatTextView moreTab = (AppCompatTextView) this.findViewById(R.id.mTvMore);
            Context context = this.getContext();
            CustomerClueFilterMenuLayout menu = this.menuLayout;
            Intrinsics.checkNotNull((Object) menu);
            moreTab.setTextColor(ContextCompat.getColor(context, menu.isMoreSelected() ? R.color.color_base_text4 : R.color.color_base_text3));
        }
    }

    public final void updateStatusTabColor() {
        if (this.menuLayout != null) {
            AppCompatTextView statusTab = (AppCompatTextView) this.findViewById(R.id.mTvStatus);
            statusTab.setTextColor(Intrinsics.areEqual((Object) ((AppCompatTextView) this.findViewById(R.id.mTvStatus)).getText().toString(), (Object) "多选") ? ContextCompat.getColor(this.getContext(), R.color.color_base_text4) : ContextCompat.getColor(this.getContext(), R.color.color_base_text3));
        }
    }

    public CustomerClueFilterTabLayout(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public CustomerClueFilterTabLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public void release() {
    }

    // Default-argument bridge: mask bit 2 defaults attrs, bit 4 defaults defStyleAttr
    public CustomerClueFilterTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public CustomerClueFilterTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_customer_clue_filter_tab, this);
        this.initEvent();
    }

    @Metadata(k = 3, mv = {1, 5, 1}, d1 = "\0\u0006\n\0\n\u0002\u0010\u0002\u0010\0\u001a\u00020\u0001H\n", d2 = {"<anonymous>", ""}, xi = 48)
    final class DismissListener extends Lambda implements Function0 {
        public final void onDismiss() {
            resetTabsOnDismiss(CustomerClueFilterTabLayout.this);
        }

        @Override
        public Object invoke() {
            this.onDismiss();
            return (Object) Unit.INSTANCE;
        }

        DismissListener() {
            super(0);
        }
    }
}
