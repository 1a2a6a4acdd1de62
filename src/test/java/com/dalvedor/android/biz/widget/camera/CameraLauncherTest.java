/*
 * Drives the camera flow under Robolectric from the host screen to the parsed result.
 * CameraLauncher starts the selector screen for a result, and capture then reuses that start
 * intent to open the screen and tap a button. capture plays the system camera by writing bytes to
 * the output URI the screen asked for, then delivers RESULT_OK and reads the CameraResult back.
 * Each capture gets a fresh selector screen, which is torn down before the next one. The second
 * test denies one permission and expects a toast and the screen to close.
 */
package com.dalvedor.android.biz.widget.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AP-26: a photo and a video taken through CameraLauncher come back as CameraResult 17 and 18. */
@RunWith(RobolectricTestRunner.class)
public class CameraLauncherTest {

    /**
     * Depth-first search for the first TextView whose text equals the label exactly. It returns
     * null when nothing matches, so a wrong label shows up as a NullPointerException at the click.
     */
    private static View byText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses the button, plays the system camera (writes the capture where it was asked to), returns the screen's result. */
    private static CameraResult capture(Intent screenIntent, String button, boolean photo) throws Exception {
        // setup() runs create, start and resume, so the buttons exist and accept clicks.
        ActivityController<CameraSelectorActivity> screen = Robolectric.buildActivity(CameraSelectorActivity.class, screenIntent).setup();
        CameraSelectorActivity camera = screen.get();
        byText(camera.getWindow().getDecorView(), button).performClick();
        // The tap must have started a second activity for a result, and the next line checks it by
        // its capture action.
        ShadowActivity.IntentForResult system = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(photo ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE, system.intent.getAction());
        Uri output = system.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app's FileProvider maps "external" to the external storage root.
        File target = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        try (OutputStream out = new FileOutputStream(target)) {
            // A photo is a 40 by 30 JPEG at quality 90, so the file is not empty. A video is
            // exactly 8 bytes, which the video check compares against.
            if (photo) Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            else out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // The result data is an empty Intent, so the screen can only find the capture through the
        // output file it chose itself.
        shadowOf(camera).receiveResult(system.intent, Activity.RESULT_OK, new Intent());
        // Runs work posted to the main looper, such as finishing the screen, before the checks
        // below.
        shadowOf(getMainLooper()).idle();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        CameraResult result = CameraLauncher.getResult(shadowOf(camera).getResultIntent());
        // Destroys this screen so the next capture starts from a new instance.
        screen.pause().stop().destroy();
        return result;
    }

    @Test
    public void photoAndVideoComeBackFromTheSystemCamera() throws Exception {
        // With all three permissions granted, the selector screen does not stop to request them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The request code 17 comes back both as the result's request code and as the photo's
        // type.
        CameraLauncher.forActivity(host).startCamera(17);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(17, started.requestCode);
        assertEquals(CameraSelectorActivity.class.getName(), started.intent.getComponent().getClassName());

        CameraResult photo = capture(started.intent, "拍照", true);
        assertEquals(17, photo.getType());
        File image = new File(photo.getImage().getPath());
        assertTrue(image.length() > 0);
        assertEquals(image.getName(), photo.getImage().getName());
        assertTrue(image.getName().endsWith(".png"));

        CameraResult video = capture(started.intent, "录像", false);
        assertEquals(18, video.getType());
        // 8 is the number of bytes written for a video in capture, so the file came through
        // unchanged.
        assertEquals(8, new File(video.getVideo().getPath()).length());
        assertTrue(video.getVideo().getName().endsWith(".mp4"));
    }

    @Test
    public void deniedPermissionsAreToldAndCloseTheScreen() {
        // No permissions are granted here, so setup alone makes the screen request them.
        CameraSelectorActivity camera = Robolectric.buildActivity(CameraSelectorActivity.class).setup().get();
        String[] asked = shadowOf(camera).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        // The codes are PERMISSION_GRANTED (0) for the first two and PERMISSION_DENIED (-1) for
        // the third. A single denial is enough to show the toast and finish.
        camera.onRequestPermissionsResult(17, asked, new int[]{0, 0, -1});
        assertEquals("相机权限已拒绝-请到设置-权限管理中开启", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }
}
