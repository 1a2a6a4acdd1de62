/*
 * A navigation item that inflates its own icon-and-title layout and binds itself to one fragment
 * taken from a list. init sets the icon, the title, the fragment and an Integer index that getTag
 * returns. setSelected passes the selection state on to the icon and the title, so their selected
 * look follows the button. getFragment and getClx return null until init has run, and getClx
 * derives the class from the stored fragment rather than reading the clx field.
 */
package com.dalvedor.android.biz.today.attendance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.dalvedor.android.biz.today.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class NavigationButton extends FrameLayout {
    private Class<?> clx;
    private Fragment fragment;
    private Object tag;

    // Uses the default value for each argument whose bit is set in mask.
    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 replaces attrs with null, bit 4 sets defStyleAttr to 0 and bit 8 sets
        // defStyleRes to 0; mask 12 keeps attrs but clears both styles.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Attaching to this FrameLayout puts the icon and title views under it, which the
        // findViewById lookups in setSelected and init rely on.
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_attendance_nav_item, this, true);
    }

    public NavigationButton(Context context) {
        // Mask 14 is 2|4|8, so attrs, defStyleAttr and defStyleRes all take their defaults.
        this(context, null, 0, 0, 14, null);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0, 12, null);
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0, 8, null);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        ((AppCompatImageView) findViewById(R.id.mNavIcon)).setSelected(selected);
        ((AppCompatTextView) findViewById(R.id.mNavTitle)).setSelected(selected);
    }

    public final void init(int iconId, int titleId, List<? extends Fragment> fragmentList, int index) {
        ((AppCompatImageView) findViewById(R.id.mNavIcon)).setImageResource(iconId);
        ((AppCompatTextView) findViewById(R.id.mNavTitle)).setText(titleId);
        // index must be within fragmentList's bounds, or get throws IndexOutOfBoundsException.
        this.fragment = fragmentList.get(index);
        this.tag = Integer.valueOf(index);
    }

    /**
     * Returns the boxed index set by init, such as 2 for the third item, instead of the value kept
     * by View.setTag; it is null before init.
     */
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
