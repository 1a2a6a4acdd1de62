/*
 * Collects the static helpers that open the Matisse picker or the camera and read the picked
 * results from the returned Intent. Both launch paths use the same CaptureStrategy from
 * getOptions. The picker allows images only, numbered selection, a 320x320 and 5 MB GIF filter,
 * Glide loading and an original-size option. Results come back in the activity's onActivityResult
 * under requestCode and are read with obtainUris, obtainPaths or isOriginalSelected.
 */
package com.dalvedor.android.biz.widget.media.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalvedor.android.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.util.List;

/**
 * 图片选择相关的辅助方法
 */
public class MatisseHelper {

    public static void start(Activity activity, int maxCount, int requestCode) {
        // Defaults to allowing camera capture.
        startWithOptions(activity, maxCount, true, requestCode);
    }

    public static void startWithOptions(Activity activity, int maxCount, boolean selectGif, int requestCode) {
        // The selectGif flag goes to capture(), so it turns the in-picker camera entry on or off
        // rather than including or excluding GIFs. The GIF limit 5 * 1048576 is 5242880 bytes.
        Matisse.from(activity)
                .choose(MimeType.ofImage(), true)
                .theme(R.style.Matisse_Dalvedor)
                .countable(true)
                .capture(selectGif)
                .captureStrategy(getOptions())
                .maxSelectable(maxCount)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1048576))
                .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(requestCode);
    }

    /**
     * Skips the picker and launches the camera directly through the given MediaStoreCompat; the
     * captured file is later looked up on that same instance.
     */
    public static void startWithSelector(Activity activity, MediaStoreCompat mediaStoreCompat, int requestCode) {
        mediaStoreCompat.setCaptureStrategy(getOptions());
        mediaStoreCompat.dispatchCaptureIntent(activity, requestCode);
    }

    public static List<Uri> obtainUris(Intent data) {
        return Matisse.obtainResult(data);
    }

    public static List<String> obtainPaths(Intent data) {
        return Matisse.obtainPathResult(data);
    }

    public static boolean isOriginalSelected(Intent data) {
        return Matisse.obtainOriginalState(data);
    }

    public static CaptureStrategy getOptions() {
        // Returns a new strategy on each call. The first argument asks for a public save location,
        // and the second and third name the file-provider authority and the folder.
        return new CaptureStrategy(true, "com.dalvedor.soft.fanxunren.fileprovider", "Fanxunren");
    }
}
