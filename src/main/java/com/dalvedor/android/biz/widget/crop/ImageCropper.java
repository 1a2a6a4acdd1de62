package com.dalvedor.android.biz.widget.crop;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a picked picture to the centre square and hands the JPEG's path back to the activity's
 * onActivityResult under the request code (read it with obtainPath).
 */
public final class ImageCropper {
    private static final String EXTRA_CROP_PATH = "extraCropPath";

    private ImageCropper() {
    }

    public static void startCrop(Activity activity, Uri source, int requestCode) {
        Intent result = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            result.putExtra(EXTRA_CROP_PATH, file.getPath());
            resultCode = Activity.RESULT_OK;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            activity.createPendingResult(requestCode, result, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE).send(resultCode);
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /** The cropped JPEG's path, or null. */
    public static String obtainPath(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_CROP_PATH);
    }
}
