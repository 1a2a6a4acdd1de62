package com.dalvedor.android.biz.customer.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.customer.map.v2.thiz.activity.MapActivity;
import com.dalvedor.android.biz.customer.map.v2.thiz.model.CompanyDetailsMap;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * CU-58: the customer map, opened from a company's details (centred on the company): the stores
 * inside the map's bounds and filters, the store list, and a store's card from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Context context = RuntimeEnvironment.getApplication();
        Host.signIn(context);
        Host.downloadFirstData(context);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    @Test
    public void showsTheVisitedStoresAroundTheCompanyAndAStoresCard() {
        Context context = RuntimeEnvironment.getApplication();
        MapActivity map = Host.open(MapActivity.class,
                MapActivity.Companion.createIntent(context, new CompanyDetailsMap(31.232, 121.475, "上海市")));
        TextView result = map.findViewById(R.id.mTvSearchResult);
        Host.await(() -> result.getText().toString().startsWith("共找到"));
        List<ReceivedRequest> sent = backend.received("api/CustomerMap/GetMapPointData");
        ReceivedRequest asked = sent.get(sent.size() - 1);
        assertEquals("4", asked.params().get("customType"));
        assertEquals("1", asked.params().get("storeStatus"));
        assertTrue(asked.params().containsKey("minLatitude"));
        String shown = result.getText().toString();
        assertFalse(shown, shown.equals("共找到0个结果"));

        result.performClick();
        RecyclerView list = map.findViewById(R.id.mRvMapStoreList);
        Host.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(shown, "共找到" + list.getAdapter().getItemCount() + "个结果");
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TextView title = map.findViewById(R.id.mTvPhysicalCompany);
        Host.await(() -> title.getText().length() > 0);
        assertEquals(View.VISIBLE, map.findViewById(R.id.mViewPagerStoreVisit).getVisibility());
    }
}
