/*
 * Presenter contract for the store software screen, tied to its model and view types.
 */
package com.dalvedor.android.biz.today.storevisit.software.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.today.storevisit.software.model.IStoreSoftwareModel;
import com.dalvedor.android.biz.today.storevisit.software.endtime.IStoreSoftwareView;

public interface IStoreSoftwarePresenter extends IDalvedorMvpPresenter<IStoreSoftwareModel, IStoreSoftwareView> {
    /**
     * Takes the store key that later requests are made for.
     */
    void init(String pkRealCompanyStore);
}
