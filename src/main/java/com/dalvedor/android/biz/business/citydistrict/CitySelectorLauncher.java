/*
 * Starts the city selector screen from an activity or a fragment, and reads the user's picks back
 * from the result intent. A launcher comes from one of the two of factories and is configured with
 * the chained setters, which write into a fresh spec. It is then fired with
 * startSelectorForResult, and the static getters decode the returned intent afterwards. Host
 * objects are held weakly, so a launcher kept past its host's life does not keep that host alive.
 */
package com.dalvedor.android.biz.business.citydistrict;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalvedor.android.biz.business.citydistrict.city.activity.CitySelectorActivity;
import com.dalvedor.android.biz.business.citydistrict.model.CityDistrict;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.model.Cities;

import java.lang.ref.WeakReference;
import java.util.List;

public class CitySelectorLauncher {
    /**
     * A fresh spec taken at construction; the setters below write into it, and it is not placed in
     * the launch intent.
     */
    private final CityDistrictSelectorSpec builder;
    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;

    public static CitySelectorLauncher of(Activity activity) {
        return new CitySelectorLauncher(activity);
    }

    public static CitySelectorLauncher of(Fragment fragment) {
        return new CitySelectorLauncher(fragment);
    }

    private CitySelectorLauncher(Activity activity) {
        this(activity, null);
    }

    private CitySelectorLauncher(Fragment fragment) {
        // The fragment's host activity builds the intent, while the fragment is kept so that the
        // result is delivered to it.
        this(fragment.getActivity(), fragment);
    }

    private CitySelectorLauncher(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
        builder = CityDistrictSelectorSpec.Companion.getCleanInstance();
    }

    private Activity getActivity() {
        return activityRef.get();
    }

    private Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    /** The boxed form turns multi-select on or off (cities only, returned as a list). */
    public CitySelectorLauncher setCancelable(Boolean cancelable) {
        builder.setMultiSelect(cancelable);
        return this;
    }

    /** false: the city alone is returned, without asking for a district. */
    public CitySelectorLauncher setCancelable(boolean cancelable) {
        builder.setShowDistrict(cancelable);
        return this;
    }

    public void startSelectorForResult(int requestCode) {
        Activity activity = getActivity();
        // If the host activity has been collected, or the fragment had no activity when the
        // launcher was made, the call does nothing.
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, CitySelectorActivity.class);

        Fragment fragment = getFragment();
        // Launching through the fragment sends onActivityResult to the fragment with this request
        // code, not to the activity.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static CityDistrict getSelectedDistrict(Intent data) {
        // Returns null when the extra is absent; a value of another type under this key throws
        // ClassCastException.
        return (CityDistrict) data.getSerializableExtra("extraSelectedResult");
    }


    public static List<Cities> getSelectedCities(Intent data) {
        // The cast is unchecked, so list element types are not verified here.
        return (List) SerializableUtils.cast(data.getSerializableExtra("extraSelectedCityResult"));
    }
}
