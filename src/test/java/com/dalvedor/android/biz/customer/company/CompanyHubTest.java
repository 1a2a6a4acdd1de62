package com.dalvedor.android.biz.customer.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.details.activity.CompanyDetailsActivity;
import com.dalvedor.android.router.CompanyDetailsLauncher;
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

/** The registered-company hub and the screens it opens (CU-25 to CU-31). */
@RunWith(RobolectricTestRunner.class)
public class CompanyHubTest {
    static final String JINCHENG = "7a3e0c10-0001-4f2b-8c6d-00000000c001";
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
    }

    private Activity openDetails() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(CompanyDetailsLauncher.class).startActivity(caller, JINCHENG, "锦城房产经纪有限公司");
        Activity screen = Host.open(CompanyDetailsActivity.class, Host.awaitStarted(CompanyDetailsActivity.class));
        Host.await(() -> text(screen, R.id.mTvContactCellphone).length() > 0 && backend.received("v2/api/task/query").size() == 1);
        Host.settle();
        return screen;
    }

    @Test
    public void cu25TheCompanyWithItsAdministratorCounselorFollowUpAndOpenTasks() {
        Activity screen = openDetails();
        assertEquals(JINCHENG, backend.received("api/Company/GetCompanyDetails").get(0).param("pkCompany"));
        assertEquals("13700030001", text(screen, R.id.mTvContactCellphone));
        assertEquals("【总部-系统管理员】周建国", text(screen, R.id.mTvContactUserName));
        assertEquals("地址：成都市锦江区春熙路88号", text(screen, R.id.mTvAddress));
        assertEquals("李娜", text(screen, R.id.tv_principal));
        assertEquals("张伟", text(screen, R.id.tv_counselor));
        assertEquals("电话回访，客户有续费意向\n约下周上门", text(screen, R.id.mTvFollowUpDetails));
        // the open tasks are the company's own
        assertEquals(JINCHENG + "/0", backend.received("v2/api/task/query").get(0).param("pkCompany") + "/" + backend.received("v2/api/task/query").get(0).param("status"));
        RecyclerView tasks = screen.findViewById(R.id.mRvTaskRecord);
        layout(tasks);
        assertEquals(1, tasks.getAdapter().getItemCount());
        assertEquals("回访续费意向", ((TextView) tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvTaskContent)).getText().toString());

        // calling the administrator dials the number
        screen.findViewById(R.id.mTvMakeCallAdmin).performClick();
        Intent dial = Host.awaitNext();
        assertEquals("tel:13700030001", dial.getDataString());
    }
}
