/*
 * Fluent builder that launches the note-editing screen for a result. Each setter writes straight
 * into a NoteSpec from getCleanInstance and returns the builder for chaining; the launch intent
 * itself carries no extras. The activity and the optional fragment are held weakly, so a builder
 * kept after its screen is gone launches nothing. Callers read the edited note back from the
 * result intent with extractResult.
 */
package com.dalvedor.android.biz.business.note;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class NoteBuilder {

    public static NoteBuilder of(Activity activity) {
        return new NoteBuilder(activity);
    }

    public static NoteBuilder of(Fragment fragment) {
        return new NoteBuilder(fragment);
    }


    /**
     * Weak references, so a pending builder does not keep the screen alive.
     */
    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;
    private final NoteSpec requestBuilder;

    private NoteBuilder(Activity activity) {
        this(activity, null);
    }

    private NoteBuilder(Fragment fragment) {
        // Uses the fragment's host activity; if the fragment is not attached and that is null,
        // startForResult does nothing.
        this(fragment.getActivity(), fragment);
    }

    private NoteBuilder(Activity activity, Fragment fragment) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.fragmentRef = new WeakReference<Fragment>(fragment);
        // Every setting below goes into this spec, not into the intent.
        this.requestBuilder = NoteSpec.Companion.getCleanInstance();
    }

    private Activity getActivity() {
        return activityRef.get();
    }

    private Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    public NoteBuilder setTitle(String title) {
        requestBuilder.setTitle(title);
        return this;
    }

    public NoteBuilder setConfirmText(String confirmText) {
        // The confirm text is stored as the spec's menu text.
        requestBuilder.setMenuText(confirmText);
        return this;
    }

    public NoteBuilder setConfirmTextColor(int confirmTextColor) {
        requestBuilder.setMenuTextColor(confirmTextColor);
        return this;
    }

    public NoteBuilder setHint(String hint) {
        requestBuilder.setHint(hint);
        return this;
    }

    public NoteBuilder setContent(String content) {
        requestBuilder.setNote(content);
        return this;
    }

    public NoteBuilder setEmptyTip(String emptyTip) {
        requestBuilder.setEmptyTip(emptyTip);
        return this;
    }

    public NoteBuilder setMinLength(int minLength) {
        requestBuilder.setMinLength(minLength);
        return this;
    }

    public NoteBuilder setMaxLength(int maxLength) {
        requestBuilder.setMaxLength(maxLength);
        return this;
    }

    public NoteBuilder maxLines(int maxLines) {
        requestBuilder.setMaxLines(maxLines);
        return this;
    }

    /**
     * Alias for maxLines.
     */
    public NoteBuilder setLines(int lines) {
        return maxLines(lines);
    }

    public void startForResult(int requestCode) {
        Activity activity = getActivity();
        // The activity was collected or never set, so the method returns without launching
        // anything or reporting it.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, NoteInformationActivity.class);
        Fragment fragment = getFragment();
        // Launching through a fragment that is still alive sends the result to the fragment's
        // onActivityResult instead of the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static String extractResult(Intent data) {
        // Reads the note from the extraResultNote extra; data must not be null, and the result is
        // null when the extra is absent.
        return data.getStringExtra("extraResultNote");
    }

}
