/*
 * Drives the physical store details screen and the visit-record and gateway screens it opens,
 * under Robolectric against a fake backend that is started, with a user signed in, before each
 * test. open starts the store through PhysicalStoreDetailsLauncher. It waits for the loading view
 * to hide and also for the location and the training-task count to be filled, because the count
 * comes from its own GetTrainingTaskCount request. Tests then read views, recorded requests and
 * the intents the screen starts. rows lays out a list and reads one text per row.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.customer.api.router.PhysicalStoreDetailsLauncher;
import com.dalvedor.android.biz.customer.visit.physicalcompany.gateway.PhysicalStoreAssociatedGatewayActivity;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.activity.PhysicalStoreDetailsActivity;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.activity.StoreVisitRecordDetailsActivity;
import com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.activity.PhysicalCompanyDetailsActivity;
import com.dalvedor.android.biz.customer.visit.physicalcompany.visitrecord.StoreVisitRecordActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CU-54: a physical store, opened through PhysicalStoreDetailsLauncher (details, current position,
 * training tasks, check-in); and the screens it opens: CU-55 the store's visit records, CU-56 the
 * registered companies linked to its gateways.
 */
@RunWith(RobolectricTestRunner.class)
public class PhysicalStoreDetailsLauncherTest {
    /**
     * Keys of seeded stores. NANJING_ROAD has two visit records and no gateways, and
     * PEOPLES_SQUARE has two gateways.
     */
    private static final String NANJING_ROAD = "9b1c0002-0000-4c00-8000-000000000001", PEOPLES_SQUARE = "9b1c0002-0000-4c00-8000-000000000004";
    /**
     * Set in setUp for each test; read to inspect the requests the screen sent.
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

    private Activity open(String pkRealCompanyStore) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(PhysicalStoreDetailsLauncher.class).startActivity(caller, pkRealCompanyStore);
        Activity screen = Host.open(PhysicalStoreDetailsActivity.class, shadowOf(caller).getNextStartedActivity());
        // Checking the loading view alone is not enough: reading mTvLocation or
        // mTvTrainingTaskCount earlier could see empty text, so all three conditions must hold.
        Host.await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() == View.GONE
                && !text(screen, R.id.mTvLocation).isEmpty() && !text(screen, R.id.mTvTrainingTaskCount).isEmpty());
        return screen;
    }

    /**
     * Casts the view, so the id must belong to a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> rows(RecyclerView list, int id) {
        // Measures with MeasureSpec 0 (UNSPECIFIED) and lays out in a 1000x5000 box so that each
        // row gets a bound holder. A position with no holder would make the lookup below fail.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void showsTheStoreWhereTheUserIsItsTrainingTasksAndFetchesItForTheCheckIn() {
        Activity screen = open(NANJING_ROAD);
        assertEquals("南京东路店", text(screen, R.id.mTvTitleBarTitle));
        assertEquals("申城咖啡连锁有限公司", text(screen, R.id.mTvCompany));
        assertEquals("上海黄浦区南京东路300号", text(screen, R.id.mTvAddress));
        assertEquals("张伟", text(screen, R.id.mTvUserName));
        assertEquals("上海市黄浦区人民大道200号", text(screen, R.id.mTvLocation));
        assertEquals("2", text(screen, R.id.mTvTrainingTaskCount));
        // The count of 2 comes from a separate request, checked here for the store key.
        assertEquals(NANJING_ROAD, backend.received("api/RealCompany/GetTrainingTaskCount").get(0).param("pkRealCompanyStore"));

        // The title-bar menu sends GetRelateStoreInfo for this store. The test waits until exactly
        // one such request is recorded, then checks its key.
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> backend.received("api/RealCompany/GetRelateStoreInfo").size() == 1);
        assertEquals(NANJING_ROAD, backend.received("api/RealCompany/GetRelateStoreInfo").get(0).param("pkRealCompanyStore"));

        // Tapping the company name starts the company screen with the owning company's key, which
        // matches COFFEE in the company test.
        screen.findViewById(R.id.mTvCompany).performClick();
        assertEquals("9b1c0001-0000-4c00-8000-000000000001", Host.awaitStarted(PhysicalCompanyDetailsActivity.class).getStringExtra("extraPkRealCompany"));
    }

    @Test
    public void anUnknownStoreIsRefused() {
        // Repeats open's steps without its wait, since an unknown store keeps the loading view
        // visible and reports the error as a toast.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(PhysicalStoreDetailsLauncher.class).startActivity(caller, "no-such-store");
        Activity screen = Host.open(PhysicalStoreDetailsActivity.class, shadowOf(caller).getNextStartedActivity());
        Host.await(() -> "门店不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mLoadingView).getVisibility());
    }

    @Test
    public void theStoresVisitRecordsListNewestFirstAndOpenOne() {
        Activity screen = open(NANJING_ROAD);
        // The label carries the record count, e.g. 2 for this store, and tapping it opens the
        // records screen.
        assertEquals("到访记录(2)", text(screen, R.id.mTvVisitRecord));
        screen.findViewById(R.id.mTvVisitRecord).performClick();
        StoreVisitRecordActivity records = Host.open(StoreVisitRecordActivity.class, Host.awaitStarted(StoreVisitRecordActivity.class));
        assertEquals("南京东路店", text(records, R.id.mTvTitleBarTitle));
        RecyclerView list = records.findViewById(R.id.mRvStoreVisitRecord);
        // Both records are listed in the order the screen shows them; only the first row's time is
        // checked.
        assertEquals(Arrays.asList("张伟", "李娜"), rows(list, R.id.mTvUserName));
        assertEquals("2024-05-06 10:00:00", rows(list, R.id.mTvCreateTime).get(0));
        // Tapping the second row starts the record details screen with that record's key.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("9b1c0004-0000-4c00-8000-000000000006",
                Host.awaitStarted(StoreVisitRecordDetailsActivity.class).getStringExtra("extraPkRealCompanyStoreVisit"));

    }

    @Test
    public void theGatewaysListTheirRegisteredCompaniesAndAStoreWithoutSaysSo() {
        Activity square = open(PEOPLES_SQUARE);
        // The label carries the gateway count, e.g. 2 here, and tapping it opens the gateway list.
        assertEquals("关联网关(2)", text(square, R.id.mTvGateway));
        square.findViewById(R.id.mTvGateway).performClick();
        PhysicalStoreAssociatedGatewayActivity gateways = Host.open(PhysicalStoreAssociatedGatewayActivity.class,
                Host.awaitStarted(PhysicalStoreAssociatedGatewayActivity.class));
        RecyclerView list = gateways.findViewById(R.id.mRvPhysicalStoreAssociatedGateway);
        // Each row pairs a registered company with its gateway's address, in the seeded order.
        assertEquals(Arrays.asList("上海浦江图书有限公司", "上海浦江文化传播有限公司"), rows(list, R.id.mTvCompany));
        assertEquals(Arrays.asList("3C:52:82:1A:00:01", "3C:52:82:1A:00:02"), rows(list, R.id.mTvGateway));
        assertEquals("[上海-黄浦区]", rows(list, R.id.mTvCity).get(0));
        assertEquals("2024-04-01 10:00:00", rows(list, R.id.mTvCreateTime).get(0));

        // NANJING_ROAD has no gateways, so the tap shows a toast and starts nothing; nextStarted
        // returning null confirms this.
        Activity nanjing = open(NANJING_ROAD);
        nanjing.findViewById(R.id.mTvGateway).performClick();
        assertEquals("暂无关联网关", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Host.nextStarted(PhysicalStoreAssociatedGatewayActivity.class));
    }
}
