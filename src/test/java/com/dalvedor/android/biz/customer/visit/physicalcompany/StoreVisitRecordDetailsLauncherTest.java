/*
 * Exercises the store-visit details screen end to end against a fake backend: each test launches
 * it through StoreVisitRecordDetailsLauncher from a throwaway caller activity, then checks the
 * request sent and what the screen shows. A known visit must fill every field. An unknown one must
 * keep the loading view up as an error layout that retries on tap. Setup starts the backend before
 * signing in, and teardown closes screens before stopping it.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.customer.api.router.StoreVisitRecordDetailsLauncher;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.activity.StoreVisitRecordDetailsActivity;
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
import org.robolectric.shadows.ShadowToast;

/** CU-03: one store-visit record, opened through StoreVisitRecordDetailsLauncher. */
@RunWith(RobolectricTestRunner.class)
public class StoreVisitRecordDetailsLauncherTest {
    /**
     * Fake server for this test; its received() log lets assertions read the exact parameters the
     * screen sent.
     */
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
     * Goes through the real launcher and reopens the intent it produced, so the test also covers
     * how the launcher packs the visit key into the intent.
     */
    private Activity open(String pkRealCompanyStoreVisit) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(StoreVisitRecordDetailsLauncher.class).startActivity(caller, pkRealCompanyStoreVisit);
        return Host.open(StoreVisitRecordDetailsActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    /**
     * Fails with a cast error if the id is not a TextView, and with a null pointer if the screen
     * lacks that id.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVisitWithItsStoreAndContacts() {
        Activity screen = open("9b1c0004-0000-4c00-8000-000000000001");
        // The loading view going GONE is the signal that the details response has been bound.
        Host.await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        // The key must reach the server unchanged, as pkRealCompanyStoreVisit of the first
        // request.
        assertEquals("9b1c0004-0000-4c00-8000-000000000001", backend.received("api/RealCompany/GetRealCompanyStoreVisitDetails").get(0).param("pkRealCompanyStoreVisit"));
        assertEquals("申城咖啡连锁有限公司", text(screen, R.id.mTvCompany));
        assertEquals("南京东路店", text(screen, R.id.mTvStoreName));
        assertEquals("南京东路300号", text(screen, R.id.mTvAddress));
        assertEquals("2024-05-06 10:00:00", text(screen, R.id.mTvVisitTime));
        assertEquals("2024-05-06 10:40:00", text(screen, R.id.mTvLeaveTime));
        assertEquals("店长有意向试用", text(screen, R.id.mTvDescription));
        String contacts = text(screen, R.id.mTvContact);
        // The contacts text is the failure message, so a mismatch shows what was rendered; the
        // third contact is matched with its name and two spaces before the number.
        assertTrue(contacts, contacts.contains("13611110011") && contacts.contains("13611110012") && contacts.contains("赵强  13611110013"));
    }

    @Test
    public void anUnknownVisitIsRefusedAndTheErrorLayoutReloadsOnTap() {
        Activity screen = open("no-such-visit");
        Host.await(() -> "到访记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused load the loading view stays visible, because it doubles as the error
        // layout.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mLoadingView).getVisibility());
        screen.findViewById(R.id.mLoadingView).performClick();
        // A second request to the same endpoint proves the tap on the error layout reloads.
        Host.await(() -> backend.received("api/RealCompany/GetRealCompanyStoreVisitDetails").size() == 2);
    }
}
