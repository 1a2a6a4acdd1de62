/*
 * Robolectric tests that open TrialApplyActivity through the TrialApplyLauncher router at a given
 * tab position, then drive the list page shown there against a fake backend. The micro station
 * test waits for three demo requests and taps a row's city to filter the list down to two. It then
 * approves the first remaining request through a dialog, checks the request sent and checks that
 * the row leaves the list. The VIP listing test opens HouseTrialHandleActivity for a row, checks
 * the reason length rule, fills in the date and task tag, submits, and checks the stored record.
 * It then feeds the handle screen's result back, so the list and the tab count drop by one.
 */
package com.dalvedor.android.biz.today.apply;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.calendar.CalendarSelectorActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.today.api.router.TrialApplyLauncher;
import com.dalvedor.android.biz.today.apply.activity.HouseTrialHandleActivity;
import com.dalvedor.android.biz.today.apply.activity.TrialApplyActivity;
import com.dalvedor.android.biz.today.apply.fragment.HouseTrialFragment;
import com.dalvedor.android.biz.today.apply.fragment.MicroStationTrialFragment;
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Through TrialApplyLauncher, each page at its position: TD-81 the waiting demo requests, a city filter, an approval; TD-82 a VIP listing trial approved with its reason. */
@RunWith(RobolectricTestRunner.class)
public class TrialApplyLauncherTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        // The user cache is cleared before signing in, so each test starts from a fresh sign-in.
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Returns the mRvTrialApply list of the first attached fragment of the given type; throws
     * AssertionError when no such fragment is attached, so a wrong position fails here rather than
     * on a null list.
     */
    private static RecyclerView page(TrialApplyActivity screen, Class<?> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView().findViewById(R.id.mRvTrialApply);
        }
        throw new AssertionError(type + " not shown");
    }

    private static String tab(TrialApplyActivity screen, int position) {
        // Tab titles carry the number of requests in brackets, for example 微站演示申请(3) for three
        // rows.
        return String.valueOf(((TabLayout) screen.findViewById(R.id.mTabLayout)).getTabAt(position).getText());
    }

    private static List<String> column(RecyclerView list, int id) {
        // The manual measure and layout into a 4000 pixel tall frame make the RecyclerView bind a
        // view holder for every row; findViewHolderForAdapterPosition returns null for rows that
        // are not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void demoRequestsAreFilteredByCityAndApproved() {
        // A bare activity acts as the caller for the launcher's startActivity, and awaitStarted
        // then picks up the intent it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.<TrialApplyLauncher>navigation(TrialApplyLauncher.class).startActivity(host, TrialApplyActivity.POSITION_MICRO_STATION);
        TrialApplyActivity screen = Host.open(TrialApplyActivity.class, Host.awaitStarted(TrialApplyActivity.class));
        RecyclerView list = page(screen, MicroStationTrialFragment.class);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("浦江贸易有限公司", "天府置业", "锦城房产经纪有限公司"), column(list, R.id.mTvCompany));
        assertEquals(Arrays.asList("【潜在】", "【正式】", "【潜在】"), column(list, R.id.mTvStatus));
        assertEquals("微站演示申请(3)", tab(screen, TrialApplyActivity.POSITION_MICRO_STATION));

        // Tapping the city of the second row, 天府置业, filters the list by that city: the first row
        // drops out and two remain.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvCity).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("天府置业", "锦城房产经纪有限公司"), column(list, R.id.mTvCompany));

        // Approving the first remaining row, 天府置业, sends its requestID 2 with status 1; the
        // approved row then leaves the list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvApproval).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !backend.received("api/TrialRequest/ExecuteMicroStationTrial").isEmpty());
        ReceivedRequest sent = backend.received("api/TrialRequest/ExecuteMicroStationTrial").get(0);
        assertTrue(sent.json().toString(), sent.json().toString().contains("\"requestID\":2") && sent.json().toString().contains("\"status\":1"));
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("锦城房产经纪有限公司"), column(list, R.id.mTvCompany));
    }

    @Test
    public void vipListingTrialNeedsAReasonOfFourCharacters() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.<TrialApplyLauncher>navigation(TrialApplyLauncher.class).startActivity(host, TrialApplyActivity.POSITION_VIP_HOUSE);
        TrialApplyActivity screen = Host.open(TrialApplyActivity.class, Host.awaitStarted(TrialApplyActivity.class));
        RecyclerView list = page(screen, HouseTrialFragment.class);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("【正式】", "【潜在】"), column(list, R.id.mTvStatus));
        assertEquals("VIP房源申请(2)", tab(screen, TrialApplyActivity.POSITION_VIP_HOUSE));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvApproval).performClick();
        Intent approve = Host.awaitStarted(HouseTrialHandleActivity.class);
        HouseTrialHandleActivity handle = Host.open(HouseTrialHandleActivity.class, approve);
        TextView reason = handle.findViewById(R.id.mEtReason);
        // The hint is filled in only once the company's earlier trial count, 2 here, has arrived,
        // so the test waits for it before checking the exact text.
        await(() -> reason.getHint() != null && reason.getHint().toString().contains("2次"));
        assertEquals("该公司已经申请过2次试用，请输入批准理由", reason.getHint().toString());

        // With its spaces the text is four characters long, yet it is refused, so the length check
        // counts only the two characters between the spaces; nothing reaches the backend.
        reason.setText(" 可以 ");
        handle.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("至少输入4个字符", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.received("api/TrialRequest/ExecuteVIPHouseTrial").isEmpty());

        handle.findViewById(R.id.mLlExecutionTime).performClick();
        Intent pick = Host.awaitStarted(CalendarSelectorActivity.class);
        Calendar day = new Calendar();
        day.setYear(2024);
        day.setMonth(6);
        day.setDay(3);
        shadowOf(handle).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extraSelectedCalendar", day));
        handle.findViewById(R.id.mLlTaskTag).performClick();
        OptionsDialog options = (OptionsDialog) ShadowDialog.getLatestDialog();
        // The options list must be laid out before the view holder for its third row exists.
        Host.settle();
        ((RecyclerView) options.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // The main looper is moved 400 ms forward, so delayed work queued by the option click runs
        // before the tag text is checked.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        await(() -> "近期意向".equals(((TextView) handle.findViewById(R.id.mTvTaskTag)).getText().toString()));
        reason.setText("试用一周后续费");
        handle.findViewById(R.id.mTvTitleBarMenu).performClick();
        await(handle::isFinishing);
        JsonObject stored = backend.store().find("today-track-house-trials", "ID", 12);
        assertEquals(1, stored.get("Status").getAsInt());
        assertEquals("试用一周后续费", stored.get("TrackDetail").getAsString());
        // The tag picked at position 2, shown as 近期意向, is stored as CustomStatus 2.
        assertEquals("2024-6-3/2", stored.get("TodoTime").getAsString() + "/" + stored.get("CustomStatus").getAsInt());

        // The handle screen's result is delivered to the list screen by hand; the list screen
        // removes the approved row, and the tab count drops from 2 to 1.
        shadowOf(screen).receiveResult(approve, Activity.RESULT_OK, shadowOf(handle).getResultIntent());
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("【潜在】"), column(list, R.id.mTvStatus));
        assertEquals("VIP房源申请(1)", tab(screen, TrialApplyActivity.POSITION_VIP_HOUSE));
    }
}
