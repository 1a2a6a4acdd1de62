/*
 * Callback that the view calls to ask the presenter to reload the company details.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

public interface IPhysicalCompanyDetailsEventListener extends MvpEventListener {
    void getPhysicalCompanyDetailsEvent();
}
