package com.dalvedor.android.biz.customer.archives.company.create.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.biz.customer.archives.company.create.model.CompanyArchivesEdit;

import kotlin.Metadata;

import java.util.Map;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0010\0\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u001c\u0010\u0006\u001a\u00020\u00032\u0012\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\t0\u0007H&J\u0010\u0010\n\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/customer/archives/company/create/presenter/ICompanyArchivesCreateEventListener;", "Lcom/dalvedor/android/base/mvp/MvpEventListener;", "addCompanyArchiveEvent", "", "params", "Lcom/dalvedor/android/biz/customer/archives/company/create/model/CompanyArchivesEdit;", "mergeCompanyArchiveEvent", "", "", "", "updateCompanyArchiveEvent", "module-biz-customer_release"}, xi = 48)
public interface ICompanyArchivesCreateEventListener extends MvpEventListener {
    void addCompanyArchiveEvent(CompanyArchivesEdit companyArchivesEdit);

    void mergeCompanyArchiveEvent(Map<String, ? extends Object> map);

    void updateCompanyArchiveEvent(CompanyArchivesEdit companyArchivesEdit);
}
