/*
 * Builds and starts the customer selector screen from an activity or a fragment, and reads the
 * chosen customers back from the result Intent. A static factory picks the host, which is held
 * only through weak references, so a host that has already been collected turns startForResult
 * into a no-op. Chained with* calls must come before startForResult. That method starts
 * CustomerSelectorActivity through the fragment while one is still reachable, so the result lands
 * in that fragment's onActivityResult. parseResultCustomers is the matching last step, run on the
 * Intent handed back.
 */
package com.dalvedor.android.biz.business.customer.company;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalvedor.android.biz.business.customer.company.activity.CustomerSelectorActivity;
import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.common.utils.SerializableUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @className CustomerSelectorLauncher
 * @classPath com.dalvedor.android.biz.business.customer.company.CustomerSelectorLauncher
 * @description 客户选择器
 */
public class CustomerSelectorLauncher {

    /**
     * Weak so a pending launcher does not keep a finished activity or a detached fragment from
     * being collected; get() may therefore return null.
     */
    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;

    /**
     * Every with* call writes into this CompanyManager instance rather than into the Intent, so
     * the Intent itself carries no extras. Each launcher starts from a clean one.
     */
    private final CompanyManager params;

    public static CustomerSelectorLauncher forActivity(Activity activity) {
        return new CustomerSelectorLauncher(activity);
    }

    public static CustomerSelectorLauncher forFragment(Fragment fragment) {
        return new CustomerSelectorLauncher(fragment);
    }

    /**
     * 指定 Activity 启动
     *
     * @param activity activity
     */
    private CustomerSelectorLauncher(Activity activity) {
        this(activity, null);
    }

    /**
     * 指定 Fragment 启动
     *
     * @param fragment fragment
     */
    private CustomerSelectorLauncher(Fragment fragment) {
        // getActivity() is null for a fragment not yet attached, and startForResult then does
        // nothing.
        this(fragment.getActivity(), fragment);
    }

    /**
     * 默认使用指定 Activity 启动
     *
     * @param activity Activity
     * @param fragment Fragment
     */
    private CustomerSelectorLauncher(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
        // Taken once here, before any with* call, so every chained value reaches this same
        // instance.
        params = CompanyManager.Companion.getCleanInstance();
    }

    private Activity getActivity() {
        return activityRef.get();
    }

    private Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    /* 参数传递 ============================================ */
    public CustomerSelectorLauncher withString(String key) {
        this.params.putString(key);
        return this;
    }

    public CustomerSelectorLauncher withStringExtra(String value) {
        this.params.putStringExtra(value);
        return this;
    }

    public CustomerSelectorLauncher withInt(int key) {
        this.params.putInt(key);
        return this;
    }

    public CustomerSelectorLauncher withBoolean(boolean key) {
        this.params.putBoolean(key);
        return this;
    }

    public CustomerSelectorLauncher withBooleanExtra(boolean value) {
        this.params.putBooleanExtra(value);
        return this;
    }

    /* 启动器相关配置 ===================================================================== */
    public void startForResult(int requestCode) {
        Activity activity = getActivity();
        // The host is gone, so this returns without launching and without error, and the caller
        // never gets a result callback.
        if (activity == null) return;
        Intent intent = new Intent(activity, CustomerSelectorActivity.class);
        Fragment fragment = getFragment();
        // Launching through the fragment routes the result to the fragment's onActivityResult. The
        // activity path is used for the activity factory, or once the fragment has been collected.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 从intent中解析客户列表
     *
     * @param intent    intent
     * @return List<Customer.CustomerModel>
     */
    public static List<Customer.CustomerModel> parseResultCustomers(Intent intent){
        // The key must match the one the result was stored under. An Intent without it yields a
        // null extra, and a null Intent throws here.
        Serializable selected = intent.getSerializableExtra("extraResultSelectCustomer");
        return (List<Customer.CustomerModel>) SerializableUtils.cast(selected);
    }

}
