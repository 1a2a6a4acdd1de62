/*
 * Runs the recording picker end to end under Robolectric. Each test writes small files into the
 * Record folder on external storage and gives a fake playback length to the files meant to be
 * readable. It then opens the picker through its launcher with a visit time of today, taps rows
 * and the title bar menu, and checks the toasts, the requests the fake backend logged and the
 * result the picker hands back. setUp must run first, because recording() writes into the folder
 * it creates and open() needs the signed-in backend.
 */
package com.dalvedor.android.biz.customer.recordingfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.router.RecordingFileLauncher;
import com.dalvedor.android.biz.customer.recordingfile.activity.RecordingFileActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** CU-45: picking the phone's call recordings of a store visit's day and uploading them, through RecordingFileLauncher. */
@RunWith(RobolectricTestRunner.class)
public class RecordingFileLauncherTest {
    /**
     * Path of the request that submits the visit's recording records; the first test reads its
     * JSON body from the backend log.
     */
    private static final String SUBMIT = "api/TrainingRecord/SubmitStoreTrainingRecord";
    private FakeBackend backend;
    private File dir;
    private Activity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        Host.signIn(RuntimeEnvironment.getApplication());
        // a vivo phone keeps its recordings in <external storage>/Record
        ShadowBuild.setManufacturer("vivo");
        dir = new File(Environment.getExternalStorageDirectory(), "Record");
        // recording() opens files directly in this folder, and FileOutputStream fails if the
        // folder does not exist.
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Writes a small file named name and stamps its modification time. When seconds is positive,
     * it tells the shadow media player that this path lasts seconds*1000 ms, so 5 gives 5000. A
     * seconds of 0 registers nothing, which leaves a file whose length cannot be read.
     */
    private File recording(String name, int seconds, long modified) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("recording " + name).getBytes());
        }
        // Stamping the time is what lets a test place a file on a day other than today.
        file.setLastModified(modified);
        if (seconds > 0) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        }
        return file;
    }

    /**
     * Opens the picker for visit visit-7 at store store-3 with the given visit time, opens the
     * started screen, waits for its list to hold a row and lays the list out. Each caller must
     * first write at least one file the picker will list, or the wait cannot be met.
     */
    private void open(String visitTime) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(RecordingFileLauncher.class).startActivityForResult(caller, "visit-7", "visit-7", "store-3",
                visitTime, null, 9);
        // Under Robolectric the launcher's start is only recorded, so the started intent is taken
        // and the screen is built from it here.
        screen = Host.open(RecordingFileActivity.class, Host.awaitStarted(RecordingFileActivity.class));
        list = screen.findViewById(R.id.mRvRecordingFile);
        Host.await(() -> list.getAdapter().getItemCount() > 0);
        // Under Robolectric a RecyclerView has no view holders until it is measured and laid out.
        // The 4000-pixel height leaves room for every row, so findViewHolderForAdapterPosition
        // does not return null for the rows the tests read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
    }

    /**
     * Reads each row's name label in adapter order, and relies on open() having laid the list out.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((android.widget.TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mTvName)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks the row's select icon, which is what picks or rejects a recording.
     */
    private void tap(int row) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.mIvSelect).performClick();
    }

    @Test
    public void theVisitDaysRecordingIsPickedUploadedAndHandedBack() throws Exception {
        // All files are dated from one clock reading, so they fall on the same day as the visit
        // time built from it.
        long now = System.currentTimeMillis();
        File today = recording("call-today.mp3", 5, now);
        // 36 hours back always lands on an earlier calendar day, whatever the time is now. At
        // 23:00 it gives 11:00 the day before, and at 01:00 it gives 13:00 two days before.
        recording("call-yesterday.mp3", 8, now - 36L * 3600 * 1000);
        // Dated today but not an audio file and with no playback length; the assertion below
        // expects it to be left out along with yesterday's recording.
        recording("notes.txt", 0, now);
        // The visit time is today in yyyy-MM-dd HH:mm:ss form, so only files from today should
        // match.
        open(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date(now)));
        // only the recording made on the visit's day is offered
        assertEquals(java.util.Arrays.asList("call-today.mp3"), names());

        tap(0);
        // The title bar menu is the submit action, and the test then waits for the picker to
        // finish itself.
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(screen::isFinishing);

        // The toast is the upload-success message.
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        List<ReceivedRequest> sent = backend.received(SUBMIT);
        assertEquals(1, sent.size());
        // The submit body is a JSON array of records, and the first record is the one for the
        // picked file.
        JsonObject record = sent.get(0).json().getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("visit-7", record.get("NewPKRealCompanyStoreVisit").getAsString());
        assertEquals("store-3", record.get("PKRealCompanyStore").getAsString());
        // 5 comes from the 5-second length given to the file in recording().
        assertEquals(5, record.get("RecordSeconds").getAsInt());
        assertTrue(record.get("RecordUrl").getAsString().endsWith(".mp3"));
        // One upload request for the one picked file, on top of the submit checked above.
        assertEquals(1, backend.received("api/TrainingRecord/UploadTrainingRecord").size());
        // the picked recording goes back to the visit screen
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The returned JSON names the picked file by its absolute path.
        assertTrue(result.getStringExtra("extraUploadRecordingFileJson").contains(today.getAbsolutePath()));
    }

    @Test
    public void aPickedRecordingDeletedBeforeTheUploadIsReported() throws Exception {
        long now = System.currentTimeMillis();
        File today = recording("call-today.mp3", 5, now);
        open(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date(now)));

        tap(0);
        // Deleting after the pick but before submitting checks that the file is looked up again at
        // upload time.
        today.delete();
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // Waits for the file-missing toast; after it, no upload request may have gone out.
        Host.await(() -> "录音文件不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.received("api/TrainingRecord/UploadTrainingRecord").size());
    }

    @Test
    public void nothingPickedOrAnUnreadableLengthUploadsNothing() throws Exception {
        long now = System.currentTimeMillis();
        // Seconds 0 leaves no playback length, so this row is listed but cannot be picked.
        recording("broken.mp3", 0, now);
        open(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date(now)));

        // Submitting with nothing picked shows the pick-a-recording prompt at once, with no wait.
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请选择录音文件", ShadowToast.getTextOfLatestToast());

        // a recording whose length could not be read cannot be picked
        tap(0);
        // The length-failure toast means the tap did not select the row.
        assertEquals("录音时长获取失败，请重新获取。", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // Lets queued work run, so the unchanged prompt below shows that the row stayed unpicked
        // rather than an upload still being pending.
        Host.settle();
        assertEquals("请选择录音文件", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.received("api/TrainingRecord/UploadTrainingRecord").size());
    }
}
