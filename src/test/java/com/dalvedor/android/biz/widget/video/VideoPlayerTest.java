package com.dalvedor.android.biz.widget.video;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** AP-29: a video URL is handed to the system player with its video type. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void videoOpensInTheSystemPlayer() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String url = "http://127.0.0.1:18080/sta/group1/M00/00/00/visit.mp4";
        VideoPlayer.Companion.create().setTitle("拜访视频").setUrl(url).play(host);
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals(url, player.getDataString());
        assertEquals("video/mp4", player.getType());
    }

    /** A stream URL whose path has no known file extension still opens, as a video of any type. */
    @Test
    public void aStreamWithoutAKnownExtensionOpensAsAnyVideo() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoPlayer.Companion.create().setUrl("http://127.0.0.1:18080/live/stream?id=7").play(host);
        assertEquals("video/*", shadowOf(host).getNextStartedActivity().getType());
    }
}
