/*
 * Drives RecordingMediaView against Robolectric's shadow MediaPlayer to check playing, pausing,
 * seeking, choosing a speed and the end of a recording. setUp registers 65-second media info for
 * the file path so the shadow player can prepare it. It also keeps every MediaPlayer the view
 * creates, so the tests can inspect the player directly. Preparing, completing and the time label
 * only move when the main looper runs, so each step that should change state is followed by idling
 * the looper or waiting on the label.
 */
package com.dalvedor.android.biz.widget.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** AP-31: the recording player a call or visit record shows. */
@RunWith(RobolectricTestRunner.class)
public class RecordingMediaViewTest {
    /**
     * Only the key of the registered media info; play must be given this exact string for the
     * shadow player to find a duration.
     */
    private static final String FILE = "/sdcard/Recordings/call-13800138000-20240506.mp3";
    /**
     * Filled by the create listener in creation order, so index 0 is the first player the view
     * made.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private RecordingMediaView view;

    @Before
    public void setUp() {
        // MediaInfo takes a duration of 65,000 ms and a preparation delay of 0, so the player
        // prepares on the next idle and the total shows as 01:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILE), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        view = new RecordingMediaView(screen);
        // The view starts hidden, so the later VISIBLE check shows that play itself reveals it.
        view.setVisibility(View.GONE);
        screen.setContentView(view);
    }

    @Test
    public void playsPausesSeeksAndChangesSpeed() throws InterruptedException {
        view.play(FILE);
        // Idling lets the zero-delay preparation finish and playback start.
        ShadowLooper.idleMainLooper();
        MediaPlayer player = players.get(0);
        assertEquals(DataSource.toDataSource(FILE), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, view.getVisibility());
        // While playing, the button shows the pause icon; when paused or ended it shows the start
        // icon.
        assertEquals(R.drawable.biz_ic_recording_pause, icon());
        // The label reads elapsed/total as mm:ss, and 65 s is 1 min 5 s, so it shows 01:05.
        awaitTime("00:00/01:05");

        // The same button toggles pause and resume on the same player.
        view.findViewById(R.id.mIvPlayStatus).performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.biz_ic_recording_start, icon());
        view.findViewById(R.id.mIvPlayStatus).performClick();
        assertTrue(player.isPlaying());

        SeekBar seek = view.findViewById(R.id.mSeekBar);
        // The seek bar's range is the duration in milliseconds.
        assertEquals(65_000, seek.getMax());
        // The listener methods are called directly around setProgress, so the seek is applied only
        // when tracking stops.
        view.onStartTrackingTouch(seek); // the thumb dragged to 0:30
        seek.setProgress(30_000);
        view.onStopTrackingTouch(seek);
        ShadowLooper.idleMainLooper();
        // 30,000 ms shows as 00:30 once the refresh runs.
        assertEquals(30_000, player.getCurrentPosition());
        awaitTime("00:30/01:05");

        RecyclerView speeds = view.findViewById(R.id.mRvPlaySpeed);
        // Position 1 is 1.0X, which is selected before any tap; position 3 is 1.5X. Tapping moves
        // the selection rather than adding to it.
        assertTrue(speed(speeds, 1).isSelected()); // 1.0X
        speed(speeds, 3).performClick();
        assertEquals("1.5X", speed(speeds, 3).getText().toString());
        assertTrue(speed(speeds, 3).isSelected());
        assertFalse(speed(speeds, 1).isSelected());

        // pause() from code has the same effect as the button: the player stops and the start icon
        // returns.
        view.pause();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.biz_ic_recording_start, icon());
    }

    @Test
    public void endedRecordingRestartsOnTapAndNoFileAsksForOne() {
        // With no file played yet, the button does not start anything and only shows a toast.
        view.findViewById(R.id.mIvPlayStatus).performClick();
        assertEquals("请选择播放文件", ShadowToast.getTextOfLatestToast());

        view.play(FILE);
        ShadowLooper.idleMainLooper();
        MediaPlayer player = players.get(0);
        // 70 s of looper time passes the 65 s duration, so completion fires: playback stops, the
        // icon resets and the label goes back to 00:00/01:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.biz_ic_recording_start, icon());
        assertEquals("00:00/01:05", text(R.id.mTvDuration));

        // After completion the same player instance plays again with the same data source.
        view.findViewById(R.id.mIvPlayStatus).performClick(); // prepared again from the stored file
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(FILE), shadowOf(player).getDataSource());
    }

    /** The shown time is refreshed every second while playing. */
    private void awaitTime(String shown) throws InterruptedException {
        // Polls every 20 ms of real time, idling the main looper each round, for up to 5 s.
        // Sleeping real time also covers a refresh scheduled by wall-clock time rather than by the
        // paused looper. If the text never matches, the final assertEquals reports what was last
        // shown.
        for (long end = System.currentTimeMillis() + 5_000; !text(R.id.mTvDuration).equals(shown)
                && System.currentTimeMillis() < end; ShadowLooper.idleMainLooper()) {
            Thread.sleep(20);
        }
        assertEquals(shown, text(R.id.mTvDuration));
    }

    private int icon() {
        // The shadow drawable keeps the resource id it was created from, so the current icon can
        // be compared with R.drawable ids.
        return shadowOf(((ImageView) view.findViewById(R.id.mIvPlayStatus)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The speed label at position, the row laid out as shown. */
    private static TextView speed(RecyclerView speeds, int position) {
        // The speed row is laid out at 1080x200 before each lookup, so its view holders exist.
        speeds.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        speeds.layout(0, 0, 1080, 200);
        return (TextView) speeds.findViewHolderForAdapterPosition(position).itemView;
    }
}
