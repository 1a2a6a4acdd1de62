package com.dalvedor.android.biz.customer.gateway.companycertification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.dalvedor.android.biz.customer.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010 \n\u0002\b\u0003\n\u0002\u0010\u000b\n\0\u0018\u00002\u00020\u0001B/\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u0012\b\b\u0002\u0010\b\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\tJ\n\u0010\u0016\u001a\u0004\u0018\u00010\u0015H\u0016J0\u0010\u0017\u001a\u00020\u00182\b\b\u0001\u0010\u0019\u001a\u00020\u00072\b\b\u0001\u0010\u001a\u001a\u00020\u00072\f\u0010\u001b\u001a\b\u0012\u0004\u0012\u00020\u000f0\u001c2\u0006\u0010\u001d\u001a\u00020\u0007J\u0010\u0010\u001e\u001a\u00020\u00182\u0006\u0010\u001f\u001a\u00020 H\u0016R\u0017\u0010\n\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u000b8F\u00a2\u0006\u0006\u001a\u0004\b\f\u0010\rR\u0013\u0010\u000e\u001a\u0004\u0018\u00010\u000f8F\u00a2\u0006\u0006\u001a\u0004\b\u0010\u0010\u0011R\u0014\u0010\u0012\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0013\u001a\u0004\u0018\u00010\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0014\u001a\u0004\u0018\u00010\u0015X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006!", d2 = {"Lcom/dalvedor/android/biz/customer/gateway/companycertification/widget/NavigationButton;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "defStyleRes", "(Landroid/content/Context;Landroid/util/AttributeSet;II)V", "clx", "Ljava/lang/Class;", "getClx", "()Ljava/lang/Class;", "fragment", "Landroidx/fragment/app/Fragment;", "getFragment", "()Landroidx/fragment/app/Fragment;", "mClx", "mFragment", "mTag", "", "getTag", "init", "", "resId", "strId", "fragmentList", "", "tag", "setSelected", "selected", "", "module-biz-customer_release"}, xi = 48)
public final class NavigationButton extends FrameLayout {
    private Fragment fragment;
    private Class<?> clx;
    private Object tag;

    public NavigationButton(Context context) {
        this(context, null, 0, 0, 14, null);
    }

    public NavigationButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 0, 12, null);
    }

    public NavigationButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0, 8, null);
    }

    // Bits set in defaultsMask mark arguments that fall back to their default values
    public NavigationButton(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes,
            int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr,
                (defaultsMask & 8) != 0 ? 0 : defStyleRes);
    }

    public void reset() {
    }

    public NavigationButton(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_company_gateway_certification_nav_item, this, true);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        ((AppCompatImageView) findViewById(R.id.mNavIcon)).setSelected(selected);
        ((AppCompatTextView) findViewById(R.id.mNavTitle)).setSelected(selected);
    }

    public final void init(int resId, int strId, List<? extends Fragment> fragmentList, int position) {
        Intrinsics.checkNotNullParameter(fragmentList, "fragmentList");
        ((AppCompatImageView) findViewById(R.id.mNavIcon)).setImageResource(resId);
        ((AppCompatTextView) findViewById(R.id.mNavTitle)).setText(strId);
        this.fragment = fragmentList.get(position);
        this.tag = Integer.valueOf(position);
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    public final Class<?> getClx() {
        Fragment fragment = getFragment();
        if (fragment == null) {
            return null;
        }
        return fragment.getClass();
    }

    public final Fragment getFragment() {
        return this.fragment;
    }
}
