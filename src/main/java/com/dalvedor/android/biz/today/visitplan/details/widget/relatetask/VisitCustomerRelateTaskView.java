/*
 * Inflates a vertical list of related tasks in which tapping a row flips that task's related flag
 * in place and redraws the row. setData must be called first: it loads the rows and records which
 * task IDs were related at load time. getOldTaskIDList returns that recorded set, and
 * getTaskIDSelectedList rebuilds the set from the current flags, so comparing the two shows which
 * tasks the user linked or unlinked.
 */
package com.dalvedor.android.biz.today.visitplan.details.widget.relatetask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.today.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

public final class VisitCustomerRelateTaskView extends LinearLayout {
  private VisitCustomerRelateTaskAdapter taskAdapter;
  private final List<Integer> oldTaskIDs = new ArrayList<>();

  // Bits in mask mark which of attrs, defStyleAttr and defStyleRes fall back to their defaults.
  public VisitCustomerRelateTaskView(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mask,
      DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr,
        (mask & 8) != 0 ? 0 : defStyleRes);
  }

  public VisitCustomerRelateTaskView(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes
  ) {
    super(context, attrs, defStyleAttr, defStyleRes);
    LayoutInflater.from(context)
                  .inflate(R.layout.biz_today_layout_visit_customer_relate_task, this);
    // initEvent attaches a listener to taskAdapter, so initView must run first to create it.
    initView();
    initEvent();
  }

  private void initView() {
    RecyclerView mRvRelateTask = findViewById(R.id.mRvRelateTask);
    mRvRelateTask.setLayoutManager(new LinearLayoutManager(mRvRelateTask.getContext()));

    taskAdapter = new VisitCustomerRelateTaskAdapter();
    mRvRelateTask.setAdapter(taskAdapter);
  }

  private void initEvent() {
    taskAdapter.setOnItemClickListener((adapter, view, position) -> {
      VisitCustomerRelateTask mVisitCustomerRelateTask = taskAdapter.getItem(position);
      // The flag is changed on the data object itself, so getTaskIDSelectedList sees the change
      // without any further bookkeeping.
      mVisitCustomerRelateTask.setRelatedTask(!mVisitCustomerRelateTask.isRelatedTask());
      taskAdapter.notifyItemChanged(position);
    });
  }

  public final void setData(List<VisitCustomerRelateTask> data) {
    List<Integer> mTaskIDIsRelated = new ArrayList<>();
    for (VisitCustomerRelateTask mVisitCustomerRelateTask : data) {
      if (mVisitCustomerRelateTask.isRelatedTask()) {
        mTaskIDIsRelated.add(mVisitCustomerRelateTask.getCustomerTaskID());
      }
    }
    // Keeps the IDs that were related at load time. Later toggles do not touch this list, so it
    // can be compared with getTaskIDSelectedList. Each call replaces the IDs from earlier loads.
    oldTaskIDs.clear();
    oldTaskIDs.addAll(mTaskIDIsRelated);
    taskAdapter.setList(data);
  }

  public final List<Integer> getOldTaskIDList() {
    // Returns the view's own list; the next setData clears and refills this same object.
    return oldTaskIDs;
  }

  public final List<Integer> getTaskIDSelectedList() {
    // A new list is built on each call from the adapter's current data, so it reflects every
    // toggle made so far.
    List<Integer> mTaskIDSelected = new ArrayList<>();

    for (VisitCustomerRelateTask mVisitCustomerRelateTask : taskAdapter.getData()) {
      if (mVisitCustomerRelateTask.isRelatedTask()) {
        mTaskIDSelected.add(mVisitCustomerRelateTask.getCustomerTaskID());
      }
    }

    return mTaskIDSelected;
  }

  public VisitCustomerRelateTaskView(Context context) {
    // Mask 14 is 2|4|8, so attrs becomes null and both style values become 0.
    this(context, null, 0, 0, 14, null);
  }

  public VisitCustomerRelateTaskView(Context context, AttributeSet attrs) {
    // Mask 12 is 4|8, so the given attrs are kept and both style values become 0.
    this(context, attrs, 0, 0, 12, null);
  }

  public VisitCustomerRelateTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
    // Mask 8 only resets defStyleRes to 0.
    this(context, attrs, defStyleAttr, 0, 8, null);
  }
}
