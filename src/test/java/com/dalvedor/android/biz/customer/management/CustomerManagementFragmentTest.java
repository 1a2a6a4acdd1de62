/*
 * Robolectric tests of the customer-management tab, the last page of the customer pager, run
 * against a FakeBackend started and signed into in setUp. open() launches MainCustomerActivity,
 * waits for the business-data request, selects the pager's last item and keeps that fragment's
 * view in page. The tests then tap lists, tabs, menus and dialogs and check the requests the
 * backend recorded, mostly by counting calls to the my-customers path MINE. Each reload adds one
 * call, so awaitMine(n) waits for exactly n calls and a stopped refresh spinner before reading
 * rows. list() lays out a RecyclerView so its rows can be found by adapter position.
 */
package com.dalvedor.android.biz.customer.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.customer.CustomerFragment;
import com.dalvedor.android.biz.customer.module.MainCustomerActivity;
import com.dalvedor.android.biz.office.OfficeScreens;
import com.dalvedor.android.biz.common.permission.DalvedorPermission;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.android.router.MainCustomerLauncher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CU-22: customer management (my customers, all customers, grabbing a new registration), the last tab
 * of the customer page, opened through MainCustomerLauncher as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerManagementFragmentTest {
    /**
     * Path of the my-customers request; the number of calls received on it marks how many times
     * the list has loaded.
     */
    private static final String MINE = "api/CustomerManage/GetMyCustomerList";
    private FakeBackend backend;
    private View page;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        PermissionCache.INSTANCE.clear();
        Host.closeScreens();
        Host.stopBackend();
    }

    private void open() {
        Activity caller = Host.open(FragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
        Launcher.navigation(MainCustomerLauncher.class).startActivity(caller);
        MainCustomerActivity main = Host.open(MainCustomerActivity.class, Host.awaitStarted(MainCustomerActivity.class));
        // The customer page's GetCustomerBusinessData request is taken as the sign that the page
        // has loaded before its fragments are looked up.
        Host.await(() -> !backend.received("api/CustomerManage/GetCustomerBusinessData").isEmpty());
        Host.settle();
        CustomerFragment tab = (CustomerFragment) main.getSupportFragmentManager().findFragmentById(R.id.mFlCustomer);
        ViewPager pager = tab.requireView().findViewById(R.id.mViewPager);
        // getCount() - 1 selects the last page, the management tab, without hard-coding its index.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        Host.settle();
        // The fragment at the current item is kept as page; every later lookup of lists, tabs and
        // the search field goes through this view.
        page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).requireView();
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the 1000 by 5000 layout is tall enough for every
     * row to be bound, so findViewHolderForAdapterPosition returns a holder for each position.
     */
    private RecyclerView list(int id) {
        RecyclerView list = page.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /**
     * Reads the text of view id from each adapter position; rows without that view are skipped, so
     * the result can be shorter than the item count. Every position needs a bound holder, which
     * list() provides.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /**
     * The count must match exactly, and the spinner must have stopped, so the rows read afterwards
     * come from that response and not from a load still in flight.
     */
    private void awaitMine(int count) {
        Host.await(() -> backend.received(MINE).size() == count && !((SwipeRefreshLayout) page.findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());
        Host.settle();
    }

    /**
     * Requires at least one recorded MINE call; with none, get(-1) throws.
     */
    private ReceivedRequest lastMine() {
        List<ReceivedRequest> sent = backend.received(MINE);
        return sent.get(sent.size() - 1);
    }

    @Test
    public void myCustomersThenACityThenAllCustomersByKeyword() {
        open();
        awaitMine(1);
        // The three parameters are joined so one assertion checks query type 1, user 1001 and page
        // 1 of the first load.
        assertEquals("1/1001/1", lastMine().param("queryType") + "/" + lastMine().param("dalvedorUserID") + "/" + lastMine().param("page"));
        RecyclerView mine = list(R.id.mRvCustomerManager);
        assertEquals(Arrays.asList("锦城房产经纪有限公司", "天府置业", "锦官城商贸中心"), texts(mine, R.id.mTvCompanyName));

        // Tapping the first row's city sends a second MINE request filtered by cityId 510100.
        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvCity).performClick();
        Host.await(() -> backend.received(MINE).size() == 2);
        assertEquals("510100", lastMine().param("cityId"));

        page.findViewById(R.id.mTvAllCustomer).performClick();
        // Switching to all customers loads GetAllCompanyList once; its own spinner must stop
        // before the five names are read.
        Host.await(() -> backend.received("api/CustomerManage/GetAllCompanyList").size() == 1
                && !((SwipeRefreshLayout) page.findViewById(R.id.mSwipeRefreshLayoutAll)).isRefreshing());
        assertEquals(5, texts(list(R.id.mRvAllCustomerManager), R.id.mTvCompanyName).size());
        EditText search = page.findViewById(R.id.mEtSearch);
        search.setText("浦江");
        // The search action on the field sends another GetAllCompanyList call; at least two calls
        // are awaited, and the newest body must carry the keyword as JSON.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.await(() -> backend.received("api/CustomerManage/GetAllCompanyList").size() >= 2
                && !((SwipeRefreshLayout) page.findViewById(R.id.mSwipeRefreshLayoutAll)).isRefreshing());
        List<ReceivedRequest> all = backend.received("api/CustomerManage/GetAllCompanyList");
        // The request body is the assertion message, so a failure shows what was actually sent.
        assertTrue(all.get(all.size() - 1).body, all.get(all.size() - 1).body.contains("\"Keyword\":\"浦江\""));
        assertEquals(View.VISIBLE, page.findViewById(R.id.mFlAll).getVisibility());
        // After the keyword search the all-customers container is visible and holds the one
        // matching company.
        assertEquals(Arrays.asList("浦江贸易有限公司"), texts(list(R.id.mRvAllCustomerManager), R.id.mTvCompanyName));
    }

    @Test
    public void anyProvinceClearsTheCitiesOfTheProvincePickedBefore() {
        open();
        awaitMine(1);
        page.findViewById(R.id.mTvAllCustomer).performClick();
        // The area menu needs the province column filled, so the wait also requires the left menu
        // to have items.
        Host.await(() -> backend.received("api/CustomerManage/GetAllCompanyList").size() == 1 && list(R.id.mRvLeftMenu).getAdapter().getItemCount() > 0);
        page.findViewById(R.id.mTvArea).performClick();
        // layOut runs again before each tapRow because the previous tap changes which rows the
        // menu shows.
        OfficeScreens.layOut(page);
        OfficeScreens.tapRow(page, "四川");
        // Picking 四川 fills the city column with 城市不限 and its one city.
        assertEquals(Arrays.asList("城市不限", "成都"), OfficeScreens.rows(list(R.id.mRvMiddleMenu), R.id.mTvName));
        OfficeScreens.layOut(page);
        OfficeScreens.tapRow(page, "省份不限");
        // Choosing 省份不限 sends a second GetAllCompanyList call with an empty PKProvince, and the
        // city column left from 四川 is emptied.
        Host.await(() -> backend.received("api/CustomerManage/GetAllCompanyList").size() == 2);
        List<ReceivedRequest> all = backend.received("api/CustomerManage/GetAllCompanyList");
        assertTrue(all.get(1).body, all.get(1).body.contains("\"PKProvince\":\"\""));
        assertEquals(0, list(R.id.mRvMiddleMenu).getAdapter().getItemCount());
    }

    @Test
    public void telesalesGrabANewRegistrationAndMustGiveAReasonToLetItGo() {
        // The telesales permission (organisation 21, telesales flag) is cached before open() so
        // the tab loads with it; the first request then uses queryType 4.
        DalvedorPermission telesales = new DalvedorPermission();
        telesales.setOrganizationID(21);
        telesales.setTelesalesDepartment(true);
        PermissionCache.INSTANCE.update(telesales);
        open();
        awaitMine(1);
        assertEquals("4", lastMine().param("queryType"));
        RecyclerView mine = list(R.id.mRvCustomerManager);
        assertEquals(Arrays.asList("天府置业", "蓉城安居房屋中介"), texts(mine, R.id.mTvCompanyName));
        // The first row offers the grab action, labelled 抢.
        assertEquals("抢", texts(mine, R.id.mTvCustomerScrambleStatus).get(0));

        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvCustomerScrambleStatus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> "抢客成功".equals(ShadowToast.getTextOfLatestToast()) && backend.received(MINE).size() == 2
                && !((SwipeRefreshLayout) page.findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());
        // The grab request carries the first row's company key as pkCompany.
        assertEquals("7a3e0c10-0002-4f2b-8c6d-00000000c002", backend.received("api/CustomerManage/ScrambleCustomer").get(0).param("pkCompany"));
        mine = list(R.id.mRvCustomerManager);
        // After the reload the first row's action becomes 取消, the way to give the customer back.
        assertEquals("取消", texts(mine, R.id.mTvCustomerScrambleStatus).get(0));

        // Letting it go without a reason is refused; with one it is given back
        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvCustomerScrambleStatus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the cancel dialog with an empty reason only shows the 请填写取消原因 toast.
        Host.await(() -> "请填写取消原因".equals(ShadowToast.getTextOfLatestToast()));
        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvCustomerScrambleStatus).performClick();
        // The cancel dialog holds a reason field, which is filled before confirming the second
        // attempt.
        AlertDialog cancel = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) cancel.findViewById(R.id.mEtNoteInformation)).setText("客户暂不需要");
        cancel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait needs two CancelScrambleCustomer calls recorded and a third MINE load after the
        // release.
        Host.await(() -> backend.received("api/CustomerManage/CancelScrambleCustomer").size() == 2 && backend.received(MINE).size() == 3);
        // The fake backend's stored customer row shows ScrambleDalvedorUserID 0, so the grab was
        // released in the data as well as on screen.
        assertEquals(0, backend.store().find("customers", "PKCompany", "7a3e0c10-0002-4f2b-8c6d-00000000c002").get("ScrambleDalvedorUserID").getAsInt());
    }
}
