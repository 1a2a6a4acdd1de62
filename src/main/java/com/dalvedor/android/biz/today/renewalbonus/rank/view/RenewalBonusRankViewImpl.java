/*
 * Drives the renewal-bonus ranking screen: it binds the list header and the list to the activity,
 * sends ranking requests to the presenter and renders what comes back. Two tabs (pending/estimated
 * and earned/settlement) set tabSelectType, and a team filter popup sets dalvedorUserIds. Every
 * request carries those two fields through refresh(). setData fills the cover and the current
 * user's row from the returned ranking and hands the list to the adapter. setCoverData fills the
 * pool and tab labels. The refresh spinner is turned on in fetchData and turned off in setData or
 * onFailure.
 */
package com.dalvedor.android.biz.today.renewalbonus.rank.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.AvatarUtils;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.contacts.ContactsHelper;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.db.DbUtil;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.widget.TeamFilterPop;
import com.dalvedor.android.biz.today.renewalbonus.rank.adapter.RenewalBonusRankAdapter;
import com.dalvedor.android.biz.today.renewalbonus.rank.module.RenewalBonusRank;
import com.dalvedor.android.biz.today.renewalbonus.rank.presenter.RenewalBonusRankListener;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class RenewalBonusRankViewImpl extends DalvedorMvpView<RenewalBonusRankListener> implements RenewalBonusRankView {
    private TeamFilterPop filterPop;
    private TextView selectedTabView;
    /**
     * Stays 0 until a tab is clicked; 1 means the pending/estimate tab and 2 the earned/settlement
     * tab. refresh() sends the value to the presenter as it is.
     */
    private int tabSelectType;
    private final Activity activity;
    private final View headView;
    private final RenewalBonusRankAdapter rankAdapter;
    private final RecyclerView rankList;
    private final TitleBar titleBar;
    private final AppCompatTextView allEstimateMoneyText;
    private final AppCompatTextView pendingMoneyText;
    private final AppCompatTextView earnedMoneyText;
    private final DalvedorSwipeRefreshLayout swipeRefreshLayout;
    private final CircleImageView coverAvatar;
    private final CircleImageView avatar;
    private final AppCompatTextView userNameText;
    private final AppCompatImageView moneyIcon;
    private final AppCompatTextView moneyText;
    private final AppCompatTextView rankText;
    private final View estimateView;
    private final View settlementView;
    private final RelativeLayout rankLayout;
    private final AppCompatTextView coverTitleText;
    /**
     * Starts as an empty array and is replaced by each team selection in the filter popup. The
     * array goes with every refresh request.
     */
    private int[] dalvedorUserIds;

    public RenewalBonusRankViewImpl(Activity context) {
        super(context);
        this.tabSelectType = 0;
        this.activity = context;
        // The header is inflated with no parent so that it can be handed to the adapter as a
        // header row, which scrolls with the list. Header widgets are looked up in headView, while
        // the list, title bar and refresh layout come from the activity's own layout.
        headView = LayoutInflater.from(this.activity).inflate(R.layout.biz_today_layout_renewal_bonus_rank_header, (ViewGroup)null);
        this.rankAdapter = new RenewalBonusRankAdapter();
        rankList = (RecyclerView)this.activity.findViewById(R.id.rv_rank);
        titleBar = (TitleBar)this.activity.findViewById(R.id.title_bar);
        allEstimateMoneyText = (AppCompatTextView)headView.findViewById(R.id.mTvAllEstimateMoney);
        pendingMoneyText = (AppCompatTextView)headView.findViewById(R.id.mTvAllEstimateMoneyPending);
        earnedMoneyText = (AppCompatTextView)headView.findViewById(R.id.mTvAllEstimateMoneyEarned);
        swipeRefreshLayout = (DalvedorSwipeRefreshLayout)this.activity.findViewById(R.id.swipe_refresh_layout);
        coverAvatar = (CircleImageView)headView.findViewById(R.id.iv_cover_avatar);
        avatar = (CircleImageView)headView.findViewById(R.id.iv_avatar);
        userNameText = (AppCompatTextView)headView.findViewById(R.id.tv_user_name);
        moneyIcon = (AppCompatImageView)headView.findViewById(R.id.iv_money);
        moneyText = (AppCompatTextView)headView.findViewById(R.id.tv_money);
        rankText = (AppCompatTextView)headView.findViewById(R.id.tv_rank);
        estimateView = headView.findViewById(R.id.mV_Estimate);
        settlementView = headView.findViewById(R.id.mV_Settlement);
        rankLayout = (RelativeLayout)headView.findViewById(R.id.rl_visit_rank_layout);
        coverTitleText = (AppCompatTextView)headView.findViewById(R.id.tv_cover_title);
        this.dalvedorUserIds = CollectionsKt.toIntArray((Collection<Integer>)(new ArrayList<Integer>()));
        rankAdapter.addHeaderView(headView);
        rankList.setLayoutManager(new LinearLayoutManager(this.activity));
        rankList.setAdapter(this.rankAdapter);
        // The pending tab is already selected once the constructor has run, so the first click on
        // it sets the type to 1 and toggles the panels, but selectTabView returns early and sends
        // no request.
        pendingMoneyText.setOnClickListener(it -> {
            tabSelectType = 1;
            selectTabView((TextView)pendingMoneyText);
            estimateView.setVisibility(View.VISIBLE);
            settlementView.setVisibility(View.GONE);
        });
        // The earned tab is not yet selected, so its first click sets type 2 and then triggers
        // refresh() inside selectTabView.
        earnedMoneyText.setOnClickListener(it -> {
            tabSelectType = 2;
            selectTabView((TextView)earnedMoneyText);
            estimateView.setVisibility(View.GONE);
            settlementView.setVisibility(View.VISIBLE);
        });
        // At this point tabSelectType is still 0, so the pending tab is marked selected without
        // starting a request.
        this.selectTabView((TextView)pendingMoneyText);
        titleBar.setOnMenuClickListener(() -> {
            // The filter popup is created lazily on the first menu click
            if (RenewalBonusRankViewImpl.this.filterPop == null) {
                RenewalBonusRankViewImpl.this.filterPop = new TeamFilterPop((Context)RenewalBonusRankViewImpl.this.activity, 1);
                RenewalBonusRankViewImpl.this.filterPop.setOnTeamSelectedListener(new TeamFilterPop.OnTeamSelectedListener() {
                    @Override
                    public void onSelected(HashMap<Integer, String> selectedMap) {
                        // A selection refreshes directly, without fetchData, so the spinner is not
                        // shown for filtered reloads.
                        RenewalBonusRankViewImpl.this.dalvedorUserIds = RenewalBonusRankViewImpl.this.getFooUserIds(selectedMap);
                        RenewalBonusRankViewImpl.this.refresh();
                    }
                });
            }

            RenewalBonusRankViewImpl.this.filterPop.showAsDropDown((View)RenewalBonusRankViewImpl.this.titleBar);
            return Unit.INSTANCE;
        });
        // A pull gesture goes through fetchData, which turns the spinner on before requesting.
        swipeRefreshLayout.setOnRefreshListener(() -> RenewalBonusRankViewImpl.this.fetchData());
    }

    /**
     * Keys of the selected map are org ids. If any key is 0, the result is just [-100] and ids
     * gathered before it are dropped. The database lookup is also skipped in that case. Otherwise
     * the orgs are expanded into user ids, or [0] when they have none.
     */
    private final int[] getFooUserIds(HashMap<Integer, String> selectedMap) {
        // The code returns -100 appended to whatever org ids were already collected. Which ids
        // come before it depends on the HashMap's iteration order, and no database lookup is done
        // in that case.
        ArrayList<Integer> result = new ArrayList<>();

        for (Map.Entry<Integer, String> entry : selectedMap.entrySet()) {
            int parentOrgId = entry.getKey();
            // Selecting org 0 short-circuits to the single id -100
            if (parentOrgId == 0) {
                result.add(-100);
                return CollectionsKt.toIntArray((Collection<Integer>)result);
            }

            result.add(parentOrgId);
        }

        // For example, keys {3, 8}, where org 3 has contacts 11 and 12 and org 8 has none, give
        // [11, 12]; if neither org has contacts, the result is [0].
        int[] userIds = this.getFooUserIdsByOrganizationId(CollectionsKt.toIntArray((Collection<Integer>)result));
        // Teams without stored members send the id 0, which is nobody's: an empty array means no filter.
        return userIds.length == 0 ? new int[]{0} : userIds;
    }

    private int[] getFooUserIdsByOrganizationId(int[] orgIds) {
        List dalvedorUserIdInOrgAndSubOrg = new ArrayList();
        try {
            for (int orgId : orgIds) {
                String querySql = ContactsHelper.getContactsSqlByParentId(orgId);
                // The SQL from ContactsHelper takes two placeholders, and both are bound to the
                // same org id.
                Cursor cursor = DaoManager.getInstance().getDaoMaster().getDatabase().rawQuery(querySql, new String[]{String.valueOf(orgId), String.valueOf(orgId)});
                if (cursor != null && cursor.moveToFirst()) {
                    dalvedorUserIdInOrgAndSubOrg.addAll(DbUtil.cursorToList(Contacts.class, cursor));
                } else if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // Any lookup failure yields no user ids
            dalvedorUserIdInOrgAndSubOrg = CollectionsKt.emptyList();
        }
        ArrayList<Integer> result = new ArrayList<>();
        int lastIndex = dalvedorUserIdInOrgAndSubOrg.size() - 1;
        for (int i = 0; i <= lastIndex; i++) {
            // Each user id is stored as a Long and narrowed to int, which keeps only its low 32
            // bits.
            result.add((int)((Contacts)dalvedorUserIdInOrgAndSubOrg.get(i)).getDalvedorUserID().longValue());
        }

        return CollectionsKt.toIntArray((Collection<Integer>)result);
    }

    private final void selectTabView(TextView view) {
        // Reselecting the current tab is a no-op, so a repeated click on a tab sends no request.
        if (!view.isSelected()) {
            TextView previous = this.selectedTabView;
            if (previous != null) {
                previous.setSelected(false);
            }

            this.selectedTabView = view;
            view.setSelected(true);
            // Before the first tab click the type is 0, so only real tab switches refresh.
            if (this.tabSelectType > 0) {
                this.refresh();
            }
        }

    }

    @Override
    public void setData(List<RenewalBonusRank.RenewalBonusRankModel> data) {
        // Records whether any entry is the logged-in user. That flag decides whether the personal
        // rank row is shown.
        boolean isContainMe = false;
        int lastIndex = data.size() - 1;
        // The loop goes through every entry, so avatar URLs are set for all of them.
        for (int i = 0; i <= lastIndex; i++) {
            RenewalBonusRank.RenewalBonusRankModel recordRank = data.get(i);
            recordRank.setAvatarUrl(AvatarUtils.getAvatarUrl(recordRank.getDalvedorUserID()));
            // The first entry in the ranking owns the cover
            if (i == 0) {
                GlideUtils.loadImageWithPlaceholder(this.activity, (ImageView)this.coverAvatar, recordRank.getAvatarUrl(), R.drawable.biz_today_ic_visit_rank_avatar);
                this.coverTitleText.setText((CharSequence)(recordRank.getDalvedorUserName() + "占领了封面"));
            }

            // The comparison uses the cached logged-in user. If several entries match, the values
            // of the last matching entry are the ones left on screen.
            if (recordRank.getDalvedorUserID() == UserCache.getUser(this.activity).getDalvedorUserID()) {
                GlideUtils.loadImageWithPlaceholder(this.activity, (ImageView)this.avatar, recordRank.getAvatarUrl(), R.drawable.biz_today_ic_visit_rank_avatar);
                this.userNameText.setText(recordRank.getDalvedorUserName());
                this.rankText.setText((CharSequence)("第" + recordRank.getRankNum() + "名"));
                // A settled entry shows its settlement total and an unsettled one its estimated
                // total. Either value is shown in the green style with the "money on" icon.
                this.moneyText.setText(String.valueOf(recordRank.isSettled() ? recordRank.getSettlementBonusTotal() : recordRank.getEstimatedBonusTotal()));
                this.moneyText.setTextColor(ContextCompat.getColor(this.activity, R.color.color_0b8_green));
                this.moneyIcon.setImageResource(R.drawable.biz_today_ic_renewal_bonus_money_on);
                isContainMe = true;
            }
        }

        // With an empty list, nothing above runs: the cover keeps its old image and text, and the
        // personal row is hidden.
        if (!isContainMe) {
            this.rankLayout.setVisibility(View.GONE);
        } else {
            this.rankLayout.setVisibility(View.VISIBLE);
        }

        // The adapter gets the same list, whose avatar URLs were filled in by the loop above.
        this.rankAdapter.setList(data);
        // This stops the spinner that fetchData started.
        this.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setCoverData(RenewalBonusRank.RenewalBonusRankModel data) {
        // Fills the pool total and both tab labels from one model, each value after a fixed
        // prefix; the labels are set whichever tab is selected.
        this.allEstimateMoneyText.setText((CharSequence)("本季度预估续费奖金池：" + data.getEstimatedPoolTotal()));
        this.earnedMoneyText.setText((CharSequence)("拜访可领续费奖金：" + data.getSettlementBonusTotal()));
        this.pendingMoneyText.setText((CharSequence)("拜访预估续费奖金：" + data.getEstimatedBonusTotal()));
    }

    @Override
    public void fetchData() {
        // Posting to the refresh layout runs the block on its UI queue, so the spinner can be
        // shown even before layout. The request is then sent with the current tab and filter.
        this.swipeRefreshLayout.post(() -> {
            RenewalBonusRankViewImpl.this.swipeRefreshLayout.setRefreshing(true);
            RenewalBonusRankViewImpl.this.refresh();
        });
    }

    @Override
    public void refresh() {
        // Sends the current tab type and user-id filter together. The filter is the empty array
        // until a team has been picked.
        this.getPresenter().getRenewalBonusRankListEvent(this.tabSelectType, this.dalvedorUserIds);
    }

    @Override
    public void onFailure(RespException e) {
        // Stops the spinner on a failed request, then shows the exception's message.
        this.swipeRefreshLayout.setRefreshing(false);
        this.showMessage(e.getMessage());
    }
}
