/*
 * Fetches one clue's detail record off the main thread and passes the result or the failure to the
 * view on the main thread. onAttach looks up the view and gives it a listener whose retry event
 * re-runs the same request. init stores the clue ID and starts the first load, so both paths read
 * the shared clueID field. onAttach has to run before init or a retry, because mView is only set
 * there.
 */
package com.dalvedor.android.biz.customer.clue.details.detailinfo.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfo;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.ICustomerClueDetailInfoModel;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.view.ICustomerClueDetailInfoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class CustomerClueDetailInfoPresenterImpl
    extends DalvedorMvpPresenter<ICustomerClueDetailInfoModel, ICustomerClueDetailInfoView>
    implements ICustomerClueDetailInfoPresenter{
    private ICustomerClueDetailInfoView mView;
    /**
     * Stays 0 until init sets it, so a retry fired before init would request clue 0.
     */
    private int clueID;

    @Override
    protected void onAttach() {
        mView = getView(ICustomerClueDetailInfoView.class);

        mView.setModel(new ICustomerClueDetailInfoEventListener() {
            @Override
            public void getClueDetailInfoEvent() {
                getClueDetailInfo();
            }
        });

    }

    @Override
    public void init(int clueID) {
        this.clueID = clueID;

        //请求数据
        getClueDetailInfo();
    }

    private void getClueDetailInfo() {
        // The request runs on the io scheduler and its callbacks on the Android main thread, so
        // setData and onFailure can touch views directly; the subscriber is passed to
        // addDisposable.
        addDisposable((Disposable) getModel().getClueDetailInfo(clueID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new RespHandler<CustomerClueDetailInfo>() {
                @Override
                public void onSuccess(CustomerClueDetailInfo data) {
                    mView.setData(data);
                }

                @Override
                public void onFailure(RespException e) {
                    mView.onFailure(e);
                }
            })
        );
    }
}
