package com.dalvedor.android.biz.customer.archives.personal.create.view;

import android.content.Intent;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.api.model.CustomerArchives;
import com.dalvedor.android.biz.customer.archives.personal.create.presenter.IPersonalArchivesCreateEventListener;
import com.dalvedor.android.biz.customer.archives.personal.verification.ArchivesPersonalVerification;

import kotlin.Metadata;

import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\bf\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\u001a\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH&J\b\u0010\t\u001a\u00020\u0004H&J\u0010\u0010\n\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\fH&J\"\u0010\r\u001a\u00020\u00042\u0006\u0010\u000e\u001a\u00020\f2\u0006\u0010\u000f\u001a\u00020\f2\b\u0010\u0007\u001a\u0004\u0018\u00010\u0010H&J\u0010\u0010\u0011\u001a\u00020\u00042\u0006\u0010\u0012\u001a\u00020\fH&J\u0016\u0010\u0013\u001a\u00020\u00042\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u00150\u0014H&\u00a8\u0006\u0016", d2 = {"Lcom/dalvedor/android/biz/customer/archives/personal/create/view/IPersonalArchivesCreateView;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpView;", "Lcom/dalvedor/android/biz/customer/archives/personal/create/presenter/IPersonalArchivesCreateEventListener;", "createSuccess", "", "message", "", "data", "Lcom/dalvedor/android/biz/customer/api/model/CustomerArchives;", "deleteCacheImage", "mergePersonArchiveSuccess", "customerArchiveID", "", "onActivityResult", "requestCode", "resultCode", "Landroid/content/Intent;", "setArchivesImageSelectedType", "type", "setPersonalArchivesByIdentityNumber", "", "Lcom/dalvedor/android/biz/customer/archives/personal/verification/ArchivesPersonalVerification;", "module-biz-customer_release"}, xi = 48)
public interface IPersonalArchivesCreateView extends IDalvedorMvpView<IPersonalArchivesCreateEventListener> {
    void createSuccess(String message, CustomerArchives data);

    void deleteCacheImage();

    void mergePersonArchiveSuccess(int customerArchiveID);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setArchivesImageSelectedType(int type);

    void setPersonalArchivesByIdentityNumber(List<ArchivesPersonalVerification> data);

    void showUploadProgress(String message);
}
