package com.dalvedor.android.biz.today.trainingtask.event;

/** A training task was created, edited, rated or handled: lists and details reload. */
public final class TrainingTaskRefreshEvent {
}
