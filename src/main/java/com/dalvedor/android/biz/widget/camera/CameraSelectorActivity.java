package com.dalvedor.android.biz.widget.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cjt2325.cameralibrary.JCameraView;
import com.dalvedor.android.R;
import com.dalvedor.android.base.android.BaseActivity;
import com.dalvedor.android.biz.common.AppDirectories;
import com.hjq.toast.ToastUtils;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.JvmStatic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\0\n\u0002\u0010\u0011\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0015\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\b\0\u0018\0  2\u00020\u0001:\u0001 B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0007\u001a\u00020\bH\u0002J\b\u0010\t\u001a\u00020\bH\u0002J\u0012\u0010\n\u001a\u00020\b2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0014J\b\u0010\r\u001a\u00020\bH\u0014J\b\u0010\u000e\u001a\u00020\bH\u0014J+\u0010\u000f\u001a\u00020\b2\u0006\u0010\u0010\u001a\u00020\u00112\f\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00140\u00132\u0006\u0010\u0015\u001a\u00020\u0016H\u0017\u00a2\u0006\u0002\u0010\u0017J\b\u0010\u0018\u001a\u00020\bH\u0014J\b\u0010\u0019\u001a\u00020\bH\u0014J\u0010\u0010\u001a\u001a\u00020\b2\u0006\u0010\u001b\u001a\u00020\u001cH\u0002J\u0018\u0010\u001d\u001a\u00020\b2\u0006\u0010\u001e\u001a\u00020\u00142\u0006\u0010\u001f\u001a\u00020\u001cH\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006!", d2 = {"Lcom/dalvedor/android/biz/widget/camera/CameraSelectorActivity;",
        "Lcom/dalvedor/android/base/android/BaseActivity;", "()V", "contactSelectorSpec",
        "Lcom/dalvedor/android/biz/widget/camera/CameraSelectorSpec;", "inspect", "", "checkPermissions", "", "init",
        "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onPause", "onRequestPermissionsResult",
        "requestCode", "", "permissions", "", "", "grantResults", "", "(I[Ljava/lang/String;[I)V", "onResume",
        "onStart", "saveCapture", "bitmap", "Landroid/graphics/Bitmap;", "saveVideo", "url", "firstFrame",
        "Companion",
        "module-base_release"}, xi = 48)
public final class CameraSelectorActivity extends BaseActivity {
    private boolean hasPermissions;
    public static final String EXTRA_RESULT_CAMERA = "extraResultCamera";
    private static final int REQUEST_CODE_CAMERA = 17;
    private final CameraSelectorSpec cameraConfig = CameraSelectorSpec.Companion.getCleanInstance();
    public static final Companion Companion = new Companion(null);

    /**
     * save capture
     */
    public static final void onCaptureImage(CameraSelectorActivity cameraSelectorActivity, Bitmap bitmap) {
        cameraSelectorActivity.saveCapture(bitmap);
    }

    /**
     * save video
     */
    public static final void onCaptureVideo(CameraSelectorActivity cameraSelectorActivity, String path, Bitmap firstFrame) {
        cameraSelectorActivity.saveVideo(path, firstFrame);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.biz_activity_camera);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        View decorView = getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
        decorView.setSystemUiVisibility(5894);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.hasPermissions) {
            ((JCameraView) findViewById(R.id.mJCameraView)).onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((JCameraView) findViewById(R.id.mJCameraView)).onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.cjt2325.cameralibrary.CameraInterface.destroyCameraInterface();
    }

    private final void init() {
        ((JCameraView) findViewById(R.id.mJCameraView)).setSaveVideoPath(AppDirectories.getImagesDir());
        ((JCameraView) findViewById(R.id.mJCameraView)).setFeatures(259);
        ((JCameraView) findViewById(R.id.mJCameraView)).setMediaQuality(1600000);
        ((JCameraView) findViewById(R.id.mJCameraView)).setJCameraLisenter(new com.cjt2325.cameralibrary.listener.JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                Intrinsics.checkNotNullParameter(bitmap, "bitmap");
                onCaptureImage(CameraSelectorActivity.this, bitmap);
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                Intrinsics.checkNotNullParameter(url, "url");
                Intrinsics.checkNotNullParameter(firstFrame, "firstFrame");
                onCaptureVideo(CameraSelectorActivity.this, url, firstFrame);
            }
        });
        ((JCameraView) findViewById(R.id.mJCameraView)).setLeftClickListener(() -> {
            closeActivity(CameraSelectorActivity.this);
        });
        checkPermissions();
    }

    private static final void closeActivity(CameraSelectorActivity cameraSelectorActivity) {
        Intrinsics.checkNotNullParameter(cameraSelectorActivity, "this$0");
        cameraSelectorActivity.finish();
    }

    private final void saveCapture(Bitmap bitmap) {
        try {
            String imagesDir = AppDirectories.getImagesDir();
            File file = new File(imagesDir, System.currentTimeMillis() + ".png");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            }
            CameraResult cameraResult = new CameraResult();
            cameraResult.setType(17);
            String absolutePath = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
            String name = file.getName();
            Intrinsics.checkNotNullExpressionValue(name, "file.name");
            cameraResult.setImage(new CameraResult.Image(absolutePath, name));
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT_CAMERA, cameraResult);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (IOException ex) {
            ex.printStackTrace();
            ToastUtils.show(ex.getMessage());
        }
    }

    private final void saveVideo(String path, Bitmap firstFrame) {
        try {
            File file = new File(path);
            CameraResult cameraResult = new CameraResult();
            cameraResult.setType(18);
            String name = file.getName();
            Intrinsics.checkNotNullExpressionValue(name, "file.name");
            cameraResult.setVideo(new CameraResult.Video(path, name));
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT_CAMERA, cameraResult);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.show(ex.getMessage());
        }
    }

    private final void checkPermissions() {
        boolean granted = false;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, REQUEST_CODE_CAMERA);
        } else {
            granted = true;
        }
        this.hasPermissions = granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (grantResults.length != 0) {
                int deniedCount = 0;
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    deniedCount++;
                    ToastUtils.show("读写权限已拒绝-请到设置-权限管理中开启");
                }
                if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    deniedCount++;
                    ToastUtils.show("录音权限已拒绝-请到设置-权限管理中开启");
                }
                if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                    deniedCount++;
                    ToastUtils.show("相机权限已拒绝-请到设置-权限管理中开启");
                }
                if (deniedCount == 0) {
                    this.hasPermissions = true;
                    JCameraView mJCameraView = (JCameraView) findViewById(R.id.mJCameraView);
                    Intrinsics.checkNotNull(mJCameraView);
                    mJCameraView.onResume();
                    return;
                }
                finish();
            }
        }
    }

    @JvmStatic
    public static final void start(Context context) {
        Companion.start(context);
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/widget/camera/CameraSelectorActivity$Companion;",
            "", "()V", "EXTRA_RESULT_CAMERA", "", "REQUEST_CODE_CAMERA", "", "start", "", "context",
            "Landroid/content/Context;", "module-base_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker wVar) {
            this();
        }

        @JvmStatic
        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, CameraSelectorActivity.class));
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
