package com.dalvedor.android.biz.office.contract.paper.edit.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.office.contract.order.model.ContractOrder;

import io.reactivex.Observable;

/**
 * The paper contract's requests: add, details, update, set invalid or approve, and the company's orders.
 */
public interface IPaperContractEditModel extends IDalvedorMvpModel {
    Observable<Object> upload(PaperContractEdit.ContractModel params);

    Observable<Object> invalidOrCheck(int contractID, int contractCreator, int status);

    Observable<PaperContractEdit> getContractDetails(int contractID);

    Observable<Object> updateContractDetails(PaperContractEdit.ContractModel params);

    Observable<ContractOrder> getContractOrders(String pkCompany, int dalvedorCompanyID);
}
