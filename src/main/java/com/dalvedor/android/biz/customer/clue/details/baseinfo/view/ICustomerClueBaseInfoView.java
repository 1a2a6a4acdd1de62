/*
 * Screen contract for a clue's base information, with its listener type set to
 * ICustomerClueBaseInfoEventListener. It has setters for each kind of result the model can
 * deliver, onFailure for request errors, and hooks for menus and activity results.
 */
package com.dalvedor.android.biz.customer.clue.details.baseinfo.view;

import android.content.Intent;
import android.view.View;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.clue.details.baseinfo.model.CustomerClueBaseInfo;
import com.dalvedor.android.biz.customer.clue.details.baseinfo.presenter.ICustomerClueBaseInfoEventListener;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfo;
import com.dalvedor.android.biz.customer.clue.details.edit.tag.model.CustomerClueTagSave;
import com.dalvedor.android.biz.today.api.model.StoreUserMultiCellphone;

import java.util.List;

/**
 * 客户线索基础信息view
 **/
public interface ICustomerClueBaseInfoView extends IDalvedorMvpView<ICustomerClueBaseInfoEventListener> {
    void setClueOpportunityStatus(int status);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void showMenu(View view);

    void onFailure(RespException e);

    void setData(CustomerClueBaseInfo data);

    /**
     * Takes only the VisitClue nested type, not the whole CustomerClueDetailInfo that the model
     * emits, so the caller has to extract that part first.
     */
    void setStoreVisitClueInfo(CustomerClueDetailInfo.VisitClue data);

    void updateTagData(CustomerClueTagSave data);

    void setPKCompanyByPkUser(String pkCompany);

    /**
     * The list type matches what the model emits once its map step has converted the store users
     * into multi-cellphone entries.
     */
    void setRealCompanyStoreUsersByPKRealCompany(List<StoreUserMultiCellphone> data);

    void setTaskCount(int count);

    View getView();

}
