/*
 * Checks the invalidate action on the initiated e-contract page. The test registers itself on
 * EventBus in setUp and counts the ContractListRefreshEvent posts it receives. Success is shown by
 * a toast, a request with status "1", a stored status of -3, one refresh event and the screen
 * finishing. When the stored status is changed to 3 before opening, invalidation is refused with a
 * toast, the screen stays open and the status is unchanged.
 */
package com.dalvedor.android.biz.office.contract;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.office.contract.electronic.initiated.ElectronicContractInitiatedActivity;
import com.dalvedor.android.biz.office.contract.electronic.list.event.ContractListRefreshEvent;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** OF-23: an initiated e-contract's signing page, marked invalid; a contract that moved on is refused. */
@RunWith(RobolectricTestRunner.class)
public class ElectronicContractInitiatedActivityTest {
    private FakeBackend backend;
    /**
     * Collects every refresh event delivered during one test.
     */
    private final List<Object> refreshes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
        // Registration finds onEvent through its @Subscribe annotation.
        EventBusUtils.register(this);
    }

    @After
    public void tearDown() {
        // Unregisters first, so screens closed below cannot deliver events to this instance.
        EventBusUtils.unregister(this);
        Host.closeScreens();
        Host.stopBackend();
    }

    @Subscribe
    public void onEvent(ContractListRefreshEvent event) {
        refreshes.add(event);
    }

    private ElectronicContractInitiatedActivity open(int id) {
        Intent intent = ElectronicContractInitiatedActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                backend.baseUrl("BASE_API_FXR_URL") + "web/EContract/Sign?eContractRecordID=" + id, id, 1);
        return Host.open(ElectronicContractInitiatedActivity.class, intent);
    }

    private int status(int id) {
        return backend.store().find("office-contract-electronic", "eContractRecordID", id).get("status").getAsInt();
    }

    /**
     * Clicks the title bar action and then the positive button of the confirmation dialog.
     */
    private static void invalidate(ElectronicContractInitiatedActivity screen) {
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void initiatedContractIsMarkedInvalid() {
        ElectronicContractInitiatedActivity screen = open(402);
        assertEquals("无效", ((TextView) screen.findViewById(R.id.mTvTitleBarMenu)).getText().toString());
        invalidate(screen);
        await(screen::isFinishing);
        assertEquals("无效成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", backend.received("api/Contract/InvalidElectronicContract").get(0).param("status"));
        // A successful invalidation leaves status -3 in the stored record.
        assertEquals(-3, status(402));
        // Exactly one refresh event is posted for one invalidation.
        assertEquals(1, refreshes.size());
    }

    @Test
    public void contractSignedMeanwhileIsNotMarkedInvalid() {
        // Setting status 3 before opening simulates a contract that moved on meanwhile.
        backend.store().find("office-contract-electronic", "eContractRecordID", 402).addProperty("status", 3);
        ElectronicContractInitiatedActivity screen = open(402);
        invalidate(screen);
        await(() -> "合同状态已变更，请刷新".equals(ShadowToast.getTextOfLatestToast()));
        // A refused invalidation leaves the screen open.
        assertFalse(screen.isFinishing());
        assertEquals(3, status(402));
    }
}
