package com.dalvedor.android.biz.office.university.universitysignin.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&\u00a8\u0006\u0004", d2 = {"Lcom/dalvedor/android/biz/office/university/universitysignin/presenter/IUniversitySignInEventListener;", "Lcom/dalvedor/android/base/mvp/MvpEventListener;", "fetchData", "", "module-biz-office_release"}, xi = 48)
public interface UniversitySignInEventListener extends MvpEventListener {
    void fetchData();
}
