package com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.view;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.api.model.CustomerArchives;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyDetails;
import com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.presenter.IPhysicalCompanyDetailsEventListener;

/**
 *
 * 门店详情View层接口
 *
 */

public interface PhysicalCompanyDetailsView extends IDalvedorMvpView<IPhysicalCompanyDetailsEventListener> {

    /**
     * 加载数据成功
     *
     * @param data 门店详情
     */
    void setData(PhysicalCompanyDetails data);

    /**
     * 加载数据失败
     *
     * @param e 异常
     */
    void onFailure(ApiException e);

    /**
     * 更新档案
     *
     * @param customerArchives 档案
     */
    void updateArchives(CustomerArchives customerArchives);
}
