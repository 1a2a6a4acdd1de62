/*
 * Shows a call ranking with a header for the person holding the cover and for the current user's
 * own figures, and lets the user filter by team, open a person's call data and like others.
 * initData reads the cached user and organization correspondences and then calls loadRank.
 * loadRank fetches the ranking on an IO thread, fills in avatar URLs and, back on the main thread,
 * stores the full list in callRanks, which filterByTeam narrows into the adapter. A like is shown
 * at once, and likeUser undoes it if the request fails. EventBus registration starts in initEvent
 * and ends in onDestroy, and a RankEvent closes the screen.
 */
package com.dalvedor.android.biz.today.rank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.AvatarUtils;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.organization.OrganizationCorrespondenceCache;
import com.dalvedor.android.biz.common.organization.model.OrganizationCorrespondence;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.event.HomeRefreshEvent;
import com.dalvedor.android.biz.today.rank.adapter.CallRankAdapter;
import com.dalvedor.android.biz.today.rank.api.RankRepository;
import com.dalvedor.android.biz.today.rank.event.RankEvent;
import com.dalvedor.android.biz.today.rank.model.CallRank;
import com.dalvedor.android.biz.today.rank.widget.TeamFilterPop;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallRankActivity extends BizActivity {
    private TitleBar titleBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private CallRankAdapter adapter;
    private LoadingView loadingView;

    private ImageView coverAvatar;
    private TextView coverTitle;

    private RelativeLayout callRankLayout;
    private ImageView avatar;
    private TextView userName, firstCallUserName, firstCallTime,
            lastCallUserName, lastCallTime, rankText, callCountText, likeCountText;
    private User user;
    /**
     * Unfiltered rows from the last non-empty load, which filterByTeam and the like rollback both
     * read; null until that first load succeeds.
     */
    private List<CallRank.CallRankModel> callRanks;

    /**
     * Maps an organization ID to its current organization ID for team filtering; may be null,
     * which filterByTeam tolerates.
     */
    private List<OrganizationCorrespondence> organizations;

    /**
     * Created on the first menu click and then reused, so the popup keeps its team selection
     * between openings.
     */
    private TeamFilterPop teamFilterPop;

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_rank_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar = findViewById(R.id.title_bar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.rv_rank);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CallRankAdapter();
        recyclerView.setAdapter(adapter);

        //inflate头部布局，获取头部需要设置的view
        View headerView = getLayoutInflater().inflate(R.layout.biz_today_layout_call_rank_header, (ViewGroup) recyclerView.getParent(), false);
        coverAvatar = headerView.findViewById(R.id.iv_cover_avatar);
        coverTitle = headerView.findViewById(R.id.tv_cover_title);
        callRankLayout = headerView.findViewById(R.id.rl_call_rank_layout);
        avatar = headerView.findViewById(R.id.iv_avatar);
        userName = headerView.findViewById(R.id.tv_user_name);
        firstCallUserName = headerView.findViewById(R.id.tv_call_user_name_first);
        firstCallTime = headerView.findViewById(R.id.tv_call_time_first);
        lastCallUserName = headerView.findViewById(R.id.tv_call_user_name_last);
        lastCallTime = headerView.findViewById(R.id.tv_call_time_last);
        rankText = headerView.findViewById(R.id.tv_rank);
        callCountText = headerView.findViewById(R.id.tv_call_count);
        likeCountText = headerView.findViewById(R.id.tv_like_count);
        adapter.addHeaderView(headerView);

        loadingView = findViewById(R.id.loading_view);
        loadingView.showType(LoadingView.LOADING);
        // The team filter stays disabled until a non-empty ranking has loaded, because
        // filterByTeam iterates callRanks.
        titleBar.setMenuEnabled(false);
    }

    @Override
    public void initEvent() {
        // These handlers return Unit because the widgets take Kotlin function types.
        titleBar.setOnTitleClickListener(() -> scrollToTop());
        titleBar.setOnMenuClickListener(() -> onMenuClick());
        swipeRefreshLayout.setOnRefreshListener(this::loadRank);
        loadingView.setOnEmptyLayoutClickListener(state -> onEmptyRetry(state));
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onThumbsUpClick);
        callRankLayout.setOnClickListener(this::onMyCallDataClick);
        likeCountText.setOnClickListener(this::onLikeRecordClick);
        EventBusUtils.register(this);
    }

    private Unit scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
        return Unit.INSTANCE;
    }

    private Unit onMenuClick() {
        if (teamFilterPop == null) {
            teamFilterPop = new TeamFilterPop(mContext, 0);
            // The popup reports the selected teams as a map keyed by organization ID, which
            // filterByTeam consumes.
            teamFilterPop.setOnTeamSelectedListener(this::filterByTeam);
        }
        teamFilterPop.showAsDropDown(titleBar);
        return Unit.INSTANCE;
    }

    private Unit onEmptyRetry(Integer state) {
        loadRank();
        return Unit.INSTANCE;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CallRank.CallRankModel callRankModel = (CallRank.CallRankModel) this.adapter.getItemOrNull(position);
        if (callRankModel != null) {
            startActivity(CallDataActivity.Companion.createIntent(mContext, callRankModel.getDalvedorUserID(), callRankModel.getDalvedorUserName()));
        }
    }

    private void onThumbsUpClick(BaseQuickAdapter adapter, View view, int position) {
        CallRank.CallRankModel callRankModel = (CallRank.CallRankModel) this.adapter.getItemOrNull(position);
        // Only rows not yet liked (status 0) react. Status and count change locally before the
        // request, so a count of 4 shows 5 immediately and returns to 4 if likeUser fails.
        if (callRankModel != null && callRankModel.getThumbsUpStatus() == 0) {
            callRankModel.setThumbsUpStatus(1);
            callRankModel.setThumbsUpCount(callRankModel.getThumbsUpCount() + 1);
            this.adapter.notifyDataSetChanged();
            likeUser(callRankModel.getDalvedorUserID());
        }
    }

    private void onMyCallDataClick(View view) {
        // Relies on user having been set in initData.
        startActivity(CallDataActivity.Companion.createIntent(mContext, user.getDalvedorUserID(), user.getDalvedorUserName()));
    }

    private void onLikeRecordClick(View view) {
        startActivity(new Intent(mContext, LikeRecordActivity.class));
    }

    @Override
    public void initData() {
        // user must be set before loadRank and notifyHomeRefresh, since both send its ID.
        user = UserCache.getUser(mContext);
        organizations = OrganizationCorrespondenceCache.INSTANCE.getCorrespondences();
        loadRank();
        notifyHomeRefresh();
    }

    private void loadRank() {
        RankRepository.getInstance(mContext)
                .getCallRank(user.getDalvedorUserID())
                .map(CallRankActivity::fillAvatarUrls)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<CallRank>() {
                    @Override
                    public void onSuccess(CallRank value) {
                        // An empty result shows the empty state and leaves callRanks, the list and
                        // the menu as they were.
                        if (value.getCallRanks().size() > 0) {
                            callRanks = value.getCallRanks();
                            // A successful reload shows the full list, so the popup's selection is
                            // cleared to match.
                            if (teamFilterPop != null) {
                                teamFilterPop.reset();
                            }
                            // A null selection puts the whole list in the adapter.
                            filterByTeam(null);
                            bindRankHeader(value);
                            loadingView.hide();
                            titleBar.setMenuEnabled(true);
                        } else {
                            loadingView.showType(LoadingView.EMPTY_DATA);
                        }
                    }

                    @Override
                    public void onFailure(ApiException exception) {
                        showToast(exception.getMessage());
                        // The error page appears only when nothing is shown yet; a failed
                        // pull-to-refresh keeps the old rows visible.
                        if (adapter.getData().isEmpty()) {
                            loadingView.showType(LoadingView.ERROR);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Stops the pull-to-refresh spinner after the request ends.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Sets each row's avatar URL from its user ID, changing the rows in place and returning the
     * same object.
     */
    private static CallRank fillAvatarUrls(CallRank callRank) throws Exception {
        for (CallRank.CallRankModel callRankModel : callRank.getCallRanks()) {
            callRankModel.setAvatarUrl(AvatarUtils.getAvatarUrl(callRankModel.getDalvedorUserID()));
        }
        return callRank;
    }

    /**
     * A row is kept when any organization whose current ID equals the row's organization ID is
     * among the selected keys. For example, a row in organization 12, with a correspondence from
     * current 12 to organization 3, stays for the selection {3} and is dropped for {5}. A null
     * map, or one containing key 0, shows every row.
     */
    private void filterByTeam(Map<Integer, String> teamSelectedMap) {
        // Jumps to the top first, so a shorter filtered list is not left scrolled past its end.
        recyclerView.scrollToPosition(0);
        if (teamSelectedMap != null && !teamSelectedMap.containsKey(0)) {
            List<CallRank.CallRankModel> callRankModels = new ArrayList<>();
            List<Integer> organizationIDs = new ArrayList<>();
            for (CallRank.CallRankModel callRankModel : callRanks) {
                // The same scratch list is reused for every row, so it has to be cleared before
                // each row.
                organizationIDs.clear();
                if (organizations != null) {
                    for (OrganizationCorrespondence organization : organizations) {
                        if (callRankModel.getOrganizationID() == organization.getCurOrganizationID()) {
                            organizationIDs.add(organization.getOrganizationID());
                        }
                    }
                }
                for (Integer organizationID : organizationIDs) {
                    if (teamSelectedMap.containsKey(organizationID)) {
                        callRankModels.add(callRankModel);
                        // The break adds a row only once, even when several of its organizations
                        // are selected.
                        break;
                    }
                }
            }
            adapter.setList(callRankModels);
        } else {
            adapter.setList(callRanks);
        }
    }

    private void bindRankHeader(CallRank callRank) {
        firstCallUserName.setText(callRank.getFirstCallDalvedorUserName());
        firstCallTime.setText(callRank.getFirstCallTime());
        lastCallUserName.setText(callRank.getLastCallDalvedorUserName());
        lastCallTime.setText(callRank.getLastCallTime());
        // Index 0 always fills the cover. The loop keeps going until it finds the current user's
        // row, fills the own-data header and stops, which can happen in that same first pass. If
        // the user is not ranked, the own-data views keep their earlier text.
        for (int i = 0; i < callRank.getCallRanks().size(); i++) {
            if (i == 0) {
                CallRank.CallRankModel callRankModel = callRank.getCallRanks().get(i);
                GlideUtils.loadImageWithPlaceholder(mContext, coverAvatar, callRankModel.getAvatarUrl(), R.drawable.biz_today_ic_visit_rank_avatar);
                coverTitle.setText(String.format("%s占领了封面", callRankModel.getDalvedorUserName()));
            }
            if (callRank.getCallRanks().get(i).getDalvedorUserID() == user.getDalvedorUserID()) {
                CallRank.CallRankModel callRankModel = callRank.getCallRanks().get(i);
                GlideUtils.loadImageWithPlaceholder(mContext, avatar, callRankModel.getAvatarUrl(), R.drawable.biz_today_ic_visit_rank_avatar);
                userName.setText(callRankModel.getDalvedorUserName());
                // The shown rank comes from the server's sort value, not from the row's position
                // in the list.
                rankText.setText(String.format(Locale.CHINA, "第%d名", callRankModel.getSortValue()));
                callCountText.setText(String.format(Locale.CHINA, "%d通", callRankModel.getCallCount()));
                likeCountText.setText(String.valueOf(callRankModel.getThumbsUpCount()));
                break;
            }
        }
    }

    private void notifyHomeRefresh() {
        // Marks the user's likes as viewed on the server; on success a HomeRefreshEvent asks the
        // home screen to reload.
        RankRepository.getInstance(mContext)
                .updateThumbsUpViewed(user.getDalvedorUserID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onSuccess(Object value) {
                        EventBusUtils.post(new HomeRefreshEvent());
                    }
                });
    }

    private void likeUser(int userID) {
        Map<String, Object> params = new HashMap<>();
        // The liked person is the target and the current user is the sender.
        params.put("ToDalvedorUserID", userID);
        params.put("FromDalvedorUserID", user.getDalvedorUserID());
        RankRepository.getInstance(mContext)
                .addThumbsUpRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onFailure(ApiException exception) {
                        showToast(exception.getMessage());
                        // Restores the row so the like can be sent again.
                        for (CallRank.CallRankModel callRankModel : callRanks) {
                            if (callRankModel.getDalvedorUserID() == userID && callRankModel.getThumbsUpStatus() == 1) {
                                callRankModel.setThumbsUpStatus(0);
                                callRankModel.setThumbsUpCount(callRankModel.getThumbsUpCount() - 1);
                            }
                        }
                        // Redraws the list so the reverted counts appear.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * LikeRecordActivity posts this event when it is closed, so this screen finishes as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackHomeMessageEvent(RankEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the finished activity stops receiving events.
        EventBusUtils.unregister(this);
    }

}
