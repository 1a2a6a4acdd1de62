/*
 * Downloads an APK over HTTP, shows progress in a notification, reports to a static UpdateCallback
 * and then opens the system installer. Callers use start(), which stores the callback and sends an
 * ACTION_UPDATE intent. onStartCommand then builds the notification and enqueues an OkHttp call.
 * The response thread writes the body to downloadDir, calls updateProgress after each chunk, and
 * ends in onDownloadComplete or onDownloadFailed. Every later step uses notificationBuilder and
 * notificationManager, so createNotification must run before the download starts.
 */
package com.dalvedor.android.biz.business.appupdate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.ThreadManage;
import com.dalvedor.android.biz.common.utils.FileUtils;
import com.dalvedor.android.biz.common.utils.IoUtils;
import com.liulishuo.okdownload.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @describe 更新服务类
 */
public class AppUpdateService extends Service {

    private static final String TAG = AppUpdateService.class.getSimpleName();
    private static final String downloadDir = AppDirectories.getDownloadDir();

    /**
     * This field is shared by every instance and set before the service starts, so a later start()
     * replaces the listener of an earlier download.
     */
    private static UpdateCallback callback;
    private static final int NOTIFICATION_ID = 3;
    private NotificationCompat.Builder notificationBuilder;

    private static final String ACTION_UPDATE = "com.dalvedor.android.biz.service.action.update";
    private static final String EXTRA_URL = "com.dalvedor.android.biz.service.extra.url";
    private static final String EXTRA_FILE_NAME = "com.dalvedor.android.biz.service.extra.file.name";

    private NotificationManager notificationManager;
    private DownloadTask downloadCall;


    public static void start(Context context, String url, String fileName, UpdateCallback updateCallback) {
        callback = updateCallback;
        Intent intent = new Intent(context, AppUpdateService.class);
        intent.setAction(ACTION_UPDATE);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPDATE.equals(action)) {
                final String url = intent.getStringExtra(EXTRA_URL);
                final String fileName = intent.getStringExtra(EXTRA_FILE_NAME);

                createNotification();
                startDownload(url, fileName);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // After the static listener is cleared, any download callbacks still running find null and
        // report nothing.
        callback = null;
        if (downloadCall != null) {
            downloadCall.cancel();
            downloadCall = null;
        }
        super.onDestroy();
    }

    /**
     * Holds the last percentage shown, and is reset to 0 at the start of each response so a new
     * download reports again from 1%.
     */
    private int lastProgress = 0;
    private void startDownload(String url, final String fileName) {
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the callbacks below on OkHttp worker threads, not on the main thread.
        final Call call = new OkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No file exists yet at this point, so passing null tells onDownloadFailed there
                // is nothing to delete.
                onDownloadFailed(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                File file = null;
                try {
                    byte[] buffer = new byte[2 * 1024];
                    int len;
                    long current = 0;
                    long total;
                    lastProgress = 0;
                    // The stream is taken before the status check so the finally block closes it
                    // even on a non-2xx response, and a null body throws here and lands in the
                    // catch.
                    inputStream = Objects.requireNonNull(response.body()).byteStream();
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // contentLength is -1 when the server sends no length, and in that case every
                    // percentage in updateProgress is negative, so no progress is ever shown.
                    total = Objects.requireNonNull(response.body()).contentLength();
                    File dir = new File(downloadDir);
                    if (!dir.exists()) {
                        if (dir.mkdirs()) {
                            Log.d(TAG, "创建下载文件目录成功");
                        }
                    }

                    // The caller's name gets an .apk suffix, and an existing file of that name is
                    // reused and truncated by FileOutputStream.
                    file = new File(dir, fileName + ".apk");
                    if (!file.exists()) {
                        if (file.createNewFile()) {
                            Log.d(TAG, "创建下载文件成功");
                        }
                    }
                    fileOutputStream = new FileOutputStream(file);
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        current += len;
                        updateProgress(total, current);
                    }
                    fileOutputStream.flush();
                    onDownloadComplete(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure here, including an HTTP error status or a write error, deletes
                    // the partly written file.
                    onDownloadFailed(file);
                } finally {
                    IoUtils.closeQuietly(inputStream);
                    IoUtils.closeQuietly(fileOutputStream);
                }
            }
        });
    }

    private final void updateProgress(final long total, final long current){
        // Computes the whole percent of bytes done; for example, 500,000 of 2,000,000 bytes gives
        // 0.25 * 100 = 25.
        int progress = (int) ((current / (float) total) * 100);
        // Only a rise in the whole percentage updates the notification and callback, which gives
        // about one update per percent instead of one per 2 KiB chunk.
        if (progress <= lastProgress) {
            return;
        }
        lastProgress = progress;
        Log.d(TAG, lastProgress + "");
        notificationBuilder.setProgress((int) total, (int) current, false);
        notificationBuilder.setContentText(String.format(Locale.CHINA, "下载%d%%", progress));
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

        final int pro = progress;
        ThreadManage.INSTANCE.runOnMainThreadRx(() -> notifyProgress(pro));
    }
    private static void notifyProgress(int progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }
    /**
     * Handles both network and write failures by changing the notification text without removing
     * the notification, and deletes the partial file when one is given.
     */
    private void onDownloadFailed(File file) {
        notificationBuilder.setContentText("下载新版本失败");
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        if (file != null && file.exists()) {
            if (file.delete()) {
                Log.i(TAG, "删除文件成功");
            }
        }
        ThreadManage.INSTANCE.runOnMainThreadRx(() -> notifyFailure());
    }
    private static void notifyFailure() {
        if (callback != null) {
            callback.onFailure();
        }
    }
    private void onDownloadComplete(final File file) {
        // Success is reported before the installer opens, and installation runs only if the file
        // still exists.
        ThreadManage.INSTANCE.runOnMainThreadRx(() -> notifySuccess());
        if (file != null && file.exists()) {
            installApk(file);
        }
    }
    private static void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }



    private void createNotification() {
        // This channel id must match the NotificationChannel created below for Android 8.0 and
        // later.
        notificationBuilder = new NotificationCompat.Builder(this, "channel_id_001");
        notificationBuilder.setSmallIcon(R.mipmap.biz_ic_logo_double_11); //设置图标
        notificationBuilder.setContentTitle("梵讯人新版本更新"); //设置标题
        notificationBuilder.setContentText("正在下载"); //消息内容

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //android 8.0 以上需要通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建 通知通道
            NotificationChannel mChannel = new NotificationChannel("channel_id_001", "升级通知", NotificationManager.IMPORTANCE_DEFAULT);
            //关闭震动
            mChannel.enableVibration(false);
            mChannel.setSound(null, null);
            //注意，这里是 channel 不是 notification
            notificationManager.createNotificationChannel(mChannel);
        }
        // Progress notify calls that reuse NOTIFICATION_ID then update the notification without
        // alerting again.
        notificationBuilder.setOnlyAlertOnce(true);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }


    private void installApk(File apkFile) {
        if (!apkFile.exists()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from a Service rather than from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 适配安卓7.0
            Uri apkUri = FileUtils.getUriForFile(AppUpdateService.this, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        }
        startActivity(intent);
        try {
            notificationManager.cancel(NOTIFICATION_ID);
        }catch (Exception ignored){}
    }



    /**
     * onProgress receives rising whole percentages, and then one of onSuccess or onFailure reports
     * how the download ended.
     */
    public interface UpdateCallback {
        void onSuccess();
        void onProgress(int progress);
        void onFailure();
    }
}
