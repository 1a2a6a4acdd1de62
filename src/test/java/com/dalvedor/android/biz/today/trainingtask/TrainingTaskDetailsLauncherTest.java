/*
 * Opens training task 301 through TrainingTaskDetailsLauncher as a team manager and checks the
 * details and the screens they lead to. The static open helper is shared with the write tests: it
 * sets a manager permission, starts the launcher from a bare host activity, and waits until the
 * details and the recording request arrived. One test reads status and contact, opens the feedback
 * page, copies the survey invitation and rejects the task with a reason. The other opens trainees,
 * a recording, follow-ups and the links, where the bug tab's first row opens the bug editor.
 */
package com.dalvedor.android.biz.today.trainingtask;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.note.NoteInformationActivity;
import com.dalvedor.android.biz.business.webpage.WebPageActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.permission.DalvedorPermission;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.office.requirementbug.bug.edit.activity.BugEditActivity;
import com.dalvedor.android.biz.today.api.router.TrainingTaskDetailsLauncher;
import com.dalvedor.android.biz.today.trainingtask.details.followup.TrainingFollowUpActivity;
import com.dalvedor.android.biz.today.trainingtask.details.recordingdetails.TrainingRecordingDetailsActivity;
import com.dalvedor.android.biz.today.trainingtask.details.requirementbug.TrainingTaskAssociationActivity;
import com.dalvedor.android.biz.today.trainingtask.details.requirementbug.fragment.BugAssociationFragment;
import com.dalvedor.android.biz.today.trainingtask.details.thiz.activity.TrainingTaskDetailsActivity;
import com.dalvedor.android.biz.today.trainingtask.details.trainingobject.TrainingObjectActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * TD-74 through TrainingTaskDetailsLauncher: a trained task as a manager sees it, its feedback page, the survey invitation copied,
 * the task rejected with a reason; TD-75 the trainees, TD-76 a recording, TD-77 the follow-ups, TD-80 the links (a bug's
 * opens its editor).
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingTaskDetailsLauncherTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // open puts a manager permission into the shared PermissionCache, so it is cleared here
        // before the next test.
        PermissionCache.INSTANCE.clear();
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Reads a TextView's text by id, without any wait.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Task 301 through the launcher, as a manager of its team sees it (the test's tearDown clears PermissionCache). */
    static TrainingTaskDetailsActivity open(FakeBackend backend) {
        // Organization 11 with manage rights makes this user a manager of the task's team, which
        // is what makes the reject and evaluate buttons show.
        DalvedorPermission manager = new DalvedorPermission();
        manager.setOrganizationID(11);
        manager.setDalvedorManage(true);
        PermissionCache.INSTANCE.update(manager);
        // The launcher needs an activity to start from; a bare one is built and set up for that.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.<TrainingTaskDetailsLauncher>navigation(TrainingTaskDetailsLauncher.class).startActivity(host, 301);
        TrainingTaskDetailsActivity screen = Host.open(TrainingTaskDetailsActivity.class, Host.awaitStarted(TrainingTaskDetailsActivity.class));
        // Waits for the customer name and for the recording request, so both the task data and the
        // recordings are loaded before a test reads them.
        await(() -> text(screen, R.id.mTvCustomer).equals("锦城房产经纪有限公司") && !backend.received("api/TrainingTask/GetTrainingAudio").isEmpty());
        return screen;
    }

    @Test
    public void aTrainedTaskIsShownAndRejected() {
        TrainingTaskDetailsActivity screen = open(backend);
        assertEquals("已培训", text(screen, R.id.mTvTaskStatus));
        assertEquals("刘晓", text(screen, R.id.mTvContact));
        assertEquals("查看详情", text(screen, R.id.mTvCustomerFeedback));
        screen.findViewById(R.id.mTvCustomerFeedback).performClick();
        // The feedback link opens the web page screen with the task's feedback URL as its url
        // extra.
        assertEquals("http://127.0.0.1/feedback/301", Host.awaitStarted(WebPageActivity.class).getStringExtra("url"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mTvReject).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mTvEvaluate).getVisibility());

        screen.findViewById(R.id.mIvSmsCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied invitation starts with the contact's name followed by the same feedback URL.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("刘晓经理您好，诚邀您对星云培训服务进行满意度评价http://127.0.0.1/feedback/301"));

        screen.findViewById(R.id.mTvReject).performClick();
        // Reject first asks for a reason in the note screen, started for a result.
        Intent note = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(NoteInformationActivity.class.getName(), note.getComponent().getClassName());
        // The reason comes back in extraResultNote; with RESULT_OK it is sent in the reject
        // request.
        shadowOf(screen).receiveResult(note, Activity.RESULT_OK, new Intent().putExtra("extraResultNote", "录音不完整"));
        await(() -> "驳回成功".equals(ShadowToast.getTextOfLatestToast()));
        String sent = backend.received("api/TrainingTask/TaskReject").get(0).json().toString();
        // The request body must hold the reason and the task id 301.
        assertTrue(sent, sent.contains("\"Reason\":\"录音不完整\"") && sent.contains("\"TrainingTaskID\":301"));
        // After the reject the details reload and the status goes back to 待培训.
        await(() -> text(screen, R.id.mTvTaskStatus).equals("待培训"));
    }

    @Test
    public void traineesRecordingsFollowUpsAndLinksOpen() {
        TrainingTaskDetailsActivity screen = open(backend);
        screen.findViewById(R.id.mTvTrainingObject).performClick();
        TrainingObjectActivity trainees = Host.open(TrainingObjectActivity.class, Host.awaitStarted(TrainingObjectActivity.class));
        RecyclerView traineeList = trainees.findViewById(R.id.mRvTrainingObject);
        // The four trainees in list order, read with the list helper of TrainingTaskActivityTest.
        assertEquals(Arrays.asList("刘晓", "陈晨", "杨帆", "吴昊"), TrainingTaskActivityTest.column(traineeList, R.id.mTvUserName));

        RecyclerView recordings = screen.findViewById(R.id.mRvTrainingRecording);
        // The recording list sits inside the details screen and must be laid out before its first
        // row can be tapped.
        recordings.measure(0, 0);
        recordings.layout(0, 0, 1000, 2000);
        recordings.findViewHolderForAdapterPosition(0).itemView.performClick();
        TrainingRecordingDetailsActivity recording = Host.open(TrainingRecordingDetailsActivity.class, Host.awaitStarted(TrainingRecordingDetailsActivity.class));
        assertTrue(text(recording, R.id.mTvTrainingInformation).endsWith("张伟  主叫"));
        assertTrue(text(recording, R.id.mTvRecordText).startsWith("您好，今天我们讲一下房源录入"));
        assertEquals(Arrays.asList("房源录入", "微站"), TrainingTaskActivityTest.column(recording.findViewById(R.id.mRvRecordingTags), R.id.mTvTag));

        screen.findViewById(R.id.mTvFollowUpLogTitle).performClick();
        TrainingFollowUpActivity followUps = Host.open(TrainingFollowUpActivity.class, Host.awaitStarted(TrainingFollowUpActivity.class));
        RecyclerView followUpList = followUps.findViewById(R.id.mRvTrainingFollowUp);
        // The follow-ups load after the screen opens, so the count is awaited before texts are
        // read.
        await(() -> followUpList.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("已约好周五上门培训", "客户确认参训人员4人"), TrainingTaskActivityTest.column(followUpList, R.id.mTvContent));

        screen.findViewById(R.id.mTvRequirementBugTitle).performClick();
        TrainingTaskAssociationActivity links = Host.open(TrainingTaskAssociationActivity.class, Host.awaitStarted(TrainingTaskAssociationActivity.class));
        // The tab titles carry counts once the links are loaded; the bug tab is awaited first.
        await(() -> text(links, R.id.mTvBugTab).equals("Bug(1)"));
        assertEquals("需求(1)", text(links, R.id.mTvRequirementTab));
        links.findViewById(R.id.mTvBugTab).performClick();
        // Idling the main looper lets the bug page be created and attached after the tab tap.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the bug page's list is tapped; any other fragment is skipped.
        for (Fragment page : links.getSupportFragmentManager().getFragments()) {
            if (!(page instanceof BugAssociationFragment)) continue;
            RecyclerView bugs = page.requireView().findViewById(R.id.mRecyclerView);
            bugs.measure(0, 0);
            bugs.layout(0, 0, 1000, 2000);
            bugs.findViewHolderForAdapterPosition(0).itemView.performClick();
        }
        // The bug's row starts the editor with bug id 901 in the bugId extra.
        assertEquals(901, Host.awaitStarted(BugEditActivity.class).getIntExtra("bugId", 0));
    }
}
