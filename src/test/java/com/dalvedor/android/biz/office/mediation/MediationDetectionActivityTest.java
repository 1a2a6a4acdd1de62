/*
 * Covers the agent-detection list and its add screen against the fake backend, with the local
 * database reset before each test. The list test deletes the single phone result after a
 * confirmation and expects a DeleteAgentPhone request. The row becomes a deleted result without
 * its operation button, and on the listing tab the result's link and text are copied to the
 * clipboard. The query test opens the add screen from the title bar menu and walks its refusals
 * for an empty phone, a short phone and a missing city. It then picks a city through the search
 * screen, hands that result back, and submits. The last test checks the two refusals of the
 * web-address form.
 */
package com.dalvedor.android.biz.office.mediation;

import static com.dalvedor.android.biz.office.Rows.column;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.mediation.add.MediationDetectionAddActivity;
import com.dalvedor.android.biz.office.mediation.city.CitySearchActivity;
import com.dalvedor.android.biz.office.mediation.detection.activity.MediationDetectionActivity;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** OF-52: agent-detection results in two tabs, deleting a phone, copying a result; OF-53: a new query with its checks. */
@RunWith(RobolectricTestRunner.class)
public class MediationDetectionActivityTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        // The local database is reset before signing in, so each test starts without rows written
        // by another.
        Host.resetDatabase();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Opens the list and waits for its one starting row, which every test here relies on.
     */
    private static MediationDetectionActivity openList() {
        MediationDetectionActivity screen = Host.open(MediationDetectionActivity.class, new Intent(RuntimeEnvironment.getApplication(), MediationDetectionActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvMediationDetection);
        await(() -> list.getAdapter().getItemCount() == 1);
        return screen;
    }

    @Test
    public void phoneIsDeletedFromTheAgentLibraryAndAListingResultIsCopied() {
        MediationDetectionActivity screen = openList();
        RecyclerView list = screen.findViewById(R.id.mRvMediationDetection);
        // The bracketed city, the phone and the operation label of the one row are joined so a
        // single assertion checks them.
        assertEquals(Arrays.asList("【成都】/13555550001/删除"), Arrays.asList(column(list, R.id.tv_city_name).get(0) + "/"
                + column(list, R.id.tv_cellphone_or_url).get(0) + "/" + column(list, R.id.tv_operation).get(0)));

        // The operation view inside the row is clicked, not the row itself; the dialog's button1
        // confirms the delete.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_operation).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Waits until the row's result text starts with the deleted marker; column lays the list
        // out again on each check.
        await(() -> column(list, R.id.tv_result_text).size() == 1 && column(list, R.id.tv_result_text).get(0).startsWith("已删除"));
        JsonObject sent = backend.received("api/TeleCommand/DeleteAgentPhone").get(0).json().getAsJsonObject();
        // The delete request names user 1001 and the detection's PKTeleCommand key.
        assertEquals("1001/9d3f0000-0001-4000-8000-000000000001", sent.get("DalvedorUserID").getAsString() + "/" + sent.get("PKTeleCommand").getAsString());
        // Called only for its layout pass, so the rebound row is current before its operation
        // view's visibility is read.
        column(list, R.id.tv_operation);
        assertEquals(android.view.View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_operation).getVisibility());

        ((TabLayout) screen.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        // On the listing tab a row shows a link label where a phone row shows the number.
        await(() -> column(list, R.id.tv_cellphone_or_url).equals(Arrays.asList("查看链接>>")));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_operation).performClick();
        assertEquals("已复制到粘贴板～", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the listing URL followed directly by the result text, with no
        // separator.
        assertEquals("https://cd.example.com/ershoufang/1001.html房源发布人为中介", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void newPhoneQueryIsCheckedThenSubmittedForTheCityPicked() {
        // This is the only test here that downloads first data, and the only one that searches for
        // a city.
        Host.downloadFirstData(RuntimeEnvironment.getApplication());
        MediationDetectionActivity list = openList();
        ((TitleBar) list.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        // The menu tap only records the start request; Robolectric does not launch it, so the add
        // screen is opened from the captured intent.
        Intent start = Host.awaitStarted(MediationDetectionAddActivity.class);
        MediationDetectionAddActivity screen = Host.open(MediationDetectionAddActivity.class, start);
        RecyclerView rows = list.findViewById(R.id.mRvMediationDetection);
        ((TabLayout) list.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        // The list is switched to the listing tab before submitting, so the final wait can see it
        // switch back.
        await(() -> column(rows, R.id.tv_cellphone_or_url).equals(Arrays.asList("查看链接>>")));

        // Three refusals come in order: an empty phone, a 7-digit phone, then a valid phone
        // without a city; each one stops at a toast.
        screen.findViewById(R.id.mBtnQuery).performClick();
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.mEtPhone)).setText("1355555");
        screen.findViewById(R.id.mBtnQuery).performClick();
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.mEtPhone)).setText("13555550009");
        screen.findViewById(R.id.mBtnQuery).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.mTvCity).performClick();
        // The city picker is launched by hand in the same way, and the pick intent is kept to
        // route its result back.
        Intent pick = Host.awaitStarted(CitySearchActivity.class);
        CitySearchActivity cities = Host.open(CitySearchActivity.class, pick);
        ((SearchView) cities.findViewById(R.id.mEtSearch)).setText("成都");
        RecyclerView found = cities.findViewById(R.id.mRvSearchContent);
        // Typing alone filters the city results here; no search action is sent.
        await(() -> found.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("成都"), column(found, R.id.mTvCity));
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(cities::isFinishing);
        // Robolectric does not deliver results between activities, so the picker's result intent
        // is handed to the add screen by hand.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("成都", ((android.widget.TextView) screen.findViewById(R.id.mTvCity)).getText().toString());

        // With both phone and city set, the query is accepted.
        screen.findViewById(R.id.mBtnQuery).performClick();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Stored detections are matched by the phone as CmdParameter; the first match carries the
        // command name and the chosen city.
        List<JsonObject> queries = backend.store().where("office-misc-detections", "CmdParameter", "13555550009");
        assertEquals("QueryAgentPhone/成都", queries.get(0).get("CmdText").getAsString() + "/" + queries.get(0).get("City").getAsString());
        // The list turns to the phone tab, where the new query waits for its result.
        await(() -> column(rows, R.id.tv_cellphone_or_url).equals(Arrays.asList("13555550009", "13555550001")));
    }

    @Test
    public void listingQueryNeedsAWebAddress() {
        // The intent is built with the listing-detection mode, which gives the form a URL field to
        // fill.
        MediationDetectionAddActivity screen = Host.open(MediationDetectionAddActivity.class,
                MediationDetectionAddActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), MediationDetectionAddActivity.COLLECT_HOUSE_DETECTION));
        screen.findViewById(R.id.mBtnQuery).performClick();
        assertEquals("请输入链接", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.mEtUrl)).setText("not a link");
        screen.findViewById(R.id.mBtnQuery).performClick();
        // Text that is not a web address gets the format refusal rather than the empty-field one.
        assertEquals("格式不正确，请填写正确的网址链接", ShadowToast.getTextOfLatestToast());
    }
}
