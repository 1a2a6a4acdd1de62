/*
 * Covers both ways options are chosen: the full-screen OptionsActivity started through the
 * OptionsLauncher builder, and OptionsBottomDialog. The page tests start the launcher from a host
 * activity, build OptionsActivity from the intent it started, then use its list and title-bar
 * confirm button. They read the chosen options back through OptionsLauncher.getSelectedResult.
 * Rows are clicked through their view holders, and the main looper is idled after each click so
 * adapter updates and finishing happen before the next check.
 */
package com.dalvedor.android.biz.widget.select.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog;
import com.dalvedor.android.biz.widget.select.model.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AP-22: choosing options on the options page and in the bottom options dialog. */
@RunWith(RobolectricTestRunner.class)
public class OptionsLauncherTest {

    private static List<Options> options() {
        // Wrapped in an ArrayList so each call gives a new, separate list of new Options, and
        // presetting one in a test does not touch the others.
        return new ArrayList<>(Arrays.asList(new Options("电话", 1), new Options("拜访", 2),
                new Options("微信", 3), new Options("邮件", 4)));
    }

    private static void clickRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling after the click runs whatever the click posted, such as refreshing rows or
        // finishing the page.
        shadowOf(getMainLooper()).idle();
    }

    private static List<String> titles(List<Options> options) {
        List<String> titles = new ArrayList<>();
        for (Options o : options) titles.add(o.getTitle());
        return titles;
    }

    @Test
    public void pageReturnsChosenOptionsWithinTheLimit() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The page gets a title, a limit of two with its default tip, the four options and request
        // code 7.
        OptionsLauncher.from(host).setTitle("跟进方式").setMaxCountDefaultTip(2).setOptions(options()).startForResult(7);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The request code and target class show the builder started OptionsActivity for a result.
        assertEquals(7, started.requestCode);
        assertEquals(OptionsActivity.class.getName(), started.intent.getComponent().getClassName());

        ActivityController<OptionsActivity> page = Robolectric.buildActivity(OptionsActivity.class, started.intent).setup();
        TitleBar titleBar = page.get().findViewById(R.id.mTitleBar);
        RecyclerView list = page.get().findViewById(R.id.mRecyclerView);
        View confirm = page.get().findViewById(R.id.mTvTitleBarMenu);
        assertEquals("跟进方式", titleBar.getTitleText());
        // The title bar's menu text is the confirm button's label.
        assertEquals("确定", titleBar.getMenuText());

        confirm.performClick();
        // Confirming with nothing chosen shows a toast and leaves the page open.
        assertEquals("您还没有选择了", ShadowToast.getTextOfLatestToast());
        assertFalse(page.get().isFinishing());

        // Rows 2 and 0 fill the limit of two, so tapping row 1 is refused with the limit toast:
        // row 1 stays unselected and row 2 keeps its mark.
        clickRow(list, 2);
        clickRow(list, 0);
        clickRow(list, 1);
        assertEquals("最多可选择：2", ShadowToast.getTextOfLatestToast());
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_select).isSelected());
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_select).isSelected());
        // At the limit a chosen option can still be cleared and another chosen.
        clickRow(list, 2);
        clickRow(list, 3);

        // After row 2 is cleared and row 3 chosen, confirming finishes the page with RESULT_OK,
        // and the result holds rows 0 and 3.
        confirm.performClick();
        assertTrue(page.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page.get()).getResultCode());
        Intent result = shadowOf(page.get()).getResultIntent();
        assertEquals(Arrays.asList("电话", "邮件"), titles(OptionsLauncher.getSelectedResult(result)));
        page.pause().stop().destroy();
    }

    @Test
    public void singleSelectPageReturnsAtOnceAndBottomDialogReportsTheTappedRow() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Options> preset = options();
        // Row 3 is preset as chosen.
        preset.get(3).setSelect(true);
        // No limit is set here, and in this test the page acts as single select.
        OptionsLauncher.from(host).setTitle("跟进方式").setOptions(preset).startForResult(8);
        ActivityController<OptionsActivity> page = Robolectric.buildActivity(OptionsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // Tapping row 1 finishes the page at once, and the result holds only that row, so the
        // preset row is dropped.
        clickRow((RecyclerView) page.get().findViewById(R.id.mRecyclerView), 1);
        assertTrue(page.get().isFinishing());
        assertEquals(Arrays.asList("拜访"), titles(OptionsLauncher.getSelectedResult(shadowOf(page.get()).getResultIntent())));
        page.pause().stop().destroy();

        // As the customer screens use it: pick a row in the bottom sheet.
        List<Options> list = options();
        // A one-element array, so the lambda can write the position it receives.
        int[] picked = {-1};
        OptionsBottomDialog dialog = new OptionsBottomDialog(host);
        // The listener is a Kotlin function, so it returns Unit.INSTANCE.
        dialog.setData(list, (d, position) -> {
            picked[0] = position;
            return Unit.INSTANCE;
        });
        dialog.show();
        // Idling after show lets the sheet lay out its list.
        shadowOf(getMainLooper()).idle();
        clickRow(dialog.findViewById(R.id.mRvOptions), 2);
        // The callback gets the tapped position. The same list passed to setData is marked with
        // that row alone as selected, and the sheet closes.
        assertEquals(2, picked[0]);
        assertEquals(Arrays.asList("微信"), titles(selected(list)));
        assertFalse(dialog.isShowing());
    }

    private static List<Options> selected(List<Options> list) {
        // Keeps the options marked selected, in list order.
        List<Options> chosen = new ArrayList<>();
        for (Options o : list) if (o.isSelect()) chosen.add(o);
        return chosen;
    }
}
