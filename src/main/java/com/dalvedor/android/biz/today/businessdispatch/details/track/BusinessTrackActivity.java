/*
 * Shows the track history of one work order in a list and puts newly added tracks at the top.
 * Companion.createIntent packs the order id, the track list as JSON and an add-track flag into the
 * intent. initData reads them back, decodes the JSON with TrackListTypeToken and fills the
 * adapter, which initView must already have created. While the activity lives, BusinessTrackEvent
 * posts on EventBus insert a track in front of the list.
 */
package com.dalvedor.android.biz.today.businessdispatch.details.track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.Track;
import com.dalvedor.android.biz.today.businessdispatch.event.BusinessTrackEvent;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;

import kotlin.Unit;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class BusinessTrackActivity extends BizActivity {
    /**
     * Extra keys shared by Companion.createIntent, which writes them, and initData, which reads
     * them, so both sides always use the same names.
     */
    private static final String EXTRA_IS_ADD_TRACK = "extraIsAddTrack";
    private static final String EXTRA_WORK_ORDER_ID = "extraWorkOrderID";
    private static final String EXTRA_WORK_ORDER_TRACK_JSON = "extraWorkOrderTrackJson";
    /**
     * Static holder for createIntent, so callers build the launch intent without knowing the extra
     * keys.
     */
    public static final Companion Companion = new Companion();
    private BusinessTrackAdapter mAdBusinessTrack;
    /**
     * Set in initData from the intent and read by the menu click handler, so it is 0 until
     * initData runs.
     */
    private int workOrderId;

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, int workOrderID, String workOrderTrackJson, boolean isAddTrack) {
            Intent intent = new Intent(context, BusinessTrackActivity.class);
            intent.putExtra(BusinessTrackActivity.EXTRA_WORK_ORDER_ID, workOrderID);
            intent.putExtra(BusinessTrackActivity.EXTRA_WORK_ORDER_TRACK_JSON, workOrderTrackJson);
            intent.putExtra(BusinessTrackActivity.EXTRA_IS_ADD_TRACK, isAddTrack);
            return intent;
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_business_track;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        ((RecyclerView) findViewById(R.id.mRvBusinessTrack)).setLayoutManager(new LinearLayoutManager(getMContext()));
        this.mAdBusinessTrack = new BusinessTrackAdapter();
        ((RecyclerView) findViewById(R.id.mRvBusinessTrack)).setAdapter(this.mAdBusinessTrack);
        // Registered here and unregistered in onDestroy, so BusinessTrackEvent is delivered
        // only while this activity exists.
        EventBusUtils.register(this);
    }

    @Override
    public void initEvent() {
        // Menu button opens the screen for adding a new track to this work order
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            startActivity(AddBusinessTrackActivity.Companion.createIntent(getMContext(), workOrderId));
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initData() {
        // A missing extra gives 0, which is then passed on unchanged to AddBusinessTrackActivity.
        this.workOrderId = getIntent().getIntExtra(EXTRA_WORK_ORDER_ID, 0);
        String stringExtra = getIntent().getStringExtra(EXTRA_WORK_ORDER_TRACK_JSON);
        // With the flag absent or false, the menu text is blanked, so the add-track entry shows no
        // label.
        if (!getIntent().getBooleanExtra(EXTRA_IS_ADD_TRACK, false)) {
            ((TitleBar) findViewById(R.id.mTitleBar)).setMenuText("");
        }
        try {
            // Any parsing exception is caught below and only printed, so the adapter keeps the
            // empty data it was created with and the empty-state branch then shows EMPTY_DATA.
            List<Track> list = (List) JsonUtils.fromJson2(stringExtra, new TrackListTypeToken().getType());
            BusinessTrackAdapter businessTrackAdapter = this.mAdBusinessTrack;
            businessTrackAdapter.setList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty list shows LoadingView EMPTY_DATA instead of hiding the loading view.
        if (!this.mAdBusinessTrack.getData().isEmpty()) {
            ((LoadingView) findViewById(R.id.mLoadingView)).hide();
        } else {
            ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
        }
    }

    /**
     * MAIN mode delivers the event on the UI thread, so the adapter and view calls below run where
     * Android requires them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(BusinessTrackEvent event) {
        // Index 0 puts the new track first, ahead of the tracks decoded from the intent. The
        // loading view is hidden even if the list was empty before.
        this.mAdBusinessTrack.addData(0, event.getTrack());
        this.mAdBusinessTrack.notifyDataSetChanged();
        ((LoadingView) findViewById(R.id.mLoadingView)).hide();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register call in initView, so no later event reaches a
        // destroyed activity.
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
