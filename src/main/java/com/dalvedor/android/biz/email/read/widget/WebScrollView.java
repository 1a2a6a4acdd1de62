/*
 * Web view that shares touch gestures with an enclosing scroll container and lets a two-finger
 * pinch change its own layout height. dispatchTouchEvent decides on each event whether the
 * grandparent may intercept. Horizontal drags and pinches stay with this view, and vertical drags
 * pass up either before the page has scrolled or when it sits at the bottom and the finger moves
 * up. onScrollChanged maintains the scrolled and atBottom flags that these decisions read. The
 * parent must use RelativeLayout.LayoutParams, and a grandparent view must exist.
 */
package com.dalvedor.android.biz.email.read.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalvedor.android.biz.widget.webview.X5ProgressBarWebView;

public class WebScrollView extends X5ProgressBarWebView {

    public WebScrollView(Context context) {
        super(context);
        initScroll();
    }

    public WebScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroll();
    }

    public WebScrollView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        initScroll();
    }

    private void initScroll() {
    }

    /**
     * 第二根手指按下时两指间的距离
     */
    private double pinchStartDistance;
    /**
     * 最大高度，即外层父控件的高度
     */
    private int maxHeight = -1;

    /**
     * 最小高度，即WebView内容的实际高度
     */
    private int minHeight = -1;

    float touchStartX = 0;
    float touchStartY = 0;

    /**
     * Becomes true on the first scroll callback and is never reset, even when new content loads.
     */
    private boolean scrolled = false;

    /**
     * 滚动条是否已到底部标记
     */
    private boolean atBottom = false;

    /**
     * 双指移动过程中两指间的当前距离
     */
    private double pinchDistance;

    /**
     * 缩放开始时的高度，手指抬起后重置
     */
    private int initialHeight;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        // 如果不设置，则会和ScrollView本身的滑动事件冲突
        getParent().getParent().requestDisallowInterceptTouchEvent(true);
        // Every event first blocks interception by the grandparent; only the single-finger
        // vertical branch below can release it again. Masking strips the pointer index, so
        // POINTER_DOWN and POINTER_UP match for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Distance between pointers 0 and 1 on truncated ints; a span of 120 by 160 pixels
                // gives 200.
                int xSpan1 = Math.abs((int) event.getX(0) - (int) event.getX(1));
                int ySpan1 = Math.abs((int) event.getY(0) - (int) event.getY(1));
                // 初始手势差的斜边长度
                pinchStartDistance = Math.sqrt((double) xSpan1 * xSpan1 + (double) ySpan1 * ySpan1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerCount >= 2) {
                    // 如果不设置，则会和ScrollView本身的滑动事件冲突
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);

                    // 多指移动时，手指间的间距变化长度
                    int xSpan = Math.abs((int) event.getX(0) - (int) event.getX(1));
                    int ySpan = Math.abs((int) event.getY(0) - (int) event.getY(1));

                    pinchDistance = Math.sqrt((double) xSpan * xSpan + (double) ySpan * ySpan);

                    // Ratio of the current spread to the spread when the second finger went down;
                    // fingers moving from 200 to 300 pixels apart give 1.5. A zero start distance
                    // gives an infinite scale, which truncates to Integer.MAX_VALUE and clamps to
                    // maxHeight.
                    double scale = pinchDistance / pinchStartDistance;

                    // 高度边界只计算一次
                    if (minHeight == -1) {
                        // 最小为WebView内容的实际高度
                        minHeight = (int) (getContentHeight() * getScale());
                        // 最大高度为外层父控件的高度
                        maxHeight = ((ViewGroup) getParent().getParent()).getHeight();
                    }

                    // 如果是第一次移动，则记录初始高度
                    if (initialHeight == 0) {
                        // initialHeight is 0 only before the first move of a pinch, so the scale
                        // always applies to the height at pinch start rather than to an already
                        // scaled height.
                        initialHeight = getHeight();
                    }

                    // 按缩放比例计算新高度
                    int height = (int) (initialHeight * scale);
                    // 最小只能等于WebView的content的高度
                    if (height <= minHeight) {
                        height = minHeight;
                    }
                    // 最大只能等于父控件的高度
                    if (height >= maxHeight) {
                        height = maxHeight;
                    }
                    // With an initial height of 800 and a scale of 1.5 the result is 1200, and a
                    // grandparent 1000 tall clamps it to 1000. The max clamp runs last, so it wins
                    // if the bounds cross. The bounds come from the first pinch and are not
                    // refreshed afterwards.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                    // 布局的高度在初始高度基础上乘以scale，一起变化
                    params.height = height;
                    setLayoutParams(params);
                }
                else {
                    // Compares against the ACTION_DOWN point, so direction is judged over the
                    // whole drag, not the last step.
                    if (Math.abs(event.getX() - touchStartX) > Math.abs(event.getY() - touchStartY)) { // 左右移动的时候，父控件不能拦截事件
                        getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        if(!scrolled) { // 没有滑动过的时候, 父控件可以拦截事件
                            getParent().getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                             if(!atBottom) { // 滑动过了, 但是没有滑到底的时候, 父控件还是不能拦截事件
                                  getParent().getParent().requestDisallowInterceptTouchEvent(true);
                             } else { // 滑动过, 且滑到底的时候
                                 if(event.getY() - touchStartY > 0) { // 向下滑, 父控件不能拦截
                                     getParent().getParent().requestDisallowInterceptTouchEvent(true);
                                 } else { // 向上滑, 父控件可拦截
                                     getParent().getParent().requestDisallowInterceptTouchEvent(false);
                                 }
                             }
                        }
                    }
                }
                break;
            // Any finger lifting clears the base height, so the next pinch scales from whatever
            // height the view has then; pinchStartDistance is recomputed on the next POINTER_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                // 初始高度重置
                initialHeight = 0;
                break;
            default:
                break;
        }
        // Always forwards to the web view itself, so it scrolls and zooms whatever the
        // interception choice.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(!scrolled) {
            scrolled = true;
        }
        // Content height in pixels at the current zoom; zero means nothing is laid out yet, and
        // atBottom then keeps its old value.
        float height = getContentHeight() * getScale();
        if(height == 0) {
            return;
        }
        // Counts as the bottom when the offset is within 20 pixels of the largest one; content
        // 3000, view 1000 and t 1985 give |3000 - 1000 - 1985| = 15, so true.
        if(Math.abs(height - getHeight() - t) <= 20) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

}
