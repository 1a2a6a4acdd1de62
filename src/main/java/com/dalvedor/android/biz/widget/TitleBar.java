/*
 * A title bar made by inflating a fixed layout into this RelativeLayout and keeping handles to its
 * back icon, title, text menu and icon menu. The constructor reads the titleText, menuText and
 * menuImage attributes through the same setters callers use, so XML and code follow one set of
 * visibility rules. The text menu and icon menu share one slot: setting an image hides the text,
 * and setMenuVisibility reshows the icon if it has an image, otherwise the text. Back clicks go to
 * the Kotlin listener when one is set, else to the host Activity's back handling.
 */
package com.dalvedor.android.biz.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvedor.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 标题栏：左侧返回按钮，中间标题，右侧菜单（文字或图标）。
 * 未设置返回监听时，返回按钮关闭所在的 Activity。
 */
public class TitleBar extends RelativeLayout {
    private final ImageView mIvBack;
    private final TextView mTvTitle;
    private final TextView mTvMenu;
    private final ImageView mIvMenu;
    private Function0<Unit> mOnBackClickListener;

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below must come after this line.
        LayoutInflater.from(context).inflate(R.layout.biz_layout_title_bar, this);
        // White is applied only when neither XML nor a style has already set a background.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        mIvBack = findViewById(R.id.mIvTitleBarBack);
        mTvTitle = findViewById(R.id.mTvTitleBarTitle);
        mTvMenu = findViewById(R.id.mTvTitleBarMenu);
        mIvMenu = findViewById(R.id.mIvTitleBarMenu);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        setTitleText(a.getString(R.styleable.TitleBar_titleText));
        setMenuText(a.getString(R.styleable.TitleBar_menuText));
        // 0 means the attribute is absent, so no icon is set and the text menu keeps the
        // visibility set just above.
        int menuImage = a.getResourceId(R.styleable.TitleBar_menuImage, 0);
        if (menuImage != 0) {
            setMenuImageResource(menuImage);
        }
        // The TypedArray is handed back for reuse and must not be read after this.
        a.recycle();

        // The listener field is read at click time, so setOnBackClickListener works whenever it is
        // called. Without a listener, and with a context that is not itself an Activity (for
        // example a theme wrapper), a click does nothing.
        mIvBack.setOnClickListener(v -> {
            if (mOnBackClickListener != null) {
                mOnBackClickListener.invoke();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public String getTitleText() {
        return mTvTitle.getText().toString();
    }

    public void setTitleText(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleText(int resId) {
        mTvTitle.setText(resId);
    }

    public String getMenuText() {
        return mTvMenu.getText().toString();
    }

    /** 文字菜单；空文字时隐藏 */
    public void setMenuText(String text) {
        mTvMenu.setText(text);
        // Null or empty text hides the text menu, which is how it stays hidden when menuText is
        // absent from XML.
        mTvMenu.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public int getMenuTextColor() {
        return mTvMenu.getCurrentTextColor();
    }

    public void setMenuTextColor(int color) {
        mTvMenu.setTextColor(color);
    }

    /** 图标菜单，替换文字菜单 */
    public void setMenuImageResource(int resId) {
        mIvMenu.setImageResource(resId);
        mIvMenu.setVisibility(View.VISIBLE);
        mTvMenu.setVisibility(View.GONE);
    }

    /** 显示或隐藏已设置的菜单（文字或图标） */
    public void setMenuVisibility(int visibility) {
        // Any non-visible value hides both menus; VISIBLE shows the icon when it holds a drawable,
        // otherwise the text, even if that text is empty.
        if (visibility != View.VISIBLE) {
            mTvMenu.setVisibility(visibility);
            mIvMenu.setVisibility(visibility);
        } else if (mIvMenu.getDrawable() != null) {
            mIvMenu.setVisibility(View.VISIBLE);
        } else {
            mTvMenu.setVisibility(View.VISIBLE);
        }
    }

    public void setMenuEnabled(boolean enabled) {
        mTvMenu.setEnabled(enabled);
        mIvMenu.setEnabled(enabled);
    }

    public void setBackVisibility(int visibility) {
        mIvBack.setVisibility(visibility);
    }

    public TextView getMenuTextView() {
        return mTvMenu;
    }

    public ImageView getMenuImageView() {
        return mIvMenu;
    }

    /**
     * Replaces the default back behaviour; passing null brings back the Activity's onBackPressed
     * call.
     */
    public void setOnBackClickListener(Function0<Unit> listener) {
        mOnBackClickListener = listener;
    }

    public void setOnMenuClickListener(Function0<Unit> listener) {
        // One listener serves both the text and the icon menu, so whichever is showing triggers
        // it; the listener is invoked without a null check.
        OnClickListener l = v -> listener.invoke();
        mTvMenu.setOnClickListener(l);
        mIvMenu.setOnClickListener(l);
    }

    public void setOnTitleClickListener(Function0<Unit> listener) {
        mTvTitle.setOnClickListener(v -> listener.invoke());
    }
}
