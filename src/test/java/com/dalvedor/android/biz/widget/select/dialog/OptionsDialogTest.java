/*
 * Checks OptionsDialog's choosing rules by tapping rows of its RecyclerView and its OK button on a
 * real host activity. Each dialog comes from shown(), whose confirm listener turns the selected
 * Options into titles and appends them to confirmed. So each accepted confirm adds one entry and a
 * refused confirm adds none. One test covers multi-select with a limit of two; the other covers an
 * empty confirm when allowed and a single-select dialog that confirms by itself after a delay.
 */
package com.dalvedor.android.biz.widget.select.dialog;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.widget.select.model.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The choosing rules of the centred options dialog (AP-22): the multi-select limit, empty confirms, single select. */
@RunWith(RobolectricTestRunner.class)
public class OptionsDialogTest {
    /**
     * One list of titles per accepted confirm, in the order the confirms happen.
     */
    private final List<List<String>> confirmed = new ArrayList<>();

    private static List<Options> options() {
        // New Options objects on every call, so selections set in one dialog never carry over to
        // another.
        return Arrays.asList(new Options("A类", 1), new Options("B类", 2), new Options("C类", 3));
    }

    private OptionsDialog shown(List<Options> options) {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OptionsDialog dialog = new OptionsDialog(host);
        dialog.setDataWithListener(options, (d, selected) -> {
            List<String> titles = new ArrayList<>();
            for (Options o : selected) titles.add(o.getTitle());
            confirmed.add(titles);
        });
        return dialog;
    }

    private static void tap(OptionsDialog dialog, int position) {
        // Idling first lets the shown dialog lay out its list, so the view holder exists.
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) dialog.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void multiSelectStopsAtTheLimitAndConfirmsTheChosen() {
        OptionsDialog dialog = shown(options());
        // Multi-select with at most two choices.
        dialog.configureMultiSelect(true, 2, "");
        dialog.show();
        // Confirming with nothing chosen shows a toast and keeps the dialog open.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("您还没有选择了", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Rows 0 and 2 fill the limit, so tapping row 1 is refused with the limit toast. Tapping
        // row 2 clears it and tapping row 1 then chooses B, so confirming gives A and B.
        tap(dialog, 0);
        tap(dialog, 2);
        tap(dialog, 1);
        assertEquals("最多可选择：2", ShadowToast.getTextOfLatestToast());
        tap(dialog, 2);
        tap(dialog, 1);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(Arrays.asList(Arrays.asList("A类", "B类")), confirmed);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyConfirmWhenAllowedAndSingleSelectConfirmsAfterAMoment() {
        OptionsDialog multi = shown(options());
        multi.setMultiSelect(true);
        // Here an empty confirm is allowed, so it reports an empty list and closes.
        multi.setConfirmWhenEmpty(true);
        multi.show();
        multi.findViewById(R.id.tv_ok).performClick();
        assertEquals(Arrays.asList(Arrays.asList()), confirmed);
        assertFalse(multi.isShowing());

        confirmed.clear();
        List<Options> options = options();
        // A is preselected. This dialog does not turn on multi-select, so it uses single select.
        options.get(0).setSelect(true);
        OptionsDialog single = shown(options);
        single.show();
        // Tapping B confirms nothing at once; after 300 ms of looper time only B is confirmed, so
        // the preselected A is dropped, and the dialog closes.
        tap(single, 1);
        assertTrue(confirmed.isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Arrays.asList(Arrays.asList("B类")), confirmed);
        assertFalse(single.isShowing());
    }
}
