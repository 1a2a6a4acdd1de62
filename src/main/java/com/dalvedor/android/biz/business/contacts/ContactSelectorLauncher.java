/*
 * Builds and fires a request to open ContactSelectorActivity for a result, from either an activity
 * or a fragment, and reads the chosen contact back afterwards. Callers chain from, then any filter
 * setters, then launch. The setters all write into the config obtained at construction, so they
 * must be called before launch. Both hosts are held weakly, so the launcher never keeps a finished
 * screen alive.
 */
package com.dalvedor.android.biz.business.contacts;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalvedor.android.biz.business.contacts.activity.ContactSelectorActivity;
import com.dalvedor.android.biz.model.Contacts;

import java.lang.ref.WeakReference;
import java.util.Set;

public class ContactSelectorLauncher {
    /**
     * Weak so a launcher kept after its host is destroyed does not pin it; once cleared, launch
     * silently does nothing.
     */
    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;
    private final ContactSelectorConfig config;

    public static ContactSelectorLauncher from(Activity activity) {
        return new ContactSelectorLauncher(activity);
    }

    public static ContactSelectorLauncher from(Fragment fragment) {
        return new ContactSelectorLauncher(fragment);
    }

    private ContactSelectorLauncher(Activity activity) {
        this(activity, null);
    }

    private ContactSelectorLauncher(Fragment fragment) {
        // If the fragment is not attached, getActivity() gives null, and launch will later return
        // without starting anything.
        this(fragment.getActivity(), fragment);
    }

    private ContactSelectorLauncher(Activity activity, Fragment fragment) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
        // Filters are written to a fresh config from getCleanInstance(), not put into the Intent.
        config = ContactSelectorConfig.Companion.getCleanInstance();
    }

    private Activity getActivity() {
        return activityRef.get();
    }

    private Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    /**
     * 选择页的标题（调用方传入的文字，如“选择负责人”）
     *
     * @param companyName 标题
     * @return 构建器
     */
    public ContactSelectorLauncher filterCompany(String companyName) {
        // Despite the method and parameter names, the value only becomes the selector page's
        // title.
        config.setTitle(companyName);
        return this;

    }


    /**
     * 按联系人id过滤
     *
     * @param keyPersonIds 关联的联系人
     * @return 构建器
     */
    public ContactSelectorLauncher filterIds(Set<Integer> keyPersonIds) {
        config.setIncludeUserIds(keyPersonIds);
        return this;
    }

    /**
     * 排除掉已经存在的关联联系人
     *
     * @param existedKeyPersonIds 已存在的关联联系人
     * @return 构建器
     */
    public ContactSelectorLauncher excludeIds(Set<Integer> existedKeyPersonIds) {
        config.setExcludeUserIds(existedKeyPersonIds);
        return this;
    }


    /**
     * 跳转联系人选择界面
     *
     * @param requestCode 界面跳转的请求码
     */
    public void launch(int requestCode) {
        Activity activity = getActivity();
        // The host activity has been garbage-collected, so there is nothing to start from.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ContactSelectorActivity.class);

        Fragment fragment = getFragment();
        // Starting through the fragment routes the result to the fragment's onActivityResult with
        // the same requestCode rather than to the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }


    }

    public static Contacts getResultContact(Intent data) {

        // Returns null when the result carries no such extra; data itself must be non-null.
        return (Contacts) data.getSerializableExtra("extraResultContact");

    }


}
