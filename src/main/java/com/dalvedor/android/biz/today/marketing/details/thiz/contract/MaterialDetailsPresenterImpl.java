package com.dalvedor.android.biz.today.marketing.details.thiz.contract;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.marketing.details.thiz.view.IMaterialDetailsView;
import com.dalvedor.android.biz.today.marketing.list.material.model.Material;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\b\u0010\f\u001a\u00020\rH\u0002J\b\u0010\u000e\u001a\u00020\rH\u0002J \u0010\u000f\u001a\u00020\r2\u0006\u0010\u000b\u001a\u00020\u00072\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\t\u001a\u00020\nH\u0016J\b\u0010\u0010\u001a\u00020\rH\u0014J\b\u0010\u0011\u001a\u00020\rH\u0014J\u0010\u0010\u0012\u001a\u00020\r2\u0006\u0010\u0013\u001a\u00020\u0014H\u0007R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"Lcom/dalvedor/android/biz/today/marketing/details/thiz/presenter/MaterialDetailsPresenterImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/today/marketing/details/thiz/model/IMaterialDetailsModel;", "Lcom/dalvedor/android/biz/today/marketing/details/thiz/view/IMaterialDetailsView;", "Lcom/dalvedor/android/biz/today/marketing/details/thiz/presenter/IMaterialDetailsPresenter;", "()V", "dalvedorUserID", "", "mView", "materialGroupJson", "", "materialID", "deleteMaterial", "", "getMaterialDetails", "init", "onAttach", "onDetach", "onEvent", "event", "Lcom/dalvedor/android/biz/today/marketing/event/UpdateMaterialEvent;", "module-biz-today_release"}, xi = 48)
public final class MaterialDetailsPresenterImpl extends com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter<com.dalvedor.android.biz.today.marketing.details.thiz.model.IMaterialDetailsModel, com.dalvedor.android.biz.today.marketing.details.thiz.view.IMaterialDetailsView> implements com.dalvedor.android.biz.today.marketing.details.thiz.contract.IMaterialDetailsPresenter {
    private int materialID;
    private int dalvedorUserID;
    private java.lang.String materialGroupJson = "";
    private com.dalvedor.android.biz.today.marketing.details.thiz.view.IMaterialDetailsView mView;
    
    @java.lang.Override
    protected void onAttach() {
        mView = (IMaterialDetailsView) getView(IMaterialDetailsView.class);
        mView.setEventListener(new MaterialDetailsEventListener() {
            @Override
            public void getMaterialDetailsEvent() {
                getMaterialDetails();
            }

            @Override
            public void deleteMaterialEvent() {
                deleteMaterial();
            }
        });
        EventBusUtils.register(this);
    }
    
    @java.lang.Override
    protected void onDetach() {
        super.onDetach();
        EventBusUtils.unregister(this);
    }
    
    @java.lang.Override
    public void init(int materialID, int dalvedorUserID, java.lang.String materialGroupJson) {
        this.materialID = materialID;
        this.dalvedorUserID = dalvedorUserID;
        this.materialGroupJson = materialGroupJson;
        getMaterialDetails();
    }
    
    private final void getMaterialDetails() {
        addDisposable(getModel().getMaterialDetails(materialID, dalvedorUserID)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Material.MaterialModel>() {
            @Override
            public void onSuccess(Material.MaterialModel data) {
                mView.showMaterialDetails(data, materialGroupJson);
            }

            @Override
            public void onFailure(ApiException e) {
                mView.showLoadError(e);
            }
        }));
    }
    
    private final void deleteMaterial() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("jokeID", materialID);
        map.put("dalvedorUserID", dalvedorUserID);
        addDisposable(getModel().deleteMaterial(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                mView.hideLoading();
                mView.onMaterialDeleted(materialID);
            }

            @Override
            public void onFailure(ApiException e) {
                mView.hideLoading();
                mView.showMessage(e.getMessage());
            }
        }));
    }
    
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public final void onEvent(com.dalvedor.android.biz.today.marketing.event.ForwardMaterialEvent event) {
        getMaterialDetails();
    }
    
    public MaterialDetailsPresenterImpl() {
        super();
    }
}
