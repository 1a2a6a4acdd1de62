/*
 * Turns a RecyclerView's scroll events into Callback calls for drag start, coming to rest,
 * reaching the top or bottom, and moving up or down. setup stores the view and the callback, then
 * attaches one scroll listener that reads those fields at each event. moveToTop and
 * smoothMoveToTop jump or animate to position 0, and do nothing before setup.
 */
package com.dalvedor.android.biz.common;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewScrollHelper {
    private androidx.recyclerview.widget.RecyclerView scrollingView;
    private com.dalvedor.android.biz.common.RecyclerViewScrollHelper.Callback callback;
    /**
     * Becomes true at the first scroll state change and never resets. Until then, onScrolled
     * reports nothing.
     */
    private boolean isNotFirst = false;
    
    /**
     * scrollingView must not be null here, since attachRecyclerView calls it straight away. Each
     * call adds another listener. Older listeners stay on their views and report to the latest
     * callback, because they read the shared fields.
     */
    public final void setup(@org.jetbrains.annotations.Nullable()
    androidx.recyclerview.widget.RecyclerView scrollingView, @org.jetbrains.annotations.Nullable()
    com.dalvedor.android.biz.common.RecyclerViewScrollHelper.Callback callback) {
        this.scrollingView = scrollingView;
        this.callback = callback;
        attachRecyclerView();
    }
    
    private final void attachRecyclerView() {
        scrollingView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                isNotFirst = true;
                // Only dragging counts as a start here; settling from a fling or an animated
                // scroll does not call onScrollStart.
                if (callback != null && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    callback.onScrollStart();
                }
                // At rest, onScrollStop fires first. Then, if canScrollVertically(1) is false so
                // no content remains below, onScrolledToBottom fires.
                if (callback != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    callback.onScrollStop();
                }
                // idle and no more content below
                if (callback != null && newState == RecyclerView.SCROLL_STATE_IDLE
                        && !recyclerView.canScrollVertically(1)) {
                    if (callback != null) {
                        callback.onScrolledToBottom();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // ignore scroll events before the first user scroll state change
                if (callback != null && isNotFirst) {
                    // canScrollVertically(-1) false means nothing remains above. This is checked
                    // before the direction, so an upward move that reaches the top calls
                    // onScrolledToTop and then onScrolledToUp. A dy of 0 gives neither direction
                    // call.
                    if (!recyclerView.canScrollVertically(-1)) {
                        if (callback != null) {
                            callback.onScrolledToTop();
                        }
                    }
                    if (dy < 0) {
                        if (callback != null) {
                            callback.onScrolledToUp();
                        }
                    }
                    if (dy > 0) {
                        if (callback != null) {
                            callback.onScrolledToDown();
                        }
                    }
                }
            }
        });
    }
    
    public final void moveToTop() {
        RecyclerView view = scrollingView;
        if (view != null) {
            view.scrollToPosition(0);
        }
    }
    
    public final void smoothMoveToTop() {
        RecyclerView view = scrollingView;
        if (view != null) {
            view.smoothScrollToPosition(0);
        }
    }
    
    public RecyclerViewScrollHelper() {
        super();
    }
    
    public static abstract interface Callback {
        
        public abstract void onScrolledToUp();
        
        public abstract void onScrolledToDown();
        
        public abstract void onScrolledToTop();
        
        public abstract void onScrolledToBottom();

        /** The user starts dragging the list. */
        public abstract void onScrollStart();

        /** The list comes to rest. */
        public abstract void onScrollStop();
    }
    
    /**
     * Implements every Callback method as a no-op, so a subclass overrides only the events it
     * needs.
     */
    public static class CallbackAdapter implements com.dalvedor.android.biz.common.RecyclerViewScrollHelper.Callback {
        
        @java.lang.Override()
        public void onScrolledToUp() {
        }
        
        @java.lang.Override()
        public void onScrolledToDown() {
        }
        
        @java.lang.Override()
        public void onScrolledToTop() {
        }
        
        @java.lang.Override()
        public void onScrolledToBottom() {
        }

        @Override
        public void onScrollStart() {
        }

        @Override
        public void onScrollStop() {
        }
        
        public CallbackAdapter() {
            super();
        }
    }
}
