/*
 * Chained builder that fills a fresh OptionsPageSpec with a title, selection limit, tip and
 * options, then opens OptionsActivity for a result. startForResult launches through the fragment
 * when one was given, otherwise through the activity. getSelectedResult turns the returned extra
 * back into the list of selected options.
 */
package com.dalvedor.android.biz.widget.select.page;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.widget.select.model.Options;

import java.lang.ref.WeakReference;
import java.util.List;

public class OptionsLauncher {


    /**
     * Held weakly so that a launcher kept around does not keep the screen alive; startForResult
     * does nothing once the activity is gone.
     */
    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;
    private OptionsPageSpec spec;


    public static OptionsLauncher from(Activity activity) {

        return new OptionsLauncher(activity);
    }

    public static OptionsLauncher from(Fragment fragment) {

        return new OptionsLauncher(fragment);
    }

    private OptionsLauncher(Activity activity) {
        this(activity, null);
    }

    private OptionsLauncher(Fragment fragment) {
        // If the fragment is not attached, getActivity() gives null, and startForResult later
        // returns without launching.
        this(fragment.getActivity(), fragment);
    }

    private OptionsLauncher(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);

        // Each launcher starts from a new spec from newInstance(), and every setter below writes
        // into it.
        spec = OptionsPageSpec.Companion.newInstance();
    }

    private Activity getActivity() {
        return activityRef.get();
    }

    private Fragment getFragment() {
        return fragmentRef == null ? null : fragmentRef.get();
    }

    public OptionsLauncher setTitle(String title) {
        spec.setTitle(title);
        return this;
    }

    public OptionsLauncher setMenuText(String menuText) {
        spec.setMenuText(menuText);
        return this;
    }

    public OptionsLauncher setMaxCount(int maxCount) {
        spec.setMaxSelectNum(maxCount);
        return this;
    }

    public OptionsLauncher setMaxCountWithTip(int maxCount, String maxCountTip) {
        spec.setMaxSelectNum(maxCount);
        spec.setMaxSelectTip(maxCountTip);
        return this;
    }

    public OptionsLauncher setMaxCountDefaultTip(int maxCount) {
        // An empty tip makes OptionsActivity fall back to its built-in message plus the number,
        // for example "最多可选择：3" for maxCount 3.
        return setMaxCountWithTip(maxCount, "");
    }

    /**
     * OptionsActivity toggles the select flags on these objects, and any already selected one sets
     * the starting scroll position.
     */
    public OptionsLauncher setOptions(List<Options> options) {
        spec.setOptions(options);
        return this;
    }


    /**
     * The intent carries no extras, so the page takes all its settings from OptionsPageSpec.
     */
    public void startForResult(int requestCode) {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        // Start from the fragment when there is one so that it receives the result.
        Intent intent = new Intent(activity, OptionsActivity.class);
        Fragment fragment = getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * Meant for a RESULT_OK result: it reads the list stored under EXTRA_SELECTED_RESULT by
     * OptionsActivity.returnSelectedOptions, in display order.
     */
    public static List<Options> getSelectedResult(Intent data) {
        return SerializableUtils.cast(data.getSerializableExtra(OptionsActivity.EXTRA_SELECTED_RESULT));
    }

}
