/*
 * Supplies paper contract data to the presenter by delegating to ContractApiService. Each method
 * looks up the service instance for the application context and returns that call's Observable
 * directly, with no mapping or caching here.
 */
package com.dalvedor.android.biz.office.contract.paper.edit.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.contract.api.ContractApiService;
import com.dalvedor.android.biz.office.contract.order.model.ContractOrder;

import io.reactivex.Observable;

public final class PaperContractEditModelImpl extends DalvedorMvpModel implements IPaperContractEditModel {
    @Override
    public Observable<Object> upload(PaperContractEdit.ContractModel params) {
        return ContractApiService.Companion.getInstance(BizApplication.Companion.getContext()).addContract(params);
    }

    @Override
    public Observable<Object> invalidOrCheck(int contractID, int contractCreator, int status) {
        return ContractApiService.Companion.getInstance(BizApplication.Companion.getContext()).invalidOrCheckContract(contractID,contractCreator,status);
    }

    @Override
    public Observable<PaperContractEdit> getContractDetails(int contractID) {
        return ContractApiService.Companion.getInstance(BizApplication.Companion.getContext()).getPaperContractDetails(contractID);
    }

    @Override
    public Observable<Object> updateContractDetails(PaperContractEdit.ContractModel params) {
        return ContractApiService.Companion.getInstance(BizApplication.Companion.getContext()).updateContractDetail(params);
    }

    @Override
    public Observable<ContractOrder> getContractOrders(String pkCompany, int dalvedorCompanyID) {
        return ContractApiService.Companion.getInstance(BizApplication.Companion.getContext()).getContractOrders(pkCompany, dalvedorCompanyID);
    }
}
