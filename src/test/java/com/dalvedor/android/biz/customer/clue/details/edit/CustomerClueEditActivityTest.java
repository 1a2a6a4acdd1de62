/*
 * Robolectric test of editing a clue from its details screen against a fake backend, from opening
 * the form through saving. It changes the company and the classification, opens the tag screen,
 * keeps a preselected system tag, adds a second one and creates a custom tag through a dialog. It
 * then saves the form and checks what the backend stored. The tag screen's result must reach the
 * edit screen before saving, so the test waits for the tag list there to grow first.
 */
package com.dalvedor.android.biz.customer.clue.details.edit;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.details.edit.tag.CustomerClueTagActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.details;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.pickOption;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.tapAndOpen;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.text;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.waitRows;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** CU-07: editing a clue from its details, with its tags (a system tag picked, a custom one added). */
@RunWith(RobolectricTestRunner.class)
public class CustomerClueEditActivityTest {
    /**
     * Started fresh in setUp for each test; the final assertions read this backend's store
     * directly.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        // The cache is cleared before signing in, so no session from an earlier test carries over.
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    @Test
    public void editingTheClueAndItsTags() {
        // Clue 5002's edit form is opened from its details, and the company field must already
        // hold the stored name before it is changed.
        CustomerClueEditActivity edit = tapAndOpen(details(backend, 5002), R.id.mTvClueEdit, CustomerClueEditActivity.class);
        assertEquals("望京安家置业", ((EditText) edit.findViewById(R.id.mEtCompany)).getText().toString());
        ((EditText) edit.findViewById(R.id.mEtCompany)).setText("望京安家置业（总店）");
        edit.findViewById(R.id.mTvClassify).performClick();
        pickOption(2);
        assertEquals("C", ((TextView) edit.findViewById(R.id.mTvClassify)).getText().toString());

        CustomerClueTagActivity tags = tapAndOpen(edit, R.id.mTvTag, CustomerClueTagActivity.class);
        RecyclerView system = tags.findViewById(R.id.mRvSystemTag);
        // Three system tags must load. Row 1 is already selected, so the clue's existing tags are
        // marked on arrival.
        waitRows(system, 3);
        assertEquals("价格敏感", text(system, 1, R.id.mTvTag));
        assertTrue(system.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvTag).isSelected());
        // Tapping row 2 selects a second system tag alongside the preselected one.
        system.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mTvTag).performClick();
        tags.findViewById(R.id.mTvCustomTagAdd).performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty field only shows a toast. The dialog has to stay open, because
        // the same dialog is filled and confirmed again below.
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请输入标签内容", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.mEtTag)).setText("老客户介绍");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the tag screen finishes it and hands the tags back. The edit form's tag list
        // then holds three: the preselected tag, the tapped tag and the custom one.
        tags.findViewById(R.id.mTvTitleBarMenu).performClick();
        await(() -> tags.isFinishing());
        await(() -> ((RecyclerView) edit.findViewById(R.id.mRvTag)).getAdapter().getItemCount() == 3);

        // Toasts are reset so the wait below can only match the toast raised by this save.
        ShadowToast.reset();
        edit.findViewById(R.id.mTvTitleBarMenu).performClick();
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject clue = backend.store().find("customer-clue-clues", "clueID", 5002);
        assertEquals("望京安家置业（总店）/3", clue.get("company").getAsString() + "/" + clue.get("clueType").getAsInt());
        // The save sends all three tags. The custom tag created in the dialog comes out as ID 4,
        // after the two system tags.
        assertEquals("[2,3,4]", clue.get("tagIDs").toString());
        JsonObject custom = backend.store().find("customer-clue-tags", "clueTagID", 4);
        // The custom tag is stored under the name typed in the dialog and owned by user 1001.
        assertEquals("老客户介绍/1001", custom.get("tagName").getAsString() + "/" + custom.get("dalvedorUserID").getAsInt());
    }
}
