package com.dalvedor.android.biz.customer.archives.personal.create.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.customer.api.model.CustomerArchives;
import com.dalvedor.android.biz.customer.archives.api.ArchivesApiService;
import com.dalvedor.android.biz.customer.archives.personal.verification.ArchivesPersonalVerification;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010$\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0016\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0016J\u001c\u0010\t\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000b0\n0\u00052\u0006\u0010\f\u001a\u00020\rH\u0016J\"\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u000f0\u00052\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\r\u0012\u0004\u0012\u00020\u000f0\u0010H\u0016J\u0016\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u000f0\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0016\u00a8\u0006\u0012", d2 = {"Lcom/dalvedor/android/biz/customer/archives/personal/create/model/PersonalArchivesCreateModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/customer/archives/personal/create/model/IPersonalArchivesCreateModel;", "()V", "addPersonArchive", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/biz/customer/api/model/CustomerArchives;", "params", "Lcom/dalvedor/android/biz/customer/archives/personal/create/model/PersonalArchivesEdit;", "getPersonArchivesByIDCard", "", "Lcom/dalvedor/android/biz/customer/archives/personal/verification/ArchivesPersonalVerification;", "identityNumber", "", "mergePersonArchive", "", "", "updatePersonArchive", "module-biz-customer_release"}, xi = 48)
public final class PersonalArchivesCreateModelImpl extends DalvedorMvpModel implements IPersonalArchivesCreateModel {
    @Override
    public Observable<CustomerArchives> addPersonArchive(PersonalArchivesEdit personalArchivesEdit) {
        Intrinsics.checkNotNullParameter(personalArchivesEdit, "params");
        return ArchivesApiService.Companion.getInstance(BizApplication.Companion.getContext()).addPersonArchive(personalArchivesEdit);
    }

    @Override
    public Observable<Object> updatePersonArchive(PersonalArchivesEdit personalArchivesEdit) {
        Intrinsics.checkNotNullParameter(personalArchivesEdit, "params");
        return ArchivesApiService.Companion.getInstance(BizApplication.Companion.getContext()).updatePersonArchive(personalArchivesEdit);
    }

    @Override
    public Observable<List<ArchivesPersonalVerification>> getPersonArchivesByIDCard(String identityNumber) {
        Intrinsics.checkNotNullParameter(identityNumber, "identityNumber");
        return ArchivesApiService.Companion.getInstance(BizApplication.Companion.getContext()).getPersonArchivesByIDCard(identityNumber);
    }

    @Override
    public Observable<Object> mergePersonArchive(Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(map, "params");
        return ArchivesApiService.Companion.getInstance(BizApplication.Companion.getContext()).mergePersonArchive(map);
    }
}
