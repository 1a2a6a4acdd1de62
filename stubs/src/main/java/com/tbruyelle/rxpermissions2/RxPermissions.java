// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, package rxpermissions2), which no
// registry here serves: asks Android for runtime permissions through a headless fragment and emits
// whether all of them are granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Emits one Boolean for each request: true at once when every permission is already held;
 * otherwise it asks Android for the whole list through the shared fragment and emits true only
 * when every answer is granted.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Emits once: true when every permission is granted, asking the user for the missing ones. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            FragmentManager manager = activity.getSupportFragmentManager();
            RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RxPermissionsFragment();
                manager.beginTransaction().add(fragment, TAG).commitNow();
            }
            fragment.request(permissions, emitter);
        });
    }

    public static class RxPermissionsFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private ObservableEmitter<Boolean> emitter;

        void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(requireContext(), permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    this.emitter = emitter;
                    requestPermissions(permissions, REQUEST_CODE);
                    return;
                }
            }
            emitter.onNext(true);
            emitter.onComplete();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || emitter == null) {
                return;
            }
            boolean granted = grantResults.length == permissions.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            ObservableEmitter<Boolean> e = emitter;
            emitter = null;
            e.onNext(granted);
            e.onComplete();
        }
    }
}
