/*
 * Robolectric tests of approvals against a fake backend, with a database reset and a user signed
 * in before each test. The Today tile leads to ApproveManagementActivity, whose two tabs list
 * approvals. ApproveDetailsActivity, opened by id through ApproveDetailsLauncher, shows the
 * actions that match the approval's state and the user's role. Each decision goes through the
 * description dialog filled by confirm and is sent to an api/Approve endpoint; the screen then
 * reloads, so the buttons reflect the new state. The last test follows the title bar menu to the
 * order behind an approval, in both the v1 and v2 extra information screens.
 */
package com.dalvedor.android.biz.today.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.router.ApproveDetailsLauncher;
import com.dalvedor.android.biz.today.approve.details.ApproveDetailsActivity;
import com.dalvedor.android.biz.today.approve.details.extra.order.v1.ApproveOrderExtraInformationActivity;
import com.dalvedor.android.biz.today.approve.details.extra.order.v2.ApproveOrderExtraInformationV2Activity;
import com.dalvedor.android.biz.today.approve.details.forward.ApproveForwardActivity;
import com.dalvedor.android.biz.today.approve.list.ApproveManagementActivity;
import com.dalvedor.android.biz.today.today.TodayItemList;
import com.dalvedor.android.biz.today.today.model.TodayItem;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** TD-24 to TD-26: approvals listed, decided through ApproveDetailsLauncher, and the data behind one. */
@RunWith(RobolectricTestRunner.class)
public class ApproveTest {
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

    /**
     * Opens the details screen the way other screens do: a bare caller starts it through the
     * launcher, the test takes the intent the caller started next, and pending work is settled
     * before the screen is returned.
     */
    private static ApproveDetailsActivity open(int id) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(ApproveDetailsLauncher.class).startActivity(caller, id);
        ApproveDetailsActivity screen = Host.open(ApproveDetailsActivity.class, shadowOf(caller).getNextStartedActivity());
        Host.settle();
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Types the text into the open description dialog and presses its positive button. */
    private static void confirm(String description) {
        // The latest dialog must be an AlertDialog that is showing, so that the second call in
        // rejectNeedsAReason finds a dialog again after the first reason was refused.
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEtDescription)).setText(description);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void todayTileListsApprovalsToMeThenMine() {
        boolean tile = false;
        // The tile must match both the name and the activity class; the |= keeps the flag true
        // once any item matches.
        for (TodayItem item : TodayItemList.INSTANCE.buildItems(false)) tile |= "审批管理".equals(item.getName()) && item.getCls() == ApproveManagementActivity.class;
        assertTrue(tile);
        ApproveManagementActivity screen = Host.open(ApproveManagementActivity.class, new Intent(RuntimeEnvironment.getApplication(), ApproveManagementActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvApprove);
        Host.await(() -> list.getAdapter().getItemCount() >= 10); // a page of the 11 waiting for or decided by 张伟 (with more to load)
        Host.settle();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("结束商机", ((TextView) first.findViewById(R.id.mTvApproveType)).getText().toString());
        assertEquals("待审批", ((TextView) first.findViewById(R.id.mTvStatus)).getText().toString());
        assertEquals("王芳", ((TextView) first.findViewById(R.id.mTvApplicant)).getText().toString());

        TabLayout tabs = screen.findViewById(R.id.mTabLayout);
        // Selecting the second tab reloads the same list with the approvals the signed-in user
        // applied for.
        tabs.getTabAt(1).select();
        Host.await(() -> list.getAdapter().getItemCount() == 6); // 903, 904, the orders 801 and 802 and the two leave applications
        Host.settle();
        assertEquals("订单优惠", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvApproveType)).getText().toString());
    }

    @Test
    public void approverAgreesAndTheApprovalShowsAgreed() {
        ApproveDetailsActivity screen = open(901);
        Host.await(() -> text(screen, R.id.mTvApproveType).equals("审批类型：套餐优惠"));
        assertEquals("申请人员：李娜", text(screen, R.id.mTvApplicant));
        // While the approval is pending, the approver sees agree, reject and forward together.
        assertTrue(shown(screen, R.id.mTvAgree) && shown(screen, R.id.mTvRejected) && shown(screen, R.id.mTvForward));

        screen.findViewById(R.id.mTvAgree).performClick();
        confirm("同意优惠");
        Host.await(() -> "审批成功".equals(ShadowToast.getTextOfLatestToast()));
        Host.await(() -> !shown(screen, R.id.mTvAgree)); // reloaded: agreed, nothing left to decide
        assertTrue(backend.received("api/Approve/AcceptApprove").get(0).body.contains("\"description\":\"同意优惠\""));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.mRvProcessFollowUp)).getAdapter().getItemCount());
    }

    @Test
    public void aDecidedApprovalOffersNoAction() {
        ApproveDetailsActivity screen = open(906);
        Host.await(() -> text(screen, R.id.mTvApplicant).equals("申请人员：李娜"));
        // All four action buttons are hidden once the approval is decided.
        for (int id : new int[]{R.id.mTvAgree, R.id.mTvRejected, R.id.mTvForward, R.id.mTvAgreeAndForward}) assertFalse(shown(screen, id));
    }

    @Test
    public void rejectNeedsAReason() {
        ApproveDetailsActivity screen = open(905); // a 业务工单, also offering 同意并转交
        Host.await(() -> shown(screen, R.id.mTvRejected) && shown(screen, R.id.mTvAgreeAndForward));
        screen.findViewById(R.id.mTvRejected).performClick();
        // A reason made only of spaces is refused with a toast before any request, so the reject
        // endpoint is not called.
        confirm("  ");
        assertEquals("请输入驳回原因", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.received("api/Approve/RejectApprove").isEmpty());
        confirm("材料不全");
        Host.await(() -> "驳回成功".equals(ShadowToast.getTextOfLatestToast()));
        Host.await(() -> !shown(screen, R.id.mTvRejected));
        // After the reject, the combined agree-and-forward button is hidden as well.
        assertFalse(shown(screen, R.id.mTvAgreeAndForward));
    }

    @Test
    public void applicantRevokesThenMayReapply() {
        ApproveDetailsActivity screen = open(903);
        // For the applicant, the operate button reads 撤回 while the approval is pending and 重新申请
        // after a revoke.
        Host.await(() -> "撤回".equals(text(screen, R.id.mTvApplicantOperate)) && shown(screen, R.id.mTvApplicantOperate));
        screen.findViewById(R.id.mTvApplicantOperate).performClick();
        confirm("客户改主意了");
        Host.await(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()));
        // revoked: the applicant may now apply again (order discounts go through the office launcher)
        Host.await(() -> "重新申请".equals(text(screen, R.id.mTvApplicantOperate)));
        assertTrue(backend.received("api/Approve/RevokeApprove").get(0).body.contains("\"description\":\"客户改主意了\""));
    }

    @Test
    public void agreeAndForwardGoesToTheSecondApprover() {
        ApproveDetailsActivity screen = open(905);
        Host.await(() -> shown(screen, R.id.mTvAgreeAndForward));
        // For this approval, the combined button takes the place of the separate agree and forward
        // buttons.
        Host.await(() -> !shown(screen, R.id.mTvAgree) && !shown(screen, R.id.mTvForward));
        screen.findViewById(R.id.mTvAgreeAndForward).performClick();
        ApproveForwardActivity forward = Host.open(ApproveForwardActivity.class, Host.awaitStarted(ApproveForwardActivity.class));
        // The forward screen preselects 王芳 as the next approver, and her id, 1003, goes into the
        // request body.
        assertEquals("王芳", text(forward, R.id.mTvApprover));
        forward.findViewById(R.id.mTvSubmit).performClick();
        Host.await(forward::isFinishing);
        assertEquals("转交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.received("api/Approve/AgreeAndTransferApprove").get(0).body.contains("\"approver\":1003"));
        // Once the forward screen has finished, the details screen reloads and names the new
        // approver.
        Host.await(() -> text(screen, R.id.mTvApprover).equals("审批人员：王芳"));
    }

    @Test
    public void extraInformationShowsTheOrderBehindIt() {
        ApproveDetailsActivity screen = open(901);
        Host.await(() -> text(screen, R.id.mTvApproveType).equals("审批类型：套餐优惠"));
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        ApproveOrderExtraInformationActivity extra = Host.open(ApproveOrderExtraInformationActivity.class,
                Host.awaitStarted(ApproveOrderExtraInformationActivity.class));
        // Amounts are shown with two decimals and 元, and the discount as a rate with one decimal
        // and 折.
        Host.await(() -> "4400.00元".equals(text(extra, R.id.mTvRealAmount)));
        assertEquals("8.8折", text(extra, R.id.mTvDiscount));
        assertEquals("-500.00元", text(extra, R.id.mTvDiscountAmount));
        assertEquals("浦江贸易有限公司", text(extra, R.id.mTvCompany));
        assertTrue(extra.findViewById(R.id.mGroupCoupon).getVisibility() == View.GONE); // no coupon used

        // orders as the app sends them (802 legacy, 801 v2) hold only the order: the rest comes from the company's record
        ApproveDetailsActivity legacy = open(802);
        Host.await(() -> text(legacy, R.id.mTvApproveNumber).equals("审批编号：SP000802"));
        legacy.findViewById(R.id.mTvTitleBarMenu).performClick();
        ApproveOrderExtraInformationActivity order = Host.open(ApproveOrderExtraInformationActivity.class,
                Host.awaitStarted(ApproveOrderExtraInformationActivity.class));
        Host.await(() -> "1800.00元".equals(text(order, R.id.mTvRealAmount)));
        assertEquals("[成都-锦江区]", text(order, R.id.mTvCity));
        assertEquals("-200.00元", text(order, R.id.mTvDiscountAmount));
        assertEquals("9.0折", text(order, R.id.mTvDiscount));
        assertEquals("12200.00", text(order, R.id.mTvGrandTotalGMV)); // its valid orders
        // The v2 order opens ApproveOrderExtraInformationV2Activity, while the legacy order above
        // opened the v1 screen.
        ApproveDetailsActivity v2 = open(801);
        Host.await(() -> text(v2, R.id.mTvApproveNumber).equals("审批编号：SP000801"));
        v2.findViewById(R.id.mTvTitleBarMenu).performClick();
        ApproveOrderExtraInformationV2Activity goods = Host.open(ApproveOrderExtraInformationV2Activity.class,
                Host.awaitStarted(ApproveOrderExtraInformationV2Activity.class));
        // The v2 screen lists the goods as lines of text, starting with the product and then its
        // original price.
        Host.await(() -> text(goods, R.id.mTvContent).startsWith("商品：VR相机标准版\n原价：1500.00元"));
    }
}
