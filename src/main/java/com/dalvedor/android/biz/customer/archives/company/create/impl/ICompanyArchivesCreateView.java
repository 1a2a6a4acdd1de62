/*
 * Presenter-facing side of the company archive form. It records which certificate slot is being
 * filled and forwards activity results. It clears the picked photos after a successful save, and
 * it is told about a created or updated archive, or about a finished merge together with the
 * source archive ID.
 */
package com.dalvedor.android.biz.customer.archives.company.create.impl;

import android.content.Intent;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.api.model.CustomerArchives;
import com.dalvedor.android.biz.customer.archives.company.create.presenter.ICompanyArchivesCreateEventListener;

/**
 * The company-archive form as its presenter drives it.
 */
public interface ICompanyArchivesCreateView extends IDalvedorMvpView<ICompanyArchivesCreateEventListener> {
    void setImageType(int type);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void clearCertificatePhotos();

    void onCreateSuccess(String message, CustomerArchives archives);

    void mergeCompanyArchiveSuccess(int customerArchiveID);
}
