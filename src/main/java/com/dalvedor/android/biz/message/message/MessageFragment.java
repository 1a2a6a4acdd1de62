/*
 * Shows the message screen: a fixed header list whose email entry is refreshed from the first page
 * of inbox mail, and a reminder list paged 20 at a time. initData fills the header, resets paging
 * and starts both requests. The load-more listener calls loadReminders again, which reads and
 * advances the shared pageIndex. Tapping a reminder marks it read locally and, for the voucher
 * type, opens the voucher screen through the router. Replies arrive on the main thread and are
 * dropped once the fragment's view is destroyed.
 */
package com.dalvedor.android.biz.message.message;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.api.BaseApiService;
import com.dalvedor.android.biz.customer.api.router.DynamicDetailsLauncher;
import com.dalvedor.android.biz.email.api.router.EmailLauncher;
import com.dalvedor.android.biz.email.collect.api.EmailService;
import com.dalvedor.android.biz.email.collect.entity.EmailList;
import com.dalvedor.android.biz.message.R;
import com.dalvedor.android.biz.message.message.adapter.MessageHeaderAdapter;
import com.dalvedor.android.biz.message.message.adapter.RemindMessageAdapter;
import com.dalvedor.android.biz.message.message.api.MessageApi;
import com.dalvedor.android.biz.message.message.common.MessageHeaderItemData;
import com.dalvedor.android.biz.message.message.common.MessageHeaderItemID;
import com.dalvedor.android.biz.message.message.common.MessageTimeUtils;
import com.dalvedor.android.biz.message.message.model.MessageHeaderItem;
import com.dalvedor.android.biz.message.message.model.RemindMessage;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.Launcher;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.xingzhi.android.biz.message.api.router.CourseIntroducesExperienceVoucherLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 消息：邮件消息、客户动态和提醒消息列表
 */
public class MessageFragment extends BizFragment {
    /**
     * Rows requested per reminder page, sent to the server as pageSize.
     */
    static final int PAGE_SIZE = 20;
    /** The reminder type of a course-introduction experience voucher. */
    static final int TYPE_VOUCHER = 8;
    private final MessageHeaderAdapter headerAdapter = new MessageHeaderAdapter();
    private final RemindMessageAdapter remindAdapter = new RemindMessageAdapter();
    private LoadingView loadingView;
    /**
     * Next reminder page to request, counted from 1. initData resets it, and only a successful
     * load advances it, so after a failure the same page is requested again.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.biz_message_fragment_message;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Enables the base fragment's lazy-load mode; MainMessageActivity calls
        // setUserVisibleHint(true) right after adding this fragment.
        setSupportLazyLoad();
        RecyclerView headerList = contentView.findViewById(R.id.mRvMessageHeader);
        headerList.setLayoutManager(new LinearLayoutManager(mContext));
        headerList.setAdapter(headerAdapter);
        RecyclerView remindList = contentView.findViewById(R.id.mRvRemindMessage);
        remindList.setLayoutManager(new LinearLayoutManager(mContext));
        remindList.setAdapter(remindAdapter);
        loadingView = contentView.findViewById(R.id.mLoadingView);
        loadingView.setEmptyDataContent("暂无提醒消息");
    }

    @Override
    public void initEvent() {
        // Header rows are matched by id, not by position. Only the email and dynamic entries
        // navigate, and each only when Launcher.check() passes.
        headerAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (headerAdapter.getItem(position).getId() == MessageHeaderItemID.EMAIL && Launcher.check()) {
                Launcher.navigation(EmailLauncher.class).startActivity(mContext);
            } else if (headerAdapter.getItem(position).getId() == MessageHeaderItemID.DYNAMIC && Launcher.check()) {
                Launcher.navigation(DynamicDetailsLauncher.class).startActivity(mContext);
            }
        });
        remindAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The row is marked read in memory and redrawn before any navigation; no request is
            // sent from this path.
            RemindMessage.RemindMessageModel item = remindAdapter.getItem(position);
            item.setReadStatus(1);
            remindAdapter.notifyItemChanged(position);
            // Only TYPE_VOUCHER rows open a screen, passing the row's remindMessageID; other types
            // are only marked read.
            if (item.getType() == TYPE_VOUCHER && Launcher.check()) {
                Launcher.navigation(CourseIntroducesExperienceVoucherLauncher.class).startActivity(mContext, item.getRemindMessageID());
            }
        });
        // Each load-more trigger requests the page held in pageIndex.
        remindAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadReminders);
    }

    @Override
    public void initData() {
        headerAdapter.setList(MessageHeaderItemData.instance.getHeaderItemData());
        loadEmailHeader();
        // Reset before the first request so loadReminders replaces the rows instead of appending
        // to them.
        pageIndex = 1;
        loadingView.showType(LoadingView.LOADING);
        loadReminders();
    }

    /** The email entry: the newest inbox mail and the count of unread ones. */
    private void loadEmailHeader() {
        Map<String, Object> params = new HashMap<>();
        params.put("dalvedorUserID", UserCache.getUserID(mContext));
        params.put("emailType", 1);
        params.put("pageIndex", 1);
        EmailService.getInstance(mContext).getEmailList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<EmailList>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<List<EmailList>>() {
                    @Override
                    public void onSuccess(List<EmailList> data) {
                        // Relies on the email entry being at position 0 of the header data.
                        MessageHeaderItem email = headerAdapter.getItem(0);
                        int unread = 0;
                        // Counts unread mails (status 0) within this one returned page only. For
                        // example, statuses 0, 1, 0 give a badge of 2.
                        for (EmailList mail : data) {
                            if (mail.getStatus() == 0) unread++;
                        }
                        email.setTipCount(unread);
                        // Preview text and time come from the first mail in the list. On an empty
                        // list the count becomes 0 but the previous content and time stay.
                        if (!data.isEmpty()) {
                            email.setContent(data.get(0).getMessageTitle());
                            email.setCreateTime(MessageTimeUtils.instance.timeFormat(data.get(0).getCreateTime()));
                        }
                        headerAdapter.notifyItemChanged(0);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                    }
                });
    }

    /**
     * Loads the page in pageIndex and merges it: page 1 replaces the adapter's rows and later
     * pages append.
     */
    private void loadReminders() {
        RemindService.get(mContext).getRemindMessageList(pageIndex, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<RemindMessage>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<RemindMessage>() {
                    @Override
                    public void onSuccess(RemindMessage data) {
                        for (RemindMessage.RemindMessageModel item : data.getList()) {
                            // Times are replaced in place by their display form before the rows
                            // reach the adapter.
                            item.setCreateTime(MessageTimeUtils.instance.timeFormat(item.getCreateTime()));
                        }
                        if (pageIndex == 1) {
                            remindAdapter.setList(data.getList());
                        } else {
                            remindAdapter.addData(data.getList());
                        }
                        // Paging ends once the loaded rows reach totalCount. With totalCount 45,
                        // page 1 gives 20 rows and page 2 gives 40, and both complete normally.
                        // Page 3 brings 45, so paging ends with loadMoreEnd(false) because it is
                        // not page 1. true is passed only when everything fit on page 1.
                        if (remindAdapter.getData().size() >= data.getTotalCount()) {
                            remindAdapter.getLoadMoreModule().loadMoreEnd(pageIndex == 1);
                        } else {
                            remindAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        // Advanced after the end check, which needs to know whether the page just
                        // loaded was page 1.
                        pageIndex++;
                        // The empty view shows only when no rows exist at all, for example when
                        // totalCount is 0 on page 1.
                        if (remindAdapter.getData().isEmpty()) {
                            loadingView.showType(LoadingView.EMPTY_DATA);
                        } else {
                            loadingView.hide();
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // pageIndex was not advanced, so the next load-more request asks for the
                        // same page again.
                        remindAdapter.getLoadMoreModule().loadMoreFail();
                        // A full-screen error shows only while nothing is listed; with rows
                        // already shown, only the footer and the toast report the failure.
                        if (remindAdapter.getData().isEmpty()) {
                            loadingView.showType(LoadingView.ERROR);
                        }
                        showToast(e.getMessage());
                    }
                });
    }

    /** The reminder list's service, on the default back end. */
    private static final class RemindService extends BaseApiService {
        /**
         * Created on the first get and reused afterwards. get is synchronized, so concurrent first
         * calls still build a single instance.
         */
        private static RemindService instance;
        private final MessageApi api;

        private RemindService(MessageApi api) {
            this.api = api;
        }

        static synchronized RemindService get(android.content.Context context) {
            if (instance == null) {
                instance = new RemindService(DalvedorClient.getInstance(context).getClient().create(MessageApi.class));
            }
            return instance;
        }

        io.reactivex.Observable<RemindMessage> getRemindMessageList(int pageIndex, int pageSize) {
            // Each wrapped Response goes through the inherited convert, which yields the
            // RemindMessage the fragment handles.
            return api.getRemindMessageList(pageIndex, pageSize).flatMap(this::convert);
        }
    }
}
