package com.dalvedor.android.biz.customer.archives.personal.create.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.customer.api.model.CustomerArchives;
import com.dalvedor.android.biz.customer.archives.personal.verification.ArchivesPersonalVerification;

import kotlin.Metadata;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010$\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0016\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&J\u001c\u0010\u0007\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\t0\b0\u00032\u0006\u0010\n\u001a\u00020\u000bH&J\"\u0010\f\u001a\b\u0012\u0004\u0012\u00020\r0\u00032\u0012\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u000b\u0012\u0004\u0012\u00020\r0\u000eH&J\u0016\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\r0\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&\u00a8\u0006\u0010", d2 = {"Lcom/dalvedor/android/biz/customer/archives/personal/create/model/IPersonalArchivesCreateModel;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpModel;", "addPersonArchive", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/biz/customer/api/model/CustomerArchives;", "params", "Lcom/dalvedor/android/biz/customer/archives/personal/create/model/PersonalArchivesEdit;", "getPersonArchivesByIDCard", "", "Lcom/dalvedor/android/biz/customer/archives/personal/verification/ArchivesPersonalVerification;", "identityNumber", "", "mergePersonArchive", "", "", "updatePersonArchive", "module-biz-customer_release"}, xi = 48)
public interface IPersonalArchivesCreateModel extends IDalvedorMvpModel {
    Observable<CustomerArchives> addPersonArchive(PersonalArchivesEdit personalArchivesEdit);

    Observable<List<ArchivesPersonalVerification>> getPersonArchivesByIDCard(String identityNumber);

    Observable<Object> mergePersonArchive(Map<String, ? extends Object> map);

    Observable<Object> updatePersonArchive(PersonalArchivesEdit personalArchivesEdit);
}
