package com.dalvedor.android.biz.office.workorder.details.track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.workorder.details.comment.WorkOrderTrackCommentActivity;
import com.dalvedor.android.biz.office.workorder.event.AddWorkOrderTrackEvent;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00162\u00020\u0001:\u0001\u0016B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\n\u001a\u00020\u000bH\u0016J\b\u0010\f\u001a\u00020\u000bH\u0016J\u001c\u0010\r\u001a\u00020\u000b2\b\u0010\u000e\u001a\u0004\u0018\u00010\u000f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0016J\b\u0010\u0012\u001a\u00020\u000bH\u0014J\u0010\u0010\u0013\u001a\u00020\u000b2\u0006\u0010\u0014\u001a\u00020\u0015H\u0007R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017", d2 = {"Lcom/dalvedor/android/biz/office/workorder/details/track/WorkOrderTrackActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "layoutId", "", "getLayoutId", "()I", "mAdWorkOrderTrack", "Lcom/dalvedor/android/biz/office/workorder/details/track/WorkOrderTrackAdapter;", "workOrderID", "initData", "", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "onDestroy", "onEvent", "event", "Lcom/dalvedor/android/biz/office/workorder/event/AddWorkOrderTrackEvent;", "Companion", "module-biz-office_release"}, xi = 48)
public final class WorkOrderTrackActivity extends BizActivity {
    private static final String EXTRA_IS_ADD_TRACK = "extraIsAddTrack";
    private static final String EXTRA_WORK_ORDER_ID = "extraWorkOrderID";
    private static final String EXTRA_WORK_ORDER_TRACK_JSON = "extraWorkOrderTrackJson";
    public static final Companion Companion = new Companion(null);
    private WorkOrderTrackAdapter mAdWorkOrderTrack;
    private int workOrderID;

    @Override // com.dalvedor.android.biz.common.base.BizActivity
    public int getLayoutId() {
        return R.layout.biz_office_activity_work_order_track;
    }

    @Override // com.dalvedor.android.biz.common.base.BizActivity
    public void initView(Bundle bundle, View view) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRvWorkOrderTrack);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        this.mAdWorkOrderTrack = new WorkOrderTrackAdapter();
        WorkOrderTrackAdapter workOrderTrackAdapter = this.mAdWorkOrderTrack;
        if (workOrderTrackAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdWorkOrderTrack");
        }
        recyclerView.setAdapter(workOrderTrackAdapter);
        EventBusUtils.register(this);
    }

    @Override // com.dalvedor.android.biz.common.base.BizActivity
    public void initEvent() {
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(new MenuClickListener());
    }

    @Override // com.dalvedor.android.biz.common.base.BizActivity
    public void initData() {
        this.workOrderID = getIntent().getIntExtra("extraWorkOrderID", 0);
        String stringExtra = getIntent().getStringExtra("extraWorkOrderTrackJson");
        if (!getIntent().getBooleanExtra(EXTRA_IS_ADD_TRACK, false)) {
            ((TitleBar) findViewById(R.id.mTitleBar)).setMenuText("");
        }
        try {
            List list = (List) JsonUtils.fromJson2(stringExtra, new WorkOrderTrackListType().getType());
            WorkOrderTrackAdapter workOrderTrackAdapter = this.mAdWorkOrderTrack;
            if (workOrderTrackAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdWorkOrderTrack");
            }
            workOrderTrackAdapter.setList((Collection) list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WorkOrderTrackAdapter workOrderTrackAdapter2 = this.mAdWorkOrderTrack;
        if (workOrderTrackAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdWorkOrderTrack");
        }
        if (!workOrderTrackAdapter2.getData().isEmpty()) {
            ((LoadingView) findViewById(R.id.mLoadingView)).hide();
        } else {
            ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(AddWorkOrderTrackEvent addWorkOrderTrackEvent) {
        Intrinsics.checkNotNullParameter(addWorkOrderTrackEvent, "event");
        WorkOrderTrackAdapter workOrderTrackAdapter = this.mAdWorkOrderTrack;
        if (workOrderTrackAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdWorkOrderTrack");
        }
        workOrderTrackAdapter.addData(0, addWorkOrderTrackEvent.getTrack());
        WorkOrderTrackAdapter workOrderTrackAdapter2 = this.mAdWorkOrderTrack;
        if (workOrderTrackAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdWorkOrderTrack");
        }
        workOrderTrackAdapter2.notifyDataSetChanged();
        ((LoadingView) findViewById(R.id.mLoadingView)).hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /** The companion's factory, as Kotlin callers call it. */
    public static Intent createIntent(Context context, int workOrderID, String workOrderTrackJson, boolean isAddTrack) {
        return Companion.createIntent(context, workOrderID, workOrderTrackJson, isAddTrack);
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J&\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u00042\u0006\u0010\u000e\u001a\u00020\u000fR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", d2 = {"Lcom/dalvedor/android/biz/office/workorder/details/track/WorkOrderTrackActivity$Companion;", "", "()V", "EXTRA_IS_ADD_TRACK", "", "EXTRA_WORK_ORDER_ID", "EXTRA_WORK_ORDER_TRACK_JSON", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "workOrderID", "", "workOrderTrackJson", "isAddTrack", "", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, int workOrderID, String workOrderTrackJson, boolean isAddTrack) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(workOrderTrackJson, "workOrderTrackJson");
            Intent intent = new Intent(context, WorkOrderTrackActivity.class);
            intent.putExtra(WorkOrderTrackActivity.EXTRA_WORK_ORDER_ID, workOrderID);
            intent.putExtra(WorkOrderTrackActivity.EXTRA_WORK_ORDER_TRACK_JSON, workOrderTrackJson);
            intent.putExtra(WorkOrderTrackActivity.EXTRA_IS_ADD_TRACK, isAddTrack);
            return intent;
        }

        public Companion(DefaultConstructorMarker wVar) {
            this();
        }
    }

    @Override // com.dalvedor.android.biz.common.base.BizActivity
    public void _$_clearFindViewByIdCache() {
    }

    @Metadata(k = 3, mv = {1, 5, 1}, d1 = "\0\u0006\n\0\n\u0002\u0010\u0002\u0010\0\u001a\u00020\u0001H\n", d2 = {"<anonymous>", ""}, xi = 48)
    final class MenuClickListener extends Lambda implements kotlin.jvm.functions.Function0 {
        MenuClickListener() {
            super(0);
        }

        @Override
        public Object invoke() {
            onMenuClick();
            return Unit.INSTANCE;
        }

        // Opens the screen for adding a track comment to this work order
        public final void onMenuClick() {
            WorkOrderTrackActivity.this.startActivity(WorkOrderTrackCommentActivity.Companion.createIntent(WorkOrderTrackActivity.this.getMContext(), WorkOrderTrackActivity.this.workOrderID));
        }
    }
}
