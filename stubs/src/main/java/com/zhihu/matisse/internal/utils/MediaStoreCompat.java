// Stand-in for Zhihu Matisse's MediaStoreCompat (see com/zhihu/matisse/Matisse.java): hands a photo
// capture to the system camera, which writes it to a new file shared through the FileProvider.
package com.zhihu.matisse.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Starts the system camera writing to a timestamped JPEG under the strategy's Pictures folder,
 * shared through its FileProvider authority, and keeps that path for getCurrentPhotoPath;
 * setCaptureStrategy must come first, and nothing starts without an activity or camera app.
 */
public class MediaStoreCompat {
    private final WeakReference<Activity> mContext;
    private CaptureStrategy mCaptureStrategy;
    private String mCurrentPhotoPath;

    public MediaStoreCompat(Activity activity) {
        mContext = new WeakReference<>(activity);
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        mCaptureStrategy = strategy;
    }

    public void dispatchCaptureIntent(Context context, int requestCode) {
        Activity activity = mContext.get();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (activity == null || captureIntent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        File storageDir = mCaptureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (mCaptureStrategy.directory != null) {
            storageDir = new File(storageDir, mCaptureStrategy.directory);
        }
        storageDir.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File photoFile = new File(storageDir, String.format("JPEG_%s.jpg", timeStamp));
        mCurrentPhotoPath = photoFile.getAbsolutePath();
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, mCaptureStrategy.authority, photoFile));
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(captureIntent, requestCode);
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }
}
