package com.dalvedor.android.biz.event;

/**
 * A customer task was added, handed over or changed; task lists reload.
 */
public final class UpdateTaskEvent extends Event {
}
