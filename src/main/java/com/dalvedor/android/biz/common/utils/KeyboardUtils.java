/*
 * Shows, hides and checks the soft keyboard through the InputMethodManager system service, which
 * is fetched again on each call; when the service is missing, each method does nothing or reports
 * false.
 */
package com.dalvedor.android.biz.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void showKeyboard(Context context, View view) {
        // The view takes focus before the request, because the input method serves the focused
        // view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden by the view's window token, so any view attached to the same
            // window works; a detached view has a null token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Whether the soft keyboard is up and taking the activity's input. */
    public static boolean isKeyboardShowing(android.app.Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isAcceptingText reports whether an editor is connected for text input, and that is taken
        // here as the keyboard being up.
        return imm != null && imm.isAcceptingText();
    }
}
