package com.dalvedor.android.biz.customer.company;

import static com.dalvedor.android.biz.customer.company.CompanyHubTest.JINCHENG;
import static com.dalvedor.android.biz.customer.company.CompanyHubTest.body;
import static com.dalvedor.android.biz.customer.company.CompanyHubTest.layout;
import static com.dalvedor.android.biz.customer.company.CompanyHubTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.business.CustomerBusinessActivity;
import com.dalvedor.android.biz.customer.company.business.member.enablemenage.EnableManageActivity;
import com.dalvedor.android.biz.customer.company.trajectory.EmployeesTrajectoryActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A company's product accounts, membership and the applications (CU-39, CU-40, CU-42, CU-44). */
@RunWith(RobolectricTestRunner.class)
public class CompanyBusinessTest {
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

    @Test
    public void cu42Cu40MembershipThenDisablingAPersonalListingAccount() {
        Activity screen = Host.open(CustomerBusinessActivity.class,
                CustomerBusinessActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), JINCHENG));
        Host.await(() -> screen.findViewById(R.id.tv_status) != null && text(screen, R.id.tv_status).equals("12 / 20"));
        assertEquals("VIP3", text(screen, R.id.tv_grade));
        assertEquals("2024-12-31", text(screen, R.id.tv_end_time));

        ((ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(3, false);
        Host.await(() -> backend.received("api/Company/GetHousingUserInfo").size() == 1);
        Host.settle();
        RecyclerView housing = findHousingList(screen);
        layout(housing);
        assertEquals("[VIP1]", ((TextView) housing.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvStatus)).getText().toString());
        housing.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvDisable).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> backend.received("api/Company/GetHousingUserInfo").size() == 2);
        Host.settle();
        assertEquals("hs-1", body(backend, "api/Company/DisableVIPHouseUser").get("pkObject").getAsString());
        RecyclerView again = findHousingList(screen);
        layout(again);
        assertEquals("[已禁用]", ((TextView) again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvStatus)).getText().toString());
    }

    /** The list of the personal-listing tab (the fourth page). */
    private RecyclerView findHousingList(Activity screen) {
        ViewPager pager = screen.findViewById(R.id.mViewPager);
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) screen;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.dalvedor.android.biz.customer.company.business.housing.HousingUserFragment) {
                return f.requireView().findViewById(R.id.mRvCustomerBusiness);
            }
        }
        throw new AssertionError("no housing tab in " + pager);
    }

    @Test
    public void cu44EnablingAdvancedManagementNeedsADateAndAReason() {
        Activity screen = Host.open(EnableManageActivity.class,
                EnableManageActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), JINCHENG, "2024-12-31"));
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("时间不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cu39EmployeesTrajectory() {
        Activity screen = Host.open(EmployeesTrajectoryActivity.class,
                EmployeesTrajectoryActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), JINCHENG));
        RecyclerView list = screen.findViewById(R.id.mRvEmployeesTrajectory);
        Host.await(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("天府置业", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvCompany)).getText().toString());
    }
}
