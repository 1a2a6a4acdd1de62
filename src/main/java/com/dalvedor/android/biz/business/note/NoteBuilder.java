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


    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;
    private final NoteRequest requestBuilder;

    private NoteBuilder(Activity activity) {
        this(activity, null);
    }

    private NoteBuilder(Fragment fragment) {
        this(fragment.getActivity(), fragment);
    }

    private NoteBuilder(Activity activity, Fragment fragment) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.fragmentRef = new WeakReference<Fragment>(fragment);
        this.requestBuilder = NoteRequest.Companion.getInstance();
    }

    private Activity getActivity() {
        return activityRef.get();
    }

    private Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    public NoteBuilder setAuditorOpenId(String auditorOpenId) {
        requestBuilder.setAuditorOpenId(auditorOpenId);
        return this;
    }

    public NoteBuilder setAuditorNickName(String auditorNickName) {
        requestBuilder.setAuditorNickName(auditorNickName);
        return this;
    }

    public NoteBuilder setSendMap(int sendMap) {
        requestBuilder.setSendMap(sendMap);
        return this;
    }

    public NoteBuilder setAuditPhoto(String auditPhoto) {
        requestBuilder.setAuditPhoto(auditPhoto);
        return this;
    }

    public NoteBuilder setReferenceId(String referenceId) {
        requestBuilder.setReferenceId(referenceId);
        return this;
    }

    public NoteBuilder setBusinessModelOpenId(String businessModelOpenId) {
        requestBuilder.setBusinessModelOpenId(businessModelOpenId);
        return this;
    }

    public NoteBuilder setSaveBitMap(int saveBitMap) {
        requestBuilder.setSaveBitMap(saveBitMap);
        return this;
    }

    public NoteBuilder setPhotoOpenOrder(int photoOpenOrder) {
        requestBuilder.setPhotoOpenOrder(photoOpenOrder);
        return this;
    }

    public void startForResult(int requestCode) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, NoteInformationActivity.class);
        Fragment fragment = getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static String extractResult(Intent data) {
        return data.getStringExtra("extraResultNote");
    }

}
