/*
 * Runs the full-screen picture viewer against a fake backend. uploaded puts bytes on the file
 * service through FileUploader and returns their path, which is resolved into a URL alongside one
 * for a path never uploaded. The viewer opens on the missing picture and a download is expected to
 * fail. It then pages to the first picture, saves it, and the newest file in the images directory
 * must hold the uploaded bytes. setUp starts the backend, signs in and installs the download
 * provider, and tearDown destroys the viewer and stops the backend.
 */
package com.dalvedor.android.biz.widget.media.preview;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.widget.media.model.ImageInfo;
import com.dalvedor.test.Host;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvedor.test.Host.await;

/** AP-28: the full-screen viewer pages through pictures and saves the shown one from the file service. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {
    /**
     * Kept in a field so tearDown can destroy the viewer; it stays null if the test fails before
     * building it.
     */
    private ActivityController<ImagePreviewActivity> screen;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
        // The AAR's OkDownloadProvider hands OkDownload its context; Robolectric installs no providers.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        Host.stopBackend();
    }

    /** Puts a picture on the server replacement's file service, as the app's uploads do; its FastDFS path. */
    private static String uploaded(byte[] bytes) throws Exception {
        // The same cache file is written on each call, so each upload replaces the previous
        // content.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.png");
        Files.write(file.toPath(), bytes);
        List<FastDFS> done = new ArrayList<>();
        // The upload is asynchronous, and await below waits for onSuccess to fill the list.
        FileUploader.getInstance().upload(Arrays.asList(file.getPath()), new UploadCallback() {
            @Override public void onStart() {
            }

            @Override public void onProgress(int current, int total) {
            }

            @Override public void onSuccess(List<FastDFS> list) {
                done.addAll(list);
            }

            @Override public void onFailure(Exception e) {
                fail(e.getMessage());
            }
        });
        await(() -> !done.isEmpty());
        // Returns the path of the first uploaded entry.
        return done.get(0).getPath();
    }

    @Test
    public void pagesThroughPicturesAndSavesTheShownOne() throws Exception {
        byte[] picture = "PNG picture bytes".getBytes();
        // resolveUrl turns the file-service path into the URL the viewer loads.
        String url = GlideUtils.resolveUrl(uploaded(picture));
        String missing = GlideUtils.resolveUrl("group1/M00/00/00/missing.png");

        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Starting at index 1 opens on the missing picture, so the index reads "2 / 2".
        ImagePreviewActivity.start(host, new ArrayList<>(Arrays.asList(new ImageInfo(url), new ImageInfo(missing))), 1);
        screen = Robolectric.buildActivity(ImagePreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        ImagePreviewActivity viewer = screen.get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        TextView index = viewer.findViewById(R.id.tv_page_index);
        View download = viewer.findViewById(R.id.iv_download);
        assertEquals("2 / 2", index.getText().toString());
        assertEquals(View.VISIBLE, download.getVisibility());

        // The missing picture cannot be fetched, so saving it ends in the failure toast.
        download.performClick();
        await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));

        pager.setCurrentItem(0);
        // Idling lets the page-change handling update the index text.
        shadowOf(getMainLooper()).idle();
        assertEquals("1 / 2", index.getText().toString());
        File dir = new File(AppDirectories.getImagesDir());
        download.performClick();
        await(() -> ("已保存到：" + dir.getAbsolutePath()).equals(ShadowToast.getTextOfLatestToast()));
        File saved = null;
        // Picks the most recently modified file, since the directory may hold earlier saves. The
        // >= comparison makes the last file listed win a tie.
        for (File f : dir.listFiles()) if (saved == null || f.lastModified() >= saved.lastModified()) saved = f;
        // The saved file must hold exactly the bytes that were uploaded.
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
        assertTrue(saved.getName().endsWith(".png"));
    }
}
