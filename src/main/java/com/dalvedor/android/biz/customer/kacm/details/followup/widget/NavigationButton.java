/*
 * A navigation item that inflates an icon-and-title layout into itself. init fills the icon and
 * title and binds one fragment, picked from a list by index, storing that index as the tag.
 * setSelected forwards the selection state to the icon and the title so that both change
 * appearance together. getClx derives a class from the bound fragment.
 */
package com.dalvedor.android.biz.customer.kacm.details.followup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.dalvedor.android.biz.customer.R;

import java.util.List;

public final class NavigationButton extends FrameLayout {

    private Fragment fragment;
    private Class<?> clx;
    @Nullable
    private Object tag;

    /**
     * Every constructor chains here, so the layout is inflated exactly once and attached directly
     * to this frame.
     */
    public NavigationButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_ka_follow_up_nav_item, this, true);
    }

    public NavigationButton(@NonNull Context context) {
        this(context, null, 0, 0);
    }

    public NavigationButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public NavigationButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        ((AppCompatImageView) findViewById(R.id.mNavIcon)).setSelected(selected);
        ((AppCompatTextView) findViewById(R.id.mNavTitle)).setSelected(selected);
    }

    /**
     * index must be valid for fragments, otherwise get throws. For example, index 2 binds
     * fragments.get(2) and a tag of Integer 2. Call this before getFragment, getTag or getClx,
     * which return null until then.
     */
    public void init(@DrawableRes int normalIcon, @StringRes int title, @NonNull List<? extends Fragment> fragments, int index) {
        ((AppCompatImageView) findViewById(R.id.mNavIcon)).setImageResource(normalIcon);
        ((AppCompatTextView) findViewById(R.id.mNavTitle)).setText(title);
        this.fragment = fragments.get(index);
        this.tag = index;
    }

    public void clear() {
    }

    /**
     * Returns the index stored by init instead of the tag held by View, so it is null before init.
     */
    @Override
    public Object getTag() {
        return tag;
    }

    /**
     * Returns the runtime class of the bound fragment, or null when init has not run.
     */
    public final Class<?> getClx() {
        Fragment fg = getFragment();
        return fg == null ? null : fg.getClass();
    }

    public final Fragment getFragment() {
        return fragment;
    }
}
