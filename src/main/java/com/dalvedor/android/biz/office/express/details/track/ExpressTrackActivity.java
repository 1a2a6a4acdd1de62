/*
 * Shows an express item's tracking log as a vertical list. Callers build the launch Intent with
 * Companion.createIntent, which stores the log as a JSON string extra. initView sets up the
 * RecyclerView and its adapter. initData then parses the extra into ExpressTrackLog entries and
 * hands them to that adapter. initData therefore needs initView to have set mAdExpressTrack first.
 */
package com.dalvedor.android.biz.office.express.details.track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.express.details.thiz.model.ExpressDetails;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public final class ExpressTrackActivity extends BizActivity {

    private static final String EXTRA_EXPRESS_TRACK_JSON = "extraExpressTrackJson";

    /**
     * Created in initView and filled once in initData; nothing else updates it.
     */
    private ExpressTrackAdapter mAdExpressTrack;

    public static final Companion Companion = new Companion();

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_express_track;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        RecyclerView mRvExpressTrack = (RecyclerView) findViewById(R.id.mRvExpressTrack);
        mRvExpressTrack.setLayoutManager(new LinearLayoutManager(getMContext()));
        mAdExpressTrack = new ExpressTrackAdapter();
        mRvExpressTrack.setAdapter(mAdExpressTrack);
    }

    @Override
    public void initData() {
        String json = getIntent().getStringExtra(EXTRA_EXPRESS_TRACK_JSON);
        try {
            // The anonymous TypeToken subclass keeps the generic element type, which List.class
            // alone would lose, so the parser can build ExpressTrackLog objects rather than
            // untyped maps.
            final Type type = new TypeToken<List<? extends ExpressDetails.ExpressTrackLog>>() {
            }.getType();
            List<? extends ExpressDetails.ExpressTrackLog> model = JsonUtils.fromJson2(json, type);
            ExpressTrackAdapter adapter = mAdExpressTrack;
            adapter.setList(model);
        } catch (Exception e) {
            // Unparsable track JSON leaves the list empty.
        }
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The string should be a JSON array of track log entries, because initData parses it only
         * as that list type.
         */
        public final Intent createIntent(Context context, String expressTrackJson) {
            Intent intent = new Intent(context, ExpressTrackActivity.class);
            intent.putExtra(ExpressTrackActivity.EXTRA_EXPRESS_TRACK_JSON, expressTrackJson);
            return intent;
        }
    }
}
