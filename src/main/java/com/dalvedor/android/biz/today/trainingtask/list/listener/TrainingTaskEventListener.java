/*
 * Callback through which the view asks for training tasks, passing a map of query parameters.
 */
package com.dalvedor.android.biz.today.trainingtask.list.listener;

import com.dalvedor.android.base.mvp.MvpEventListener;

import java.util.Map;

public abstract interface TrainingTaskEventListener
  extends MvpEventListener
{
  public abstract void fetchTrainingTaskEvent(Map<String, ? extends Object> params);
}
