package com.dalvedor.android.biz.widget.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Crops a picked picture to the centre square (ImageCropActivity) and hands the JPEG's path back to
 * the activity's onActivityResult under the request code (read it with obtainPath).
 */
public final class ImageCropper {
    static final String EXTRA_CROP_PATH = "extraCropPath";

    private ImageCropper() {
    }

    public static void startCrop(Activity activity, Uri source, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImageCropActivity.class).setData(source), requestCode);
    }

    /** The cropped JPEG's path, or null. */
    public static String obtainPath(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_CROP_PATH);
    }
}
