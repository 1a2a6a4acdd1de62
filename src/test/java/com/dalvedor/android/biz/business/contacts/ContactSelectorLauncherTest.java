/*
 * Tests for picking a colleague through ContactSelectorLauncher. setUp resets the database, signs
 * in and downloads the first data, so the selector lists the seeded colleagues. open() launches
 * the selector from a plain host with request code 7 and builds the started screen. The tests
 * cover pinyin and name search, the picked contact in the result intent, the include and exclude
 * ID filters, and the empty-search hint.
 */
package com.dalvedor.android.biz.business.contacts;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.contacts.activity.ContactSelectorActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.android.biz.widget.TitleBar;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvedor.test.Host.await;
import static com.dalvedor.test.Host.downloadFirstData;

/** AP-16: picking a colleague (from the first-data download) by name or pinyin through ContactSelectorLauncher. */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectorLauncherTest {
    private Context context;
    private Activity host;
    /**
     * Kept so that tearDown, or a test opening a second selector, can destroy the screen that is
     * already open.
     */
    private ActivityController<ContactSelectorActivity> screen;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        Host.resetDatabase();
        context = RuntimeEnvironment.getApplication();
        UserCache.INSTANCE.clear(context);
        Host.signIn(context);
        downloadFirstData(context);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        Host.stopBackend();
    }

    /** Opens the selector the launcher started from the host. */
    private RecyclerView open(ContactSelectorLauncher launcher) {
        // Starts the selector for a result; the request code is checked against the captured
        // intent.
        launcher.launch(7);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        screen = Robolectric.buildActivity(ContactSelectorActivity.class, started.intent).setup();
        return screen.get().findViewById(R.id.mRvContact);
    }

    /**
     * Reads names from the adapter's items and not from views, and sorts them so that checks do
     * not depend on list order.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((Contacts) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(i)).getDalvedorUserName());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void searchingByPinyinAndPickingReturnsTheColleague() throws Exception {
        // The text passed to filterCompany shows up as the screen's title; seven colleagues are
        // listed.
        RecyclerView list = open(ContactSelectorLauncher.from(host).filterCompany("选择负责人"));
        await(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("选择负责人", ((TitleBar) screen.get().findViewById(R.id.mTitleBar)).getTitleText());

        Thread.sleep(500); // the first (empty) text is debounced and skipped before typing
        SearchView search = screen.get().findViewById(R.id.mEtSearch);
        search.setText("liuy");
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("刘洋"), names(list));
        // Lays the list out so the view holder for row 0 exists.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("电销主管", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvContactTitle)).getText().toString());

        search.setText("陈");
        await(() -> names(list).equals(Collections.singletonList("陈静")));
        // Tapping the only match finishes the screen with RESULT_OK and that contact in the result
        // intent.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(screen.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        Contacts picked = ContactSelectorLauncher.getResultContact(shadowOf(screen.get()).getResultIntent());
        assertEquals(1005L, picked.getDalvedorUserID().longValue());
        assertEquals("陈静", picked.getDalvedorUserName());
    }

    @Test
    public void includedIdsWinOverExcludedOnesAndNoMatchShowsTheEmptyHint() throws Exception {
        // 1002 is in both the included and the excluded set, yet both included IDs are listed, so
        // the included set wins.
        RecyclerView list = open(ContactSelectorLauncher.from(host)
                .filterIds(new HashSet<>(Arrays.asList(1002, 1004)))
                .excludeIds(new HashSet<>(Arrays.asList(1002))));
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("刘洋", "李娜"), names(list));
        // The first screen is destroyed before open() replaces the screen field with a second one.
        screen.pause().stop().destroy();

        // Excluding two of the seven colleagues leaves five.
        RecyclerView rest = open(ContactSelectorLauncher.from(host).excludeIds(new HashSet<>(Arrays.asList(1001, 1002))));
        await(() -> rest.getAdapter().getItemCount() == 5);
        assertTrue(!names(rest).contains("张伟") && !names(rest).contains("李娜"));

        Thread.sleep(500);
        ((SearchView) screen.get().findViewById(R.id.mEtSearch)).setText("nobody");
        View empty = screen.get().findViewById(R.id.mTvSearchEmpty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        // The empty hint is a separate view; the adapter still holds the five unfiltered rows.
        assertEquals(5, rest.getAdapter().getItemCount());
    }
}
