package com.dalvedor.android.biz.event;

/**
 * Asks the Today page to offer turning call recording on.
 */
public final class RecordEvent extends Event {
}
