/*
 * Tests FileUploader against the backend that Host starts, with the app already signed in. Files
 * are written to private storage and sent both through upload and through uploadToCms. A Recorder
 * captures the callbacks, and await polls until it reports success or failure. served fetches the
 * stored bytes back from the returned URL, which proves the content arrived and not just a record
 * of it. The last case shows that a bad second file ends the batch with the service's message and
 * no success list.
 */
package com.dalvedor.android.biz.common.uploadfile;

import android.content.Context;

import com.dalvedor.android.biz.common.uploadfile.listener.CmsUploadCallback;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.CMSFile;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dalvedor.test.Host.await;

/** The upload rules the media screens rest on: files go one by one, in order, each tied to its local path. */
@RunWith(RobolectricTestRunner.class)
public class FileUploaderTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        context = RuntimeEnvironment.getApplication();
        Host.signIn(context);
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    // Not the cache folder: a cache clean-up that an earlier test's main screen queued (BootTask) may empty it meanwhile.
    private String file(String name, String content) throws Exception {
        File file = new File(context.getFilesDir(), name);
        Files.write(file.toPath(), content.getBytes());
        // The absolute path returned here is what each result must echo back as its local path.
        return file.getPath();
    }

    private static byte[] served(String url) throws Exception {
        // Reads at most 256 bytes in a single read, which is enough for the short contents written
        // here. The buffer is then trimmed to the count actually read.
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[256];
            return Arrays.copyOf(buffer, in.read(buffer));
        }
    }

    /** Records what a FastDFS or CMS upload reports. */
    private static final class Recorder<T> implements UploadCallback, CmsUploadCallback {
        /**
         * Callbacks are appended in the order they arrive, so comparing this list also checks
         * their order.
         */
        final List<String> progress = new ArrayList<>();
        /**
         * done and failure stay null until the matching callback runs, and ended() relies on that.
         */
        List<T> done;
        Exception failure;

        @Override public void onStart() {
            progress.add("start");
        }

        @Override public void onProgress(int current, int total) {
            progress.add(current + "/" + total);
        }

        /**
         * onSuccess receives a raw List. The unchecked assignment lets one Recorder class hold
         * either FastDFS or CMSFile results.
         */
        @SuppressWarnings("unchecked")
        @Override public void onSuccess(List fastDFSList) {
            done = fastDFSList;
        }

        @Override public void onFailure(Exception e) {
            failure = e;
        }

        boolean ended() {
            return done != null || failure != null;
        }
    }

    @Test
    public void filesUploadInOrderAndTheFirstFailureEndsTheUpload() throws Exception {
        String a = file("a.jpg", "first"), b = file("b.jpg", "second");
        Recorder<FastDFS> fastDfs = new Recorder<>();
        FileUploader.getInstance().upload(Arrays.asList(a, b), fastDfs);
        await(fastDfs::ended);
        // Progress counts from 1 and is reported once per finished file, after the single start.
        // The message argument shows any failure if the assertion fails.
        assertEquals(String.valueOf(fastDfs.failure), Arrays.asList("start", "1/2", "2/2"), fastDfs.progress);
        // The result at index 1 belongs to b, so results keep the order of the input paths.
        assertEquals(b, fastDfs.done.get(1).getLocalPath());
        assertEquals("b.jpg", fastDfs.done.get(1).getName());
        // The returned path is relative to the server, so GlideUtils.resolveUrl turns it into a
        // full URL before it is fetched.
        assertArrayEquals("second".getBytes(), served(GlideUtils.resolveUrl(fastDfs.done.get(1).getPath())));

        Recorder<CMSFile> cms = new Recorder<>();
        // The CMS folder name passed here appears as a path segment of the returned URL.
        FileUploader.getInstance().uploadToCms(Arrays.asList(a), "jokefooww", cms);
        await(cms::ended);
        assertEquals(a, cms.done.get(0).getLocalPath());
        assertTrue(cms.done.get(0).getUrl().contains("/upload/jokefooww/"));
        assertArrayEquals("first".getBytes(), served(cms.done.get(0).getUrl()));

        // An empty second file is refused by the service: nothing is reported as done.
        Recorder<FastDFS> failed = new Recorder<>();
        FileUploader.getInstance().upload(Arrays.asList(a, file("empty.jpg", "")), failed);
        await(failed::ended);
        // The first file is reported as done (1/2), then the empty file fails, so 2/2 is never
        // reported.
        assertEquals(Arrays.asList("start", "1/2"), failed.progress);
        assertEquals("上传的文件为空", failed.failure.getMessage());
        assertEquals(null, failed.done);
    }
}
