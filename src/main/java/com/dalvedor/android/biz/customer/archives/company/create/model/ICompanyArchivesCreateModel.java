package com.dalvedor.android.biz.customer.archives.company.create.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.customer.api.model.CustomerArchives;

import kotlin.Metadata;

import io.reactivex.Observable;

import java.util.Map;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0016\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&J\"\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\b0\u00032\u0012\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00020\b0\tH&J\u0016\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\b0\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&\u00a8\u0006\f", d2 = {"Lcom/dalvedor/android/biz/customer/archives/company/create/model/ICompanyArchivesCreateModel;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpModel;", "addCompanyArchive", "Lio/reactivex/Observable;", "Lcom/dalvedor/android/biz/customer/api/model/CustomerArchives;", "params", "Lcom/dalvedor/android/biz/customer/archives/company/create/model/CompanyArchivesEdit;", "mergeCompanyArchive", "", "", "", "updateCompanyArchive", "module-biz-customer_release"}, xi = 48)
public interface ICompanyArchivesCreateModel extends IDalvedorMvpModel {
    Observable<CustomerArchives> addCompanyArchive(CompanyArchivesEdit companyArchivesEdit);

    Observable<Object> updateCompanyArchive(CompanyArchivesEdit companyArchivesEdit);

    Observable<Object> mergeCompanyArchive(Map<String, ? extends Object> map);
}
