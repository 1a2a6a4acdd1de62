/*
 * Runs RichEditorActivity end to end: opened through its own createIntent, fed content as its
 * editor page would report it, given a picture from the system picker, and checked against the
 * file service. The Robolectric WebView runs no JavaScript, so the test plays the page's part: it
 * calls onPageFinished and passes re-callback URLs holding encoded HTML to the WebViewClient. It
 * reads the script calls the activity makes through getLastEvaluatedJavascript. The second test
 * checks the toasts shown when there are no attachments and when an upload is tried after the user
 * cache is cleared.
 */
package com.dalvedor.android.biz.widget.richeditor;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvedor.test.Host.await;

/** AP-30: text and a picked picture, uploaded to the file service, come back from the rich-text editor as HTML. */
@RunWith(RobolectricTestRunner.class)
public class RichEditorActivityTest {
    /**
     * Built once and shared by both tests and by the final size comparison.
     */
    private static byte[] picture;
    /**
     * Kept so tearDown can pause, stop and destroy the editor; it stays null if setUp fails before
     * an editor is opened.
     */
    private ActivityController<RichEditorActivity> screen;
    private Context context;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        context = RuntimeEnvironment.getApplication();
        // Signing in comes after the backend is up, and the picture upload needs that session.
        Host.signIn(context);
    }

    @After
    public void tearDown() {
        // The editor is torn down before the backend stops, so no upload is left talking to a
        // stopped backend.
        if (screen != null) screen.pause().stop().destroy();
        Host.stopBackend();
    }

    /** Opens the editor as its callers do, with the editor page loaded and the given text typed. */
    private RichEditorActivity openEditor(String typedHtml) {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The editor is started for a result (request code 5) from a host, and the intent the host
        // started is reused, so the editor gets exactly the extras createIntent set.
        host.startActivityForResult(RichEditorActivity.createIntent(host, "问题描述", "请输入", ""), 5);
        screen = Robolectric.buildActivity(RichEditorActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        RichEditor editor = screen.get().findViewById(R.id.richEditor);
        WebViewClient page = shadowOf(editor).getWebViewClient();
        // Marks the editor page as loaded.
        page.onPageFinished(editor, "file:///android_asset/editor.html");
        // What the editor page's script reports on input: the whole content.
        page.shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(typedHtml));
        return screen.get();
    }

    /** Taps the picture button and has the system picker return one picture. */
    private static void pickPicture(RichEditorActivity activity) throws Exception {
        activity.findViewById(R.id.ib_bar_pic).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker must come back with the editor's own request code, or the result would not be
        // routed to its picture handling.
        assertEquals(RichEditorConstants.pick_request_code, picker.requestCode);
        Uri picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // The content URI is served from the generated JPEG bytes, so the editor reads a large
        // picture.
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(picture()));
        Intent result = new Intent();
        // The picture is returned as ClipData, not as the intent's data.
        result.setClipData(ClipData.newRawUri("", picture));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void textAndUploadedPictureComeBackAsHtml() throws Exception {
        RichEditorActivity activity = openEditor("<p>门店照片</p>");
        RichEditor editor = activity.findViewById(R.id.richEditor);
        ShadowWebView web = shadowOf(editor);
        pickPicture(activity);
        // The activity calls RE.insertImage only after the upload succeeds. String.valueOf turns a
        // null, before any script has run, into "null", so the check does not throw.
        await(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains("RE.insertImage("));

        // The editor page's script inserts the image and reports the new content.
        Matcher insert = Pattern.compile("RE\\.insertImage\\('(.*)', '(.*)'\\);").matcher(web.getLastEvaluatedJavascript());
        assertTrue(insert.find());
        // Reproduces what the page would report after inserting: the previous HTML followed by the
        // new img tag.
        String html = editor.getHtml() + "<img src=\"" + insert.group(1) + "\" alt=\"" + insert.group(2) + "\" />";
        web.getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));

        activity.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertTrue(activity.isFinishing());
        String result = shadowOf(activity).getResultIntent().getStringExtra(RichEditorActivity.EXTRA_RESULT_HTML);
        // The returned HTML keeps the typed paragraph. The img tag points at a .png under the file
        // service's path and gains style width:100% and alt "alt", so the activity rewrites the
        // tag rather than passing the page's HTML through.
        Matcher img = Pattern.compile("<p>门店照片</p><img src=\"(http://[^\"]+/sta/group1/M00/00/00/\\w+\\.png)\" style=\"width:100%;\" alt=\"alt\" />").matcher(result);
        assertTrue(result, img.matches());
        // The file service holds the compressed copy (under the editor's ".png" name), not the camera-sized original.
        try (InputStream served = new URL(img.group(1)).openStream()) {
            // A non-empty download smaller than the generated JPEG shows the uploaded copy was
            // compressed.
            int size = readAll(served).length;
            assertTrue(size > 0 && size < picture().length);
        }
    }

    @Test
    public void noAttachmentsAndFailedUploadAreTold() throws Exception {
        RichEditorActivity activity = openEditor("<p>门店照片</p>");
        // With no attachments, the attachment button only shows a toast.
        activity.findViewById(R.id.ib_bar_accessory).performClick();
        assertEquals("暂无附件", ShadowToast.getTextOfLatestToast());
        // Clearing the user cache drops the session, so the following upload fails.
        UserCache.INSTANCE.clear(context);
        pickPicture(activity);
        // The toast text is awaited by prefix, then matched in full with the reason appended.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("上传图片失败"));
        assertEquals("上传图片失败：请先登录", ShadowToast.getTextOfLatestToast());
    }

    /** A camera-sized photo (over the 800 KB the editor sends as it is). */
    private static byte[] picture() throws Exception {
        if (picture == null) {
            // 2000x1500 pixels of random colour compress poorly as JPEG, which keeps the file
            // large. The fixed seed 7 gives the same bytes on every run. The image is encoded with
            // java.awt and ImageIO because the test runs on the JVM.
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(2000, 1500, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.util.Random random = new java.util.Random(7);
            for (int y = 0; y < 1500; y++) for (int x = 0; x < 2000; x++) image.setRGB(x, y, random.nextInt());
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "jpg", out);
            picture = out.toByteArray();
        }
        return picture;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4 KB chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
