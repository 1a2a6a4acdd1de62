/*
 * Declares the electronic contract requests the presenter makes, each returning an RxJava
 * Observable; results whose body is not used are typed Object.
 */
package com.dalvedor.android.biz.office.contract.electronic.edit.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import java.util.Map;

import io.reactivex.Observable;

/**
 * The electronic contract's requests: details, re-sign, save, launch signing, auto-sign.
 */
public interface IElectronicContractEditModel extends IDalvedorMvpModel {
    /**
     * Unlike ContractApi, this observable carries the contract itself, without the Response
     * wrapper.
     */
    Observable<ElectronicContractEdit> getElectronicContractDetails(int eContractRecordID);

    Observable<Object> resignElectronicContract(int eContractRecordID, int status);

    Observable<Object> saveElectronicContract(Map<String, Object> params);

    Observable<Object> signElectronicContract(Map<String, Object> params);

    Observable<Object> autoSignElectronicContract(int eContractRecordID);
}
