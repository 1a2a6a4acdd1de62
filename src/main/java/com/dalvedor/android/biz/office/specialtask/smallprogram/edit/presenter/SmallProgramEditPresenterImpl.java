package com.dalvedor.android.biz.office.specialtask.smallprogram.edit.presenter;

import android.text.TextUtils;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.office.specialtask.smallprogram.event.UpdateSmallProgramTrackEvent;
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.model.ISmallProgramEditModel;
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.model.SmallProgramEdit;
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.view.ISmallProgramEditView;
import com.dalvedor.android.biz.office.specialtask.smallprogram.widget.SmallProgramEditImageTypeEvent;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小程序信息填写，Presenter
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010$\n\u0002\u0010\0\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u0002\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0002J\u0010\u0010\u000b\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\rH\u0002J\b\u0010\u000e\u001a\u00020\bH\u0014J\b\u0010\u000f\u001a\u00020\bH\u0014J\u0010\u0010\u0010\u001a\u00020\b2\u0006\u0010\u0011\u001a\u00020\u0012H\u0007J\u0010\u0010\u0010\u001a\u00020\b2\u0006\u0010\u0011\u001a\u00020\u0013H\u0007J\u0010\u0010\t\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0002J\u001c\u0010\u0014\u001a\u00020\b2\u0012\u0010\u0015\u001a\u000e\u0012\u0004\u0012\u00020\r\u0012\u0004\u0012\u00020\u00170\u0016H\u0002J\u001c\u0010\u0018\u001a\u00020\b2\u0012\u0010\u0015\u001a\u000e\u0012\u0004\u0012\u00020\r\u0012\u0004\u0012\u00020\u00170\u0016H\u0002J\u001c\u0010\u0019\u001a\u00020\b2\u0012\u0010\u0015\u001a\u000e\u0012\u0004\u0012\u00020\r\u0012\u0004\u0012\u00020\u00170\u0016H\u0002J\u0018\u0010\u001a\u001a\u00020\b2\u0006\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\t\u001a\u00020\nH\u0002J\u0018\u0010\u001d\u001a\u00020\b2\u0006\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\t\u001a\u00020\nH\u0002R\u000e\u0010\u0006\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u001e", d2 = {"Lcom/dalvedor/android/biz/office/specialtask/smallprogram/edit/presenter/SmallProgramEditPresenterImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/office/specialtask/smallprogram/edit/model/ISmallProgramEditModel;", "Lcom/dalvedor/android/biz/office/specialtask/smallprogram/edit/view/ISmallProgramEditView;", "Lcom/dalvedor/android/biz/office/specialtask/smallprogram/edit/presenter/ISmallProgramEditPresenter;", "()V", "mView", "createSmallProgram", "", "smallProgramEdit", "Lcom/dalvedor/android/biz/office/specialtask/smallprogram/edit/model/SmallProgramEdit;", "getSmallProgramRegisterDetails", "pkCompany", "", "onAttach", "onDetach", "onEvent", "event", "Lcom/dalvedor/android/biz/office/specialtask/smallprogram/event/UpdateSmallProgramTrackEvent;", "Lcom/dalvedor/android/biz/office/specialtask/smallprogram/widget/SmallProgramEditImageTypeEvent;", "submitBaseInfo", "params", "", "", "submitEmailBinding", "submitReject", "uploadFile", "editType", "", "uploadSmallProgramData", "module-biz-office_release"}, xi = 48)
public final class SmallProgramEditPresenterImpl extends DalvedorMvpPresenter<ISmallProgramEditModel, ISmallProgramEditView> implements ISmallProgramEditPresenter {

    private ISmallProgramEditView mView;

    @Override
    protected void onAttach() {
        MvpView view = getView(ISmallProgramEditView.class);
        Intrinsics.checkNotNullExpressionValue(view, "getView(ISmallProgramEditView::class.java)");
        ISmallProgramEditView iSmallProgramEditView = (ISmallProgramEditView) view;
        this.mView = iSmallProgramEditView;
        ISmallProgramEditView iSmallProgramEditView2 = null;
        if (iSmallProgramEditView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            iSmallProgramEditView = null;
        }
        iSmallProgramEditView.setModel(new ISmallProgramEditEventListener() {
            @Override
            public void getSmallProgramRegisterDetailsEvent(String pkCompany) {
                Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
                SmallProgramEditPresenterImpl.this.getSmallProgramRegisterDetails(pkCompany);
            }

            @Override
            public void submitEdit(int editType, SmallProgramEdit smallProgramEdit) {
                Intrinsics.checkNotNullParameter(smallProgramEdit, "smallProgramEdit");
                SmallProgramEditPresenterImpl.this.uploadFile(editType, smallProgramEdit);
            }

            @Override
            public void submitRejectEvent(Map<String, ? extends Object> params) {
                Intrinsics.checkNotNullParameter(params, "params");
                SmallProgramEditPresenterImpl.this.submitReject(params);
            }

            @Override
            public void submitEmailBindingEvent(Map<String, ? extends Object> params) {
                Intrinsics.checkNotNullParameter(params, "params");
                SmallProgramEditPresenterImpl.this.submitEmailBinding(params);
            }

            @Override
            public void submitBaseInfoEvent(Map<String, ? extends Object> params) {
                Intrinsics.checkNotNullParameter(params, "params");
                SmallProgramEditPresenterImpl.this.submitBaseInfo(params);
            }
        });
        ISmallProgramEditView iSmallProgramEditView3 = this.mView;
        if (iSmallProgramEditView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        } else {
            iSmallProgramEditView2 = iSmallProgramEditView3;
        }
        iSmallProgramEditView2.handleDataByEditType();
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SmallProgramEditImageTypeEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        ISmallProgramEditView iSmallProgramEditView = this.mView;
        if (iSmallProgramEditView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            iSmallProgramEditView = null;
        }
        iSmallProgramEditView.setImageSelectedType(event.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UpdateSmallProgramTrackEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        ISmallProgramEditView iSmallProgramEditView = this.mView;
        if (iSmallProgramEditView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            iSmallProgramEditView = null;
        }
        iSmallProgramEditView.updateSmallProgramTrack(event.getData());
    }

    private final void getSmallProgramRegisterDetails(String pkCompany) {
        addDisposable((io.reactivex.disposables.Disposable) ((ISmallProgramEditModel) getModel()).getSmallProgramRegisterDetails(pkCompany).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<SmallProgramEdit>() {
            @Override
            public void onSuccess(SmallProgramEdit data) {
                Intrinsics.checkNotNullParameter(data, "data");
                ISmallProgramEditView iSmallProgramEditView = SmallProgramEditPresenterImpl.this.mView;
                ISmallProgramEditView iSmallProgramEditView2 = null;
                if (iSmallProgramEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iSmallProgramEditView = null;
                }
                iSmallProgramEditView.hideLoading();
                ISmallProgramEditView iSmallProgramEditView3 = SmallProgramEditPresenterImpl.this.mView;
                if (iSmallProgramEditView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                } else {
                    iSmallProgramEditView2 = iSmallProgramEditView3;
                }
                iSmallProgramEditView2.setSmallProgramDetailsData(data);
            }

            @Override
            public void onFailure(RespException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                ISmallProgramEditView iSmallProgramEditView = SmallProgramEditPresenterImpl.this.mView;
                if (iSmallProgramEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iSmallProgramEditView = null;
                }
                iSmallProgramEditView.onFailureSmallProgramDetails(e);
            }
        }));
    }

    private final void uploadFile(final int editType, final SmallProgramEdit smallProgramEdit) {
        final List list = new ArrayList();
        if (!TextUtils.isEmpty(smallProgramEdit.getIdCardFrontImageLocalPath())) {
            list.add(smallProgramEdit.getIdCardFrontImageLocalPath());
        }
        if (!TextUtils.isEmpty(smallProgramEdit.getIdCardReverseImageLocalPath())) {
            list.add(smallProgramEdit.getIdCardReverseImageLocalPath());
        }
        if (!TextUtils.isEmpty(smallProgramEdit.getBusinessLicenseImageLocalPath())) {
            list.add(smallProgramEdit.getBusinessLicenseImageLocalPath());
        }
        ISmallProgramEditView iSmallProgramEditView = this.mView;
        if (iSmallProgramEditView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            iSmallProgramEditView = null;
        }
        iSmallProgramEditView.showLoading("提交中...");
        if (list.isEmpty()) {
            uploadSmallProgramData(editType, smallProgramEdit);
        } else {
            FileUploader.getInstance().upload(list, new UploadCallback() {
                @Override
                public void onStart() {
                    ISmallProgramEditView iSmallProgramEditView2 = SmallProgramEditPresenterImpl.this.mView;
                    if (iSmallProgramEditView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mView");
                        iSmallProgramEditView2 = null;
                    }
                    iSmallProgramEditView2.showLoading(Intrinsics.stringPlus("上传文件：0 / ", (Object) Integer.valueOf(list.size())));
                }

                @Override
                public void onProgress(int current, int total) {
                    ISmallProgramEditView iSmallProgramEditView2 = SmallProgramEditPresenterImpl.this.mView;
                    if (iSmallProgramEditView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mView");
                        iSmallProgramEditView2 = null;
                    }
                    iSmallProgramEditView2.showLoading("上传文件：" + current + " / " + total);
                }

                @Override
                public void onSuccess(List<FastDFS> fastDFSList) {
                    Intrinsics.checkNotNullParameter(fastDFSList, "fastDFSList");
                    for (FastDFS element : fastDFSList) {
                        String localPath = element.getLocalPath();
                        if (Intrinsics.areEqual(localPath, smallProgramEdit.getIdCardFrontImageLocalPath())) {
                            SmallProgramEdit smallProgramEdit2 = smallProgramEdit;
                            String path = element.getPath();
                            Intrinsics.checkNotNullExpressionValue(path, "element.path");
                            smallProgramEdit2.setIdCardFrontImagePath(path);
                        } else if (Intrinsics.areEqual(localPath, smallProgramEdit.getIdCardReverseImageLocalPath())) {
                            SmallProgramEdit smallProgramEdit3 = smallProgramEdit;
                            String path2 = element.getPath();
                            Intrinsics.checkNotNullExpressionValue(path2, "element.path");
                            smallProgramEdit3.setIdCardReverseImagePath(path2);
                        } else if (Intrinsics.areEqual(localPath, smallProgramEdit.getBusinessLicenseImageLocalPath())) {
                            SmallProgramEdit smallProgramEdit4 = smallProgramEdit;
                            String path3 = element.getPath();
                            Intrinsics.checkNotNullExpressionValue(path3, "element.path");
                            smallProgramEdit4.setBusinessLicenseImagePath(path3);
                        }
                    }
                    SmallProgramEditPresenterImpl.this.uploadSmallProgramData(editType, smallProgramEdit);
                }

                @Override
                public void onFailure(Exception e) {
                    Intrinsics.checkNotNullParameter(e, "e");
                    ISmallProgramEditView iSmallProgramEditView2 = SmallProgramEditPresenterImpl.this.mView;
                    ISmallProgramEditView iSmallProgramEditView3 = null;
                    if (iSmallProgramEditView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mView");
                        iSmallProgramEditView2 = null;
                    }
                    iSmallProgramEditView2.hideLoading();
                    ISmallProgramEditView iSmallProgramEditView4 = SmallProgramEditPresenterImpl.this.mView;
                    if (iSmallProgramEditView4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mView");
                    } else {
                        iSmallProgramEditView3 = iSmallProgramEditView4;
                    }
                    iSmallProgramEditView3.showToast(Intrinsics.stringPlus("上传图片失败：", (Object) e.getMessage()));
                }
            });
        }
    }

    private final void uploadSmallProgramData(int editType, SmallProgramEdit smallProgramEdit) {
        // edit type 16 creates a new record, any other type updates the existing one
        if (editType == 16) {
            createSmallProgram(smallProgramEdit);
        } else {
            updateSmallProgram(smallProgramEdit);
        }
    }

    private final void createSmallProgram(SmallProgramEdit smallProgramEdit) {
        Map hashMap = new HashMap(4);
        hashMap.put("dalvedorUserID", UserCache.getUserID(BizApplication.Companion.getContext()));
        hashMap.put("src", 0);
        hashMap.put("appID", 8);
        hashMap.put("companyCertifyData", smallProgramEdit);
        addDisposable((io.reactivex.disposables.Disposable) ((ISmallProgramEditModel) getModel()).createSmallProgram(hashMap).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                ISmallProgramEditView iSmallProgramEditView = SmallProgramEditPresenterImpl.this.mView;
                if (iSmallProgramEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iSmallProgramEditView = null;
                }
                iSmallProgramEditView.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                Intrinsics.checkNotNullParameter(data, "data");
                ISmallProgramEditView iSmallProgramEditView = SmallProgramEditPresenterImpl.this.mView;
                ISmallProgramEditView iSmallProgramEditView2 = null;
                if (iSmallProgramEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iSmallProgramEditView = null;
                }
                iSmallProgramEditView.hideLoading();
                ISmallProgramEditView iSmallProgramEditView3 = SmallProgramEditPresenterImpl.this.mView;
                if (iSmallProgramEditView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                } else {
                    iSmallProgramEditView2 = iSmallProgramEditView3;
                }
                iSmallProgramEditView2.editSuccess();
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                ISmallProgramEditView iSmallProgramEditView = SmallProgramEditPresenterImpl.this.mView;
                ISmallProgramEditView iSmallProgramEditView2 = null;
                if (iSmallProgramEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iSmallProgramEditView = null;
                }
                iSmallProgramEditView.hideLoading();
                ISmallProgramEditView iSmallProgramEditView3 = SmallProgramEditPresenterImpl.this.mView;
                if (iSmallProgramEditView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                } else {
                    iSmallProgramEditView2 = iSmallProgramEditView3;
                }
                iSmallProgramEditView2.showToast(e.getMessage());
            }
        }));
    }

    private final void updateSmallProgram(SmallProgramEdit smallProgramEdit) {
        Map hashMap = new HashMap(2);
        hashMap.put("updateData", 1);
        hashMap.put("companyCertifyData", smallProgramEdit);
        addDisposable((io.reactivex.disposables.Disposable) ((ISmallProgramEditModel) getModel()).smallProgramEdit(hashMap).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                ISmallProgramEditView iSmallProgramEditView = SmallProgramEditPresenterImpl.this.mView;
                if (iSmallProgramEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iSmallProgramEditView = null;
                }
                iSmallProgramEditView.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                Intrinsics.checkNotNullParameter(data, "data");
                ISmallProgramEditView iSmallProgramEditView = SmallProgramEditPresenterImpl.this.mView;
                ISmallProgramEditView iSmallProgramEditView2 = null;
                if (iSmallProgramEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iSmallProgramEditView = null;
                }
                iSmallProgramEditView.hideLoading();
                ISmallProgramEditView iSmallProgramEditView3 = SmallProgramEditPresenterImpl.this.mView;
                if (iSmallProgramEditView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                } else {
                    iSmallProgramEditView2 = iSmallProgramEditView3;
                }
                iSmallProgramEditView2.editSuccess();
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                ISmallProgramEditView iSmallProgramEditView = SmallProgramEditPresenterImpl.this.mView;
                ISmallProgramEditView iSmallProgramEditView2 = null;
                if (iSmallProgramEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iSmallProgramEditView = null;
                }
                iSmallProgramEditView.hideLoading();
                ISmallProgramEditView iSmallProgramEditView3 = SmallProgramEditPresenterImpl.this.mView;
                if (iSmallProgramEditView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                } else {
                    iSmallProgramEditView2 = iSmallProgramEditView3;
                }
                iSmallProgramEditView2.showToast(e.getMessage());
            }
        }));
    }

    private final void submitReject(Map<String, ? extends Object> params) {
        addDisposable((io.reactivex.disposables.Disposable) ((ISmallProgramEditModel) getModel()).submitReject(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                ISmallProgramEditView iSmallProgramEditView = SmallProgramEditPresenterImpl.this.mView;
                if (iSmallProgramEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iSmallProgramEditView = null;
                }
                iSmallProgramEditView.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                Intrinsics.checkNotNullParameter(data, "data");
                ISmallProgramEditView iSmallProgramEditView = SmallProgramEditPresenterImpl.this.mView;
                ISmallProgramEditView iSmallProgramEditView2 = null;
                if (iSmallProgramEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iSmallProgramEditView = null;
                }
                iSmallProgramEditView.hideLoading();
                ISmallProgramEditView iSmallProgramEditView3 = SmallProgramEditPresenterImpl.this.mView;
                if (iSmallProgramEditView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                } else {
                    iSmallProgramEditView2 = iSmallProgramEditView3;
                }
                iSmallProgramEditView2.submitRejectSuccess();
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                ISmallProgramEditView iSmallProgramEditView = SmallProgramEditPresenterImpl.this.mView;
                ISmallProgramEditView iSmallProgramEditView2 = null;
                if (iSmallProgramEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iSmallProgramEditView = null;
                }
                iSmallProgramEditView.hideLoading();
                ISmallProgramEditView iSmallProgramEditView3 = SmallProgramEditPresenterImpl.this.mView;
                if (iSmallProgramEditView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                } else {
                    iSmallProgramEditView2 = iSmallProgramEditView3;
                }
                iSmallProgramEditView2.showToast(e.getMessage());
            }
        }));
    }

    private final void submitEmailBinding(Map<String, ? extends Object> params) {
        addDisposable((io.reactivex.disposables.Disposable) ((ISmallProgramEditModel) getModel()).submitEmailBinding(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                ISmallProgramEditView iSmallProgramEditView = SmallProgramEditPresenterImpl.this.mView;
                if (iSmallProgramEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iSmallProgramEditView = null;
                }
                iSmallProgramEditView.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                Intrinsics.checkNotNullParameter(data, "data");
                ISmallProgramEditView iSmallProgramEditView = SmallProgramEditPresenterImpl.this.mView;
                ISmallProgramEditView iSmallProgramEditView2 = null;
                if (iSmallProgramEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iSmallProgramEditView = null;
                }
                iSmallProgramEditView.hideLoading();
                ISmallProgramEditView iSmallProgramEditView3 = SmallProgramEditPresenterImpl.this.mView;
                if (iSmallProgramEditView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                } else {
                    iSmallProgramEditView2 = iSmallProgramEditView3;
                }
                iSmallProgramEditView2.submitEmailBindingSuccess();
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                ISmallProgramEditView iSmallProgramEditView = SmallProgramEditPresenterImpl.this.mView;
                ISmallProgramEditView iSmallProgramEditView2 = null;
                if (iSmallProgramEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iSmallProgramEditView = null;
                }
                iSmallProgramEditView.hideLoading();
                ISmallProgramEditView iSmallProgramEditView3 = SmallProgramEditPresenterImpl.this.mView;
                if (iSmallProgramEditView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                } else {
                    iSmallProgramEditView2 = iSmallProgramEditView3;
                }
                iSmallProgramEditView2.showToast(e.getMessage());
            }
        }));
    }

    private final void submitBaseInfo(Map<String, ? extends Object> params) {
        addDisposable((io.reactivex.disposables.Disposable) ((ISmallProgramEditModel) getModel()).submitBaseInfo(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                ISmallProgramEditView iSmallProgramEditView = SmallProgramEditPresenterImpl.this.mView;
                if (iSmallProgramEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iSmallProgramEditView = null;
                }
                iSmallProgramEditView.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                Intrinsics.checkNotNullParameter(data, "data");
                ISmallProgramEditView iSmallProgramEditView = SmallProgramEditPresenterImpl.this.mView;
                ISmallProgramEditView iSmallProgramEditView2 = null;
                if (iSmallProgramEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iSmallProgramEditView = null;
                }
                iSmallProgramEditView.hideLoading();
                ISmallProgramEditView iSmallProgramEditView3 = SmallProgramEditPresenterImpl.this.mView;
                if (iSmallProgramEditView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                } else {
                    iSmallProgramEditView2 = iSmallProgramEditView3;
                }
                iSmallProgramEditView2.submitBaseInfoSuccess(true, "提交成功");
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                ISmallProgramEditView iSmallProgramEditView = SmallProgramEditPresenterImpl.this.mView;
                ISmallProgramEditView iSmallProgramEditView2 = null;
                if (iSmallProgramEditView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    iSmallProgramEditView = null;
                }
                iSmallProgramEditView.hideLoading();
                ISmallProgramEditView iSmallProgramEditView3 = SmallProgramEditPresenterImpl.this.mView;
                if (iSmallProgramEditView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                } else {
                    iSmallProgramEditView2 = iSmallProgramEditView3;
                }
                iSmallProgramEditView2.submitBaseInfoSuccess(false, e.getMessage());
            }
        }));
    }
}
