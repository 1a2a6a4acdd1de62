package com.dalvedor.android.biz.customer.archives.company.create.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.customer.api.model.CustomerArchives;
import com.dalvedor.android.biz.customer.archives.api.ArchivesApiService;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import java.util.Map;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0016\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0016J\"\u0010\t\u001a\b\u0012\u0004\u0012\u00020\n0\u00052\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\f\u0012\u0004\u0012\u00020\n0\u000bH\u0016J\u0016\u0010\r\u001a\b\u0012\u0004\u0012\u00020\n0\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0016\u00a8\u0006\u000e", d2 = {"Lcom/dalvedor/android/biz/customer/archives/company/create/model/CompanyArchivesCreateModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/customer/archives/company/create/model/ICompanyArchivesCreateModel;", "()V", "addCompanyArchive", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/biz/customer/api/model/CustomerArchives;", "params", "Lcom/dalvedor/android/biz/customer/archives/company/create/model/CompanyArchivesEdit;", "mergeCompanyArchive", "", "", "", "updateCompanyArchive", "module-biz-customer_release"}, xi = 48)
public final class CompanyArchivesCreateModelImpl extends DalvedorMvpModel implements ICompanyArchivesCreateModel {
    @Override
    public Observable<CustomerArchives> addCompanyArchive(CompanyArchivesEdit companyArchivesEdit) {
        Intrinsics.checkNotNullParameter(companyArchivesEdit, "params");
        return ArchivesApiService.Companion.getInstance(BizApplication.Companion.getContext()).addCompanyArchive(companyArchivesEdit);
    }

    @Override
    public Observable<Object> updateCompanyArchive(CompanyArchivesEdit companyArchivesEdit) {
        Intrinsics.checkNotNullParameter(companyArchivesEdit, "params");
        return ArchivesApiService.Companion.getInstance(BizApplication.Companion.getContext()).updateCompanyArchive(companyArchivesEdit);
    }

    @Override
    public Observable<Object> mergeCompanyArchive(Map<String, ? extends Object> map) {
        Intrinsics.checkNotNullParameter(map, "params");
        return ArchivesApiService.Companion.getInstance(BizApplication.Companion.getContext()).mergeCompanyArchive(map);
    }
}
