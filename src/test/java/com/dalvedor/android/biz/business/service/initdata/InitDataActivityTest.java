/*
 * Drives InitDataActivity against the backend Host starts. Choosing contact sync or skip starts
 * InitDataService, and the test waits for the main screen to be started. It then compares the
 * local greenDAO tables with the backend's store and inspects the Contacts operations recorded by
 * the shadow content resolver. The failure test starts with the backend stopped, checks the retry
 * UI and that back does not leave, then restarts the backend and retries by tap, and finally
 * checks that skipping writes no contacts. Setup resets the database and permission cache and
 * stores the user's team ids, as login does.
 */
package com.dalvedor.android.biz.business.service.initdata;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.DaoSession;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.soft.fanxunren.main.MainActivity;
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
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvedor.test.Host.await;
import static com.dalvedor.test.Host.awaitNext;
import static com.dalvedor.test.Host.runStarted;

/** AP-03: the first-data screen downloads the base data to 100%, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class InitDataActivityTest {
    private FakeBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The backend handle is kept so table counts can be compared with its store.
        backend = Host.startBackend();
        app = RuntimeEnvironment.getApplication();
        Host.resetDatabase();
        // Cleared so isBusinessDepartment2 reflects only this download.
        PermissionCache.INSTANCE.clear();
        User user = Host.signIn(app);
        // As the login screen stores the signed-in user's team.
        AppSettings.setOrganizationId(user.getOrganizationID());
        AppSettings.setDalvedorUserOrganizationId(user.getDalvedorUserOrganizationID());
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    @Test
    public void syncChoiceDownloadsBaseDataWritesContactsAndOpensMainScreen() {
        InitDataActivity activity = Robolectric.buildActivity(InitDataActivity.class).setup().get();
        // Choosing sync shows the progress layout and must start InitDataService.
        activity.findViewById(R.id.tv_address_book_sync).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_fetch_data_layout).getVisibility());
        assertNotNull(runStarted(InitDataService.class));

        // Once the main screen is started, progress must read 100, the install time must be
        // stored, the screen must be finishing, and the success toast must be shown.
        Intent next = awaitNext();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());
        assertFalse(AppSettings.getInstallTime().isEmpty());
        assertTrue(activity.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        DaoSession db = DaoManager.getInstance().getDaoSession();
        // Each local table holds as many rows as the backend's matching collection; cities are
        // fixed at 8.
        assertEquals(backend.store().staff().size(), db.getContactsDao().count());
        assertEquals(backend.store().table("organizations").size(), db.getDalvedorOrganizationDao().count());
        assertEquals(backend.store().table("user-organizations").size(), db.getDalvedorUserOrganizationDao().count());
        assertEquals(backend.store().table("softwares").size(), db.getSoftWaresDao().count());
        assertEquals(8, db.getCitiesDao().count());
        assertTrue(db.getDalvedorProductsDao().count() > 0);
        // Seeded user 1001 is in 销售一组 under 销售一部, a business department.
        assertTrue(PermissionCache.INSTANCE.isBusinessDepartment2());
        // The device info stored for user 1001 must include a version name in its customJson.
        assertNotNull(backend.store().deviceInfo(1001).getAsJsonObject("customJson").get("versionName"));

        // Passing the list's text as the assertion message shows every written value when the
        // check fails.
        List<String> written = contactsWritten();
        assertTrue(written.toString(), written.contains("张伟 销售经理"));
        assertTrue(written.contains("工作电话") && written.contains("私人电话") && written.contains("13900020001"));
        // Both QQ labels are written as one value joined by a newline.
        assertTrue(written.contains("工作QQ：\n私人QQ：310001001"));
    }

    @Test
    public void failedDownloadOffersRetryAndSkipWritesNoContacts() throws Exception {
        // Stopped before the screen is built, so the first download fails.
        Host.stopBackend();
        InitDataActivity activity = Robolectric.buildActivity(InitDataActivity.class).setup().get();
        activity.findViewById(R.id.tv_address_book_sync_skip).performClick();
        assertNotNull(runStarted(InitDataService.class));
        TextView tips = activity.findViewById(R.id.tv_tips);
        await(() -> tips.getText().toString().equals("获取失败，点击重新尝试"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_fetch_data).getVisibility());
        assertTrue(AppSettings.getInstallTime().isEmpty());
        // Back during the failure state does not finish the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Restarted before tapping retry so the second attempt succeeds.
        Host.startBackend();
        activity.findViewById(R.id.tv_fetch_data).performClick();
        assertNotNull(runStarted(InitDataService.class));
        // Tapping retry resets the tip text and hides the retry button at once.
        assertEquals("正在获取基本数据...", tips.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_fetch_data).getVisibility());
        assertEquals(MainActivity.class.getName(), awaitNext().getComponent().getClassName());
        assertTrue(DaoManager.getInstance().getDaoSession().getContactsDao().count() > 0);
        // The skip path fills the local tables but writes nothing to the system address book.
        assertTrue(contactsWritten().isEmpty());
    }

    /** The values the app handed to the system address book. */
    private static List<String> contactsWritten() {
        List<String> values = new ArrayList<>();
        // The shadow resolver only records the operations sent to the Contacts authority; nothing
        // is applied.
        List<ContentProviderOperation> ops = shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY);
        ContentProviderResult[] rawContacts = new ContentProviderResult[ops.size()];
        // Every slot holds the same raw_contacts/1 result, so any back reference an insert makes
        // to an earlier operation resolves to id 1 instead of failing.
        Arrays.fill(rawContacts, new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/1")));
        for (ContentProviderOperation op : ops) {
            if (op.isInsert()) {
                ContentValues v = op.resolveValueBackReferences(rawContacts, rawContacts.length);
                // All values of every insert are gathered as text and their keys dropped; callers
                // only check membership.
                for (String key : v.keySet()) values.add(String.valueOf(v.get(key)));
            }
        }
        return values;
    }
}
