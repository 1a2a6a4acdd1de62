/*
 * Checks the contract management screen, which lists paper contracts by default. A status filter
 * picked from a dialog reloads the list, and a row opens the paper edit screen with its extras.
 * The electronic tab lists e-contracts whose rows open either the initiated signing page or the
 * edit screen. Switching back to paper, and then posting PaperContractListEvent, each reload the
 * paper list. Reloads are counted by the requests the backend has received.
 */
package com.dalvedor.android.biz.office.contract;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.office.contract.electronic.edit.activity.ElectronicContractEditActivity;
import com.dalvedor.android.biz.office.contract.electronic.initiated.ElectronicContractInitiatedActivity;
import com.dalvedor.android.biz.office.contract.management.ContractManagementActivity;
import com.dalvedor.android.biz.office.contract.paper.edit.activity.PaperContractEditActivity;
import com.dalvedor.android.biz.office.contract.paper.list.event.PaperContractListEvent;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** OF-20: paper and electronic contracts by status, each opening its own screen. */
@RunWith(RobolectricTestRunner.class)
public class ContractManagementActivityTest {
    /**
     * Fake server whose request log counts list reloads and exposes their parameters.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * A RecyclerView only binds view holders after layout, so the list is measured and laid out at
     * a fixed 1000 by 4000 first. Without that, findViewHolderForAdapterPosition returns null. All
     * rows must fit in that height for every position to have a holder. Other tests in the package
     * use this through package access.
     */
    static List<String> column(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void contractsByKindAndStatusOpenTheirScreens() {
        ContractManagementActivity screen = Host.open(ContractManagementActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContractManagementActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvContract);
        // The default paper list holds three contracts once loaded.
        await(() -> list.getAdapter().getItemCount() == 3);
        // Each company cell is prefixed with the bracketed contract number, and the newest number
        // comes first.
        assertEquals(Arrays.asList("[HT-2024-0303]锦官城商贸中心", "[HT-2024-0302]天府置业", "[HT-2024-0301]锦城房产经纪有限公司"), column(list, R.id.mTvCompany));
        assertEquals(Arrays.asList("无效", "已归档", "待审核"), column(list, R.id.mTvStatus));

        screen.findViewById(R.id.mTvStatus).performClick();
        // The status filter opens a dialog whose options list is read the same way as the contract
        // list.
        RecyclerView statuses = ShadowDialog.getLatestDialog().findViewById(R.id.mRvOptions);
        assertEquals("待审核", column(statuses, R.id.tv_title).get(1));
        statuses.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        // Request 0 was the first load; request 1 is the filtered reload and sends status "1".
        assertEquals("1", backend.received("api/Contract/GetPaperContractList").get(1).param("status"));
        // Called only to lay out the list again, so the single filtered row has a view holder to
        // click.
        column(list, R.id.mTvCompany);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent paper = Host.awaitStarted(PaperContractEditActivity.class);
        // The extras are the edit type, contract ID 301 and its status 1, joined into one string.
        assertEquals("18/301/1", paper.getIntExtra("extraEditType", 0) + "/" + paper.getIntExtra("extraContractID", 0) + "/" + paper.getIntExtra("extraContractStatus", 0));

        screen.findViewById(R.id.mTvElectronicContract).performClick();
        // Waiting on both conditions ensures the three rows are the e-contracts and not a stale
        // paper list.
        await(() -> list.getAdapter().getItemCount() == 3 && backend.received("api/Contract/GetEContracts").size() == 1);
        assertEquals(Arrays.asList("已签约", "已发起", "待签约"), column(list, R.id.mTvStatus));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent initiated = Host.awaitStarted(ElectronicContractInitiatedActivity.class);
        // The row at position 1 opens the signing page, with a URL ending in record 402.
        assertTrue(initiated.getStringExtra("extraUrl").endsWith("web/EContract/Sign?eContractRecordID=402"));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The row at position 2 opens the edit screen with record ID 401 instead of a URL.
        assertEquals(401, Host.awaitStarted(ElectronicContractEditActivity.class).getIntExtra("extraID", 0));

        screen.findViewById(R.id.mTvPaperContract).performClick();
        // The third paper request comes from switching back to the paper tab.
        await(() -> backend.received("api/Contract/GetPaperContractList").size() == 3);
        // The event alone triggers a fourth request, showing the paper list listens for it.
        EventBusUtils.post(new PaperContractListEvent()); // a contract changed elsewhere
        await(() -> backend.received("api/Contract/GetPaperContractList").size() == 4);
    }
}
