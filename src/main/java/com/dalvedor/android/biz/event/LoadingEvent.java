package com.dalvedor.android.biz.event;

/**
 * Asks the screen showing a store-visit record to show its loading state.
 */
public final class LoadingEvent extends Event {
}
