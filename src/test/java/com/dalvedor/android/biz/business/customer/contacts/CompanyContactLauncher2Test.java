/*
 * Checks that CompanyContactActivity, opened through CompanyContactLauncher2 with request code 5,
 * searches company contacts on the fake backend from the typed keyword and returns the tapped
 * contact. Input to the search field is debounced in real time, so the test sleeps to let each
 * debounce window pass before idling the main looper or awaiting results. The contact is read back
 * from the result intent with getSelectedContact.
 */
package com.dalvedor.android.biz.business.customer.contacts;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.customer.contacts.activity.CompanyContactActivity;
import com.dalvedor.android.biz.business.customer.contacts.model.CompanyContact;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvedor.test.Host.await;

/** AP-19: finding a company contact on the server by keyword through CompanyContactLauncher2. */
@RunWith(RobolectricTestRunner.class)
public class CompanyContactLauncher2Test {
    private FakeBackend backend;
    /**
     * Held so tearDown can destroy the screen; it stays null when the test fails before building
     * it.
     */
    private ActivityController<CompanyContactActivity> screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        Host.stopBackend();
    }

    @Test
    public void typingAKeywordFindsTheContactAndPickingReturnsIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CompanyContactLauncher2.of(host).startCompanyContactActivity(5);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        // Robolectric records the start but does not launch the activity, so it is built here from
        // the recorded intent.
        screen = Robolectric.buildActivity(CompanyContactActivity.class, started.intent).setup();
        RecyclerView list = screen.get().findViewById(R.id.mRvRequirementUser);
        // A measured and laid-out list binds its rows, so view holders exist for the assertions
        // below.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        Thread.sleep(500); // the first (empty) text is debounced and skipped before typing
        SearchView search = screen.get().findViewById(R.id.mSearchView);
        search.setText("wu");
        // After the debounce wait and an idle, no keyword request has reached the backend for
        // "wu".
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertTrue(backend.received("api/InternalOffice/GetRequirementUserInfoByKeyword").isEmpty());

        search.setText("tianfu");
        // The await covers both the debounce delay and the server's response.
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("tianfu", backend.received("api/InternalOffice/GetRequirementUserInfoByKeyword").get(0).param("keyword"));
        assertEquals("天府置业", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvCompany)).getText().toString());

        // Tapping a result finishes the screen at once and puts that contact in the result intent.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(screen.get().isFinishing());
        CompanyContact picked = CompanyContactLauncher2.getSelectedContact(shadowOf(screen.get()).getResultIntent());
        assertEquals("吴敏", picked.getUserName());
        assertEquals("天府置业", picked.getCompany());
        assertEquals("wumin@tianfuzy.com", picked.getEmail());
        assertEquals("13700030002", picked.getCellphone());
    }
}
