package com.dalvedor.android.base.android;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * Root of the app's screens. Views and helpers bind their requests to it with bindUntilEvent.
 */
public class BaseActivity extends RxAppCompatActivity {

    /**
     * Clears the Kotlin Android Extensions view cache; subclasses that have one override it.
     */
    public void _$_clearFindViewByIdCache() {
    }
}
