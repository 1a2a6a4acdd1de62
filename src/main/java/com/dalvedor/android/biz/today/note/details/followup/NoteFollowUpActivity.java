/*
 * Shows the follow-up entries of one note and lets the user add more. createIntent packs the note
 * ID and the follow-up list into the Intent, and initData reads them back into the adapter. The
 * title bar menu opens NoteFollowUpAddActivity with only the note ID. A follow-up added there
 * comes back as an AddNoteFollowUpEvent on the main thread and is put at the top of the list. The
 * activity registers with EventBus in initView and unregisters in onDestroy, and initData relies
 * on the adapter that initView creates.
 */
package com.dalvedor.android.biz.today.note.details.followup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.note.event.AddNoteFollowUpEvent;
import com.dalvedor.android.biz.today.note.details.thiz.model.NoteDetails;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * - 功能： 笔记随访
 */
public final class NoteFollowUpActivity extends BizActivity {
    private static final String EXTRA_DALVEDOR_NOTE_ID = "extraDalvedorNoteID";
    private static final String EXTRA_NOTE_FOLLOW_UP_LIST = "extraNoteFollowUpList";
    /**
     * Static holder for createIntent, so callers build the launch Intent without an activity
     * instance.
     */
    public static final NoteFollowUpActivity.Companion Companion = new NoteFollowUpActivity.Companion();
    /**
     * Read from the Intent in initData (0 when absent) and passed on to the add page when the menu
     * is clicked.
     */
    private int dalvedorNoteID;
    private NoteFollowUpAdapter mAdNoteFollowUp;

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_note_follow_up;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        RecyclerView rvFollowUpPlan = (RecyclerView)this.findViewById(R.id.mRvNoteFollowUp);
        rvFollowUpPlan.setLayoutManager(new LinearLayoutManager(this.getMContext()));
        this.mAdNoteFollowUp = new NoteFollowUpAdapter();
        rvFollowUpPlan.setAdapter(this.mAdNoteFollowUp);
        EventBusUtils.register(this);
    }

    @Override
    public void initEvent() {
        ((TitleBar)this.findViewById(R.id.mTitleBar))
                .setOnMenuClickListener(new MenuClickAction());
    }

    @Override
    public void initData() {
        // These literal keys must match EXTRA_DALVEDOR_NOTE_ID and EXTRA_NOTE_FOLLOW_UP_LIST and the
        // keys used in createIntent. A missing note ID falls back to 0.
        this.dalvedorNoteID = this.getIntent().getIntExtra("extraDalvedorNoteID", 0);
        // The extra is read back as a raw List, matching the Serializable list that createIntent
        // stored.
        List noteFollowUpList = (List)SerializableUtils
                .cast(this.getIntent().getSerializableExtra("extraNoteFollowUpList"));
        this.mAdNoteFollowUp.setList(noteFollowUpList);

        // Checks the adapter's data after loading rather than the extra. An empty list shows
        // LoadingView EMPTY_DATA; a non-empty list hides the LoadingView.
        if (this.mAdNoteFollowUp.getData().isEmpty()) {
            ((LoadingView)this.findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
        } else {
            ((LoadingView)this.findViewById(R.id.mLoadingView)).hide();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(AddNoteFollowUpEvent event) {
        // Index 0 puts the newest follow-up first, and the list is no longer empty, so any
        // EMPTY_DATA state shown by initData is hidden.
        this.mAdNoteFollowUp.addData(0, event.getFollowUp());
        this.mAdNoteFollowUp.notifyDataSetChanged();
        ((LoadingView)this.findViewById(R.id.mLoadingView)).hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Opens the page for adding a follow-up to the current note.
     */
    private final class MenuClickAction implements Function0<Unit> {
        /**
         * TitleBar calls this on a menu click, and it returns Unit to fit the Kotlin Function0
         * type.
         */
        @Override
        public Unit invoke() {
            startAddActivity();
            return Unit.INSTANCE;
        }

        public final void startAddActivity() {
            // Only the note ID is sent, so the add page does not get the current list; the new
            // entry returns through onEvent instead.
            NoteFollowUpActivity.this.startActivity(NoteFollowUpAddActivity.Companion
                    .createIntent(NoteFollowUpActivity.this.getMContext(),
                            NoteFollowUpActivity.this.dalvedorNoteID));
        }
    }

    public static final class Companion {
        /**
         * The list is cast to Serializable, so its runtime class must implement Serializable or
         * the cast throws ClassCastException; a null list passes the cast.
         */
        public static Intent createIntent(Context context, int noteID, List<NoteDetails.FollowUp> noteFollowUpList) {
            Intent intent = new Intent(context, NoteFollowUpActivity.class);
            intent.putExtra("extraDalvedorNoteID", noteID);
            intent.putExtra("extraNoteFollowUpList", (Serializable)noteFollowUpList);
            return intent;
        }

        private Companion() {
        }
    }
}
