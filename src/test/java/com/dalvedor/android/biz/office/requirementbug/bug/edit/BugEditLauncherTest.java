/*
 * Robolectric tests of the bug editor opened through BugEditLauncher, against a per-test fake
 * backend and a signed-in user. Type 17 opens an add form whose defaults are checked, filled
 * through option dialogs and saved from the title-bar menu. The request sent is then inspected,
 * and the next add form is expected to take the saved priority. Type 19 shows a saved bug, its
 * associated requirements and follow-ups, and through the "修改" menu edits and closes it. A last
 * test checks the refusals for a missing title, product or version.
 */
package com.dalvedor.android.biz.office.requirementbug.bug.edit;

import static com.dalvedor.android.biz.office.OfficeScreens.choose;
import static com.dalvedor.android.biz.office.OfficeScreens.rows;
import static com.dalvedor.android.biz.office.OfficeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.office.api.router.BugEditLauncher;
import com.dalvedor.android.biz.office.requirementbug.bug.associate.BugAssociateActivity;
import com.dalvedor.android.biz.office.requirementbug.bug.edit.activity.BugEditActivity;
import com.dalvedor.android.biz.office.requirementbug.bug.followup.activity.BugFollowUpActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * OF-42: a bug added, shown and edited through BugEditLauncher (17 add, 19 details and its "修改"),
 * its associated requirements and follow-ups; the new-bug defaults taken from the bug saved last;
 * the title / product / version checks.
 */
@RunWith(RobolectricTestRunner.class)
public class BugEditLauncherTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Starts the editor from a throwaway caller with the launcher's type and bug id, then opens
     * the intent that was queued.
     */
    private static Activity open(int type, int bugId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(BugEditLauncher.class).startActivity(caller, type, bugId);
        return Host.open(BugEditActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    /**
     * In add mode the menu saves. In details mode the first press enters editing and the second
     * saves.
     */
    private static void menu(Activity screen) {
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
    }

    @Test
    public void addsABugAndTheNextNewBugStartsWithItsPriority() {
        Activity screen = open(17, 0);
        // A new bug starts as "待处理" with priority "中".
        assertEquals("添加Bug", text(screen, R.id.mTvTitleBarTitle));
        assertEquals("待处理", text(screen, R.id.mTvStatus));
        assertEquals("中", text(screen, R.id.mTvPri));
        ((TextView) screen.findViewById(R.id.mEtTitle)).setText("签到页面闪退");
        screen.findViewById(R.id.mTvProduct).performClick();
        choose("梵讯人APP");
        screen.findViewById(R.id.mTvVersion).performClick();
        choose("6.3.6");
        screen.findViewById(R.id.mTvModule).performClick();
        choose("工单");
        screen.findViewById(R.id.mTvPri).performClick();
        choose("高");
        menu(screen);

        Host.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save also finishes the screen.
        assertTrue(screen.isFinishing());
        JsonObject sent = backend.received("api/InternalOffice/AddOrUpdateBug").get(0).json().getAsJsonObject();
        assertEquals("签到页面闪退", sent.get("Title").getAsString());
        // Product "梵讯人APP" with version 6.3.6 is sent as BugPUVersionID 102, module "工单" as
        // ModuleID 12, and priority "高" as PRI 2.
        assertEquals(102, sent.get("BugPUVersionID").getAsInt());
        assertEquals(12, sent.get("ModuleID").getAsInt());
        assertEquals(2, sent.get("PRI").getAsInt());
        // The creator is the signed-in user, 1001.
        assertEquals(1001, sent.get("Creator").getAsInt());
        // The description is sent as HTML, starting with a bold heading.
        assertTrue(sent.get("Description").getAsString().startsWith("<strong>问题描述：</strong>"));

        // A fresh add screen starts with "高", the priority of the bug saved last, not the default
        // "中".
        assertEquals("高", text(open(17, 0), R.id.mTvPri));
    }

    @Test
    public void showsABugWithItsRequirementsAndFollowUpsAndClosesIt() {
        Activity screen = open(19, 1);
        // The fields are only read once the loading view is gone.
        Host.await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        assertEquals("工单图片上传失败", text(screen, R.id.mEtTitle));
        assertEquals("6.3.6", text(screen, R.id.mTvVersion));
        assertEquals("处理中", text(screen, R.id.mTvStatus));
        // The creator's name and creation time share one view, separated by four spaces.
        assertEquals("张伟    2024-05-11 09:40:00", text(screen, R.id.mTvCreatorName));

        screen.findViewById(R.id.mTvBugAssociate).performClick();
        Activity associated = Host.open(BugAssociateActivity.class, Host.awaitStarted(BugAssociateActivity.class));
        Host.await(() -> rows(associated.findViewById(R.id.mRecyclerView), R.id.mTvTitle).size() == 1);
        assertEquals("[梵讯人APP] 客户列表支持按城市筛选", rows(associated.findViewById(R.id.mRecyclerView), R.id.mTvTitle).get(0));

        screen.findViewById(R.id.mTvBugFollowUp).performClick();
        Activity followUps = Host.open(BugFollowUpActivity.class, Host.awaitStarted(BugFollowUpActivity.class));
        RecyclerView tracks = followUps.findViewById(R.id.mRecyclerView);
        Host.await(() -> rows(tracks, R.id.mTvContent).size() == 1);
        followUps.findViewById(R.id.mTvSend).performClick();
        // An empty follow-up is refused with a toast, and nothing is added.
        assertEquals("跟进内容不可为空", ShadowToast.getTextOfLatestToast());
        ((TextView) followUps.findViewById(R.id.mEtContent)).setText("上传接口已修复");
        followUps.findViewById(R.id.mTvSend).performClick();
        Host.await(() -> rows(tracks, R.id.mTvContent).size() == 2);
        // The new follow-up is listed above the older one.
        assertEquals(Arrays.asList("上传接口已修复", "已复现，排查上传接口"), rows(tracks, R.id.mTvContent));

        assertEquals("修改", text(screen, R.id.mTvTitleBarMenu));
        menu(screen);
        screen.findViewById(R.id.mTvStatus).performClick();
        choose("已关闭");
        // The second menu press saves the edit.
        menu(screen);
        Host.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = backend.received("api/InternalOffice/AddOrUpdateBug").get(0).json().getAsJsonObject();
        assertEquals(1, sent.get("BugID").getAsInt());
        // Status "已关闭" is sent as 7, together with Closed true and the closing user's name.
        assertEquals(7, sent.get("Status").getAsInt());
        assertTrue(sent.get("Closed").getAsBoolean());
        assertEquals("张伟", sent.get("ClosedUserName").getAsString());
    }

    @Test
    public void refusesToSaveWithoutTitleProductOrVersion() {
        Activity screen = open(17, 0);
        // The version cannot be picked before a product is chosen.
        screen.findViewById(R.id.mTvVersion).performClick();
        assertEquals("请先选择产品", ShadowToast.getTextOfLatestToast());
        menu(screen);
        // The save checks title, then product, then version, and stops at the first one missing.
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.mEtTitle)).setText("签到页面闪退");
        menu(screen);
        assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.mTvProduct).performClick();
        choose("微站");
        menu(screen);
        assertEquals("请选择版本号", ShadowToast.getTextOfLatestToast());
        // None of the refused saves sent an AddOrUpdateBug request.
        assertEquals(Collections.emptyList(), backend.received("api/InternalOffice/AddOrUpdateBug"));
    }
}
