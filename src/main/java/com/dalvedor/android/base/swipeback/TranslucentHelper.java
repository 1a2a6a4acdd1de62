/*
 * Switches an Activity's window between opaque and translucent by calling hidden Activity methods
 * through reflection. convertToTranslucentCompat picks the Lollipop-and-later form, which also
 * passes the activity's options, or the older single-argument form. Each helper swallows any
 * Throwable, so where these methods are absent the call does nothing.
 */
package com.dalvedor.android.base.swipeback;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public class TranslucentHelper {

    private TranslucentHelper() {
    }

    /**
     * Reverts the window to opaque; setAccessible is needed because the method is not public.
     */
    public static void convertFromTranslucent(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable ignored) {
        }
    }

    public static void convertToTranslucentCompat(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            convertToTranslucentWithOptions(activity);
        } else {
            convertToTranslucentLegacy(activity);
        }
    }

    public static void convertToTranslucentLegacy(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // Finds the hidden listener type by its simple name; if several classes match, the
            // last one wins, and if none matches, the lookup below fails and the error is
            // swallowed.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            method.setAccessible(true);
            // The cast makes null a single argument; a bare null would be read by invoke as the
            // whole argument array.
            method.invoke(activity, (Object) null);
        } catch (Throwable ignored) {
        }
    }

    private static void convertToTranslucentWithOptions(Activity activity) {
        try {
            // Reads the activity's own options so they can be passed as the second argument of
            // convertToTranslucent.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable ignored) {
        }
    }

}
