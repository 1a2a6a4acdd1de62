/*
 * Drives the task detail screen: on attach it gives the view a listener whose callbacks refresh
 * the task, update it or submit a tracking record, and it registers for bus events. init must run
 * first, because it stores the task, company and user ids that later requests read, then loads the
 * task and company details. Every model request runs on an IO thread, delivers on the main thread
 * and is tracked with addDisposable. Bus events supply the description used for tracking and
 * reload the task whenever a task update is announced.
 */
package com.dalvedor.android.biz.customer.company.task.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.api.model.TaskStatus;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CompanyBaseDetailInfo;
import com.dalvedor.android.biz.customer.company.task.event.TaskOpportunityTagEvent;
import com.dalvedor.android.biz.customer.company.task.model.AddTask;
import com.dalvedor.android.biz.customer.company.task.model.ITaskDetailModel;
import com.dalvedor.android.biz.customer.company.task.model.OpportunityDetail;
import com.dalvedor.android.biz.customer.company.task.model.TaskDetail;
import com.dalvedor.android.biz.customer.company.task.model.TaskTag;
import com.dalvedor.android.biz.customer.company.task.view.ITaskDetailView;
import com.dalvedor.android.biz.event.UpdateTaskEvent;
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TaskDetailPresenterImpl extends DalvedorMvpPresenter<ITaskDetailModel, ITaskDetailView> implements ITaskDetailPresenter {
    private int dalvedorUserId;
    /**
     * Sent as the trackType value of each tracking record built by onAddTracking.
     */
    private int followUpTag;
    private int isScramble;
    private ITaskDetailView mView;
    /**
     * Empty until init runs; getTaskDetail sends whatever value is held here.
     */
    private String taskID = "";
    private String pkCompany = "";
    private String extraContent = "";
    /**
     * Stays empty until a TaskOpportunityTagEvent arrives, and while empty onAddTracking sends
     * nothing.
     */
    private String taskOpportunityDescription = "";


    @Override
    protected void onAttach() {
        // The attached view is cached so the callbacks and event handlers below can reach it
        // without looking it up again.
        MvpView view = this.getView(ITaskDetailView.class);
        this.mView = (ITaskDetailView) view;

        this.mView.setModel(new ITaskDetailEventListener() {
            @Override
            public void onRefresh() {
                TaskDetailPresenterImpl.this.getTaskDetail();
            }

            @Override
            public void onUpdateTask(AddTask addTask) {
                TaskDetailPresenterImpl.this.updateTask(addTask);
            }

            @Override
            public void onAddTracking() {
                // Nothing is submitted until an opportunity description has been chosen
                if (TaskDetailPresenterImpl.this.taskOpportunityDescription.length() > 0) {
                    // LinkedHashMap keeps the request parameters in the order they are put.
                    Map<String, Object> params = new LinkedHashMap<>();
                    params.put("pkCompany", TaskDetailPresenterImpl.this.pkCompany);
                    params.put("content", TaskDetailPresenterImpl.this.taskOpportunityDescription);
                    params.put("dalvedorUserID", TaskDetailPresenterImpl.this.dalvedorUserId);
                    params.put("trackType", TaskDetailPresenterImpl.this.followUpTag);
                    params.put("extraContent", TaskDetailPresenterImpl.this.extraContent);
                    params.put("isScramble", TaskDetailPresenterImpl.this.isScramble);
                    // This path carries no media, so the request gets an empty image list instead
                    // of leaving the key out.
                    params.put("imageUrls", CollectionsKt.emptyList());
                    TaskDetailPresenterImpl.this.addTracking(params);
                }
            }

            @Override
            public void onAddTrackingWithMedia(Map<String, Object> params, List<? extends IGridMedia> mediaList) {
                TaskDetailPresenterImpl.this.uploadFileByTracking(params, mediaList);
            }
        });
        EventBusUtils.register(this);
    }

    /**
     * Uploads only local files, then sends the tracking record; if nothing local needs uploading,
     * params go to addTracking unchanged.
     */
    private void uploadFileByTracking(final Map<String, Object> params, List<? extends IGridMedia> mediaList) {
        final List<String> localPaths = new ArrayList<>();
        // Media that already has a remote address is not uploaded again
        for (IGridMedia media : mediaList) {
            String path = media.getPath();
            // The prefix test also matches "https", so a path starting with "https" is skipped
            // while a path such as "/storage/a.jpg" is uploaded.
            if (!path.startsWith("http")) {
                localPaths.add(media.getPath());
            }
        }

        this.mView.showMessage("添加跟进...");
        // Both lists must be non-empty to upload; a list made up only of remote media falls
        // through to the direct addTracking call.
        if (!mediaList.isEmpty() && !localPaths.isEmpty()) {
            FileUploader.getInstance().upload(localPaths, new UploadCallback() {
                @Override
                public void onStart() {
                    // The count starts at zero, so three local files first show "0 / 3" before
                    // onProgress updates it.
                    TaskDetailPresenterImpl.this.mView.showProgress("上传文件：0 / " + localPaths.size());
                }

                @Override
                public void onProgress(int currentSize, int total) {
                    TaskDetailPresenterImpl.this.mView.showProgress("上传文件：" + currentSize + " / " + total);
                }

                @Override
                public void onSuccess(List<FastDFS> fastDFSList) {
                    // The uploaded paths replace any imageUrls entry already in params, in the
                    // order of the returned list.
                    List<String> imageUrls = new ArrayList<>();
                    for (FastDFS fastFile : fastDFSList) {
                        imageUrls.add(fastFile.getPath());
                    }
                    params.put("imageUrls", imageUrls);
                    TaskDetailPresenterImpl.this.mView.hideProgress();
                    // The record is sent only after every upload has succeeded.
                    TaskDetailPresenterImpl.this.addTracking(params);
                }

                @Override
                public void onFailure(Exception e) {
                    // On upload failure no tracking record is sent; the user sees the error text
                    // instead.
                    TaskDetailPresenterImpl.this.mView.hideProgress();
                    TaskDetailPresenterImpl.this.mView.showMessage("上传图片失败：" + e.getMessage());
                }
            });
            // Returning here keeps the direct addTracking below from sending a second record
            // alongside the one sent after upload.
            return;
        }
        this.addTracking(params);
    }

    private void addTracking(final Map<String, ? extends Object> data) {
        AddTrackingCallback callback = new AddTrackingCallback(this.mView);
        // AddTrackingCallback ignores a successful result; a failure is shown by the view.
        this.addDisposable((Disposable) ((ITaskDetailModel) this.getModel()).addTracking(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(callback));
    }

    /**
     * Ids are stored before the loads start, because getTaskDetail reads taskID from the field.
     */
    @Override
    public void init(String taskID, String pkcompany, TaskStatus taskStatus, int userId) {
        this.taskID = taskID;
        this.pkCompany = pkcompany;
        this.dalvedorUserId = userId;
        this.getTaskDetail();
        this.getClueDetailInfo(pkcompany);
    }

    /**
     * Passes task tags and status straight through to the view.
     */
    public final void setResultData(List<TaskTag> data, String taskStatus) {
        this.mView.setResultData(data, taskStatus);
    }

    public final void setGridMediaData(List<? extends IGridMedia> medias) {
        this.mView.setGridMediaData(medias);
    }

    /**
     * Loads one opportunity and shows it on the view; a failure leaves the view unchanged.
     */
    private void getTaskOpportunityDeatil(final int opportunityId) {
        RespHandler<OpportunityDetail> callback = new RespHandler<OpportunityDetail>() {
            @Override
            public void onSuccess(OpportunityDetail data) {
                TaskDetailPresenterImpl.this.mView.setOpportunityData(data);
            }

            @Override
            public void onFailure(RespException e) {
                // A missing opportunity detail is not reported to the view
            }
        };
        this.addDisposable((Disposable) ((ITaskDetailModel) this.getModel()).getOpportunityDetail(opportunityId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(callback));
    }

    /**
     * Reloads the task; it is called from init, from refresh, after a successful update and on
     * every UpdateTaskEvent.
     */
    private void getTaskDetail() {
        RespHandler<TaskDetail> callback = new RespHandler<TaskDetail>() {
            @Override
            public void onSuccess(TaskDetail data) {
                TaskDetailPresenterImpl.this.mView.setTaskData(data);
                // Only the first opportunity is loaded: for opportunities [12, 40], only 12 is
                // requested.
                if(!((Collection)data.getOpportunities()).isEmpty()) {
                    TaskDetailPresenterImpl.this.getTaskOpportunityDeatil(((Number)data.getOpportunities().get(0)).intValue());
                }

            }

            @Override
            public void onFailure(RespException e) {
                // A failed task load goes to the view's shared failure handler, the same one used
                // for company and update failures.
                TaskDetailPresenterImpl.this.mView.onFailure(e);
            }
        };
        this.addDisposable((Disposable) ((ITaskDetailModel) this.getModel()).getTaskDetail(this.taskID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(callback));
    }

    /**
     * Loads the company's base details for the view; it runs once, from init.
     */
    private void getClueDetailInfo(String pkcompany) {
        RespHandler<CompanyBaseDetailInfo> companyFollowUpCallback = new RespHandler<CompanyBaseDetailInfo>() {
            @Override
            public void onSuccess(CompanyBaseDetailInfo data) {
                TaskDetailPresenterImpl.this.mView.setCompanyBaseDetailInfo(data);
            }

            @Override
            public void onFailure(RespException e) {
                TaskDetailPresenterImpl.this.mView.onFailure(e);
            }
        };
        this.addDisposable((Disposable) ((ITaskDetailModel) this.getModel()).getClueDetailInfo(pkcompany).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(companyFollowUpCallback));
    }

    /**
     * Sends the edited task; on success it reloads the task, tells the view a follow-up was added,
     * and posts an UpdateTaskEvent so other listeners can refresh.
     */
    private void updateTask(AddTask addTask) {
        RespHandler<Object> callback = new RespHandler<Object>() {
            @Override
            public void onSuccess(Object data) {
                TaskDetailPresenterImpl.this.getTaskDetail();
                TaskDetailPresenterImpl.this.mView.addFollowUp();
                EventBusUtils.post(new UpdateTaskEvent());
            }

            @Override
            public void onFailure(RespException e) {
                TaskDetailPresenterImpl.this.mView.onFailure(e);
            }
        };

        this.addDisposable((Disposable) ((ITaskDetailModel) this.getModel()).updateTask(addTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(callback));
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(UpdateTaskEvent event) {
        this.getTaskDetail();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach so a detached presenter stops getting bus
        // events.
        EventBusUtils.unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(TaskOpportunityTagEvent event) {
        this.taskOpportunityDescription = event.getTransactionDescription();
    }
}
