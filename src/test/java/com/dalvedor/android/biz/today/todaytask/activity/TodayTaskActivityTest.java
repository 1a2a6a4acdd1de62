/*
 * Checks the day-paged task list against the fake backend. After sign-in it waits for today's
 * three companies. It then steps one day back and checks both the list and the title's date, and
 * steps forward twice to reach the following day. Every step awaits the list, because the screen
 * loads each day asynchronously after a tap.
 */
package com.dalvedor.android.biz.today.todaytask.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.todaytask.adapter.TodayTaskAdapter;
import com.dalvedor.android.biz.today.todaytask.model.TodayTask;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** TD-07: the day-by-day task list, paged a day back and forth. */
@RunWith(RobolectricTestRunner.class)
public class TodayTaskActivityTest {
    private TodayTaskActivity screen;

    @Before
    public void setUp() throws Exception {
        // The backend is started and its data reset before sign-in, so the screen opened last
        // always loads from the same known data.
        Host.startBackend();
        Host.resetDatabase();
        Context context = RuntimeEnvironment.getApplication();
        Host.signIn(context);
        screen = Host.open(TodayTaskActivity.class, new Intent(context, TodayTaskActivity.class));
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Collects the company of each task the adapter holds, in adapter order, so the list can be
     * compared without laying out any rows.
     */
    private List<String> companies() {
        RecyclerView list = screen.findViewById(R.id.rv_today_task);
        List<String> names = new ArrayList<>();
        for (TodayTask task : ((TodayTaskAdapter) list.getAdapter()).getData()) names.add(task.getCompany());
        return names;
    }

    @Test
    public void pagesThroughTheDaysTasks() {
        Host.await(() -> companies().equals(Arrays.asList("锦城房产经纪有限公司", "天府置业", "蓉城安居房屋中介")));

        screen.findViewById(R.id.iv_before_day).performClick();
        Host.await(() -> companies().equals(Arrays.asList("浦江贸易有限公司")));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Yesterday is derived here by subtracting one calendar day from now, then formatted with
        // two-digit month and day and the 月 and 日 markers, as the title bar shows it.
        assertEquals(new SimpleDateFormat("MM月dd日", Locale.CHINA).format(yesterday.getTime()),
                ((TitleBar) screen.findViewById(R.id.title_bar)).getTitleText());

        screen.findViewById(R.id.iv_after_day).performClick();
        // Coming back to today only the count is checked; the next tap moves one day past today.
        Host.await(() -> companies().size() == 3); // today again
        screen.findViewById(R.id.iv_after_day).performClick();
        Host.await(() -> companies().equals(Arrays.asList("锦官城商贸中心")));
    }
}
