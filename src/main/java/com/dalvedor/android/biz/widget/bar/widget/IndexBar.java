/*
 * A vertical letter index drawn beside a list. setItems computes each item's pinyin and letter
 * tag, sorts the caller's list in place by tag then pinyin, and rebuilds the letters shown; that
 * sorted list is what the adapter should display. onDraw stacks the letters centred in the view,
 * and touches map the finger's y to a letter, show it in the hint view and scroll the layout
 * manager to the first item with that tag. The setters return this so they can be chained before
 * setItems.
 */
package com.dalvedor.android.biz.widget.bar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalvedor.android.biz.common.utils.PinyinUtils;
import com.dalvedor.android.biz.widget.bar.model.BaseIndexPinyin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 侧边字母索引栏。setItems 给每项填上拼音和首字母标签（非字母为 #）并按标签排序；
 * 手指按到某个字母时，在提示视图里显示该字母，并把列表滚到该字母的第一项。
 * dynamic 为 true 时只列出数据中出现的字母，否则列出 # 和 A-Z。
 */
public class IndexBar extends View {
    /**
     * Fixed group order, # then A–Z: it supplies the static letters and ranks tags when sorting.
     */
    private static final List<String> DEFAULT_INDEX = Arrays.asList("#", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z");
    private static final int COLOR_TEXT = 0xFF666666;
    private static final int COLOR_PRESSED_BG = 0x33000000;

    /**
     * The letters drawn and hit-tested; it starts as the full default set, so the bar shows
     * letters before setItems is called.
     */
    private final List<String> mIndexList = new ArrayList<>(DEFAULT_INDEX);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mMaxItemHeight;
    private boolean mDynamic;
    /**
     * Kept by reference after sorting, so positions found in onIndexPressed match the caller's
     * list.
     */
    private List<? extends BaseIndexPinyin> mItems = Collections.emptyList();
    private LinearLayoutManager mLayoutManager;
    private TextView mHintView;
    /**
     * -1 while no finger is down, otherwise the touched letter's index, used to skip repeat
     * callbacks and to tint the bar.
     */
    private int mPressedIndex = -1;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxItemHeight = (int) (20 * getResources().getDisplayMetrics().density);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setColor(COLOR_TEXT);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** true：索引只列出数据中出现的字母 */
    public IndexBar setDynamic(boolean dynamic) {
        mDynamic = dynamic;
        return this;
    }

    /** 触摸索引时滚动的列表 */
    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /** 触摸时显示当前字母的视图 */
    public IndexBar setHintView(TextView hintView) {
        mHintView = hintView;
        return this;
    }

    public int getIndexSize() {
        return mIndexList.size();
    }

    public void setItems(List<? extends BaseIndexPinyin> items) {
        for (BaseIndexPinyin item : items) {
            String target = item.getTarget();
            // A null or empty target gives empty pinyin, which becomes the # tag below.
            String pinyin = TextUtils.isEmpty(target) ? "" : PinyinUtils.toPinYin(target).getPinYin();
            item.setPinyin(pinyin);
            // Only the first pinyin letter, upper-cased with ROOT, decides the tag: pinyin zhang
            // gives Z, while a leading digit or symbol gives #.
            char first = pinyin.isEmpty() ? '#' : pinyin.toUpperCase(Locale.ROOT).charAt(0);
            item.setTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
        }
        // 按标签排序，# 排最前（通讯录置顶的名字以 # 开头）；同标签按拼音
        Collections.sort(items, (a, b) -> {
            // Every tag set above is in DEFAULT_INDEX, so indexOf never gives -1 here; # at 0
            // sorts before A at 1, and ties compare the pinyin strings, which are never null after
            // the loop.
            int byTag = DEFAULT_INDEX.indexOf(a.getTag()) - DEFAULT_INDEX.indexOf(b.getTag());
            return byTag != 0 ? byTag : a.getPinyin().compareTo(b.getPinyin());
        });
        mItems = items;
        mIndexList.clear();
        // Letters are added in first-seen order of the sorted list, so they keep the # then A–Z
        // order and each appears once; an empty list leaves no letters.
        if (mDynamic) {
            for (BaseIndexPinyin item : items) {
                if (!mIndexList.contains(item.getTag())) {
                    mIndexList.add(item.getTag());
                }
            }
        } else {
            mIndexList.addAll(DEFAULT_INDEX);
        }
        // Only a redraw is asked for; the measured size does not depend on the letters.
        invalidate();
    }

    private int itemHeight() {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each letter gets an equal share of the inner height, capped at 20 dp: 600 px, 27 letters
        // and a 60 px cap give 22 px. With no letters it is 0, which also disables touch.
        return mIndexList.isEmpty() ? 0 : Math.min(mMaxItemHeight, available / mIndexList.size());
    }

    private int top() {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centres the letter column: 600 px inner height with 27 rows of 22 px uses 594 px, so the
        // column starts 3 px below the top padding.
        return getPaddingTop() + (available - itemHeight() * mIndexList.size()) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the width is not fixed, the bar takes one 20 dp cell plus horizontal padding and
        // keeps the height from the parent's spec.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(mMaxItemHeight + getPaddingLeft() + getPaddingRight(), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        int top = top();
        if (mPressedIndex >= 0) {
            // The whole bar is tinted while pressed, not only the touched letter.
            canvas.drawColor(COLOR_PRESSED_BG);
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < mIndexList.size(); i++) {
            // fm.top is negative and fm.bottom positive, so subtracting their sum and halving puts
            // each glyph's vertical centre at its row's centre.
            float baseline = top + itemHeight * i + (itemHeight - fm.bottom - fm.top) / 2f;
            canvas.drawText(mIndexList.get(i), x, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int itemHeight = itemHeight();
        // With no letters or no height nothing can be hit, so the touch is not consumed.
        if (itemHeight <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The finger's offset from the column top divided by row height: y 100, top 3 and
                // row 22 give 4; the clamp keeps a drag past either end on the first or last
                // letter.
                int index = (int) ((event.getY() - top()) / itemHeight);
                index = Math.max(0, Math.min(mIndexList.size() - 1, index));
                // Callbacks and redraws run only when the letter changes, so moving within one row
                // does not scroll again.
                if (index != mPressedIndex) {
                    mPressedIndex = index;
                    onIndexPressed(mIndexList.get(index));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release hides the hint and clears the tint; the list stays where it was
                // scrolled.
                mPressedIndex = -1;
                if (mHintView != null) {
                    mHintView.setVisibility(View.GONE);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onIndexPressed(String index) {
        if (mHintView != null) {
            mHintView.setText(index);
            mHintView.setVisibility(View.VISIBLE);
        }
        if (mLayoutManager != null) {
            // A linear scan finds the first item with the tag, which after setItems' sort is the
            // group's start; a static letter with no items leaves the list where it is.
            for (int i = 0; i < mItems.size(); i++) {
                if (index.equals(mItems.get(i).getTag())) {
                    // Offset 0 puts that item at the list's top edge.
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        }
    }
}
