package com.dalvedor.android.biz.today.visitplan.details.mvppresenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.utils.FileUtils;
import com.dalvedor.android.biz.today.visitplan.details.model.IVisitCustomerDetailsModel;
import com.dalvedor.android.biz.today.visitplan.details.model.VisitCustomerDetails;
import com.dalvedor.android.biz.today.visitplan.details.model.VisitCustomerFile;
import com.dalvedor.android.biz.today.visitplan.details.view.IVisitCustomerDetailsView;
import com.dalvedor.android.biz.today.visitplan.details.widget.relatetask.VisitCustomerRelateTask;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010$\n\u0002\u0010\0\n\u0002\b\u0002\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J4\u0010\f\u001a\u00020\r2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\u000e\u001a\u00020\b2\f\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00110\u00102\f\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00110\u0010H\u0002J\u0010\u0010\u0013\u001a\u00020\r2\u0006\u0010\u0014\u001a\u00020\bH\u0002J\b\u0010\u0015\u001a\u00020\rH\u0002J\u0010\u0010\u0016\u001a\u00020\r2\u0006\u0010\n\u001a\u00020\u000bH\u0016J\b\u0010\u0017\u001a\u00020\rH\u0014J\u001c\u0010\u0018\u001a\u00020\r2\u0012\u0010\u0019\u001a\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u001b0\u001aH\u0002J4\u0010\u001c\u001a\u00020\r2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\u000e\u001a\u00020\b2\f\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00110\u00102\f\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00110\u0010H\u0002R\u0014\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\b0\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001d", d2 = {"Lcom/dalvedor/android/biz/today/visitplan/details/presenter/VisitCustomerDetailsPresenterImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/today/visitplan/details/model/IVisitCustomerDetailsModel;", "Lcom/dalvedor/android/biz/today/visitplan/details/view/IVisitCustomerDetailsView;", "Lcom/dalvedor/android/biz/today/visitplan/details/presenter/IVisitCustomerDetailsPresenter;", "()V", "fileList", "", "", "mView", "planID", "", "editVisitPlanDetails", "", "visitLog", "newFileList", "", "Lcom/dalvedor/android/biz/today/visitplan/details/model/VisitCustomerFile;", "oldFileList", "getCompletedTasksInWeek", "pkCompany", "getVisitPlanDetails", "init", "onAttach", "relateTask", "params", "", "", "uploadFile", "module-biz-today_release"}, xi = 48)
public final class VisitCustomerDetailsPresenterImpl extends DalvedorMvpPresenter<IVisitCustomerDetailsModel, IVisitCustomerDetailsView> implements IVisitCustomerDetailsPresenter {
    private final List<String> fileList = new ArrayList();
    private IVisitCustomerDetailsView mView;
    private int planID;

    public static final void access$getVisitPlanDetails(VisitCustomerDetailsPresenterImpl $this) {
        $this.getVisitPlanDetails();
    }

    public static final void access$uploadFile(VisitCustomerDetailsPresenterImpl $this, int planID, String visitLog, List newFileList, List oldFileList) {
        $this.uploadFile(planID, visitLog, newFileList, oldFileList);
    }

    public static final void access$getCompletedTasksInWeek(VisitCustomerDetailsPresenterImpl $this, String pkCompany) {
        $this.getCompletedTasksInWeek(pkCompany);
    }

    public static final void access$relateTask(VisitCustomerDetailsPresenterImpl $this, Map params) {
        $this.relateTask(params);
    }

    public static final IVisitCustomerDetailsView access$getMView$p(VisitCustomerDetailsPresenterImpl $this) {
        return $this.mView;
    }

    public static final void access$editVisitPlanDetails(VisitCustomerDetailsPresenterImpl $this, int planID, String visitLog, List newFileList, List oldFileList) {
        $this.editVisitPlanDetails(planID, visitLog, newFileList, oldFileList);
    }

    @Override
    protected void onAttach() {
        MvpView view = getView(IVisitCustomerDetailsView.class);
        Intrinsics.checkNotNullExpressionValue(view, "getView(IVisitCustomerDetailsView::class.java)");
        this.mView = (IVisitCustomerDetailsView) view;
        IVisitCustomerDetailsView iVisitCustomerDetailsView = this.mView;
        if (iVisitCustomerDetailsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        iVisitCustomerDetailsView.setModel(new IVisitCustomerDetailsEventListener() {
            @Override
            public void retry() {
                VisitCustomerDetailsPresenterImpl.access$getVisitPlanDetails(VisitCustomerDetailsPresenterImpl.this);
            }

            @Override
            public void getCompletedTasksInWeekEvent(String pkCompany) {
                VisitCustomerDetailsPresenterImpl.access$getCompletedTasksInWeek(VisitCustomerDetailsPresenterImpl.this, pkCompany);
            }

            @Override
            public void relateTaskEvent(Map<String, ? extends Object> params) {
                VisitCustomerDetailsPresenterImpl.access$relateTask(VisitCustomerDetailsPresenterImpl.this, params);
            }

            @Override
            public void saveVisitPlanDetails(int planID, String visitLog, List<VisitCustomerFile> newFileList, List<VisitCustomerFile> oldFileList) {
                VisitCustomerDetailsPresenterImpl.access$uploadFile(VisitCustomerDetailsPresenterImpl.this, planID, visitLog, newFileList, oldFileList);
            }
        });
    }

    @Override
    public void init(int planID) {
        this.planID = planID;
        getVisitPlanDetails();
    }

    private final void getVisitPlanDetails() {
        addDisposable(((IVisitCustomerDetailsModel) getModel()).getCompanyVisitPlanDetails(this.planID).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<VisitCustomerDetails>() {
            @Override
            public void onSuccess(VisitCustomerDetails data) {
                IVisitCustomerDetailsView view = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view.setData(data);
            }

            @Override
            public void onFailure(RespException e) {
                IVisitCustomerDetailsView view = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view.onFailure(e);
            }
        }));
    }

    private final void getCompletedTasksInWeek(String pkCompany) {
        addDisposable(((IVisitCustomerDetailsModel) getModel()).getCompletedTasksInWeek(pkCompany, this.planID).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<VisitCustomerRelateTask>>() {
            @Override
            public void onStart() {
                IVisitCustomerDetailsView view = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view.showLoading();
            }

            @Override
            public void onSuccess(List<VisitCustomerRelateTask> data) {
                IVisitCustomerDetailsView view = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view.hideLoading();
                IVisitCustomerDetailsView view2 = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view2.setRelateTaskData(data);
            }

            @Override
            public void onFailure(ApiException e) {
                IVisitCustomerDetailsView view = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view.hideLoading();
                IVisitCustomerDetailsView view2 = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view2.showToast(e.getMessage());
            }
        }));
    }

    private final void relateTask(Map<String, ? extends Object> params) {
        addDisposable(((IVisitCustomerDetailsModel) getModel()).relateTask(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                IVisitCustomerDetailsView view = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                IVisitCustomerDetailsView view = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view.hideLoading();
                IVisitCustomerDetailsView view2 = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view2.relateTaskSuccess();
            }

            @Override
            public void onFailure(ApiException e) {
                IVisitCustomerDetailsView view = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view.hideLoading();
                IVisitCustomerDetailsView view2 = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view2.showToast(e.getMessage());
            }
        }));
    }

    private final void uploadFile(int planID, String visitLog, List<VisitCustomerFile> newFileList, List<VisitCustomerFile> oldFileList) {
        List<String> sources = new ArrayList();
        this.fileList.clear();
        for (VisitCustomerFile file : newFileList) {
            if (file.getFileID() == 0 && !StringsKt.startsWith(file.getSrc(), "http", false)) {
                sources.add(file.getSrc());
                if (file.getMediaType() == 0) {
                    this.fileList.add(file.getSrc());
                }
            }
        }
        IVisitCustomerDetailsView iVisitCustomerDetailsView = this.mView;
        if (iVisitCustomerDetailsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        iVisitCustomerDetailsView.showLoading("提交中...");
        if (sources.isEmpty()) {
            editVisitPlanDetails(planID, visitLog, newFileList, oldFileList);
            return;
        }
        FileUploader.getInstance().upload(sources, new UploadCallback() {
            @Override
            public void onStart() {
                IVisitCustomerDetailsView view = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view.showLoading("上传文件：0 / " + sources.size());
            }

            @Override
            public void onProgress(int current, int total) {
                IVisitCustomerDetailsView view = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view.showLoading("上传文件：" + current + " / " + total);
            }

            @Override
            public void onSuccess(List<FastDFS> fastDFSList) {
                // Replace each uploaded local path with its remote path
                for (VisitCustomerFile file : newFileList) {
                    if (file.getFileID() == 0 && !StringsKt.startsWith(file.getSrc(), "http", false)) {
                        for (FastDFS dfs : fastDFSList) {
                            if (Intrinsics.areEqual((Object) file.getSrc(), (Object) dfs.getLocalPath())) {
                                file.setSrc(dfs.getPath());
                            }
                        }
                    }
                }
                VisitCustomerDetailsPresenterImpl.access$editVisitPlanDetails(VisitCustomerDetailsPresenterImpl.this, planID, visitLog, newFileList, oldFileList);
            }

            @Override
            public void onFailure(Exception e) {
                IVisitCustomerDetailsView view = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view.hideLoading();
                IVisitCustomerDetailsView view2 = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view2.showToast("上传文件失败：" + e.getMessage());
            }
        });
    }

    private final void editVisitPlanDetails(int planID, String visitLog, List<VisitCustomerFile> newFileList, List<VisitCustomerFile> oldFileList) {
        Map<String, Object> params = new HashMap(4);
        params.put("planID", Integer.valueOf(planID));
        params.put("visitLog", visitLog);
        params.put("newFileList", newFileList);
        params.put("oldFileList", oldFileList);
        addDisposable(((IVisitCustomerDetailsModel) getModel()).editVisitPlanDetails(params).map(it -> {
            for (String path : this.fileList) {
                FileUtils.deleteFile(path);
            }
            return Unit.INSTANCE;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                IVisitCustomerDetailsView view = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view.showLoading("提交中...");
            }

            @Override
            public void onSuccess(Object data) {
                IVisitCustomerDetailsView view = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view.hideLoading();
                IVisitCustomerDetailsView view2 = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view2.editSuccess();
            }

            @Override
            public void onFailure(ApiException e) {
                IVisitCustomerDetailsView view = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view.hideLoading();
                IVisitCustomerDetailsView view2 = VisitCustomerDetailsPresenterImpl.access$getMView$p(VisitCustomerDetailsPresenterImpl.this);
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                }
                view2.showToast(e.getMessage());
            }
        }));
    }
}
