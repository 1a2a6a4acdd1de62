/*
 * Lists the tasks of one customer clue and opens a task's edit screen when a row is tapped.
 * Companion.createIntent puts the clue id in the intent; initData reads it and calls
 * getClueTaskList. That call fetches on the io scheduler, delivers on the main thread and stops at
 * DESTROY. The LoadingView starts in the loading state, then is hidden or switched to empty or
 * error depending on the result, and tapping the empty layout fetches again. The activity is on
 * the event bus from initView until onDestroy and refetches on each UpdateClueTaskListEvent.
 */
package com.dalvedor.android.biz.customer.clue.details.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService;
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.activity.PreSaleTaskEditActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc: 线索的任务列表
 */
public final class CustomerClueTaskActivity extends BizActivity{

   /**
    * The public constructor takes a null marker and only delegates to the private one.
    */
   public static final Companion Companion = new Companion(null);

   /** Companion.createIntent, as Kotlin callers reach it. */
   public static Intent createIntent(Context context, int clueID) {
       // Static entry point that forwards to Companion.createIntent.
       return Companion.createIntent(context, clueID);
   }
   /**
    * createIntent and initData use the literal "extraClueID" rather than this constant, so all
    * three must stay equal.
    */
   private static final String EXTRA_CLUE_ID = "extraClueID";
   /**
    * Request code sent with the edit-screen launch in the item click handler.
    */
   private static final int REQUEST_CODE_TASK = 16;
   /**
    * Stays 0 if the intent carries no clue id, because getIntExtra falls back to that default.
    */
   private int clueID;

    /**
     * Created in initView; initEvent and the response callbacks dereference it, so initView must
     * run before either.
     */
    private CustomerClueTaskAdapter clueTaskAdapter;


    public int getLayoutId() {
        return R.layout.biz_customer_activity_customer_clue_task;
    }


    public void initView(Bundle savedInstanceState, View view) {
        RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.mRvCustomerClueTask);
        recyclerView.setLayoutManager((new LinearLayoutManager(this.getMContext())));
        this.clueTaskAdapter = new CustomerClueTaskAdapter();
        CustomerClueTaskAdapter taskAdapter = this.clueTaskAdapter;
        // This guard throws if the adapter is unset; straight after the assignment above it always
        // passes.
        if (taskAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdCustomerClueTask");
            taskAdapter = (CustomerClueTaskAdapter)null;
        }

        recyclerView.setAdapter((RecyclerView.Adapter)taskAdapter);

        ((TitleBar)this.findViewById(R.id.mTitleBar)).setTitleText("任务");
       // This registration lets onEvent receive updates; it is undone in onDestroy.
       EventBusUtils.register((Object)this);
        ((LoadingView)this.findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
    }

    public void initEvent() {
        ((LoadingView)this.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener((Function1)(new  Function1() {
            // Retries with the current clueID, so it depends on initData having set it; the int
            // argument is ignored.
            public final void onEmptyLayoutClick(int it) {
                getClueTaskList();
            }

            @Override
            public Object invoke(Object it) {
                onEmptyLayoutClick(((Number) it).intValue());
                return Unit.INSTANCE;
            }

        }));
        CustomerClueTaskAdapter taskAdapter = this.clueTaskAdapter;
        if (taskAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdCustomerClueTask");
            taskAdapter = (CustomerClueTaskAdapter)null;
        }
        taskAdapter.setOnItemClickListener((OnItemClickListener)(adapter, view, position) -> {
             // The row's task id is sent to the edit screen together with REQUEST_CODE_TASK.
             CustomerClueTask clueTask = (CustomerClueTask)clueTaskAdapter.getItem(position);
                this.startActivityForResult(PreSaleTaskEditActivity.Companion.createIntent(this.getMContext(), clueTask.getClueTaskID()), REQUEST_CODE_TASK);
        });
    }

    public void initData() {
        this.clueID = this.getIntent().getIntExtra("extraClueID",0);
        this.getClueTaskList();
    }

    /**
     * Results arrive on the main thread, and the subscription is dropped at DESTROY so callbacks
     * never touch views after the activity ends.
     */
    private final void getClueTaskList() {
        CustomerClueApiService.Companion.getInstance(this.getMContext())
                .getClueTaskList(this.clueID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<CustomerClueTask>>() {
                    public void onSuccess(List<CustomerClueTask> data) {
                        Intrinsics.checkNotNullParameter(data, "data");
                        // On an empty list the adapter is cleared and the title drops its count.
                        if (!data.isEmpty()) {
                            // With three tasks, for example, the title becomes "任务(3)".
                            clueTaskAdapter.setList(data);
                            ((TitleBar)findViewById(R.id.mTitleBar)).setTitleText("任务(" + data.size() + ')');
                            ((LoadingView)findViewById(R.id.mLoadingView)).hide();
                        } else {
                            // Setting the empty list clears any rows left from an earlier load
                            // before the empty state is shown.
                            clueTaskAdapter.setList(data);
                            ((TitleBar)findViewById(R.id.mTitleBar)).setTitleText("任务");
                            ((LoadingView)findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
                        }
                    }

                    // On failure the list keeps whatever rows it already had; only the loading
                    // view and a toast change.
                    public void onFailure(ApiException exception) {
                        Intrinsics.checkNotNullParameter(exception, "e");
                        ((LoadingView)findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                        showToast(exception.getMessage());
                    }
                });
    }

    /**
     * MAIN delivery means the refetch subscribes from the main thread, whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateClueTaskListEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        this.getClueTaskList();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops further events from reaching this destroyed
        // activity.
        EventBusUtils.unregister((Object)this);
    }


    public static final class Companion {
        /**
         * The clue id stored here is what initData later reads to pick whose tasks to load.
         */
        public Intent createIntent(Context context, int clueID) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, CustomerClueTaskActivity.class);
            intent.putExtra("extraClueID", clueID);
            return intent;
        }

        private Companion() {
        }

        // $FF: synthetic method
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
