/*
 * Opens a lead's details screen in two ways: through ClueSalesDetailsLauncher from a plain caller
 * activity, and through the activity's own createIntent. It then drives the follow-up and handling
 * flows against a fake backend. The follow-up note screen is not run; its started intent is
 * answered with Robolectric's receiveResult. The handling screen, by contrast, is opened and used
 * for real. Each flow checks the toast text, the adapter data and the exact request the backend
 * received, and the handling test also checks that nothing is sent until a result is chosen.
 */
package com.dalvedor.android.biz.today.cluesales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.router.ClueSalesDetailsLauncher;
import com.dalvedor.android.biz.today.cluesales.activity.ClueHandleActivity;
import com.dalvedor.android.biz.today.cluesales.activity.ClueSalesDetailsActivity;
import com.dalvedor.android.biz.today.cluesales.model.ClueSalesDetails;
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** TD-11 and TD-12: a lead opened through ClueSalesDetailsLauncher, a follow-up added, then the lead handled. */
@RunWith(RobolectricTestRunner.class)
public class ClueSalesDetailsActivityTest {
    private FakeBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        context = RuntimeEnvironment.getApplication();
        Host.signIn(context);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Package-visible so ClueSalesActivityTest can open the details screen from the intent its
     * list started.
     */
    static ClueSalesDetailsActivity open(Intent intent) {
        return Host.open(ClueSalesDetailsActivity.class, intent);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The cast is unchecked because RecyclerView.getAdapter returns a plain Adapter. Callers rely
     * on the follow-up list being backed by a BaseQuickAdapter of Following items.
     */
    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<ClueSalesDetails.Following, ?> followUps(Activity screen) {
        return (BaseQuickAdapter<ClueSalesDetails.Following, ?>) ((RecyclerView) screen.findViewById(R.id.rv_clue_following)).getAdapter();
    }

    @Test
    public void showsTheLeadAndAddsAFollowUp() {
        // The launcher needs an activity to start from, so a bare activity built by Robolectric
        // acts as the caller. Its next started intent is then opened as the details screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(ClueSalesDetailsLauncher.class).startActivity(caller, 501);
        ClueSalesDetailsActivity screen = open(shadowOf(caller).getNextStartedActivity());
        // The title, contact and linked-customer checks below run only after the one existing
        // follow-up has appeared.
        Host.await(() -> followUps(screen).getData().size() == 1);
        assertTrue(text(screen, R.id.tv_clue_title).contains("咨询房源管理软件"));
        assertTrue(text(screen, R.id.tv_contact).contains("何先生"));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_associations_customers)).getAdapter().getItemCount());

        // Tapping add starts the note screen. Its started intent is answered with RESULT_OK and
        // the note under extraResultNote, and the test then expects the comment to be posted.
        screen.findViewById(R.id.tv_add_leads_following).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("extraResultNote", "客户同意周五演示"));
        // The new follow-up must come first in the list and end with the note, and the
        // AddClueSaleComment request must name lead 501.
        Host.await(() -> followUps(screen).getData().size() == 2);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(followUps(screen).getData().get(0).getDescription().endsWith("客户同意周五演示"));
        assertTrue(backend.received("AddClueSaleComment").get(0).query.contains("clueSaleID=501"));
    }

    @Test
    public void handlingNeedsAResultThenIsStoredOnce() {
        // Lead 502 is opened directly through createIntent, skipping the launcher.
        ClueSalesDetailsActivity details = open(ClueSalesDetailsActivity.createIntent(context, 502));
        details.findViewById(R.id.btn_leads_handle).performClick();
        ClueHandleActivity handle = Host.open(ClueHandleActivity.class, Host.awaitStarted(ClueHandleActivity.class));

        // Committing before a result is chosen must only show the prompt toast and send no
        // DealClueSale request.
        handle.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择处理结果", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.received("DealClueSale").isEmpty());

        handle.findViewById(R.id.ll_select_handle_result).performClick();
        OptionsDialog options = (OptionsDialog) ShadowDialog.getLatestDialog();
        // The options dialog's list must be laid out before its view holder at position 1 can be
        // found and tapped.
        Host.settle();
        ((RecyclerView) options.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Advancing the paused main looper by 400 ms lets the delayed tasks queued by the tap run
        // before the result label is read.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        Host.await(() -> "续费业务".equals(text(handle, R.id.tv_handle_result))); // a single choice confirms itself
        ((EditText) handle.findViewById(R.id.et_remarks)).setText("已续费一年");
        handle.findViewById(R.id.btn_commit).performClick();
        // Only after the handling screen finishes are its toast and the closing of the details
        // screen checked.
        Host.await(handle::isFinishing);
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing()); // the lead's screen closes on the handled event
        // The DealClueSale body, not the query, must carry the DealResult value expected for the
        // tapped option and the lead id 502.
        String sent = backend.received("DealClueSale").get(0).body;
        assertTrue(sent, sent.contains("DealResult=2") && sent.contains("ClueSaleID=502"));
    }
}
