/*
 * Opens the company contact selection screen for a result and reads the picked contact back out of
 * the intent that screen returns. A launcher is built around either an Activity or a Fragment and
 * keeps both through weak references, so it does not keep a closed screen alive. When a fragment
 * is still reachable the result is routed to it, otherwise to the activity. getSelectedContact is
 * static and is meant for the result intent handed back later to onActivityResult.
 */
package com.dalvedor.android.biz.business.customer.contacts;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalvedor.android.biz.business.customer.company.CompanyManager;
import com.dalvedor.android.biz.business.customer.contacts.activity.CompanyContactActivity;
import com.dalvedor.android.biz.business.customer.contacts.model.CompanyContact;

import java.lang.ref.WeakReference;

/**
 * 负责打开联系人选择页面 和 处理返回数据
 */
public class CompanyContactLauncher2 {

    private final CompanyManager companyManager;

    public static CompanyContactLauncher2 of(Activity activity) {
        return new CompanyContactLauncher2(activity);
    }

    public static CompanyContactLauncher2 of(Fragment fragment) {
        return new CompanyContactLauncher2(fragment);
    }

    private CompanyContactLauncher2(Activity activity) {
        this(activity, null);
    }

    private CompanyContactLauncher2(Fragment fragment) {
        // If the fragment is not yet attached, getActivity() is null, so the stored activity is
        // null and startCompanyContactActivity later does nothing.
        this(fragment.getActivity(), fragment);
    }

    private CompanyContactLauncher2(Activity activity, Fragment fragment) {
        // Weak references mean both targets may be cleared by the garbage collector once the
        // screen is destroyed.
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
        companyManager = CompanyManager.Companion.getCleanInstance();
    }

    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;

    private Activity getActivity() {
        return activityRef.get();
    }

    private Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    public void startCompanyContactActivity(int requestCode) {
        Activity activity;
        // Returns silently, launching nothing, if the activity has already been collected.
        if ((activity = getActivity()) == null) return;
        Intent intent = new Intent(activity, CompanyContactActivity.class);
        Fragment fragment;
        if ((fragment = getFragment()) != null) {
            // Launching through the fragment sends the result to the fragment's onActivityResult
            // rather than the activity's.
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static CompanyContact getSelectedContact(Intent extraWithIntent) {
        // Reads the contact under this fixed key. It yields null if the extra is absent and throws
        // if the intent itself is null.
        return (CompanyContact) extraWithIntent.getSerializableExtra("extraCompanyContactSelected");
    }

}
