package com.dalvedor.android.biz.today.businessdispatch;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.activity.BusinessDetailsActivity;
import com.dalvedor.android.biz.today.businessdispatch.thiz.activity.BusinessWorkOrderActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** TD-27 the business work orders ("业务派单") by tab and on the map. */
@RunWith(RobolectricTestRunner.class)
public class BusinessWorkOrderTest {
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

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private static List<String> companies(RecyclerView list) {
        List<String> names = new ArrayList<>();
        laidOut(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) names.add(((TextView) row.itemView.findViewById(R.id.mTvCompany)).getText().toString());
        }
        return names;
    }

    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static String tab(TabLayout tabs, int index) {
        return String.valueOf(tabs.getTabAt(index).getText());
    }

    @Test
    public void myOrdersAreListedByTabAndOpenTheirDetails() {
        BusinessWorkOrderActivity screen = Host.open(BusinessWorkOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), BusinessWorkOrderActivity.class));
        ViewPager pager = screen.findViewById(R.id.mViewPager);
        await(() -> pager.getChildCount() == 2);
        View page = pager.getChildAt(0);
        RecyclerView list = page.findViewById(R.id.mRvBusinessDispatchList);
        TabLayout tabs = page.findViewById(R.id.mTabLayout);
        await(() -> rows(list) == 1 && tab(tabs, 0).equals("待接单(1)"));
        assertEquals("未完成(1)", tab(tabs, 1));
        assertEquals("待评价(1)", tab(tabs, 2));
        assertEquals(Arrays.asList("浦江贸易有限公司"), companies(list));
        assertEquals("待接单", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvStatus)).getText().toString());

        tabs.getTabAt(3).select();
        await(() -> rows(list) == 2);
        assertEquals(Arrays.asList("锦城房产经纪有限公司", "浦江贸易有限公司"), companies(list));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(604, Host.awaitStarted(BusinessDetailsActivity.class).getIntExtra("extraID", 0));
    }
}
