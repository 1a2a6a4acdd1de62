/*
 * The software screen as its presenter drives it: the store's full list, recent names, search
 * results, a save callback carrying the names just saved, messages, and activity results forwarded
 * from the hosting screen.
 */
package com.dalvedor.android.biz.today.storevisit.software.endtime;

import android.content.Intent;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.model.SoftWares;
import com.dalvedor.android.biz.today.storevisit.software.presenter.IStoreSoftwareEventListener;

import java.util.List;

public interface IStoreSoftwareView extends IDalvedorMvpView<IStoreSoftwareEventListener> {
    void setSoftwareData(List<? extends SoftWares> data);

    void setRecentVisitSoftwareData(List<String> data);

    void setSearchSoftwareData(List<? extends SoftWares> data);

    void saveSuccess(List<String> saveSoftwareList);

    void showMessage(String msg);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
