package com.dalvedor.android.base.android;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the screens shown as dialogs; they size their window with the methods below.
 */
public class BaseDialogActivity extends AppCompatActivity {

    /**
     * The dialog window fills the whole screen.
     */
    protected void setFullScreen() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The dialog window takes the given percentage of the screen width and wraps its content in
     * height, so 80 gives a window four fifths as wide as the screen.
     */
    protected void setFullScreenWidth(int percent) {
        int width = getResources().getDisplayMetrics().widthPixels * percent / 100;
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Clears the Kotlin Android Extensions view cache; subclasses that have one override it.
     */
    public void _$_clearFindViewByIdCache() {
    }
}
