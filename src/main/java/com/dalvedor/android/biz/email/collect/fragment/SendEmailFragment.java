/*
 * Shows a paged, pull-to-refresh list of emails fetched with emailType 3 for the cached user,
 * narrowed by a keyword and a tag id. First load, swipe refresh, search, EmailEvent tag changes,
 * the ready callback and an empty-view tap all reset pageIndex to 1 and call loadEmails. The
 * adapter's load-more calls loadEmails with the page advanced by the last full response. Each
 * request rewrites the shared params map and tags itself with requestSeq. Avatars are filled from
 * the first recipient on the io thread. On the main thread, the newest response replaces or
 * extends the adapter's data and picks the loading view's state.
 */
package com.dalvedor.android.biz.email.collect.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.callback.ReadyCallback;
import com.dalvedor.android.biz.common.AvatarUtils;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.collect.adapter.EmailReceiveAdapter;
import com.dalvedor.android.biz.email.collect.api.EmailService;
import com.dalvedor.android.biz.email.collect.entity.EmailList;
import com.dalvedor.android.biz.email.collect.event.EmailEvent;
import com.dalvedor.android.biz.email.email.EmailActivity;
import com.dalvedor.android.biz.email.read.event.EmailPositionEvent;
import com.dalvedor.android.biz.widget.load.LoadingView;

import kotlin.Unit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建描述：发件 Fragment
 */
public class SendEmailFragment extends BizFragment implements
        SwipeRefreshLayout.OnRefreshListener, ReadyCallback, EmailActivity.SearchListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private EmailReceiveAdapter adapter;
    private String keyword = "";
    private int pageIndex = 1, tagId = 0, userId;
    /**
     * Rewritten in place by loadEmails; the adapter is constructed with this same map instance.
     */
    private final Map<String, Object> params = new HashMap<>();
    /**
     * Bumped before each request and compared in both callbacks, so a reply to an older request
     * returns without touching the list, the spinner or load-more state.
     */
    private int requestSeq;

    public static SendEmailFragment newInstance() {
        return new SendEmailFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_email_fragment_send;
    }

    @Override
    public void initView(Bundle savedInstanceState, final View contentView) {
        setSupportLazyLoad();
        refreshLayout = mContentView.findViewById(R.id.sr_email_send);
        recyclerView = mContentView.findViewById(R.id.rv_email_send);
        loadingView = mContentView.findViewById(R.id.loading_view);
        loadingView.setEmptyDataContent("暂无已发送邮件哦~");
        loadingView.setOnEmptyLayoutClickListener(this::onEmptyClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The 3 matches the emailType that loadEmails sends.
        adapter = new EmailReceiveAdapter(3, params, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Kotlin function-type listener, hence the Unit return; a tap on the empty or error layout
     * restarts at page 1.
     */
    private Unit onEmptyClick(Integer emptyLayoutType) {
        pageIndex = 1;
        loadEmails();
        return Unit.INSTANCE;
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this);
        // No pageIndex reset here: load-more sends the page that onSuccess last advanced to.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadEmails());
        // Registration is undone in onDestroy and is what lets onMessageTagEvent receive tag
        // events.
        EventBusUtils.register(this);
    }

    @Override
    public void initData() {
        // Until this runs, userId is 0 and would be sent as dalvedorUserID.
        userId = UserCache.getUserID(mContext);
        loadingView.showType(LoadingView.LOADING);
        loadEmails();
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        this.pageIndex = 1;
        // Turning the spinner on routes the reply through the replace branch of onSuccess, or the
        // spinner branch of onFailure.
        refreshLayout.setRefreshing(true);
        loadEmails();
    }

    @Override
    public void clearSearch() {
        // Skips the request when neither keyword nor tag was set, since the shown list is already
        // unfiltered.
        if (!TextUtils.isEmpty(this.keyword) || this.tagId != 0) {
            this.keyword = "";
            this.tagId = 0;
            this.refresh();
        }
        this.keyword = "";
        this.tagId = 0;
    }

    @Override
    public void refresh() {
        this.pageIndex = 1;
        loadEmails();
    }

    @Override
    public void onRefresh() {
        this.pageIndex = 1;
        loadEmails();
        // Raises EmailPositionEvent(7); the host EmailActivity takes position 7 as the signal to
        // clear its search.
        EventBusUtils.post(new EmailPositionEvent(7));
    }

    private void loadEmails() {
        // Taken before params is filled; each callback closes over this value.
        final int seq = ++requestSeq;
        params.put("dalvedorUserID", userId);
        params.put("keyword", keyword);
        params.put("emailType", 3);
        params.put("tagID", tagId);
        params.put("pageIndex", pageIndex);

        // The map step runs on the io scheduler chosen by subscribeOn, and callbacks arrive on the
        // main thread. bindUntilEvent disposes the subscription at DESTROY_VIEW so replies never
        // reach destroyed views.
        EmailService.getInstance(mContext).getEmailList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(list -> fillHeadPics(list))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<EmailList>>bindUntilEvent(com.trello.rxlifecycle3.android.FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<List<EmailList>>() {
                    @Override
                    public void onSuccess(List<EmailList> emailLists) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Uses the current pageIndex field rather than the page sent. Refreshing
                        // or page-1 replies replace the data, scroll to the top and stop the
                        // spinner.
                        if (refreshLayout.isRefreshing() || SendEmailFragment.this.pageIndex == 1) {
                            adapter.setList(emailLists);
                            recyclerView.scrollToPosition(0);
                            refreshLayout.setRefreshing(false);
                        } else {
                            adapter.addData(emailLists);
                        }
                        // a full page of 20 means more pages may follow
                        if (emailLists.size() >= 20) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                            // With 20 rows on page 1, pageIndex becomes 2 for the next load-more.
                            pageIndex++;
                        } else {
                            // Passes true only when the whole list has under 10 rows. For example,
                            // a lone page of 4 passes true, while 40 + 3 = 43 rows passes false.
                            adapter.getLoadMoreModule().loadMoreEnd(adapter.getData().size() < 10);
                        }
                        if (!adapter.getData().isEmpty()) {
                            loadingView.hide();
                        } else {
                            loadingView.showType(LoadingView.EMPTY_DATA);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // A failed load-more keeps pageIndex, so retrying asks for the same page
                        // again.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        // The error layout covers only an empty list; otherwise the existing rows
                        // stay and just the toast shows.
                        if (adapter.getData().isEmpty()) {
                            loadingView.showType(LoadingView.ERROR);
                        }
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Sets each item's headPic from the first name in its recipient list, split on ";". For
     * example, "a;b" yields "a", and a value without ";" is used whole. Takes a raw List because
     * it is called from the map step.
     */
    private static List<EmailList> fillHeadPics(List data) throws Exception {
        for (EmailList item : (List<EmailList>) data) {
            item.setHeadPic(AvatarUtils.getAvatarUrl(item.getToDalvedorNameList().split(";")[0]));
        }
        return data;
    }

    /**
     * Priority 100 puts this ahead of lower-priority MAIN subscribers of EmailEvent. The guard
     * limits the tag change to a fragment whose view exists and is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onMessageTagEvent(EmailEvent event) {
        if (isViewInitiated() && isVisibleToUser()) {
            // Kept for every later request until clearSearch sets it back to 0.
            tagId = event.type;
            pageIndex = 1;
            loadEmails();
        }
    }

    @Override
    public void onReady() {
        // Reloads page 1 only while the view is set up and visible.
        if (isViewInitiated() && isVisibleToUser()) {
            pageIndex = 1;
            loadEmails();
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

}
