/*
 * Shows today's champion card: whoever leads in store visits or call time, depending on the user's
 * business type, with their avatar, name and team, a like button and the current user's own figure
 * and gap to the leader. The constructor inflates the layout and calls refreshType, which fixes
 * championType once; bindData then fills the card from a BusinessData in the visit or call form.
 * When the champion ID is 0, showOnlyYou shows the current user instead. Avatar loading, the
 * team-name database lookup and the like request run on the IO scheduler and report back on the
 * main thread. Each is bound to the host activity's destroy event.
 */
package com.dalvedor.android.biz.today.today.widget;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.AvatarUtils;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.DalvedorOrganizationDao;
import com.dalvedor.android.biz.greendao.DalvedorUserOrganizationDao;
import com.dalvedor.android.biz.model.DalvedorOrganization;
import com.dalvedor.android.biz.model.DalvedorUserOrganization;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.activity.CallRankActivity;
import com.dalvedor.android.biz.today.rank.activity.VisitRankActivity;
import com.dalvedor.android.biz.today.rank.api.RankRepository;
import com.dalvedor.android.biz.today.rank.display.CallTimeFormatter;
import com.dalvedor.android.biz.today.renewalbonus.rank.activity.RenewalBonusRankActivity;
import com.dalvedor.android.biz.today.today.model.BusinessData;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class ChampionView extends RelativeLayout {
    /**
     * These are internal tags stored in championType and only compared with each other; they are
     * never shown or sent.
     */
    private static final int CALL_TYPE = 18;
    private static final int NONE_TYPE = 19;
    private static final int VISIT_TYPE = 17;
    private RelativeLayout avatarLayout;
    private ImageView avatarView;
    private TextView businessDataTitleView;
    private TextView businessDataView;
    private TextView businessRankTitleView;
    private TextView businessRankView;
    /**
     * Set only by refreshType, which runs once from the constructor, so a change in business type
     * needs a new view.
     */
    private int championType;
    /**
     * Target of sendThumbsUp; it keeps its old value, or 0, when the data has no champion.
     */
    private int championUserId;
    private ImageView crownView;
    /**
     * Cast to RxAppCompatActivity for lifecycle binding, so the view must be created with such an
     * activity as its context or every async call throws ClassCastException.
     */
    private final Context mContext;
    private ImageButton likeButton;
    private TextView likeCountView;
    private RelativeLayout likeLayout;
    /**
     * Pixel size for the "-team" part of the name text, converted from 16sp at creation time.
     */
    private int nameTextSize;
    private TextView rankView;
    private TextView kpRankView;
    /**
     * Read from UserCache in refreshType; it supplies the current user's ID for the champion
     * comparison, the only-you fallback and the like sender.
     */
    private User user;
    private TextView userNameView;

    public ChampionView(Context context) {
        this(context, null);
    }

    public ChampionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ChampionView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to this RelativeLayout, so
        // findViewById below can resolve them.
        LayoutInflater.from(this.mContext).inflate(R.layout.biz_today_layout_champion, this);
        this.avatarLayout = (RelativeLayout) findViewById(R.id.rl_avatar_layout);
        this.avatarView = (ImageView) findViewById(R.id.iv_champion_avatar);
        this.crownView = (ImageView) findViewById(R.id.iv_crown);
        this.userNameView = (TextView) findViewById(R.id.tv_champion_user);
        this.likeLayout = (RelativeLayout) findViewById(R.id.rl_like_layout);
        this.likeButton = (ImageButton) findViewById(R.id.ib_like);
        this.likeCountView = (TextView) findViewById(R.id.tv_like_count);
        this.rankView = (TextView) findViewById(R.id.tv_rank);
        this.kpRankView = (TextView) findViewById(R.id.tv_kp_rank);
        this.businessDataView = (TextView) findViewById(R.id.tv_business_data);
        this.businessDataTitleView = (TextView) findViewById(R.id.tv_business_data_title);
        this.businessRankView = (TextView) findViewById(R.id.tv_business_rank);
        this.businessRankTitleView = (TextView) findViewById(R.id.tv_business_rank_title);
        this.nameTextSize = DensityUtils.spToPx(this.mContext, 16.0f);
        this.likeButton.setOnClickListener(view -> onLikeClicked(view));
        this.rankView.setOnClickListener(view -> onRankClicked(view));
        this.kpRankView.setOnClickListener(view -> onKpRankClicked(view));
        // Must run after the views are found, because the NONE_TYPE branch hides them through
        // hideContent.
        refreshType();
    }

    private void onLikeClicked(View view) {
        // The button is selected before the request, so later taps do nothing until bindData
        // resets it from getThumbsUpStatus or the request fails.
        if (!this.likeButton.isSelected()) {
            this.likeButton.setSelected(true);
            sendThumbsUp(this.championUserId);
        }
    }

    /**
     * For NONE_TYPE the tap does nothing.
     */
    private void onRankClicked(View view) {
        if (this.championType == VISIT_TYPE) {
            this.mContext.startActivity(new Intent(this.mContext, VisitRankActivity.class));
        } else if (this.championType == CALL_TYPE) {
            this.mContext.startActivity(new Intent(this.mContext, CallRankActivity.class));
        }
    }

    private void onKpRankClicked(View view) {
        this.mContext.startActivity(new Intent(this.mContext, RenewalBonusRankActivity.class));
    }

    private void refreshType() {
        this.user = UserCache.getUser(this.mContext);
        int businessType2 = PermissionCache.INSTANCE.getBusinessType2();
        // Type 2 gives the call card, and type 1 gives the call card when accountProperty is 6 and
        // the visit card otherwise. Any other value, such as 0, gives NONE_TYPE.
        if (businessType2 == 2) {
            this.championType = CALL_TYPE;
        } else if (businessType2 == 1) {
            if (this.user.getAccountProperty() == 6) {
                this.championType = CALL_TYPE;
            } else {
                this.championType = VISIT_TYPE;
            }
        } else {
            this.championType = NONE_TYPE;
        }
        // Only the two champion types keep their content and use the champion background.
        if (this.championType == CALL_TYPE || this.championType == VISIT_TYPE) {
            setBackground(ContextCompat.getDrawable(this.mContext, R.drawable.biz_today_ic_champion_background));
            return;
        }
        hideContent();
        setBackground(ContextCompat.getDrawable(this.mContext, R.drawable.biz_today_ic_dalvedor_values_background));
    }

    /**
     * For NONE_TYPE no data is bound; the card only becomes visible, showing the background set in
     * refreshType.
     */
    public void bindData(BusinessData businessData) {
        if (this.championType == VISIT_TYPE) {
            setVisitChampionInfo(businessData);
        } else if (this.championType == CALL_TYPE) {
            setCallChampionInfo(businessData);
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * The two titles are set first so they are in place even when the method returns early through
     * showOnlyYou.
     */
    private void setVisitChampionInfo(BusinessData businessData) {
        this.businessDataTitleView.setText("到访门店数");
        this.businessRankTitleView.setText("我就是冠军");
        // A champion ID of 0 means there is no champion for today, so the current user is shown
        // with placeholder figures.
        if (businessData.getMaxVisitCountDalvedorUserID() == 0) {
            showOnlyYou();
            return;
        }
        setAvatarByDalvedorUserID(businessData.getMaxVisitCountDalvedorUserID());
        this.crownView.setImageResource(R.drawable.biz_today_ic_visit_crown);
        this.likeCountView.setText(String.valueOf(businessData.getThumbsUpCount()));
        // Status 1 marks the like as already given, which makes onLikeClicked ignore taps.
        this.likeButton.setSelected(businessData.getThumbsUpStatus() == 1);
        this.likeButton.setVisibility(View.VISIBLE);
        this.likeLayout.setVisibility(View.VISIBLE);
        // Stored so a later like tap sends its thumbs-up to this champion.
        this.championUserId = businessData.getMaxVisitCountDalvedorUserID();
        String myChampionText = businessData.getMaxVisitCountUserName() + "-" + businessData.getMaxVisitCountTeamName();
        SpannableString spannableString = new SpannableString(myChampionText);
        int dashIndex = myChampionText.indexOf("-");
        try {
            // The span runs from the first "-" to the end, so the
            // dash and team name get nameTextSize. A "-" inside the user name moves the span start
            // into the name. The index is never -1 because a "-" is always appended.
            spannableString.setSpan(new AbsoluteSizeSpan(this.nameTextSize), dashIndex, myChampionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.userNameView.setText(spannableString);
        this.businessDataView.setText(String.valueOf(businessData.getTodayVisitCount()));
        // The gap is shown as a plain count, for example a maximum of 12 against today's 9 shows
        // 3; if today's count is the maximum it shows 0.
        int visitCountGap = businessData.getMaxVisitCount() - businessData.getTodayVisitCount();
        this.businessRankView.setText(String.valueOf(visitCountGap));
        TextView textView = this.businessRankTitleView;
        int championUserID = businessData.getMaxVisitCountDalvedorUserID();
        myChampionText = "我就是冠军";
        // The title is chosen by comparing the champion's ID with the current user's, so the
        // champion sees the first text and everyone else sees the gap text.
        if (championUserID != this.user.getDalvedorUserID()) {
            myChampionText = "我距离冠军";
        }
        textView.setText(myChampionText);
    }

    private void setCallChampionInfo(BusinessData businessData) {
        this.businessDataTitleView.setText("通话时长");
        this.businessRankTitleView.setText("我就是冠军");
        // Same early exit as the visit card, keyed on the call-time champion ID.
        if (businessData.getMaxCallTimeDalvedorUserID() == 0) {
            showOnlyYou();
            return;
        }
        setAvatarByDalvedorUserID(businessData.getMaxCallTimeDalvedorUserID());
        this.crownView.setImageResource(R.drawable.biz_today_ic_call_crown);
        this.likeCountView.setText(String.valueOf(businessData.getThumbsUpCount()));
        this.likeButton.setSelected(businessData.getThumbsUpStatus() == 1);
        this.likeButton.setVisibility(View.VISIBLE);
        this.likeLayout.setVisibility(View.VISIBLE);
        this.championUserId = businessData.getMaxCallTimeDalvedorUserID();
        String myChampionText = businessData.getMaxCallTimeUserName() + "-" + businessData.getMaxCallTimeTeamName();
        SpannableString spannableString2 = new SpannableString(myChampionText);
        int dashIndex = myChampionText.indexOf("-");
        try {
            spannableString2.setSpan(new AbsoluteSizeSpan(this.nameTextSize), dashIndex, myChampionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        this.userNameView.setText(spannableString2);
        // Today's call time and the gap are both given to the same formatter as second counts.
        String formatSeconds = CallTimeFormatter.INSTANCE.formatSeconds(businessData.getTodayCallTime());
        this.businessDataView.setText(formatSeconds);
        // The gap in seconds is passed to formatSeconds as is, so a 350-second gap passes 350.
        int callTimeGap = businessData.getMaxCallTime() - businessData.getTodayCallTime();
        this.businessRankView.setText(CallTimeFormatter.INSTANCE.formatSeconds(callTimeGap));
        // Same choice as the visit card, made with a conditional instead of reassignment.
        this.businessRankTitleView.setText(businessData.getMaxCallTimeDalvedorUserID() != this.user.getDalvedorUserID() ? "我距离冠军" : "我就是冠军");
    }

    /**
     * The like area is hidden here, so the current user is never offered a like for themselves.
     */
    private void showOnlyYou() {
        setAvatarByDalvedorUserID(this.user.getDalvedorUserID());
        this.crownView.setImageResource(R.drawable.biz_today_ic_only_you_crown);
        this.likeLayout.setVisibility(View.GONE);
        // The database lookup runs inside Observable.create on the IO scheduler, and the result is
        // applied on the main thread.
        Observable.<String>create(emitter -> {
            emitter.onNext(getTeamNameByDalvedorUserIDObservable());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(((RxAppCompatActivity) this.mContext).bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<String>() {
            @Override
            public void onSuccess(String teamName) {
                ChampionView.this.setOnlyYouInfoByTeamName(teamName);
            }

            @Override
            public void onFailure(ApiException apiException) {
                // A failed lookup still fills the card, showing the user's name followed by a bare
                // "-".
                ChampionView.this.setOnlyYouInfoByTeamName("");
            }
        });
    }

    // Looks up the name of the first team the current user belongs to.
    private String getTeamNameByDalvedorUserIDObservable() {
        int dalvedorUserOrganizationId = AppSettings.getDalvedorUserOrganizationId();
        QueryBuilder<DalvedorOrganization> queryBuilder = DaoManager.getInstance().getDaoSession().getDalvedorOrganizationDao().queryBuilder();
        // This joins organizations to user-organization rows whose DalvedorUserID equals
        // AppSettings.getDalvedorUserOrganizationId(). It keeps only type 1 rows that are not
        // deleted.
        queryBuilder.join(DalvedorUserOrganization.class, DalvedorUserOrganizationDao.Properties.OrganizationID)
                .where(DalvedorUserOrganizationDao.Properties.DalvedorUserID.eq(Integer.valueOf(dalvedorUserOrganizationId)));
        // These conditions are added to the organization query next to the join condition, so a
        // row must meet all of them.
        queryBuilder.where(DalvedorOrganizationDao.Properties.Property.eq(Integer.valueOf(1)),
                DalvedorOrganizationDao.Properties.IsDeleted.eq(Integer.valueOf(0)));
        List<DalvedorOrganization> list = queryBuilder.list();
        // With several matches only the first in query order is used; with none the team name is
        // empty.
        return list.size() > 0 ? list.get(0).getName() : "";
    }

    /**
     * The shown name is built as "name-team", for example "Ana-North", with the 16sp span from
     * index 3 to 9 covering "-North".
     */
    private void setOnlyYouInfoByTeamName(String str) {
        str = this.user.getDalvedorUserName() + "-" + str;
        SpannableString spannableString = new SpannableString(str);
        int indexOf = str.indexOf("-");
        try {
            spannableString.setSpan(new AbsoluteSizeSpan(this.nameTextSize), indexOf, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.userNameView.setText(spannableString);
        // Both figures get the same dash placeholder because the only-you card has no champion to
        // compare against.
        this.businessDataView.setText("——");
        this.businessRankView.setText("——");
    }

    /**
     * kpRankView is left as it is, while the content views listed are hidden and the card itself
     * stays visible.
     */
    private void hideContent() {
        this.avatarLayout.setVisibility(GONE);
        this.userNameView.setVisibility(GONE);
        this.likeLayout.setVisibility(GONE);
        this.rankView.setVisibility(GONE);
        this.businessDataView.setVisibility(GONE);
        this.businessDataTitleView.setVisibility(GONE);
        this.businessRankView.setVisibility(GONE);
        this.businessRankTitleView.setVisibility(GONE);
        setVisibility(View.VISIBLE);
    }

    /**
     * The avatar URL is looked up on the IO scheduler and loaded with a placeholder drawable that
     * shows until the image arrives.
     */
    private void setAvatarByDalvedorUserID(int dalvedorUserID) {
        Observable.<String>create(emitter -> {
            emitter.onNext(AvatarUtils.getAvatarUrl(dalvedorUserID));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(((RxAppCompatActivity) this.mContext).bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<String>() {
            @Override
            public void onSuccess(String avatarUrl) {
                GlideUtils.loadImageWithPlaceholder(ChampionView.this.mContext, ChampionView.this.avatarView, avatarUrl, R.drawable.biz_today_ic_visit_rank_avatar);
            }
        });
    }

    /**
     * The request body has two keys, ToDalvedorUserID for the champion and FromDalvedorUserID for
     * the current user.
     */
    private void sendThumbsUp(int toDalvedorUserID) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("ToDalvedorUserID", toDalvedorUserID);
        hashMap.put("FromDalvedorUserID", this.user.getDalvedorUserID());
        // Only failure is handled here; on success the button stays selected and the count text is
        // unchanged until the next bindData.
        RankRepository.getInstance(this.mContext).addThumbsUpRecord(hashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(((RxAppCompatActivity) this.mContext).bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<Object>() {
            @Override
            public void onFailure(ApiException apiException) {
                // Clearing the selection lets onLikeClicked send the like again on the next tap.
                ChampionView.this.likeButton.setSelected(false);
            }
        });
    }
}
