// Stand-in for CJT2325 CameraView's JCameraView (cjt2325:cameralibrary), which no registry here
// serves. It has no preview of its own: its buttons hand a photo or a video to the system camera
// (ACTION_IMAGE_CAPTURE / ACTION_VIDEO_CAPTURE, written to a new file in the save folder), and its
// JCameraListener hears of the result when the camera returns one, or not at all.
package com.cjt2325.cameralibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;

/**
 * Unlike the library's view, which keeps its own camera preview and one shutter button (tap for a
 * photo, hold to record), this one is a black frame with a bottom bar of three text buttons: back,
 * photo and video.
 */
public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;

    private final TextView captureButton;
    private final TextView recordButton;
    private String saveVideoPath;
    private JCameraListener jCameraLisenter;
    private ClickListener leftClickListener;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        button(bar, "返回").setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onClick();
            }
        });
        captureButton = button(bar, "拍照");
        captureButton.setOnClickListener(v -> capture(false));
        recordButton = button(bar, "录像");
        recordButton.setOnClickListener(v -> capture(true));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView button(LinearLayout bar, String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(48, 48, 48, 48);
        bar.addView(button);
        return button;
    }

    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
        new File(path).mkdirs();
    }

    /** BUTTON_STATE_ONLY_CAPTURE, BUTTON_STATE_ONLY_RECORDER or both (0x103). */
    public void setFeatures(int state) {
        captureButton.setVisibility(state == BUTTON_STATE_ONLY_RECORDER ? GONE : VISIBLE);
        recordButton.setVisibility(state == BUTTON_STATE_ONLY_CAPTURE ? GONE : VISIBLE);
    }

    /** The system camera chooses its own quality. */
    public void setMediaQuality(int quality) {
    }

    public void setJCameraLisenter(JCameraListener listener) {
        jCameraLisenter = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    /** No preview to start: the system camera opens on a button press. */
    public void onResume() {
    }

    /**
     * Empty here. The library's onPause stops its camera preview, but there is none here to stop.
     */
    public void onPause() {
    }

    private void capture(boolean video) {
        // Unlike the library, which drives the camera itself, this needs the view's Context to be
        // a FragmentActivity and a FileProvider registered under the package name plus
        // ".fileprovider". Otherwise the cast or getUriForFile throws before the camera opens.
        FragmentActivity activity = (FragmentActivity) getContext();
        String dir = saveVideoPath != null ? saveVideoPath : activity.getCacheDir().getPath();
        CaptureFragment fragment = new CaptureFragment();
        fragment.view = this;
        fragment.video = video;
        fragment.file = new File(dir, System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", fragment.file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "JCameraView").commitNow();
        fragment.startActivityForResult(intent, 1);
    }

    /** Receives the system camera's result for the view. */
    public static class CaptureFragment extends Fragment {
        JCameraView view;
        File file;
        boolean video;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            JCameraListener listener = view == null ? null : view.jCameraLisenter;
            if (resultCode != Activity.RESULT_OK || listener == null || !file.exists()) {
                return;
            }
            if (video) {
                Bitmap firstFrame = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(file.getPath());
                    firstFrame = retriever.getFrameAtTime();
                } catch (RuntimeException ignored) {
                    // no frame can be read: a blank one stands for it
                }
                listener.recordSuccess(file.getAbsolutePath(), firstFrame != null ? firstFrame : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                file.delete();
                if (bitmap != null) {
                    listener.captureSuccess(bitmap);
                }
            }
        }
    }
}
