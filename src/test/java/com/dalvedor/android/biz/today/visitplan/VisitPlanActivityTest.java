package com.dalvedor.android.biz.today.visitplan;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.today.visitplan.apply.VisitPlanLeaveStoreApplyActivity;
import com.dalvedor.android.biz.today.visitplan.edit.thiz.activity.VisitPlanEditActivity;
import com.dalvedor.android.biz.today.visitplan.plan.thiz.activity.VisitPlanActivity;
import com.dalvedor.android.biz.today.visitplan.search.VisitCustomerSearchActivity;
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

import java.time.Duration;

/** TD-83 the day's visit plan: cancel a plan, leave from too far away; TD-84 search a customer to add to the plan. */
@RunWith(RobolectricTestRunner.class)
public class VisitPlanActivityTest {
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

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the list whose company is this one. */
    private static View row(RecyclerView list, String company) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (company.equals(((TextView) child.findViewById(R.id.mTvCompany)).getText().toString())) return child;
        }
        return null;
    }

    private VisitPlanActivity plan() {
        VisitPlanActivity screen = Host.open(VisitPlanActivity.class, new Intent(RuntimeEnvironment.getApplication(), VisitPlanActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvVisitPlanList);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4);
        return screen;
    }

    private static AlertDialog dialog(String message) {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void aPlannedVisitIsCancelled() {
        VisitPlanActivity screen = plan();
        View row = row(screen.findViewById(R.id.mRvVisitPlanList), "外滩置业有限公司");
        assertEquals(View.VISIBLE, row.findViewById(R.id.mTvSignIn).getVisibility());
        click(row.findViewById(R.id.mTvCancelPlan));
        click(dialog("确认取消该客户的拜访计划？").getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("602", backend.received("api/VisitPlan/VisitPlanCancel").get(0).param("planID"));
    }

    @Test
    public void leavingFromTooFarAwayAsksForApproval() {
        VisitPlanActivity screen = plan();
        View row = row(screen.findViewById(R.id.mRvVisitPlanList), "静安房屋中介");
        click(row.findViewById(R.id.mTvLeaveStore));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the third position fix is the one used
        click(dialog("你当前距离客户已超出500m，离店需申请审批。是否立即申请？").getButton(DialogInterface.BUTTON_POSITIVE));
        Intent apply = Host.awaitStarted(VisitPlanLeaveStoreApplyActivity.class);
        assertTrue(apply.getExtras() != null);
        assertTrue(backend.received("api/VisitPlan/LeaveStore").isEmpty());
    }

    @Test
    public void leavingNearbyIsConfirmedAndStored() {
        VisitPlanActivity screen = plan();
        View row = row(screen.findViewById(R.id.mRvVisitPlanList), "浦江贸易有限公司");
        click(row.findViewById(R.id.mTvLeaveStore));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the third position fix is the one used
        click(dialog("是否确认离店？").getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> "离店成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("601", backend.received("api/VisitPlan/LeaveStore").get(0).param("planID"));
    }

    @Test
    public void aSearchedCustomerIsAddedToThePlan() {
        VisitCustomerSearchActivity screen = Host.open(VisitCustomerSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), VisitCustomerSearchActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvCustomer);
        TextView search = screen.findViewById(R.id.mSearchView);
        search.setText("人民广场");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, "人民广场房产");
        TextView edit = row.findViewById(R.id.mTvEditPlan);
        assertEquals("加入计划", edit.getText().toString());
        click(edit);
        Host.awaitStarted(VisitPlanEditActivity.class);
        assertEquals("人民广场", backend.received("api/VisitPlan/GetCompanyList").get(1).param("keyWord"));
    }

    @Test
    public void signingInWhileTheLastCustomerIsNotLeftAsksToLeaveFirst() {
        VisitPlanActivity screen = plan();
        click(row(screen.findViewById(R.id.mRvVisitPlanList), "外滩置业有限公司").findViewById(R.id.mTvSignIn));
        dialog("上一家到访客户还未离店，是否离店？");
        assertEquals(1, backend.received("api/VisitPlan/CheckLeaveLastCompany").size());
    }

    @Test
    public void anAccompanyingColleagueSignsInAtOnce() {
        VisitPlanActivity screen = plan();
        click(row(screen.findViewById(R.id.mRvVisitPlanList), "新天地地产").findViewById(R.id.mTvSignIn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        String sent = backend.received("api/VisitPlan/AccompanySignInStore").get(0).json().toString();
        assertTrue(sent, sent.contains("\"planID\":604") && sent.contains("\"dalvedorUserID\":1001"));
        assertTrue(backend.received("api/VisitPlan/CheckLeaveLastCompany").isEmpty());
    }
}
