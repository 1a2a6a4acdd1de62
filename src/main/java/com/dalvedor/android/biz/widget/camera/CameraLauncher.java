/*
 * Launches CameraSelectorActivity for a result from an activity or a fragment. Both are held only
 * through weak references, so the launcher does not keep them alive. getResult reads the
 * CameraResult back from the returned intent under the key "extraResultCamera", the same value as
 * CameraSelectorActivity.EXTRA_RESULT_CAMERA.
 */
package com.dalvedor.android.biz.widget.camera;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class CameraLauncher {
    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;
    private final CameraSelectorSpec config;

    public static CameraLauncher forActivity(Activity activity) {
        return new CameraLauncher(activity);
    }

    public static CameraLauncher forFragment(Fragment fragment) {
        return new CameraLauncher(fragment);
    }

    private CameraLauncher(Activity activity) {
        this(activity, null);
    }

    private CameraLauncher(Fragment fragment) {
        // A fragment not attached to an activity yields a null activity here, and startCamera then
        // returns without launching.
        this(fragment.getActivity(), fragment);
    }

    private CameraLauncher(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);

        //获取一个单例对象
        config = CameraSelectorSpec.Companion.getInstance();
    }

    private Activity getActivity() {
        return activityRef.get();
    }

    private Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    public void startCamera(int requestCode) {
        Activity activity = getActivity();
        if (activity == null) {
            // The activity has already been collected, so nothing is started.
            return;
        }
        Intent intent = new Intent(activity, CameraSelectorActivity.class);
        Fragment fragment = getFragment();
        // Starting through the fragment delivers the result to the fragment's onActivityResult
        // rather than the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static CameraResult getResult(Intent data){
        // data must be non-null. The cast returns null when the extra is absent, for example when
        // the camera screen finishes without a result.
        return (CameraResult)data.getSerializableExtra("extraResultCamera");
    }
}
