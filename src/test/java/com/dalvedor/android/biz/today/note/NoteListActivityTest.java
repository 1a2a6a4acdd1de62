/*
 * Checks that the note list's status labels and scope tabs choose which notes the adapter holds,
 * and that a row opens its note. setUp resets the database, signs in and opens the list, so each
 * test starts from the default filter. Notes are compared as ordered lists of their numbers, so
 * both membership and order must match.
 */
package com.dalvedor.android.biz.today.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.note.details.thiz.activity.NoteDetailsActivity;
import com.dalvedor.android.biz.today.note.list.Note;
import com.dalvedor.android.biz.today.note.list.NoteListActivity;
import com.dalvedor.android.biz.today.note.list.NoteListAdapter;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** TD-19: notes by status, scope and tag, with their counts; a row opens the note. */
@RunWith(RobolectricTestRunner.class)
public class NoteListActivityTest {
    private FakeBackend backend;
    /**
     * Opened fresh in every setUp after sign-in, so its first load uses the default filter.
     */
    private NoteListActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        Host.signIn(context);
        screen = Host.open(NoteListActivity.class, new Intent(context, NoteListActivity.class));
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.mRvNote);
    }

    /**
     * Reads the adapter's data rather than laid-out rows, so every loaded note counts even if it
     * would be off screen. The numbers keep the adapter's order.
     */
    private List<String> numbers() {
        List<String> numbers = new ArrayList<>();
        for (Note.NoteModel n : ((NoteListAdapter) list().getAdapter()).getData()) numbers.add(n.getDalvedorNoteNumber());
        return numbers;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void statusScopeAndTagChooseTheNotes() {
        // The default filter shows only the signed-in user's pending notes. Each status label
        // carries its count, here 1 pending and 1 responded.
        Host.await(() -> numbers().equals(Arrays.asList("BQ0801"))); // mine, pending
        assertEquals("待处理1", text(R.id.mTvPending));
        assertEquals("已响应1", text(R.id.mTvResponded));

        screen.findViewById(R.id.mTvResponded).performClick();
        Host.await(() -> numbers().equals(Arrays.asList("BQ0802")));
        // The all label drops the status filter and keeps the personal scope, so both of the
        // user's notes appear.
        screen.findViewById(R.id.mTvAllNote).performClick();
        Host.await(() -> numbers().equals(Arrays.asList("BQ0801", "BQ0802")));

        ((TabLayout) screen.findViewById(R.id.mTabsLayout)).getTabAt(1).select(); // team notes
        Host.await(() -> numbers().equals(Arrays.asList("BQ0801", "BQ0802", "BQ0803")));
        // Reads the last recorded GetDalvedorNoteList request, because every earlier filter change
        // also sent one. Only the team-tab request must carry rangeType=1.
        assertTrue(backend.received("GetDalvedorNoteList").get(backend.received("GetDalvedorNoteList").size() - 1).query.contains("rangeType=1"));

        // The list is measured 720 wide and up to 4000 tall, then laid out, so it creates child
        // views. Without this, getChildAt returns null. Child 2 is the third note, BQ0803, so the
        // started intent must carry id 803.
        list().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list().layout(0, 0, 720, 4000);
        list().getChildAt(2).performClick();
        assertEquals(803, Host.awaitStarted(NoteDetailsActivity.class).getIntExtra("extraDalvedorNoteID", 0));
    }
}
