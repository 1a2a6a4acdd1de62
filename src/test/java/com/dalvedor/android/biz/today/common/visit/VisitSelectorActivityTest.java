/*
 * Checks the visit selector. setUp opens it and waits until the fake backend has received the
 * first visit-records request, then settles. A row tap marks a visit, the title bar's menu
 * confirms, and the confirmed visits come back in the result intent as a serializable list. The
 * three tests cover one pick returned with its company, a pick dropped by a later search, and
 * confirming with nothing picked.
 */
package com.dalvedor.android.biz.today.common.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.common.visit.activity.VisitSelectorActivity;
import com.dalvedor.android.biz.today.common.visit.model.CustomerVisit;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** TD-60's visit selector: my store visits, one picked, handed back with its registered company. */
@RunWith(RobolectricTestRunner.class)
public class VisitSelectorActivityTest {
    /**
     * Path of the visit-records request. Tests count the requests to it to know when a load or a
     * search has gone out.
     */
    private static final String PATH = "api/StoreVisit/GetRealCompanyStoreVisitRecords";
    private FakeBackend backend;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
        screen = Host.open(VisitSelectorActivity.class, VisitSelectorActivity.Companion.createIntent(RuntimeEnvironment.getApplication()));
        Host.await(() -> backend.received(PATH).size() == 1);
        Host.settle();
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * A measure spec of 0 is UNSPECIFIED, and the 1000 by 5000 layout gives the rows room to bind.
     * Without this, findViewHolderForAdapterPosition returns null for a position that is not laid
     * out.
     */
    private View row(int position) {
        RecyclerView list = screen.findViewById(R.id.mRvVisitSelector);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pickedVisitIsHandedBackWithItsCompany() {
        // The request must be made for the signed-in user, whose id is 1001.
        assertEquals("1001", backend.received(PATH).get(0).param("dalvedorUserID"));
        RecyclerView list = screen.findViewById(R.id.mRvVisitSelector);
        // 张伟's three visits of the seed (the adapter adds its load-more row).
        assertEquals(3, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        View first = row(0);
        // The company is read from the row before the click, so the returned model can be compared
        // with what the row showed.
        String company = ((TextView) first.findViewById(R.id.mTvCompany)).getText().toString();
        first.performClick();
        // The confirm control is the title bar's menu view, whose id comes from the base module's
        // R, not this module's.
        screen.findViewById(com.dalvedor.android.R.id.mTvTitleBarMenu).performClick();
        List<CustomerVisit.CustomerVisitModel> picked = (List<CustomerVisit.CustomerVisitModel>)
                Shadows.shadowOf(screen).getResultIntent().getSerializableExtra(VisitSelectorActivity.EXTRA_RESULT_SELECT_VISIT);
        // Exactly one visit must come back, carrying the row's company name and a non-empty
        // company key.
        assertEquals(1, picked.size());
        assertEquals(company, picked.get(0).getRealCompanyName());
        assertFalse(picked.get(0).getPkCompany().isEmpty());
    }

    @Test
    public void aPickHiddenByASearchIsNotHandedBack() {
        // The pick is made first. The search with an empty keyword then reloads the list (the
        // second request), and confirming afterwards must be refused as if nothing had been
        // picked.
        row(0).performClick();
        TextView search = screen.findViewById(R.id.mSearchView);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.await(() -> backend.received(PATH).size() == 2);
        Host.settle();
        screen.findViewById(com.dalvedor.android.R.id.mTvTitleBarMenu).performClick();
        assertEquals("请选择到访", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void confirmingWithoutAVisitIsRefused() {
        // With no row tapped, confirming shows the prompt toast and the screen stays open.
        screen.findViewById(com.dalvedor.android.R.id.mTvTitleBarMenu).performClick();
        assertEquals("请选择到访", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
