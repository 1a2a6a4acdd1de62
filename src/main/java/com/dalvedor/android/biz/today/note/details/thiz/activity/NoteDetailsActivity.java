/*
 * Hosts the note details screen. onCreate builds the presenter, view and model, links them to each
 * other and to the route node, starts the presenter and passes it the note id from the intent.
 * Activity results go on to the view, and the presenter is destroyed with the activity.
 */
package com.dalvedor.android.biz.today.note.details.thiz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.note.details.thiz.model.NoteDetailsModelImpl;
import com.dalvedor.android.biz.today.note.details.thiz.presenter.INoteDetailsPresenter;
import com.dalvedor.android.biz.today.note.details.thiz.presenter.NoteDetailsPresenterImpl;
import com.dalvedor.android.biz.today.note.details.thiz.view.NoteDetailsViewImpl;

/** A note's details: the screen wires NoteDetailsViewImpl, its presenter and model, and loads the note of the intent. */
public class NoteDetailsActivity extends BaseMvpActivity {
    private static final String EXTRA_DALVEDOR_NOTE_ID = "extraDalvedorNoteID";
    private INoteDetailsPresenter presenter;
    private NoteDetailsViewImpl view;

    /**
     * Building the intent here keeps the extra key the same as the one onCreate reads.
     */
    public static Intent newIntent(Context context, int dalvedorNoteID) {
        return new Intent(context, NoteDetailsActivity.class).putExtra(EXTRA_DALVEDOR_NOTE_ID, dalvedorNoteID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_today_activity_note_details);
        presenter = new NoteDetailsPresenterImpl();
        view = new NoteDetailsViewImpl((Activity) this);
        presenter.setView(view);
        presenter.setModel(new NoteDetailsModelImpl(this));
        presenter.attachRouteNode(initBridgeNode());
        // start() runs only after the view, the model and the route node are all attached, and
        // init comes last.
        presenter.start();
        // Without the extra, the id defaults to 0 and is passed on unchecked.
        presenter.init(getIntent().getIntExtra(EXTRA_DALVEDOR_NOTE_ID, 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens started from this activity are handled by the view, not here.
        view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the superclass has run its own destroy steps.
        presenter.destroy();
    }
}
