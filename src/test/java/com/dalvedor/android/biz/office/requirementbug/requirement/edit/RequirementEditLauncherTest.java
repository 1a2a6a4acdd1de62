/*
 * Drives the requirement editor end to end under Robolectric against a fake backend, with a
 * signed-in user. Each test opens the editor through its router launcher from a throwaway caller
 * activity, works the widgets, and then reads the JSON the backend received. The launcher's first
 * int picks the mode. With 17 an empty add form opens. With 19 an existing requirement opens
 * read-only, and the title-bar menu must be tapped once to switch to editing and again to save.
 * Saves finish off the test thread, so each test waits for the success toast before inspecting
 * requests.
 */
package com.dalvedor.android.biz.office.requirementbug.requirement.edit;

import static com.dalvedor.android.biz.office.OfficeScreens.choose;
import static com.dalvedor.android.biz.office.OfficeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.office.api.router.RequirementEditLauncher;
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.activity.RequirementEditActivity;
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

/**
 * OF-41: a requirement added, shown and edited through RequirementEditLauncher (17 add, 19 details
 * and its "修改"), with the change log it builds and the e-mail notice; the checks before saving.
 */
@RunWith(RobolectricTestRunner.class)
public class RequirementEditLauncherTest {
    /**
     * A fresh fake server per test, so lookups such as received(path).get(0) only ever see this
     * test's own requests.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Closes every screen the test opened, then stops the backend so the next test starts from
        // a new one.
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Opens the editor the way the app does: the launcher fires an intent from a real caller, and
     * that intent, taken from the caller's shadow, is used to create the editor. Mode 17 adds with
     * id 0; mode 19 shows the given id.
     */
    private static Activity open(int type, int requirementId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(RequirementEditLauncher.class).startActivity(caller, type, requirementId);
        return Host.open(RequirementEditActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * The same title-bar view both toggles details mode into editing and saves, so in mode 19 a
     * save takes two clicks.
     */
    private void save(Activity screen) {
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
    }

    @Test
    public void addsARequirementAskedForByTheUser() {
        Activity screen = open(17, 0);
        assertEquals("添加需求", text(screen, R.id.mTvTitleBarTitle));
        type(screen, R.id.mEtTitle, "报表支持导出Excel");
        screen.findViewById(R.id.mTvProduct).performClick();
        choose("梵讯人APP");
        screen.findViewById(R.id.mTvModule).performClick();
        choose("客户管理");
        screen.findViewById(R.id.mTvPri).performClick();
        choose("高");
        type(screen, R.id.mEtDescription, "销售要把客户报表发给经理");
        // Choosing the "self" asker type fills the user name field with the signed-in user's name,
        // as the next line checks.
        screen.findViewById(R.id.mTvAddCustomerType).performClick();
        choose("本人");
        assertEquals("张伟", text(screen, R.id.mEtUserName));
        save(screen);

        // The save completes asynchronously, so the request is read only after the success toast
        // appears and the screen is finishing.
        Host.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        JsonObject sent = backend.received("api/InternalOffice/AddOrUpdateRequirement").get(0).json().getAsJsonObject();
        // The choices arrive as ids rather than labels: the chosen product as 1, its module as 11
        // and the high priority as 2.
        assertEquals(1, sent.get("ProductID").getAsInt());
        assertEquals(11, sent.get("ModuleID").getAsInt());
        assertEquals(2, sent.get("PRI").getAsInt());
        // A new requirement's follow-up text records the submission with the pending-review
        // status.
        assertEquals("提交需求，【状态】待评审", sent.get("FollowUpInfo").getAsString());
        // The first asker entry carries user type 1 and the signed-in user's name.
        JsonObject asker = sent.getAsJsonArray("RequirementUsers").get(0).getAsJsonObject();
        assertEquals(1, asker.get("UserType").getAsInt());
        assertEquals("张伟", asker.get("DalvedorUserName").getAsString());
    }

    @Test
    public void showsARequirementThenSavesAChangedStatusAndMailsTheColleaguesConcerned() {
        Activity screen = open(19, 1);
        // The fields are filled only after the loading view hides, so wait for that before reading
        // them.
        Host.await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        assertEquals("客户列表支持按城市筛选", text(screen, R.id.mEtTitle));
        assertEquals("梵讯人APP", text(screen, R.id.mTvProduct));
        assertEquals("处理中", text(screen, R.id.mTvStatus));
        assertEquals("刘洋", text(screen, R.id.mTvOwner));
        // Details mode starts with the fields disabled and the menu labelled for modifying.
        assertTrue(!screen.findViewById(R.id.mEtTitle).isEnabled());
        assertEquals("修改", text(screen, R.id.mTvTitleBarMenu));

        // This first click only switches to editing; the menu label then turns into save.
        save(screen);
        assertEquals("保存", text(screen, R.id.mTvTitleBarMenu));
        screen.findViewById(R.id.mTvStatus).performClick();
        choose("已完成");
        ((CheckBox) screen.findViewById(R.id.mCbSendEmail)).setChecked(true);
        save(screen);

        Host.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = backend.received("api/InternalOffice/AddOrUpdateRequirement").get(0).json().getAsJsonObject();
        assertEquals(1, sent.get("RequirementID").getAsInt());
        // An update's follow-up text lists the changed field as old->new, here the status going
        // from in-progress to completed.
        assertEquals("更新需求 ，【状态】处理中->已完成", sent.get("FollowUpInfo").getAsString());
        // With the mail box checked, a second request goes to the send-email endpoint, addressed
        // to a colleague and carrying the new status name.
        JsonObject mail = backend.received("api/InternalOffice/RequirementSendEmail").get(0).json().getAsJsonObject();
        assertEquals("李娜", mail.getAsJsonArray("EmailUserList").get(0).getAsJsonObject().get("DalvedorUserName").getAsString());
        assertEquals("已完成", mail.get("StatusName").getAsString());

        // Reopening the same requirement shows the new status, proving the fake backend stored it.
        Activity again = open(19, 1);
        Host.await(() -> "已完成".equals(text(again, R.id.mTvStatus)));
    }

    @Test
    public void takesTheOwnerOfANewlyChosenProduct() {
        // Unlike the other tests, this one loads the start-up data before opening the screen.
        Host.downloadFirstData(RuntimeEnvironment.getApplication());
        Activity screen = open(19, 1);
        Host.await(() -> "刘洋".equals(text(screen, R.id.mTvOwner)));
        // Switch to editing first; the product can only be changed once the fields are enabled.
        save(screen);
        screen.findViewById(R.id.mTvProduct).performClick();
        choose("微站");
        // Picking another product replaces the owner with that product's owner, and the save sends
        // that owner as user id 1005 with the name.
        Host.await(() -> "陈静".equals(text(screen, R.id.mTvOwner)));
        save(screen);

        Host.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = backend.received("api/InternalOffice/AddOrUpdateRequirement").get(0).json().getAsJsonObject();
        assertEquals(1005, sent.get("DalvedorUserID").getAsInt());
        assertEquals("陈静", sent.get("DalvedorUserName").getAsString());
    }

    @Test
    public void refusesToSaveWithoutTitleProductDescriptionOrAsker() {
        // Each save stops at the first missing field in a fixed order: title, product,
        // description, then asker. Filling one field reveals the next message.
        Activity screen = open(17, 0);
        save(screen);
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.mEtTitle, "报表支持导出Excel");
        save(screen);
        assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.mTvProduct).performClick();
        choose("微站");
        save(screen);
        assertEquals("请填写需求描述", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.mEtDescription, "说明");
        save(screen);
        assertEquals("请添加提出需求的客户", ShadowToast.getTextOfLatestToast());
        // None of the refused saves reached the backend.
        assertEquals(0, backend.received("api/InternalOffice/AddOrUpdateRequirement").size());
    }
}
