// Stand-in for ToastUtils (getActivity's com.hjq:toast), which no registry here serves: shows the
// text as a short Android Toast on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        Runnable toast = () -> Toast.makeText(application(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }

    /** The library is initialised with the Application; the app never calls init, so ask Android for it. */
    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
