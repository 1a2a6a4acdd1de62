package com.dalvedor.android.biz.widget.media.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalvedor.android.R;

import java.util.List;

/**
 * 图片选择相关的辅助方法
 */
public class MatisseHelper {

    /**
     * Shorthand that always allows GIFs to be selected.
     */
    public static void start(Activity activity, int maxCount, int requestCode) {
        startWithOptions(activity, maxCount, true, requestCode);
    }

    public static void startWithOptions(Activity activity, int maxCount, boolean selectGif, int requestCode) {
        com.zhihu.matisse.b_2.a(activity)
                .a(com.zhihu.matisse.c_2.ofImage(), true)
                .a(R.style.Matisse_Dalvedor)
                .b(true)
                .c(selectGif)
                .a(getOptions())
                .b(maxCount)
                .a(new GifSizeFilter(320, 320, 5 * 1048576))
                .f(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .d(1)
                .a(0.85f)
                .a(new GlideEngine())
                .d(true)
                .c(10)
                .e(true)
                .g(requestCode);
    }

    public static void startWithSelector(Activity activity, com.zhihu.matisse.internal.a.b_2 mediaStoreCompat, int requestCode) {
        // Options are applied before launching, so this path uses the same values as
        // startWithOptions.
        mediaStoreCompat.a(getOptions());
        mediaStoreCompat.a(activity, requestCode);
    }

    /**
     * These helpers read results from the Intent returned for the request code used to launch.
     */
    public static List<Uri> obtainUris(Intent data) {
        return com.zhihu.matisse.b_2.a(data);
    }

    public static List<String> obtainPaths(Intent data) {
        return com.zhihu.matisse.b_2.b(data);
    }

    public static boolean isOriginalSelected(Intent data) {
        return com.zhihu.matisse.b_2.c(data);
    }

    public static com.zhihu.matisse.internal.entity.a_2 getOptions() {
        // Shared by both launch paths so that they always agree on these values.
        return new com.zhihu.matisse.internal.entity.a_2(true, "com.dalvedor.soft.fanxunren.fileprovider", "Fanxunren");
    }
}
