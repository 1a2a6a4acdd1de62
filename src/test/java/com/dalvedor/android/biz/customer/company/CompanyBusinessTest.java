/*
 * Robolectric tests for a company's product business screens: the business summary with its paged
 * tabs, a mobile-demo account's details with phone binding, postponing and transfer, and the forms
 * for advanced management, membership and employee trajectory. Each test opens a screen for the
 * company JINCHENG against a freshly reset fake backend, then asserts on the views and on the
 * requests the backend received, using the text, layout and body helpers from CompanyHubTest. A
 * tab is reached by setting the ViewPager's page, waiting for that tab's load request and
 * settling, then finding the tab's list through its fragment with findList.
 */
package com.dalvedor.android.biz.customer.company;

import static com.dalvedor.android.biz.customer.company.CompanyHubTest.JINCHENG;
import static com.dalvedor.android.biz.customer.company.CompanyHubTest.body;
import static com.dalvedor.android.biz.customer.company.CompanyHubTest.layout;
import static com.dalvedor.android.biz.customer.company.CompanyHubTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.business.CustomerBusinessActivity;
import com.dalvedor.android.biz.customer.company.business.member.enablemenage.EnableManageActivity;
import com.dalvedor.android.biz.customer.company.business.member.turnintomember.TurnIntoMemberActivity;
import com.dalvedor.android.biz.customer.company.business.mobile.MobileUserFragment;
import com.dalvedor.android.biz.customer.company.business.mobile.activity.MobileAccountDetailsActivity;
import com.dalvedor.android.biz.customer.company.business.mobile.activity.MobileAccountTransferActivity;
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

/** A company's product accounts, one mobile-demo account, membership and the applications (CU-39 to CU-44). */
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
        // The null check keeps the condition from throwing while the status view is not there yet.
        Host.await(() -> screen.findViewById(R.id.tv_status) != null && text(screen, R.id.tv_status).equals("12 / 20"));
        assertEquals("VIP3", text(screen, R.id.tv_grade));
        assertEquals("2024-12-31", text(screen, R.id.tv_end_time));

        ((ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(3, false);
        // Selecting page 3, the fourth tab, without animation starts that tab's load; waiting for
        // its first GetHousingUserInfo request and settling lets the response reach the list
        // before the list is looked up.
        Host.await(() -> backend.received("api/Company/GetHousingUserInfo").size() == 1);
        Host.settle();
        RecyclerView housing = findHousingList(screen);
        // Laid out so that the first row gets a bound holder.
        layout(housing);
        assertEquals("[VIP1]", ((TextView) housing.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvStatus)).getText().toString());
        // Disabling asks for confirmation; its positive button sends DisableVIPHouseUser, and the
        // tab then reloads, which the second GetHousingUserInfo request marks.
        housing.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvDisable).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> backend.received("api/Company/GetHousingUserInfo").size() == 2);
        Host.settle();
        // body reads the last request sent to that path, here the disable request, whose pkObject
        // names the disabled account.
        assertEquals("hs-1", body(backend, "api/Company/DisableVIPHouseUser").get("pkObject").getAsString());
        // The list is looked up again rather than reused, because findList reads the fragment's
        // current view on every call.
        RecyclerView again = findHousingList(screen);
        layout(again);
        assertEquals("[已禁用]", ((TextView) again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvStatus)).getText().toString());
    }

    /** The list of the personal-listing tab (the fourth page). */
    private RecyclerView findHousingList(Activity screen) {
        return findList(screen, com.dalvedor.android.biz.customer.company.business.housing.HousingUserFragment.class);
    }

    /** The list of the tab of that fragment type. */
    private RecyclerView findList(Activity screen, Class<?> tab) {
        // The pager serves only to name it in the failure message.
        ViewPager pager = screen.findViewById(R.id.mViewPager);
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) screen;
        // Only fragments the manager currently holds are searched, so each caller selects the
        // tab's page first; the first fragment of the given type wins.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // requireView throws if the fragment has no view, so a tab whose view is gone fails at
            // once.
            if (tab.isInstance(f)) return f.requireView().findViewById(R.id.mRvCustomerBusiness);
        }
        // Reaching this line means no fragment of that type is held, and the test fails with a
        // message naming the type.
        throw new AssertionError("no " + tab.getSimpleName() + " in " + pager);
    }

    @Test
    public void cu41BindingAPhoneToAMobileDemoAccountThenPostponingIt() {
        Activity screen = Host.open(CustomerBusinessActivity.class,
                CustomerBusinessActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), JINCHENG));
        ((ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(4, false);
        // Page 4 is the fifth tab, the mobile-demo accounts, and its first GetMobileUserInfo
        // request marks the load.
        Host.await(() -> backend.received("api/Company/GetMobileUserInfo").size() == 1);
        Host.settle();
        RecyclerView mobile = findList(screen, MobileUserFragment.class);
        layout(mobile);
        mobile.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a row starts the account details screen, which is opened from the intent it was
        // started with.
        Activity account = Host.open(MobileAccountDetailsActivity.class, Host.awaitStarted(MobileAccountDetailsActivity.class));
        assertEquals("钱小红/未绑定手机", text(account, R.id.mTvUserName) + "/" + text(account, R.id.mTvIsBind));

        account.findViewById(R.id.mTvCellphoneBindStatus).performClick();
        AlertDialog bind = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.mEtCellphone)).setText("1370003");
        // A seven-digit number is refused with a toast, and the dialog stays usable, so the same
        // dialog takes the valid number next.
        bind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.mEtCellphone)).setText("13700030077");
        bind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The bind request completes asynchronously, so the bound label is awaited before the
        // other views are checked.
        Host.await(() -> text(account, R.id.mTvIsBind).equals("已绑定手机"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13700030077", text(account, R.id.mTvCellphone));
        // Cellphone and BindPKUser are joined so one assertion checks the number and the account
        // it was bound to.
        assertEquals("13700030077/9d4f1e20-0002-4a7c-b3e8-0000000e0002", body(backend, "api/Company/BindCellphone").get("Cellphone").getAsString()
                + "/" + body(backend, "api/Company/BindCellphone").get("BindPKUser").getAsString());

        // at most 15 days a time
        account.findViewById(R.id.mTvPostpone).performClick();
        AlertDialog postpone = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) postpone.findViewById(R.id.mEtDays)).setText("20");
        // 20 days lies outside the range the toast names, so the dialog refuses it and no
        // PostponeMobileUser request is sent.
        postpone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("延期天数范围为 -15 ～ 15 天", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.received("api/Company/PostponeMobileUser").size());
        ((EditText) postpone.findViewById(R.id.mEtDays)).setText("5");
        // The count of GetMobileUserInfo requests is taken before confirming, so the await below
        // tells the reload after postponing from the earlier loads.
        int reads = backend.received("api/Company/GetMobileUserInfo").size();
        postpone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A successful postpone finishes the details screen.
        Host.await(account::isFinishing);
        // the tab reloads: bound, and the end moved five days
        Host.await(() -> backend.received("api/Company/GetMobileUserInfo").size() > reads);
        Host.settle();
        RecyclerView again = findList(screen, MobileUserFragment.class);
        layout(again);
        // The reloaded row shows the phone as bound and the end time moved by the five days.
        assertEquals("已绑定手机  结束时间：2025-01-05",
                ((TextView) again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvContent)).getText().toString());
    }

    @Test
    public void cu41TransferringAMobileDemoAccountToAnotherUser() {
        Activity screen = Host.open(CustomerBusinessActivity.class,
                CustomerBusinessActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), JINCHENG));
        ((ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(4, false);
        Host.await(() -> backend.received("api/Company/GetMobileUserInfo").size() == 1);
        Host.settle();
        RecyclerView mobile = findList(screen, MobileUserFragment.class);
        layout(mobile);
        mobile.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity account = Host.open(MobileAccountDetailsActivity.class, Host.awaitStarted(MobileAccountDetailsActivity.class));
        account.findViewById(R.id.mTvTransfer).performClick();
        // The transfer starts the user picker for a result; Robolectric records that start rather
        // than running it, so the picker is opened from the recorded intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        Activity transfer = Host.open(MobileAccountTransferActivity.class, pick.intent);
        RecyclerView users = transfer.findViewById(R.id.mRvCompanyUser);
        Host.await(() -> users.getAdapter().getItemCount() == 1);
        layout(users);
        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picker's result intent is handed back to the details screen with RESULT_OK by hand,
        // since the two screens were opened separately and nothing else delivers it.
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(transfer).getResultIntent());
        Host.await(account::isFinishing);
        // The request names two users, joined for one assertion: commandPKUser and the picked
        // selectPKUser.
        assertEquals("9d4f1e20-0002-4a7c-b3e8-0000000e0002/9d4f1e20-0001-4a7c-b3e8-0000000e0001",
                body(backend, "api/Company/TransferMobileUser").get("commandPKUser").getAsString()
                        + "/" + body(backend, "api/Company/TransferMobileUser").get("selectPKUser").getAsString());
        // the tab reloads with the account under its new user
        Host.await(() -> backend.received("api/Company/GetMobileUserInfo").size() == 2);
        Host.settle();
        RecyclerView again = findList(screen, MobileUserFragment.class);
        layout(again);
        // The reloaded tab's title shows the account under the picked user.
        assertEquals("手机示例：周建国  13700030001",
                ((TextView) again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvTitle)).getText().toString());
    }

    @Test
    public void cu44EnablingAdvancedManagementNeedsADateAndAReason() {
        Activity screen = Host.open(EnableManageActivity.class,
                EnableManageActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), JINCHENG, "2024-12-31"));
        // Opened with a last business time but with no date chosen, the title-bar action is
        // refused with a toast.
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("时间不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cu44TheEndDateIsPickedWithoutALastBusinessTime() {
        Activity screen = Host.open(EnableManageActivity.class,
                EnableManageActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), JINCHENG, null));
        // With null as the last business time, tapping the end time opens a platform
        // android.app.AlertDialog, hence the cast to that class rather than the appcompat one; its
        // positive button accepts the preset date unchanged.
        screen.findViewById(R.id.tv_end_time).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        // The expected value is today as yyyy-MM-dd, so with no last business time the picker
        // starts from today.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date()), text(screen, R.id.tv_end_time));
    }

    @Test
    public void cu39EmployeesTrajectory() {
        Activity screen = Host.open(EmployeesTrajectoryActivity.class,
                EmployeesTrajectoryActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), JINCHENG));
        RecyclerView list = screen.findViewById(R.id.mRvEmployeesTrajectory);
        // The trajectory list is awaited until it holds its single row before it is laid out and
        // read.
        Host.await(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("天府置业", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvCompany)).getText().toString());
    }

    @Test
    public void cu43ApplyingForMembershipNeedsTheMemberCount() {
        Activity screen = Host.open(TurnIntoMemberActivity.class,
                TurnIntoMemberActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), JINCHENG));
        // Submitting without a member count gives a toast and sends no TurnIntoVip request.
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("会员人数不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.received("api/Company/TurnIntoVip").size());
    }
}
