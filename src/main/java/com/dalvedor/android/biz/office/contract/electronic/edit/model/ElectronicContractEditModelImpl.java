/*
 * Implements the electronic contract model by forwarding each call, with its arguments unchanged,
 * to ContractApiService, whose Observables the presenter subscribes to. It keeps no state of its
 * own, so every call looks the service up again.
 */
package com.dalvedor.android.biz.office.contract.electronic.edit.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.contract.api.ContractApiService;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Passes each request to ContractApiService.
 */
public final class ElectronicContractEditModelImpl extends DalvedorMvpModel implements IElectronicContractEditModel {
    private ContractApiService api() {
        return ContractApiService.getInstance(BizApplication.getContext());
    }

    @Override
    public Observable<ElectronicContractEdit> getElectronicContractDetails(int eContractRecordID) {
        return api().getEContractSubject(eContractRecordID);
    }

    @Override
    public Observable<Object> resignElectronicContract(int eContractRecordID, int status) {
        return api().resignElectronicContract(eContractRecordID, status);
    }

    @Override
    public Observable<Object> saveElectronicContract(Map<String, Object> params) {
        // Save and sign take the same parameter map; the presenter sends it to save first and, for
        // a non-zero type, then to sign.
        return api().saveElectronicContractDetail(params);
    }

    @Override
    public Observable<Object> signElectronicContract(Map<String, Object> params) {
        return api().launchElectronicContractSign(params);
    }

    @Override
    public Observable<Object> autoSignElectronicContract(int eContractRecordID) {
        return api().dalvedorAutoSign(eContractRecordID);
    }
}
