/*
 * Exercises the university check-in screens under Robolectric against a fake backend. Check-in is
 * opened through its launcher from a bare host activity, and a session is selected. Scanning a
 * ticket's QR code then brings up a confirmation dialog whose text and outcome depend on the
 * ticket. Other paths open a session's attendee list, search it and edit one attendee's enrolment.
 * Each test calls openCheckIn before scan so that a session is already selected, and checks
 * results both on screen and in the backend's stored records.
 */
package com.dalvedor.android.biz.office.university;

import static com.dalvedor.android.biz.office.Rows.column;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.qrcode.ScanCodeActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.api.router.UniversitySignInLauncher;
import com.dalvedor.android.biz.office.university.trainingdetails.activity.TrainingDetailsActivity;
import com.dalvedor.android.biz.office.university.trainingenrolldetails.activity.TrainingEnrollDetailsActivity;
import com.dalvedor.android.biz.office.university.universitysignin.activity.UniversitySignInActivity;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * OF-47: university check-in through UniversitySignInLauncher, an attendee's ticket scanned and
 * confirmed (wrong session, invalid ticket, full quota); OF-48: a session's attendees searched;
 * OF-49: an attendee's enrolment edited.
 */
@RunWith(RobolectricTestRunner.class)
public class UniversitySignInTest {
    /**
     * Fake server handle, used to read stored attendee and course records and to edit them
     * directly between steps.
     */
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

    /** Check-in opened through its launcher, with the Chengdu session picked for scanning. */
    private static UniversitySignInActivity openCheckIn() {
        // A plain activity, built and set up by Robolectric, serves only as the context the
        // launcher starts from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.<UniversitySignInLauncher>navigation(UniversitySignInLauncher.class).startActivity(host);
        // awaitStarted yields the intent the launcher fired, and that intent is then used to
        // create the check-in screen itself.
        UniversitySignInActivity screen = Host.open(UniversitySignInActivity.class, Host.awaitStarted(UniversitySignInActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvCourseTraining);
        // The session list loads asynchronously, so rows are used only once the adapter reports
        // both sessions.
        await(() -> list.getAdapter().getItemCount() == 2);
        column(list, R.id.mTvCourseTrainingName);
        // Taps the select icon of the first row, the first session listed, so that later scans are
        // checked against that session.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIvTrainingSelect).performClick();
        return screen;
    }

    /** The scan button, then the scanner reading the ticket's QR code. */
    private static AlertDialog scan(UniversitySignInActivity screen, int cardTicketId) {
        try {
            Thread.sleep(550); // the button drops taps closer than its fast-click gap
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of letting the tap go through too early
            // and be dropped.
            throw new AssertionError(e);
        }
        screen.findViewById(R.id.mSignInView).performClick();
        ScanCodeActivity scanner = Host.open(ScanCodeActivity.class, Host.awaitStarted(ScanCodeActivity.class));
        // Feeds the scanner a payload as if a QR code had been read; the ticket id is spliced into
        // the JSON, so 7001 ends the text with "companyCardTicketID":7001}}.
        scanner.onScanQRCodeSuccess("sampleapp://{\"qrCodeType\":1,\"parameter\":{\"companyCardTicketID\":" + cardTicketId + "}}");
        // The ticket lookup answers asynchronously, so this waits until the newest dialog is a
        // showing AlertDialog; the cast below depends on that check.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // android.R.id.message is the TextView an AlertDialog uses for its message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void attendeeIsSignedInByScanningTheirTicket() {
        UniversitySignInActivity screen = openCheckIn();
        RecyclerView list = screen.findViewById(R.id.mRvCourseTraining);
        assertEquals(Arrays.asList("门店增长公开课（成都站）", "门店增长公开课（重庆站）"), column(list, R.id.mTvCourseTrainingName));
        // Before the scan, the first session's summary shows two enrolled and one signed in.
        assertEquals("报名2人  签到1人", column(list, R.id.mTvEnrollSignInInfo).get(0));

        AlertDialog confirm = scan(screen, 7001);
        assertEquals("场次：门店增长公开课（成都站）\n公司：成都安居房产经纪有限公司\n姓名：王磊\n券ID：T7001", message(confirm));
        // The positive button confirms the sign-in for the scanned ticket.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "签到成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The attendee record for ticket 7001 must now hold signStatus 1.
        assertEquals(1, backend.store().find("office-misc-attendees", "cardTicketID", 7001).get("signStatus").getAsInt());
        // The list refreshes after the sign-in, so the first session's signed-in count rises from
        // one to two.
        await(() -> column(list, R.id.mTvEnrollSignInInfo).get(0).equals("报名2人  签到2人"));
    }

    @Test
    public void wrongSessionIsSwitchedAndInvalidTicketsAndFullSessionsAreRefused() {
        UniversitySignInActivity screen = openCheckIn();
        // Ticket 7004 is no longer valid; the dialog offers a repurchase and is dismissed without
        // acting on it.
        AlertDialog invalid = scan(screen, 7004);
        assertEquals("当前入场券已失效，需要重新购买吗？", message(invalid));
        invalid.dismiss();

        // Ticket 7003 is enrolled in the other session, so the dialog offers to move it to the
        // session selected in openCheckIn.
        AlertDialog switchSession = scan(screen, 7003);
        assertEquals("报名场次不一致，当前客户报名场次为门店增长公开课（重庆站），是否要更换到当前场次？", message(switchSession));
        switchSession.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "签到成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting the switch signs the attendee in and changes the stored courseTrainingID to
        // 301.
        assertEquals(301, backend.store().find("office-misc-attendees", "cardTicketID", 7003).get("courseTrainingID").getAsInt());

        // The stores are edited directly: the attendee is moved back to 302 and course 301 is
        // capped at two places, so scanning the same ticket again is refused as full.
        backend.store().find("office-misc-attendees", "cardTicketID", 7003).addProperty("courseTrainingID", 302);
        backend.store().find("office-misc-courses", "courseTrainingID", 301).addProperty("maxEnrollment", 2);
        AlertDialog full = scan(screen, 7003);
        assertEquals("名额已满，请重新修改报名上限！", message(full));
    }

    @Test
    public void sessionsAttendeesAreSearchedAndAnEnrolmentIsEdited() {
        UniversitySignInActivity checkIn = openCheckIn();
        RecyclerView sessions = checkIn.findViewById(R.id.mRvCourseTraining);
        column(sessions, R.id.mTvCourseTrainingName);
        // Tapping the row itself, rather than its select icon, opens that session's details.
        sessions.findViewHolderForAdapterPosition(0).itemView.performClick();
        TrainingDetailsActivity details = Host.open(TrainingDetailsActivity.class, Host.awaitStarted(TrainingDetailsActivity.class));
        RecyclerView attendees = details.findViewById(R.id.mRvTrainingCustomers);
        // The session's attendee list loads asynchronously, with three attendees.
        await(() -> attendees.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("未签到", "已签到", "无效"), column(attendees, R.id.mTvSignInStatus));

        Host.settle(); // the search listens once the list is in, and skips its first quiet text (400 ms)
        Host.settle();
        ((SearchView) details.findViewById(R.id.mSearchView)).setText("赵");
        // A one-character search narrows the list to a single attendee.
        await(() -> attendees.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("锦江置业"), column(attendees, R.id.mTvCompanyName));
        ((SearchView) details.findViewById(R.id.mSearchView)).setText("");
        // Clearing the search restores all three rows, so adapter positions again refer to the
        // full list before the row tap below.
        await(() -> attendees.getAdapter().getItemCount() == 3);

        column(attendees, R.id.mTvCompanyName);
        // Opens the enrolment details for the first attendee listed.
        attendees.findViewHolderForAdapterPosition(0).itemView.performClick();
        TrainingEnrollDetailsActivity enrolment = Host.open(TrainingEnrollDetailsActivity.class, Host.awaitStarted(TrainingEnrollDetailsActivity.class));
        await(() -> ((TextView) enrolment.findViewById(R.id.mTvCompanyName)).getText().toString().equals("成都安居房产经纪有限公司"));
        // Ticket, sign-in time and status are joined with slashes so that all three fields are
        // compared in one assertion.
        assertEquals("T7001/暂未签到/未签到", ((TextView) enrolment.findViewById(R.id.mTvCardTicketId)).getText() + "/"
                + ((TextView) enrolment.findViewById(R.id.mTvSignInTime)).getText() + "/" + ((TextView) enrolment.findViewById(R.id.mTvSignInStatus)).getText());

        ((EditText) enrolment.findViewById(R.id.mEtTableNumber)).setText("5");
        ((EditText) enrolment.findViewById(R.id.mEtSeatNumber)).setText("8");
        ((EditText) enrolment.findViewById(R.id.mEtCustomerCellphone)).setText("1391234");
        ((TitleBar) enrolment.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        // A seven-digit cellphone makes the save action answer with a format toast.
        await(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) enrolment.findViewById(R.id.mEtCustomerCellphone)).setText("13912345679");
        ((TitleBar) enrolment.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        // With an eleven-digit number the save goes through.
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject saved = backend.store().find("office-misc-attendees", "courseTrainingUserID", 9001);
        // Table, seat and phone are joined with slashes and checked against the stored record for
        // enrolment 9001.
        assertEquals("5/8/13912345679", saved.get("tableNum").getAsString() + "/" + saved.get("seatNum").getAsString() + "/" + saved.get("customerCellphone").getAsString());
        // The enrolment screen closes itself after a successful save.
        await(enrolment::isFinishing);
    }
}
