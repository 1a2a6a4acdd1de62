package com.dalvedor.android.biz.widget.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A bottom sheet that stands at one of three offsets from the top: opened (minOffset), closed
 * (maxOffset, only when closing is supported) or exited (off the screen, when exiting is
 * supported). Its content is moved with the view's scroll; the listener hears each move and status.
 */
public class ScrollLayout extends FrameLayout {
    public enum ScrollStatus { OPENED, CLOSED, EXIT }

    public interface OnScrollChangedListener {
        /** -1..0 between exit and closed, 0..1 between closed and opened. */
        void onScrolling(float currentPercent);

        void onStatusChanged(ScrollStatus currentStatus);

        void onScrollFinished(int currentStatus);
    }

    private int minOffset;
    private int maxOffset;
    private int exitOffset;
    private boolean supportExit = true;
    private boolean supportClosed = true;
    private boolean supportGesturesOpen = true;
    private boolean allowHorizontalScroll;
    private ScrollStatus currentStatus = ScrollStatus.EXIT;
    private OnScrollChangedListener listener;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinOffset(int minOffset) { this.minOffset = minOffset; }

    public void setMaxOffset(int maxOffset) { this.maxOffset = maxOffset; }

    public void setExitOffset(int exitOffset) { this.exitOffset = exitOffset; }

    public void setSupportExit(boolean supportExit) { this.supportExit = supportExit; }

    public void setSupportClosed(boolean supportClosed) { this.supportClosed = supportClosed; }

    public void setSupportGesturesOpen(boolean supportGesturesOpen) { this.supportGesturesOpen = supportGesturesOpen; }

    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) { this.allowHorizontalScroll = allowHorizontalScroll; }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) { this.listener = listener; }

    public ScrollStatus getCurrentStatus() { return currentStatus; }

    public int getScreenHeight() { return getResources().getDisplayMetrics().heightPixels; }

    /** Puts the sheet in its first status: exited when exiting is supported, else closed. */
    public void initStatus() {
        if (supportExit) scrollToExit();
        else scrollToClose();
    }

    /** A tap on the sheet's handle: opened goes to closed (or exit), otherwise it opens. */
    public void switchStatus() {
        if (currentStatus == ScrollStatus.OPENED) {
            if (supportClosed) scrollToClose();
            else if (supportExit) scrollToExit();
        } else scrollToOpen();
    }

    public void scrollToOpen() { moveTo(ScrollStatus.OPENED, 1f); }

    public void scrollToClose() { moveTo(ScrollStatus.CLOSED, 0f); }

    public void scrollToExit() { moveTo(ScrollStatus.EXIT, -1f); }

    private void moveTo(ScrollStatus status, float percent) {
        int top = status == ScrollStatus.OPENED ? minOffset
                : status == ScrollStatus.CLOSED ? getScreenHeight() - maxOffset : getScreenHeight() - exitOffset;
        scrollTo(0, -top);
        currentStatus = status;
        if (listener != null) {
            listener.onScrolling(percent);
            listener.onStatusChanged(status);
            listener.onScrollFinished(status.ordinal());
        }
    }
}
