package com.dalvedor.android.biz.email.read.thiz.presenter;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.email.collect.entity.EmailList;
import com.dalvedor.android.biz.email.read.api.EmailRepository;
import com.dalvedor.android.biz.email.read.event.EmailPositionEvent;
import com.dalvedor.android.biz.email.read.event.UpdateEmailDetailsEvent;
import com.dalvedor.android.biz.email.read.fragment.BaseAlertDialogFragment;
import com.dalvedor.android.biz.email.read.fragment.EditAlertDialogFragment;
import com.dalvedor.android.biz.email.read.thiz.model.AttachmentChecker;
import com.dalvedor.android.biz.email.read.thiz.model.EmailDetail;
import com.dalvedor.android.biz.email.read.thiz.view.ReadEmailViewContract;
import com.dalvedor.android.biz.widget.load.LoadingView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadEmailPresenter extends DalvedorMvpPresenter<AttachmentChecker, ReadEmailViewContract> implements ReadEmailContract {

    /**
     * Sent with every detail and delete request; stays 0 until setUserId is called.
     */
    private int userId;
    /**
     * Taken from the last non-null email given to setEmail; reused by retry and delete.
     */
    private int messageId;
    /**
     * Set in onAttach and cleared in onDetach; every request callback below reads it.
     */
    private ReadEmailViewContract view;

    /**
     * Grabs the view and installs the listener before registering for events, so an
     * UpdateEmailDetailsEvent arriving right after registration already finds a view to render
     * into.
     */
    @Override
    protected void onAttach() {
        view = getView(ReadEmailViewContract.class);
        assert view != null;
        // Each callback only forwards to a private method, so the view deals with the listener and
        // not with repositories or dialogs.
        view.setModel(new ReadEmailListener() {
            @Override
            public void onRetry() {
                loadDetail();
            }

            @Override
            public void onDelete() {
                deleteEmail();
            }

            @Override
            public void onTodoAction(String todoComment, int isTodo, int OAMessagesUserID, int DalvedorUserID, FragmentManager fragmentManager) {
                showTodoDialog(todoComment, isTodo, OAMessagesUserID, DalvedorUserID, fragmentManager);
            }

            @Override
            public void onTagAction(String oldTag, int OAMessagesUserID, int DalvedorUserID, FragmentManager fragmentManager) {
                showTagDialog(oldTag, OAMessagesUserID, DalvedorUserID, fragmentManager);
            }
        });
        EventBusUtils.register(this);
    }

    @Override
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Null input only shows a toast and keeps the previous messageId; otherwise the header is
     * drawn from the list entry before the detail request, so sender and title appear while the
     * body loads.
     */
    @Override
    public void setEmail(EmailList email) {
        if (email != null) {
            messageId = email.getOAMessagesID();
            view.showEmail(email);
            loadDetail();
        } else {
            view.showToast("数据错误");
        }
    }

    /**
     * Delivered on the main thread because setEmail touches views; the carried email replaces the
     * shown one and its detail is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateEmailDetailsEvent event) {
        setEmail(event.getEmail());
    }

    /**
     * Shows LOADING in onStart; success fills body, attachment count, tip flag and attachment list
     * and then hides the loader, while failure switches to ERROR. Also reached from onRetry.
     */
    private void loadDetail() {
        addDisposable(EmailRepository.getInstance(BizApplication.Companion.getContext())
                .getEmailDetail(userId, messageId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())//请求数据的事件发——网络请求耗时操作
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())//请求完成的事件发送到主线程来处理
                .subscribeWith(new RespHandler<EmailDetail>() {
                    @Override
                    public void onStart() {
                        view.getLoadingView().showType(LoadingView.LOADING);
                    }

                    @Override
                    public void onSuccess(EmailDetail detail) {
                        // The model decides whether any attachment in the list needs the tip; the
                        // same list supplies the count and the rows shown below.
                        boolean hasTip = getModel().hasUnsupportedAttachment(detail.getAttachmentList());
                        view.showDetail(detail.getMessageBody(), detail.getUrl(), detail.getAttachmentList().size(), hasTip);
                        // 显示附件列表
                        view.showAttachments(detail.getAttachmentList());
                        view.getLoadingView().hide();
                    }

                    @Override
                    public void onFailure(ApiException exception) {
                        view.showToast(exception.getMessage());
                        // ERROR stays visible until the user retries. The view maps any
                        // empty-layout click to onRetry.
                        view.getLoadingView().showType(LoadingView.ERROR);
                    }
                })
        );
    }

    /**
     * On success the view closes the screen through showDeleted before the toast; on failure only
     * the error message is shown and the screen stays.
     */
    private void deleteEmail() {
        Map<String, Object> map = new HashMap<>();
        // userId goes under "DalvedorUserID" and the current messageId under "EmailID".
        map.put("DalvedorUserID", userId);
        map.put("EmailID", messageId);
        addDisposable(EmailRepository.getInstance(BizApplication.Companion.getContext())
                .deleteEmail(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())//请求数据的事件发——网络请求耗时操作
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())//请求完成的事件发送到主线程来处理
                .subscribeWith(new RespHandler<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        view.showDeleted();
                        view.showToast("删除成功");
                    }

                    @Override
                    public void onFailure(ApiException exception) {
                        view.showToast(exception.getMessage());
                    }
                })
        );
    }

    private void showTodoDialog(String todoComment, int isTodo, int OAMessagesUserID, int DalvedorUserID, FragmentManager fragmentManager) {
        if (isTodo == 0) {
            EditAlertDialogFragment fragment = new EditAlertDialogFragment();
            fragment.setTitle("设置待办");
            fragment.setMaxLength(16);
            fragment.setListener((content, dialog) -> onTodoSaved(OAMessagesUserID, DalvedorUserID, content, dialog));
            fragment.show(fragmentManager, "edit_alert");
        } else {
            BaseAlertDialogFragment.newInstance("确认取消 \"" + todoComment + "\" 吗？", () -> removeTodo(OAMessagesUserID, DalvedorUserID)).show(fragmentManager, "base_alert");
        }
    }

    /**
     * Sends operate type 1 with the typed text and closes the dialog straight away, without
     * waiting for the request, so a failure is reported only by toast.
     */
    private void onTodoSaved(int OAMessagesUserID, int DalvedorUserID, String content, EditAlertDialogFragment dialog) {
        updateTodo(content, 1, OAMessagesUserID, DalvedorUserID, "设置待办成功");
        dialog.dismiss();
    }

    private void removeTodo(int OAMessagesUserID, int DalvedorUserID) {
        updateTodo("", 2, OAMessagesUserID, DalvedorUserID, "删除待办成功");
    }

    private void updateTodo(final String todoComment, final int operateType, int OAMessagesUserID, int DalvedorUserID, String toast) {
        Map<String, Object> map = new HashMap<>();
        map.put("TodoComment", todoComment);
        map.put("OAMessagesUserID", OAMessagesUserID);
        map.put("DalvedorUserID", DalvedorUserID);
        map.put("OperateType", operateType);
        addDisposable(
                EmailRepository.getInstance(BizApplication.Companion.getContext()).updateTodoEmail(map)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new RespHandler<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                view.showToast(toast);
                                EventBusUtils.post(new EmailPositionEvent(0));
                                // 添加/修改/删除待办。
                                if (operateType == 1) {
                                    view.showTodo(todoComment, 1);
                                } else if (operateType == 2) {
                                    view.showTodo(todoComment, 0);
                                }
                            }

                            @Override
                            public void onFailure(ApiException e) {
                                view.showToast(e.getMessage());
                            }
                        }));
    }

    /**
     * An empty or null oldTag opens an input dialog capped at 6 characters. A non-empty tag is
     * offered for removal through a confirmation, except the one fixed tag checked below, which is
     * refused with a toast and no request.
     */
    private void showTagDialog(String oldTag, int OAMessagesUserID, int DalvedorUserID, FragmentManager fragmentManager) {
        // 添加/修改标签
        if (TextUtils.isEmpty(oldTag)) {
            EditAlertDialogFragment fragment = new EditAlertDialogFragment();
            fragment.setTitle("设置标签");
            fragment.setMaxLength(6);
            fragment.setListener((content, dialog) -> onTagSaved(OAMessagesUserID, DalvedorUserID, content, dialog));
            fragment.show(fragmentManager, "edit_alert");
        } else {
            if ("加密邮件".equals(oldTag)) {
                view.showToast("加密邮件标签不能取消");
            } else {
                BaseAlertDialogFragment.newInstance("确认取消该邮件标签吗？", () -> removeTag(OAMessagesUserID, DalvedorUserID)).show(fragmentManager, "base_alert");
            }
        }
    }

    /**
     * Saves the typed tag and dismisses the dialog at once, whatever the request's outcome.
     */
    private void onTagSaved(int OAMessagesUserID, int DalvedorUserID, String content, EditAlertDialogFragment dialog) {
        updateTag(content, OAMessagesUserID, DalvedorUserID, "设置标签成功");
        dialog.dismiss();
    }

    /**
     * An empty Tag clears it; on success showTag with the empty string hides the tag label.
     */
    private void removeTag(int OAMessagesUserID, int DalvedorUserID) {
        updateTag("", OAMessagesUserID, DalvedorUserID, "删除标签成功");
    }

    /**
     * Unlike updateTodo there is no operate type: the server gets the new Tag string, empty to
     * clear. Success toasts, posts EmailPositionEvent(1) and shows the new tag; failure only
     * toasts.
     */
    private void updateTag(String Tag, int OAMessagesUserID, int DalvedorUserID, String toast) {
        Map<String, Object> map = new HashMap<>();
        map.put("Tag", Tag);
        map.put("OAMessagesUserID", OAMessagesUserID);
        map.put("DalvedorUserID", DalvedorUserID);
        addDisposable(
                EmailRepository.getInstance(BizApplication.Companion.getContext()).updateEmailTag(map)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new RespHandler<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                view.showToast(toast);
                                EventBusUtils.post(new EmailPositionEvent(1));
                                // 添加/修改/删除标签时显示
                                view.showTag(Tag);
                            }

                            @Override
                            public void onFailure(ApiException e) {
                                view.showToast(e.getMessage());
                            }
                        })
        );
    }

    /**
     * Mirrors onAttach: stops event delivery first, then lets the view free its email widget and
     * drops the reference; the null check makes a second detach do nothing.
     */
    @Override
    protected void onDetach() {
        EventBusUtils.unregister(this);
        if (view != null) {
            view.release();
            view = null;
        }
    }

}
