/*
 * Custom bottom-navigation tab that inflates an icon, title and red-dot layout into itself,
 * mirrors its selected state onto the icon and title, and binds one fragment from a shared list.
 * init must be called before getFragment, getClx or getTag return anything but null, because they
 * read the fields it sets.
 */
package com.dalvedor.soft.fanxunren.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.dalvedor.android.biz.widget.RedDotTips;
import com.dalvedor.soft.fanxunren.R;

import java.util.List;

public final class NavigationButton extends FrameLayout {

    private Object mTag;
    private Class<?> mClx;
    private Fragment mFragment;

    public NavigationButton(Context context) {
        this(context, null);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Passing true for attachToRoot adds the layout's views as children of this FrameLayout,
        // so the later findViewById lookups resolve.
        LayoutInflater.from(context).inflate(R.layout.layout_nav_item, (ViewGroup) this, true);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        ((AppCompatImageView) findViewById(R.id.mNavIcon)).setSelected(selected);
        ((AppCompatTextView) findViewById(R.id.mNavTitle)).setSelected(selected);
    }


    public final void showRedDot(int count) {
        ((RedDotTips) findViewById(R.id.mNavDotTips)).update(count);
    }


    public final void init(int resId, int strId, List<? extends Fragment> fragmentList, int tag) {
        ((AppCompatImageView) findViewById(R.id.mNavIcon)).setImageResource(resId);
        ((AppCompatTextView) findViewById(R.id.mNavTitle)).setText(strId);
        // tag also serves as the list index; for example, tag 2 picks the third fragment, and an
        // index outside the list throws IndexOutOfBoundsException.
        this.mFragment = fragmentList.get(tag);
        this.mTag = tag;
    }


    public final Fragment getFragment() {
        return mFragment;
    }

    public final Class<?> getClx() {
        Fragment fragment = this.mFragment;
        // Null until init has stored a fragment.
        return fragment == null ? null : fragment.getClass();
    }

    /**
     * Returns the Integer stored by init instead of any value set through View.setTag.
     */
    @Override
    public Object getTag() {
        return mTag;
    }
}
