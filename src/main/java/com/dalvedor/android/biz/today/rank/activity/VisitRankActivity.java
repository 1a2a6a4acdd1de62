/*
 * Shows a visit ranking list for the signed-in user. A header above the list shows the top-ranked
 * entry, the first and last visitors, and the user's own rank, visit count and like count.
 * initView builds the list and header and disables the title-bar menu; initEvent wires clicks,
 * pull-to-refresh and EventBus; initData reads the cached user and organization correspondences,
 * loads the ranking and calls updateThumbsUpViewed. Each non-empty load replaces visitRanks, the
 * full list that filterByTeam narrows to the teams picked in TeamFilterPop. A like updates its row
 * at once and is undone if the request fails, and a RankEvent on the bus closes the screen.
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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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
import com.dalvedor.android.biz.today.rank.adapter.VisitRankAdapter;
import com.dalvedor.android.biz.today.rank.api.RankRepository;
import com.dalvedor.android.biz.today.rank.event.RankEvent;
import com.dalvedor.android.biz.today.rank.model.VisitRank;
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

public class VisitRankActivity extends BizActivity {

    private TitleBar titleBar;

    private SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private VisitRankAdapter adapter;
    private LoadingView loadingView;

    // Header views
    private ImageView coverAvatar;
    private TextView coverTitle;

    private RelativeLayout visitRankLayout;
    private ImageView avatarImage;
    private TextView userName;
    private TextView firstVisitUserName;
    private TextView firstVisitTime;
    private TextView lastVisitUserName;
    private TextView lastVisitTime;
    private TextView rankText;
    private TextView visitCount;
    private TextView likeCount;

    /**
     * Read once in initData; loadRankData, postHomeRefresh, sendThumbsUp and openSelfFootprint
     * send its ID, and bindHeader compares row IDs against it to find the user's own row.
     */
    private User currentUser;
    /**
     * The full, unfiltered list from the last non-empty load, and the source filterByTeam narrows.
     * It stays null until the first such load. The menu that opens the team filter is disabled in
     * initView and enabled only after this field is set.
     */
    private List<VisitRank.VisitRankModel> visitRanks;
    /**
     * Created on the first menu click and kept, so its selection lasts between openings; reset
     * after every successful load.
     */
    private TeamFilterPop teamFilterPop;
    /**
     * Correspondences that map a row's organization ID (getCurOrganizationID) to the organization
     * IDs used as team keys; may be null, in which case no row passes a team filter.
     */
    private List<OrganizationCorrespondence> organizations;


    @Override
    public int getLayoutId(){
        return R.layout.biz_today_activity_rank_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // The header is inflated against the list's parent so its layout params resolve. It is not
        // attached there (attachToRoot false); the adapter receives it through adapter.addHeaderView(header).
        recyclerView = findViewById(R.id.rv_rank);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new VisitRankAdapter();
        recyclerView.setAdapter(adapter);

        // Add header
        View header = getLayoutInflater().inflate(R.layout.biz_today_layout_visit_rank_header,
                (ViewGroup) recyclerView.getParent(), false);

        coverAvatar = header.findViewById(R.id.iv_cover_avatar);
        coverTitle = header.findViewById(R.id.tv_cover_title);

        visitRankLayout = header.findViewById(R.id.rl_visit_rank_layout);
        avatarImage = header.findViewById(R.id.iv_avatar);
        userName = header.findViewById(R.id.tv_user_name);
        firstVisitUserName = header.findViewById(R.id.tv_visit_user_name_first);
        firstVisitTime = header.findViewById(R.id.tv_visit_time_first);
        lastVisitUserName = header.findViewById(R.id.tv_visit_user_name_last);
        lastVisitTime = header.findViewById(R.id.tv_visit_time_last);
        rankText = header.findViewById(R.id.tv_rank);
        visitCount = header.findViewById(R.id.tv_visit_count);
        likeCount = header.findViewById(R.id.tv_like_count);

        adapter.addHeaderView(header);

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.showType(LoadingView.LOADING);
        // Stays disabled until loadRankData succeeds with rows, so the team filter never runs
        // while visitRanks is still empty.
        titleBar.setMenuEnabled(false);
    }

    @Override
    public void initEvent() {

        titleBar.setOnTitleClickListener(() -> scrollToTop());

        titleBar.setOnMenuClickListener(() -> showTeamFilter());

        refreshLayout.setOnRefreshListener(() -> loadRankData());

        loadingView.setOnEmptyLayoutClickListener(type -> retryLoad(type));

        adapter.setOnItemClickListener((OnItemClickListener) (adapter, view, position) -> {
            openVisitFootprint(adapter, view, position);
        });

        adapter.setOnItemChildClickListener((OnItemChildClickListener) (adapter, view, position) -> {
            thumbsUpItem(adapter, view, position);
        });

        visitRankLayout.setOnClickListener(v -> openSelfFootprint(v));

        likeCount.setOnClickListener(v -> openLikeRecords(v));

        EventBusUtils.register(this);

    }

    /**
     * Returns Unit.INSTANCE because the title bar's listeners are Kotlin function types called
     * from Java; the same holds for showTeamFilter and retryLoad.
     */
    private Unit scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
        return Unit.INSTANCE;
    }

    /**
     * The selection callback goes to filterByTeam. Each later click only shows the existing popup
     * again below the title bar.
     */
    private Unit showTeamFilter() {
        if (teamFilterPop == null) {
            teamFilterPop = new TeamFilterPop(mContext, 1);
            teamFilterPop.setOnTeamSelectedListener(selectedTeams -> filterByTeam(selectedTeams));
        }
        teamFilterPop.showAsDropDown(titleBar);
        return Unit.INSTANCE;
    }

    /**
     * The type argument is ignored, so a click on either the empty or the error layout triggers
     * the same full reload.
     */
    private Unit retryLoad(Integer type) {
        loadRankData();
        return Unit.INSTANCE;
    }

    private void openVisitFootprint(BaseQuickAdapter adapter, View view, int position) {
        VisitRank.VisitRankModel item = this.adapter.getItem(position);
        if (item != null) {
            startActivity(VisitFootprintActivity.factory.createIntent(mContext, item.getDalvedorUserID(), item.getDalvedorUserName()));
        }
    }

    /**
     * Only a row with status 0 is liked, so repeated taps send one request per row. The count is
     * raised before the request is sent, for example 4 becomes 5 on screen at once. sendThumbsUp
     * puts it back if the server rejects it.
     */
    private void thumbsUpItem(BaseQuickAdapter adapter, View view, int position) {
        VisitRank.VisitRankModel item = this.adapter.getItem(position);
        if (item != null && item.getThumbsUpStatus() == 0) {
            item.setThumbsUpStatus(1);
            item.setThumbsUpCount(item.getThumbsUpCount() + 1);
            this.adapter.notifyDataSetChanged();
            sendThumbsUp(item.getDalvedorUserID());
        }
    }

    /**
     * Opens the footprint screen for the signed-in user rather than for a list row.
     */
    private void openSelfFootprint(View v) {
        startActivity(VisitFootprintActivity.factory.createIntent(mContext, currentUser.getDalvedorUserID(), currentUser.getDalvedorUserName()));
    }

    private void openLikeRecords(View v) {
        startActivity(new Intent(mContext, LikeRecordActivity.class));
    }

    @Override
    public void initData() {
        currentUser = UserCache.getUser(mContext);
        organizations = OrganizationCorrespondenceCache.INSTANCE.getCorrespondences();

        loadRankData();

        postHomeRefresh();
    }

    /**
     * Called from initData, pull-to-refresh and the empty/error layout retry. Each call replaces
     * the list and the header.
     */
    private void loadRankData() {

        // Avatar URLs are filled inside map, on the scheduler from Schedulers.io(), before the
        // result reaches the main thread. bindUntilEvent(DESTROY) drops the result if the screen
        // is already gone.
        RankRepository.getInstance(mContext).getVisitRank(currentUser.getDalvedorUserID())
                .map(rank -> fillAvatarUrls(rank))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<VisitRank>() {
                    @Override
                    public void onSuccess(VisitRank result) {
                        // An empty result leaves the previous list, header and menu state
                        // untouched and only switches the loading view to EMPTY_DATA.
                        if (result.getVisitRanks().size() > 0) {
                            visitRanks = result.getVisitRanks();
                            filterByTeam(null);
                            // A successful reload shows the unfiltered list (filterByTeam(null)),
                            // so the popup's selection is cleared to match.
                            if (teamFilterPop != null) {
                                teamFilterPop.reset();
                            }
                            bindHeader(result);
                            loadingView.hide();
                            titleBar.setMenuEnabled(true);
                        } else {
                            loadingView.showType(LoadingView.EMPTY_DATA);
                        }
                    }

                    @Override
                    public void onFailure(ApiException exception) {
                        // ERROR is shown only when adapter.getData() is empty; the toast is shown
                        // either way.
                        if (adapter.getData().isEmpty()) {
                            loadingView.showType(LoadingView.ERROR);
                        }
                        showToast(exception.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Stops the pull-to-refresh spinner that this load may have started.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Declared to throw Exception so it fits as the map function. It changes the items in place
     * and returns the same VisitRank object.
     */
    private static VisitRank fillAvatarUrls(VisitRank visitRank) throws Exception {
        for (VisitRank.VisitRankModel item : visitRank.getVisitRanks()) {
            item.setAvatarUrl(AvatarUtils.getAvatarUrl(item.getDalvedorUserID()));
        }
        return visitRank;
    }

    /**
     * A null map or one containing key 0 shows every row. Otherwise a row is kept if any
     * organization ID mapped to its own organization is a key in the map. For example, with teams
     * {3}, a row with organization 10 and correspondences 10→3 and 10→5 yields ids [3, 5]; 3
     * matches, so the row is kept.
     */
    private void filterByTeam(Map<Integer, String> teams) {
        // Jumps to the top first, so a shorter filtered list is not shown from an old scroll
        // offset.
        recyclerView.scrollToPosition(0);
        if (teams == null || teams.containsKey(0)) {
            adapter.setList(visitRanks);
        } else {
            List<VisitRank.VisitRankModel> dataList = new ArrayList<>();
            List<Integer> curOrganizationIds = new ArrayList<>();
            for (VisitRank.VisitRankModel model : visitRanks) {
                // One list is reused for every row, so it is emptied before each row's
                // organization IDs are gathered.
                curOrganizationIds.clear();
                if (organizations != null) {
                    for (OrganizationCorrespondence correspondence : organizations) {
                        if (model.getOrganizationID() == correspondence.getCurOrganizationID()) {
                            curOrganizationIds.add(correspondence.getOrganizationID());
                        }
                    }
                }
                for (Integer organizationId : curOrganizationIds) {
                    if (teams.containsKey(organizationId)) {
                        dataList.add(model);
                        // One matching team is enough; the break stops the row from being added
                        // twice.
                        break;
                    }
                }
            }
            adapter.setList(dataList);
        }
    }

    /**
     * Index 0 always fills the cover. The loop then stops at the first row whose ID matches the
     * current user. For example, with rows [id 7, id 9] and user 9, the cover comes from id 7 and
     * the self section from id 9. If no row matches, the self section keeps whatever it showed
     * before.
     */
    private void bindHeader(VisitRank rank) {

        firstVisitUserName.setText(rank.getFirstVisitDalvedorUserName());
        firstVisitTime.setText(rank.getFirstVisitTime());
        lastVisitUserName.setText(rank.getLastVisitDalvedorUserName());
        lastVisitTime.setText(rank.getLastVisitTime());

        for (int i = 0; i < rank.getVisitRanks().size(); i++) {
            if (i == 0) {
                VisitRank.VisitRankModel topOne = rank.getVisitRanks().get(i);
                GlideUtils.loadImageWithPlaceholder(mContext,
                        coverAvatar,
                        topOne.getAvatarUrl(),
                        R.drawable.biz_today_ic_visit_rank_avatar);
                coverTitle.setText(String.format("%s占领了封面", topOne.getDalvedorUserName()));
            }

            // When the user is at index 0, the cover and the self section are filled in the same
            // pass before the break.
            if (rank.getVisitRanks().get(i).getDalvedorUserID() == currentUser.getDalvedorUserID()) {
                VisitRank.VisitRankModel selfRank = rank.getVisitRanks().get(i);
                GlideUtils.loadImageWithPlaceholder(mContext,
                        avatarImage,
                        selfRank.getAvatarUrl(),
                        R.drawable.biz_today_ic_visit_rank_avatar);
                userName.setText(selfRank.getDalvedorUserName());
                rankText.setText(String.format(Locale.CHINA, "第%d名", selfRank.getSortValue()));
                visitCount.setText(String.valueOf(selfRank.getVisitCount()));
                likeCount.setText(String.valueOf(selfRank.getThumbsUpCount()));
                break;
            }

        }
    }

    /**
     * The HomeRefreshEvent is raised only after the server accepts the update; on failure
     * none is raised.
     */
    private void postHomeRefresh() {
        RankRepository.getInstance(mContext).updateThumbsUpViewed(currentUser.getDalvedorUserID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        EventBusUtils.post(new HomeRefreshEvent());
                    }
                });
    }

    /**
     * The request carries the liked user's ID and the signed-in user's ID. With no success
     * handler, the optimistic change from thumbsUpItem simply stays.
     */
    private void sendThumbsUp(int toUserId) {
        Map<String, Object> params = new HashMap<>();
        params.put("ToDalvedorUserID", toUserId);
        params.put("FromDalvedorUserID", currentUser.getDalvedorUserID());

        RankRepository.getInstance(mContext).addThumbsUpRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onFailure(ApiException exception) {
                        // Reverts every row in the shown list for the liked user that is still
                        // marked liked, for example 5 back to 4. A row that is not currently shown
                        // is not reverted.
                        for (VisitRank.VisitRankModel item : adapter.getData()) {
                            if (item.getDalvedorUserID() == toUserId && item.getThumbsUpStatus() == 1) {
                                item.setThumbsUpStatus(0);
                                item.setThumbsUpCount(item.getThumbsUpCount() - 1);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        showToast(exception.getMessage());
                    }
                });
    }

    /**
     * Any RankEvent closes this screen; ThreadMode.MAIN delivers it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackHomeMessageEvent(RankEvent  event) {
        finish();
    }

    /**
     * Pairs with the EventBus registration in initEvent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

}
