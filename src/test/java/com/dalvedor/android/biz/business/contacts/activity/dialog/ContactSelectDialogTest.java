/*
 * Drives ContactSelectDialog under Robolectric against the fake backend that Host starts, for one
 * customer company. The dialog loads that company's contacts into its list. Confirming with
 * nothing picked is refused. Tapping a row and then confirming closes the dialog and hands one
 * Options to the listener. Before each test the backend is started, the user cache is cleared and
 * the user is signed in, so the dialog's request runs as the signed-in user; tearDown stops the
 * backend.
 */
package com.dalvedor.android.biz.business.contacts.activity.dialog;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.widget.select.model.Options;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvedor.test.Host.await;

/** AP-17: picking one of a customer company's archive contacts in ContactSelectDialog. */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectDialogTest {
    /**
     * Company key passed to the dialog; the fake backend is expected to return two contacts for
     * it, as the awaited item count below shows.
     */
    private static final String JIN_CHENG = "7a3e0c10-0001-4f2b-8c6d-00000000c001";

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    /**
     * Reads a child TextView of the row bound at the given adapter position; it assumes that row
     * already has a view holder, so callers must first wait for findViewHolderForAdapterPosition
     * to be non-null, otherwise this throws NullPointerException.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmingThePickedContactHandsItToTheListener() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Options> picked = new ArrayList<>();
        ContactSelectDialog dialog = new ContactSelectDialog(host, JIN_CHENG);
        // The listener is a Kotlin function type, so the Java lambda must return Unit.INSTANCE;
        // each call appends to picked, which lets the test check it fired exactly once.
        dialog.setOnSelectedListener(options -> {
            picked.add(options);
            return Unit.INSTANCE;
        });
        dialog.show();
        assertEquals("选择档案联系人", ((TextView) dialog.findViewById(R.id.mTvTitle)).getText().toString());
        RecyclerView list = dialog.findViewById(R.id.mRvContact);
        // The contacts arrive asynchronously; waiting for both the item count and a bound holder
        // at position 1 ensures text() has a row to read.
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("钱小红", text(list, 1, R.id.mTvContactName));
        assertEquals("13700030011", text(list, 1, R.id.mTvContactCellphone));

        // Confirming before any row is tapped must only toast and leave the dialog open.
        dialog.findViewById(R.id.mTvConfirm).performClick();
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Idling the main looper runs work posted by the click, so the row's selected marker is
        // updated before it is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mIvSelected).isSelected());
        dialog.findViewById(R.id.mTvConfirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, picked.size());
        assertEquals("钱小红", picked.get(0).getTitle());
        // For the row at position 1 the picked Options carries 1 in getValues and the phone number
        // in getTag.
        assertEquals(1, picked.get(0).getValues());
        assertEquals("13700030011", picked.get(0).getTag());
    }
}
