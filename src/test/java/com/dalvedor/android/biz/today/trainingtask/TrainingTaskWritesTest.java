/*
 * Checks the three write flows of training tasks against the fake backend: creating one through
 * the launcher, a supervisor's score, and asking for another session. Each write is driven by the
 * screen's own validation toasts first, and then by a full input that finishes the screen. The
 * request body sent is read back as JSON text. The score and session tests start from task 301's
 * details as opened by TrainingTaskDetailsLauncherTest, which puts a manager permission in
 * PermissionCache; tearDown clears it.
 */
package com.dalvedor.android.biz.today.trainingtask;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.today.api.router.CreateTrainingTaskLauncher;
import com.dalvedor.android.biz.today.trainingtask.create.activity.CreateTrainingTaskActivity;
import com.dalvedor.android.biz.today.trainingtask.details.evaluate.SupervisorEvaluateActivity;
import com.dalvedor.android.biz.today.trainingtask.details.traingingagain.TrainingAgainActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** TD-73 a training task created through CreateTrainingTaskLauncher; from a task's details, TD-78 a supervisor's score and TD-79 another session asked for. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTaskWritesTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        PermissionCache.INSTANCE.clear();
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Clicks and then idles the main looper, so work the click posts, such as toasts or dialogs,
     * has run before the test checks it.
     */
    private static void click(int id, Activity screen) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the commit button past its double-tap guard. */
    private static void commit(Activity screen) {
        try {
            // Waiting 600 ms between commits keeps successive taps from being treated as one
            // double tap.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        click(R.id.mBtnTaskCommit, screen);
    }

    /** Opens the screen that the button of task 301's details (TD-74) starts. */
    private <T extends Activity> T fromDetails(int button, Class<T> type) {
        click(button, TrainingTaskDetailsLauncherTest.open(backend));
        return Host.open(type, Host.awaitStarted(type));
    }

    @Test
    public void aTaskIsCreatedForTheCustomer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts creation for one customer: its key, name, an empty value and a phone number, as
        // the launcher takes them.
        Launcher.<CreateTrainingTaskLauncher>navigation(CreateTrainingTaskLauncher.class)
                .startActivity(host, "7a3e0c10-0002-4f2b-8c6d-00000000c002", "天府置业", "", "13900020002");
        CreateTrainingTaskActivity screen = Host.open(CreateTrainingTaskActivity.class, Host.awaitStarted(CreateTrainingTaskActivity.class));
        assertEquals("天府置业", ((TextView) screen.findViewById(R.id.mTvCustomer)).getText().toString());

        // The first commit fails on the missing contact; once that is set, the next fails on the
        // missing label, so checks run in this order.
        commit(screen);
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.mEtContact)).setText("王芳");
        commit(screen);
        assertEquals("请选择培训标签", ShadowToast.getTextOfLatestToast());

        click(R.id.mTvTrainingLabel, screen);
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.mRvOptions);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        // The first option of the label dialog is chosen; the screen then shows 营销获客 and sends
        // trainingTag 1.
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("营销获客", ((TextView) screen.findViewById(R.id.mTvTrainingLabel)).getText().toString());

        click(R.id.mTvTrainingContent, screen);
        Intent editor = shadowOf(screen).getNextStartedActivityForResult().intent;
        StringBuilder content = new StringBuilder("培训内容：<br>");
        // Fifteen repeated lines make the content longer than the screen's untouched template, so
        // it counts as filled in.
        for (int i = 0; i < 15; i++) content.append("讲解了房源录入和微站推广。<br>"); // longer than the untouched template
        // The editor returns its HTML in extraResultHtml; with RESULT_OK the content field reads
        // 已填写.
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("extraResultHtml", content.toString()));
        assertEquals("已填写", ((TextView) screen.findViewById(R.id.mTvTrainingContent)).getText().toString());

        commit(screen);
        // A successful create finishes the screen, so the toast and the request are checked after
        // that.
        await(screen::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        String sent = backend.received("api/TrainingTask/TrainingTaskHandle").get(0).json().toString();
        // The body carries the customer key, the contact, status 0 and the chosen tag.
        assertTrue(sent, sent.contains("\"PKCompany\":\"7a3e0c10-0002-4f2b-8c6d-00000000c002\"") && sent.contains("\"Contactor\":\"王芳\"")
                && sent.contains("\"Status\":0") && sent.contains("\"trainingTag\":1"));
    }

    @Test
    public void aSupervisorScoresATrainedTask() {
        Activity details = TrainingTaskDetailsLauncherTest.open(backend);
        click(R.id.mTvEvaluate, details);
        SupervisorEvaluateActivity screen = Host.open(SupervisorEvaluateActivity.class, Host.awaitStarted(SupervisorEvaluateActivity.class));
        // Saving with no score is refused with a toast before any request is sent.
        click(R.id.mBtnSave, screen);
        assertEquals("请输入培训得分", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.mEtTrainingScore)).setText("95");
        ((TextView) screen.findViewById(R.id.mEtSupervisorSuggestion)).setText("讲解细致");
        click(R.id.mBtnSave, screen);
        await(screen::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        String sent = backend.received("api/TrainingTask/TaskEvaluate").get(0).json().toString();
        // The score is sent as the string 95, and the suggestion as ChargeDescription.
        assertTrue(sent, sent.contains("\"Grade\":\"95\"") && sent.contains("\"ChargeDescription\":\"讲解细致\""));
        // The details are set again: the one 3分钟5秒 recording still counts once
        await(() -> backend.received("api/TrainingTask/GetTrainingAudio").size() == 2);
        assertEquals("3分钟5秒", ((TextView) details.findViewById(R.id.mTvTrainingRecording)).getText().toString());
    }

    @Test
    public void anotherSessionNeedsFourCharacters() throws Exception {
        while (java.time.LocalTime.now().getSecond() >= 55) Thread.sleep(100); // the shown minute stays now
        TrainingAgainActivity screen = fromDetails(R.id.mTvTrainingAgain, TrainingAgainActivity.class);
        // The picker opens with the current minute; confirming the date and then the time keeps
        // it.
        click(R.id.mTvTrainingTime, screen); // the preselected current minute confirmed
        for (int picker = 0; picker < 2; picker++) { // the date, then the time
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The confirmed minute is not in the past, so no warning toast was shown.
        assertFalse(ShadowToast.showedToast("不可以选择过去的时间"));
        ((TextView) screen.findViewById(R.id.mEtTrainingRequirement)).setText(" 微站 ");
        click(R.id.mTvTitleBarMenu, screen);
        assertEquals("培训需求至少输入4个字符", ShadowToast.getTextOfLatestToast());
        // The refused input sends nothing.
        assertTrue(backend.received("api/TrainingTask/TrainingAgain").isEmpty());

        ((TextView) screen.findViewById(R.id.mEtTrainingRequirement)).setText("微站装修再讲一次");
        click(R.id.mTvTitleBarMenu, screen);
        await(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String sent = backend.received("api/TrainingTask/TrainingAgain").get(0).json().toString();
        // The accepted body holds the requirement text and task id 301.
        assertTrue(sent, sent.contains("\"TrainingContent\":\"微站装修再讲一次\"") && sent.contains("\"TrainingTaskID\":301"));
    }
}
