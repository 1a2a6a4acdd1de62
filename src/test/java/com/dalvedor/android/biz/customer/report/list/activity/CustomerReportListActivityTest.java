/*
 * Checks the report list screen as seen by a manager: the first rows and their labels, a keyword
 * search from the search box, and the screens that a row tap and the add menu start. setUp grants
 * the manager flag through the shared PermissionCache before any screen opens. tearDown clears it
 * so later tests start without it.
 */
package com.dalvedor.android.biz.customer.report.list.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.permission.DalvedorPermission;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.report.edit.thiz.activity.CustomerReportEditActivity;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dalvedor.android.biz.customer.KaScreens.row;
import static com.dalvedor.android.biz.customer.KaScreens.signedIn;
import static com.dalvedor.android.biz.customer.KaScreens.text;
import static com.dalvedor.android.biz.customer.KaScreens.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** CU-72: the customer reports, newest first with their statuses; a manager searches; a row or "add" opens the report screen. */
@RunWith(RobolectricTestRunner.class)
public class CustomerReportListActivityTest {
    @Before
    public void setUp() throws Exception {
        signedIn();
        DalvedorPermission manager = new DalvedorPermission();
        manager.setDalvedorManage(true);
        PermissionCache.INSTANCE.update(manager);
    }

    @After
    public void tearDown() {
        PermissionCache.INSTANCE.clear();
        Host.closeScreens();
        Host.stopBackend();
    }

    @Test
    public void searchTheReportsAndOpenOne() {
        Activity screen = Host.open(CustomerReportListActivity.class, new Intent(RuntimeEnvironment.getApplication(), CustomerReportListActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvCustomerReport);
        // Three reports are expected before any search: row 0 is the newest and is waiting for
        // review, and row 2 has expired.
        waitRows(list, 3);
        assertEquals("蓉城安居房屋中介", text(list, 0, R.id.mTvCompany));
        assertEquals("待审核", text(list, 0, R.id.mTvStatus));
        assertEquals("成都-金牛区", text(list, 0, R.id.mTvDistrict));
        assertEquals("李娜", text(list, 0, R.id.mTvUserName));
        assertEquals("到期", text(list, 2, R.id.mTvStatus));

        SearchView search = screen.findViewById(R.id.mSearchView);
        search.setText("锦城");
        // The search runs on the keyboard's search action, which is sent here directly after the
        // text is set.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword leaves one matching report.
        waitRows(list, 1);
        assertEquals("会员", text(list, 0, R.id.mTvBusiness));

        row(list, 0).performClick();
        // A row opens the edit screen with its report id, which is 1 for the matching report.
        assertEquals(1, Host.awaitStarted(CustomerReportEditActivity.class).getIntExtra("extraID", 0));
        screen.findViewById(com.dalvedor.android.R.id.mTvTitleBarMenu).performClick();
        // The add menu opens the same screen with no id, so the edit screen is given no report to
        // load.
        assertFalse(Host.awaitStarted(CustomerReportEditActivity.class).hasExtra("extraID"));
    }
}
