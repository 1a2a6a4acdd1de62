/*
 * Presenter that uploads compose-screen attachments and sends the email. uploadImages hands
 * uploaded images straight to the view. prepareEmail fills a shared params map and attachments
 * list. It then either sends at once or first uploads videos through uploadVideos, whose success
 * callback calls sendEmail. So params and attachments must stay untouched between prepareEmail and
 * the send. Every callback runs against the view captured in onAttach and cleared in onDetach.
 */
package com.dalvedor.android.biz.email.write.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.utils.FileUtils;
import com.dalvedor.android.biz.email.write.api.EmailSender;
import com.dalvedor.android.biz.email.write.repository.SelectionLoaderContract;
import com.dalvedor.android.biz.email.write.view.WriteEmailView;
import com.dalvedor.android.biz.model.Attachments;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class WriteEmailPresenterImpl
        extends DalvedorMvpPresenter<SelectionLoaderContract, WriteEmailView>
        implements WriteEmailPresenter {

    /**
     * Attachments finally sent. prepareEmail rebuilds it and uploadVideos appends uploaded videos
     * to it. sendEmail puts this same list object into params.
     */
    private final List<Attachments> attachments = new ArrayList<>();
    /**
     * Request body for EmailSender.send, keyed by the server field names set in prepareEmail plus
     * "attachments".
     */
    private final HashMap<String, Object> params = new HashMap<>();
    private WriteEmailView view;

    @Override
    protected void onAttach() {
        view = getView(WriteEmailView.class);
    }

    @Override
    protected void onDetach() {
        // Upload callbacks can arrive after detach, which is why most of them check view for null
        // before using it.
        this.view = null;
    }

    @Override
    public void uploadImages(List<String> filesPath) {
        // Uploaded images go to the view through addAttachment rather than into the attachments
        // field. They come back to the presenter only when the screen passes them to prepareEmail.
        FileUploader.getInstance().upload(filesPath, new UploadCallback() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onProgress(int current, int total) {
                if (view == null) {
                    return;
                }
                // Locale.CHINA fixes how the %d counts are formatted, e.g. current 2, total 5
                // gives "上传文件：2 / 5".
                view.showLoading(String.format(Locale.CHINA, "上传文件：%d / %d", current, total));
            }

            @Override
            public void onSuccess(List<FastDFS> successList) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                for (FastDFS fdfs : successList) {
                    view.addAttachment(new Attachments(fdfs.getName(), fdfs.getPath()));
                }
            }

            @Override
            public void onFailure(Exception error) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showToast("上传图片失败，请再次尝试：" + error.getMessage());
            }
        });
    }

    @Override
    public void prepareEmail(int fromDalvedorUserID, String toDalvedorUserIDList, String toDalvedorUserNameList,
                             String ccDalvedorUserIDList, String ccDalvedorUserName, String messageTitle,
                             String messageBody, int isEncrypt, List<Attachments> attachments, int mode) {
        // Clearing both collections first means a repeated send, for example after a failed
        // upload, does not carry over fields or attachments from the earlier attempt.
        this.params.clear();
        this.attachments.clear();

        params.put("fromDalvedorUserID", fromDalvedorUserID);
        params.put("toDalvedorUserID", toDalvedorUserIDList);
        params.put("toDalvedorUserName", toDalvedorUserNameList);
        params.put("ccDalvedorUserIDList", ccDalvedorUserIDList);
        params.put("ccDalvedorUserName", ccDalvedorUserName);
        params.put("messageTitle", messageTitle);
        params.put("messageBody", messageBody);
        params.put("IsEncrypt", isEncrypt);

        // Local paths of videos that still have to be uploaded before the email can go out.
        List<String> videoes = new ArrayList<>();
        for (Attachments attach : attachments) {
            String ext = FileUtils.getExtension(attach.getAttachmentURL());
            // Sorting by extension: png, jpg and any unlisted extension are kept as they are. Only
            // mp4 can be held back for upload. For example, a.jpg and b.mp4 with mode 1 keep a.jpg
            // and queue b.mp4.
            switch (ext) {
                case "png":
                case "jpg":
                    this.attachments.add(attach);
                    break;
                case "mp4":
                    // 模式 4、5、6 下视频已上传，直接作为附件
                    if (mode == 4
                            || mode == 5
                            || mode == 6) {
                        this.attachments.add(attach);
                    } else {
                        videoes.add(attach.getAttachmentURL());
                    }
                    break;
                default:
                    this.attachments.add(attach);
                    break;
            }
        }
        // With any video queued, sending is deferred to the video upload's success callback.
        // Otherwise the email is sent right away.
        if (videoes.size() > 0) {
            uploadVideos(videoes);
        } else {
            sendEmail();
        }
    }

    /**
     * 上传视频
     */
    private void uploadVideos(List<String> filesPath) {
        FileUploader.getInstance().upload(filesPath, new UploadCallback() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onProgress(int current, int total) {
                if (view == null) {
                    return;
                }
                view.showLoading(String.format(Locale.CHINA, "上传文件：%d / %d", current, total));
            }

            @Override
            public void onSuccess(List<FastDFS> successList) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                for (FastDFS fdfs : successList) {
                    // Uploaded videos are appended after the attachments prepareEmail kept. Each
                    // one uses the name and path the upload server returned.
                    attachments.add(new Attachments(fdfs.getName(), fdfs.getPath()));
                }
                // Sending happens only here on the upload path. A failed upload shows a toast and
                // sends nothing.
                sendEmail();
            }

            @Override
            public void onFailure(Exception error) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showToast("视频上传失败，请再次尝试：" + error.getMessage());
            }
        });
    }


    /**
     * 发送邮件
     */
    private void sendEmail() {
        // Attachments are added at send time so the map holds the complete list, including any
        // videos uploaded in the meantime.
        params.put("attachments", this.attachments);

        // addDisposable ties the request to the presenter's disposables. Sending runs on the io
        // scheduler and the result is observed on the main thread, so the view callbacks touch UI
        // on the UI thread.
        addDisposable(EmailSender.getInstance(BizApplication.Companion.getContext())
                .send(this.params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // On success the screen is closed through view.finish once the toast is
                        // shown and loading is hidden.
                        view.showToast("发送成功");
                        view.hideLoading();
                        view.finish();
                    }

                    @Override
                    public void onFailure(ApiException ex) {
                        view.hideLoading();
                        view.showToast(ex.getMessage());
                    }
                }));

    }
}
