package com.dalvedor.android.biz.office.daily.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.ImageUtils;
import com.dalvedor.android.biz.customer.api.router.BusinessOpportunityLauncher;
import com.dalvedor.android.biz.customer.api.router.CustomerClueLauncher;
import com.dalvedor.android.biz.customer.api.router.CustomerVisitLauncher;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.daily.api.DailyApiService;
import com.dalvedor.android.biz.office.daily.edit.DailyEditActivity;
import com.dalvedor.android.biz.office.daily.event.DailyReadEvent;
import com.dalvedor.android.biz.office.daily.model.DailyDetails;
import com.dalvedor.android.biz.office.daily.review.DailyAddReviewActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.Launcher;
import com.hjq.toast.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0g\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0006*\u0001\u0012\u0018\0 42\u00020\u0001:\u00014B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001c\u0010\u0018\u001a\u00020\u00062\b\u0010\u0019\u001a\u0004\u0018\u00010\u00062\b\u0010\u001a\u001a\u0004\u0018\u00010\u0006H\u0002J\b\u0010\u001b\u001a\u00020\u001cH\u0002J\b\u0010\u001d\u001a\u00020\u001cH\u0002J\b\u0010\u001e\u001a\u00020\u001cH\u0016J\b\u0010\u001f\u001a\u00020\u001cH\u0016J\u001c\u0010 \u001a\u00020\u001c2\b\u0010!\u001a\u0004\u0018\u00010\"2\b\u0010#\u001a\u0004\u0018\u00010$H\u0016J\"\u0010%\u001a\u00020\u001c2\u0006\u0010&\u001a\u00020\b2\u0006\u0010'\u001a\u00020\b2\b\u0010(\u001a\u0004\u0018\u00010)H\u0014J\b\u0010*\u001a\u00020\u001cH\u0014J\b\u0010+\u001a\u00020\u001cH\u0002J\u0010\u0010,\u001a\u00020\u001c2\u0006\u0010-\u001a\u00020\u0006H\u0002J,\u0010.\u001a\u00020/2\u0006\u00100\u001a\u00020\u00172\u0006\u00101\u001a\u00020\u00172\b\b\u0002\u00102\u001a\u00020\b2\b\b\u0002\u00103\u001a\u00020\bH\u0002R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\n\u001a\u00020\b8VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u000b\u0010\fR\u000e\u0010\r\u001a\u00020\u000eX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0011\u001a\u00020\u0012X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0013R\u0010\u0010\u0014\u001a\u0004\u0018\u00010\u0015X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0016\u001a\u00020\u0017X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u00065", d2 = {"Lcom/dalvedor/android/biz/office/daily/details/DailyDetailsActivity;",
            "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "dailyDetails", "Lcom/dalvedor/android/biz/office/daily/model/DailyDetails;", "dailyDetailsBitmap", "Landroid/graphics/Bitmap;", "dailyPaperRecordID", "", "isLeader", "layoutId", "getLayoutId", "()I", "mAdDailyDetails", "Lcom/dalvedor/android/biz/office/daily/details/DailyDetailsAdapter;", "shareBoardListener", "Lcom/umeng/socialize/utils/ShareBoardlistener;", "shareListener", "com/dalvedor/android/biz/office/daily/details/DailyDetailsActivity$shareListener$1", "Lcom/dalvedor/android/biz/office/daily/details/DailyDetailsActivity$shareListener$1;", "thumb", "Lcom/umeng/socialize/media/UMImage;", "time", "", "combineBitmap", "firstBitmap", "secondBitmap", "createDailyDetailsBitmap", "", "getDailyData", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "onDestroy", "setData", "share", "bitmap", "textColorFormat", "Landroid/text/SpannableString;", "startText", "endText", "startTextColor", "endTextColor", "Companion", "module-biz-office_release"}, xi = 48)
public final class DailyDetailsActivity extends BizActivity {
    private static final int REQUEST_CODE_ADD_REVIEW = 18;
    private static final int REQUEST_CODE_EDIT = 17;

    private static final String EXTRA_DAILY_ID = "extraDailyID";
    private static final String EXTRA_IS_LEADER = "extraIsLeader";
    public static final Companion Companion = new Companion(null);

    private DailyDetailsAdapter adapter;
    private String dailyDate = "";
    private DailyDetails dailyDetails;
    private Bitmap dailyDetailsBitmap;
    private int dailyPaperRecordID;
    private int isLeader;
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            DailyDetailsActivity.this.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DailyDetailsActivity.this.showToast(Intrinsics.stringPlus("分享出错：", t.getMessage()));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DailyDetailsActivity.this.showToast("分享取消");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };
    private final ShareBoardlistener shareBoardListener = (snsPlatform, shareMedia) -> shareBoardListener$lambda$1(this, snsPlatform, shareMedia);
    private UMImage thumb;

    public static final int getIsLeader(DailyDetailsActivity dailyDetailsActivity) {
        return dailyDetailsActivity.isLeader;
    }

    public static final Context getActivityContext(DailyDetailsActivity dailyDetailsActivity) {
        return dailyDetailsActivity.getMContext();
    }

    public static final DailyDetails getDailyDetails(DailyDetailsActivity dailyDetailsActivity) {
        return dailyDetailsActivity.dailyDetails;
    }

    public static final void invokeCreateBitmap(DailyDetailsActivity dailyDetailsActivity) {
        dailyDetailsActivity.createDailyDetailsBitmap();
    }

    public static final void invokeFetchDailyData(DailyDetailsActivity dailyDetailsActivity) {
        dailyDetailsActivity.getDailyData();
    }

    public static final void invokeSetData(DailyDetailsActivity dailyDetailsActivity) {
        dailyDetailsActivity.setData();
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u00072\u0006\u0010\u000e\u001a\u00020\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0007X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/office/daily/details/DailyDetailsActivity$Companion;", "", "()V", "EXTRA_DAILY_PAPER_ID", "", "EXTRA_IS_LEADER", "REQUEST_CODE_ADD_REVIEW", "", "REQUEST_CODE_EDIT", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "dailyPaperRecordID", "isLeader", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static Intent createIntent(Context context, int dailyPaperRecordID, int isLeader) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, DailyDetailsActivity.class);
            intent.putExtra(DailyDetailsActivity.EXTRA_DAILY_ID, dailyPaperRecordID);
            intent.putExtra(DailyDetailsActivity.EXTRA_IS_LEADER, isLeader);
            return intent;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_daily_details;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRvDailyContent);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager(getMContext()));
        this.adapter = new DailyDetailsAdapter();
        DailyDetailsAdapter dailyDetailsAdapter = this.adapter;
        if (dailyDetailsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdDailyDetails");
            dailyDetailsAdapter = null;
        }
        recyclerView.setAdapter((RecyclerView.Adapter) dailyDetailsAdapter);
    }

    private static final void onEditClick(final DailyDetailsActivity dailyDetailsActivity, View view) {
        Intrinsics.checkNotNullParameter(dailyDetailsActivity, "this$0");
        dailyDetailsActivity.startActivityForResult(DailyEditActivity.Companion.createIntent(dailyDetailsActivity.getMContext(), dailyDetailsActivity.dailyPaperRecordID), REQUEST_CODE_EDIT);
    }

    private static final void onTodayVisitClick(final DailyDetailsActivity dailyDetailsActivity, View view) {
        Intrinsics.checkNotNullParameter(dailyDetailsActivity, "this$0");
        if (Launcher.check()) {
            ((CustomerVisitLauncher) Launcher.navigation(CustomerVisitLauncher.class)).startActivity(dailyDetailsActivity.getMContext(), 1, dailyDetailsActivity.dailyDate, dailyDetailsActivity.dailyDate);
        }
    }

    private static final void onTrialMemberClick(final DailyDetailsActivity dailyDetailsActivity, View view) {
        Intrinsics.checkNotNullParameter(dailyDetailsActivity, "this$0");
        if (Launcher.check()) {
            ((CustomerClueLauncher) Launcher.navigation(CustomerClueLauncher.class)).startActivity(dailyDetailsActivity.getMContext(), dailyDetailsActivity.dailyDate, dailyDetailsActivity.dailyDate);
        }
    }

    private static final void onOldCustomerVisitClick(final DailyDetailsActivity dailyDetailsActivity, View view) {
        Intrinsics.checkNotNullParameter(dailyDetailsActivity, "this$0");
        if (Launcher.check()) {
            ((CustomerVisitLauncher) Launcher.navigation(CustomerVisitLauncher.class)).startActivity(dailyDetailsActivity.getMContext(), 2, dailyDetailsActivity.dailyDate, dailyDetailsActivity.dailyDate);
        }
    }

    private static final void onTodayBusinessClick(final DailyDetailsActivity dailyDetailsActivity, View view) {
        Intrinsics.checkNotNullParameter(dailyDetailsActivity, "this$0");
        if (Launcher.check()) {
            ((BusinessOpportunityLauncher) Launcher.navigation(BusinessOpportunityLauncher.class)).startActivity(dailyDetailsActivity.getMContext(), dailyDetailsActivity.dailyDate, dailyDetailsActivity.dailyDate);
        }
    }

    private static final void onDemoCustomerClick(final DailyDetailsActivity dailyDetailsActivity, View view) {
        Intrinsics.checkNotNullParameter(dailyDetailsActivity, "this$0");
        if (Launcher.check()) {
            ((CustomerVisitLauncher) Launcher.navigation(CustomerVisitLauncher.class)).startActivity(dailyDetailsActivity.getMContext(), 3, dailyDetailsActivity.dailyDate, dailyDetailsActivity.dailyDate);
        }
    }

    @Override
    public void initEvent() {
        final DailyDetailsActivity dailyDetailsActivity = this;
        ((AppCompatTextView) findViewById(R.id.mTvEdit)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DailyDetailsActivity.onEditClick(dailyDetailsActivity, view);
            }
        });
        ((AppCompatTextView) findViewById(R.id.mTvTodayVisit)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DailyDetailsActivity.onTodayVisitClick(dailyDetailsActivity, view);
            }
        });
        ((AppCompatTextView) findViewById(R.id.mTvTrialMember)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DailyDetailsActivity.onTrialMemberClick(dailyDetailsActivity, view);
            }
        });
        ((AppCompatTextView) findViewById(R.id.mTvOldCustomerVisit)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DailyDetailsActivity.onOldCustomerVisitClick(dailyDetailsActivity, view);
            }
        });
        ((AppCompatTextView) findViewById(R.id.mTvTodayBusiness)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DailyDetailsActivity.onTodayBusinessClick(dailyDetailsActivity, view);
            }
        });
        ((AppCompatTextView) findViewById(R.id.mTvDemoCustomer)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                DailyDetailsActivity.onDemoCustomerClick(dailyDetailsActivity, view);
            }
        });
        // Menu: a leader adds a review; the creator shares the daily as an image
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (DailyDetailsActivity.getIsLeader(DailyDetailsActivity.this) == 1) {
                    DailyAddReviewActivity.Companion reviewCompanion = DailyAddReviewActivity.Companion;
                    Context context = DailyDetailsActivity.getActivityContext(DailyDetailsActivity.this);
                    DailyDetails details = DailyDetailsActivity.getDailyDetails(DailyDetailsActivity.this);
                    int recordID = details.getDailyPaperRecordID();
                    DailyDetails details2 = DailyDetailsActivity.getDailyDetails(DailyDetailsActivity.this);
                    DailyDetailsActivity.this.startActivityForResult(reviewCompanion.createIntent(context, recordID, details2.getLeaderComment()), REQUEST_CODE_ADD_REVIEW);
                }
                DailyDetails details3 = DailyDetailsActivity.getDailyDetails(DailyDetailsActivity.this);
                if (details3.getCreateDalvedorUserID() == UserCache.getUserID(DailyDetailsActivity.getActivityContext(DailyDetailsActivity.this))) {
                    DailyDetailsActivity.invokeCreateBitmap(DailyDetailsActivity.this);
                }
                return Unit.INSTANCE;
            }
        });
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer it) {
                DailyDetailsActivity.invokeFetchDailyData(DailyDetailsActivity.this);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void initData() {
        this.dailyPaperRecordID = getIntent().getIntExtra("extraDailyID", 0);
        this.isLeader = getIntent().getIntExtra("extraIsLeader", 0);
        getDailyData();
    }

    @Override
    protected void onDestroy() {
        UMShareAPI.get(this).release();
        Bitmap bitmap = this.dailyDetailsBitmap;
        if (bitmap != null) {
            Intrinsics.checkNotNull(bitmap);
            bitmap.recycle();
            this.dailyDetailsBitmap = null;
        }
        super.onDestroy();
    }

    // A leader opening an unread daily marks it as read before it is shown
    private static final ObservableSource buildUpdateObservable(final DailyDetailsActivity dailyDetailsActivity, DailyDetails dailyDetails2) {
        Observable observable;
        Intrinsics.checkNotNullParameter(dailyDetailsActivity, "this$0");
        Intrinsics.checkNotNullParameter(dailyDetails2, "it");
        dailyDetailsActivity.dailyDetails = dailyDetails2;
        if (dailyDetailsActivity.isLeader == 1) {
            Intrinsics.checkNotNull(dailyDetails2);
            if (dailyDetails2.getLeaderReadStatus() == 0) {
                DailyDetails dailyDetails4 = dailyDetailsActivity.dailyDetails;
                Intrinsics.checkNotNull(dailyDetails4);
                if (!dailyDetails4.getDailyPaperTemplateRecordList().isEmpty()) {
                    Map hashMap = new HashMap(5);
                    DailyDetails dailyDetails5 = dailyDetailsActivity.dailyDetails;
                    Intrinsics.checkNotNull(dailyDetails5);
                    hashMap.put("dailyPaperRecordID", dailyDetails5.getDailyPaperRecordID());
                    DailyDetails dailyDetails6 = dailyDetailsActivity.dailyDetails;
                    Intrinsics.checkNotNull(dailyDetails6);
                    hashMap.put("tomorrowPlanAchievement", dailyDetails6.getTomorrowPlanAchievement());
                    DailyDetails dailyDetails7 = dailyDetailsActivity.dailyDetails;
                    Intrinsics.checkNotNull(dailyDetails7);
                    hashMap.put("dailyPaperTemplateRecordList", dailyDetails7.getDailyPaperTemplateRecordList());
                    hashMap.put("leaderReadStatus", 1);
                    hashMap.put("updateType", 1);
                    observable = DailyApiService.Companion.getInstance(dailyDetailsActivity.getMContext()).updateDailyDetail(hashMap);
                    return observable;
                }
            }
        }
        observable = Observable.just(new Object());
        Intrinsics.checkNotNullExpressionValue(observable, "{\n                      …())\n                    }");
        return observable;
    }

    private final void getDailyData() {
        final DailyDetailsActivity dailyDetailsActivity = this;
        DailyApiService.Companion.getInstance(getMContext()).getDailyPaperDetail(this.dailyPaperRecordID).flatMap(details -> buildUpdateObservable(dailyDetailsActivity, details)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose((ObservableTransformer) bindUntilEvent(ActivityEvent.DESTROY)).subscribe((Observer) new RespHandler<Object>() {
            @Override
            public void onSuccess(Object data) {
                Intrinsics.checkNotNullParameter(data, "data");
                DailyDetails currentDetails = DailyDetailsActivity.getDailyDetails(DailyDetailsActivity.this);
                Intrinsics.checkNotNull(currentDetails);
                if (!currentDetails.getDailyPaperTemplateRecordList().isEmpty()) {
                    DailyDetailsActivity.invokeSetData(DailyDetailsActivity.this);
                } else {
                    ((LoadingView) DailyDetailsActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
                }
            }

            @Override
            public void onFailure(ApiException apiException) {
                Intrinsics.checkNotNullParameter(apiException, "e");
                DailyDetailsActivity.this.showToast(apiException.getMessage());
                ((LoadingView) DailyDetailsActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
            }
        });
    }

    private final void setData() {
        DailyDetails dailyDetails2 = this.dailyDetails;
        Intrinsics.checkNotNull(dailyDetails2);
        if (dailyDetails2.getLeaderReadStatus() == 1 || this.isLeader == 1) {
            if (this.isLeader == 1) {
                ((TitleBar) findViewById(R.id.mTitleBar)).setMenuText("点评");
            }
            ((AppCompatImageView) findViewById(R.id.mIvHaveReadStatus)).setVisibility(View.VISIBLE);
            DailyDetails dailyDetails3 = this.dailyDetails;
            Intrinsics.checkNotNull(dailyDetails3);
            EventBusUtils.post(new DailyReadEvent(dailyDetails3.getDailyPaperRecordID(), 1));
        }
        DailyDetails createdDetails = this.dailyDetails;
        Intrinsics.checkNotNull(createdDetails);
        String formatDate = DateUtils.formatDate(createdDetails.getCreateTime(), DateUtils.DATE_FORMAT);
        Intrinsics.checkNotNullExpressionValue(formatDate, "stringFormat(dailyDetail…e, TimeUtils.DEFAULT_YMD)");
        this.dailyDate = formatDate;
        String[] strArr = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        Object[] objArr = new Object[2];
        objArr[0] = this.dailyDate;
        DailyDetails dailyDetails4 = this.dailyDetails;
        Intrinsics.checkNotNull(dailyDetails4);
        objArr[1] = strArr[DateUtils.getDayOfWeek(dailyDetails4.getCreateTime(), DateUtils.DATE_FORMAT) - 1];
        String format = String.format("%s %s", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        ((TitleBar) findViewById(R.id.mTitleBar)).setTitleText(format);
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.mTvTodayVisit);
        DailyDetails dailyDetails5 = this.dailyDetails;
        Intrinsics.checkNotNull(dailyDetails5);
        appCompatTextView.setText(textColorFormat$default(this, "今日到访数：", String.valueOf(dailyDetails5.getDailyVisitCount()), 0, 0, 12, null));
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) findViewById(R.id.mTvTrialMember);
        DailyDetails dailyDetails6 = this.dailyDetails;
        Intrinsics.checkNotNull(dailyDetails6);
        appCompatTextView2.setText(textColorFormat$default(this, "试用会员数：", String.valueOf(dailyDetails6.getDailyTrialVipCount()), 0, 0, 12, null));
        AppCompatTextView appCompatTextView3 = (AppCompatTextView) findViewById(R.id.mTvOldCustomerVisit);
        DailyDetails dailyDetails7 = this.dailyDetails;
        Intrinsics.checkNotNull(dailyDetails7);
        appCompatTextView3.setText(textColorFormat$default(this, "老客户到访：", String.valueOf(dailyDetails7.getDailyOldCustomerVisitCount()), 0, 0, 12, null));
        AppCompatTextView appCompatTextView4 = (AppCompatTextView) findViewById(R.id.mTvTodayBusiness);
        DailyDetails dailyDetails8 = this.dailyDetails;
        Intrinsics.checkNotNull(dailyDetails8);
        appCompatTextView4.setText(textColorFormat$default(this, "今日商机数：", String.valueOf(dailyDetails8.getDailyOpportunityCount()), 0, 0, 12, null));
        AppCompatTextView appCompatTextView5 = (AppCompatTextView) findViewById(R.id.mTvDemoCustomer);
        String string5 = getMContext().getString(R.string.biz_office_text_daily_edit_demo_customer);
        Intrinsics.checkNotNullExpressionValue(string5, "mContext.getString(R.str…daily_edit_demo_customer)");
        DailyDetails dailyDetails9 = this.dailyDetails;
        Intrinsics.checkNotNull(dailyDetails9);
        appCompatTextView5.setText(textColorFormat$default(this, string5, String.valueOf(dailyDetails9.getDailyDemoCustomerCount()), 0, 0, 12, null));
        AppCompatTextView appCompatTextView6 = (AppCompatTextView) findViewById(R.id.mTvTransaction);
        String string6 = getMContext().getString(R.string.biz_office_text_daily_edit_deal_transaction);
        Intrinsics.checkNotNullExpressionValue(string6, "mContext.getString(R.str…ly_edit_deal_transaction)");
        DailyDetails dailyDetails10 = this.dailyDetails;
        Intrinsics.checkNotNull(dailyDetails10);
        String dealAchievement = DecimalUtils.formatDouble(dailyDetails10.getDailyDealAchievement(), 2);
        Intrinsics.checkNotNullExpressionValue(dealAchievement, "toString(dailyDetails!!.dailyDealAchievement, 2)");
        appCompatTextView6.setText(textColorFormat(string6, dealAchievement, R.color.color_base_text2, R.color.color_base_text1));
        AppCompatTextView appCompatTextView7 = (AppCompatTextView) findViewById(R.id.mTvTomorrowIntentionTransaction);
        DailyDetails dailyDetails11 = this.dailyDetails;
        Intrinsics.checkNotNull(dailyDetails11);
        appCompatTextView7.setText(DecimalUtils.formatDouble(dailyDetails11.getTomorrowPlanAchievement(), 2));
        AppCompatTextView appCompatTextView8 = (AppCompatTextView) findViewById(R.id.mTvUserName);
        DailyDetails dailyDetails12 = this.dailyDetails;
        Intrinsics.checkNotNull(dailyDetails12);
        appCompatTextView8.setText(dailyDetails12.getDalvedorUserName());
        DailyDetailsAdapter dailyDetailsAdapter = this.adapter;
        if (dailyDetailsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdDailyDetails");
            dailyDetailsAdapter = null;
        }
        DailyDetails dailyDetails13 = this.dailyDetails;
        Intrinsics.checkNotNull(dailyDetails13);
        dailyDetailsAdapter.setList(dailyDetails13.getDailyPaperTemplateRecordList());
        DailyDetails dailyDetails14 = this.dailyDetails;
        Intrinsics.checkNotNull(dailyDetails14);
        if (dailyDetails14.getCreateDalvedorUserID() == UserCache.getUserID(getMContext())) {
            ((AppCompatTextView) findViewById(R.id.mTvEdit)).setVisibility(View.VISIBLE);
            ((TitleBar) findViewById(R.id.mTitleBar)).setMenuImageResource(R.drawable.biz_office_ic_daily_share);
        }
        DailyDetails dailyDetails15 = this.dailyDetails;
        Intrinsics.checkNotNull(dailyDetails15);
        if (!TextUtils.isEmpty((CharSequence) dailyDetails15.getLeaderComment())) {
            ((Group) findViewById(R.id.mGroupDirectorReview)).setVisibility(View.VISIBLE);
            AppCompatTextView appCompatTextView9 = (AppCompatTextView) findViewById(R.id.mTvDirectorReview);
            DailyDetails dailyDetails16 = this.dailyDetails;
            Intrinsics.checkNotNull(dailyDetails16);
            appCompatTextView9.setText(dailyDetails16.getLeaderComment());
        }
        ((LoadingView) findViewById(R.id.mLoadingView)).hide();
    }

    // Bit 4 of mask selects the default start colour, bit 8 the default end colour
    static SpannableString textColorFormat$default(DailyDetailsActivity dailyDetailsActivity, String startText, String endText, int startTextColor, int endTextColor, int mask, Object handler) {
        if ((mask & 4) != 0) {
            startTextColor = R.color.color_base_text2;
        }
        if ((mask & 8) != 0) {
            endTextColor = R.color.color_1296ff_blue;
        }
        return dailyDetailsActivity.textColorFormat(startText, endText, startTextColor, endTextColor);
    }

    private final SpannableString textColorFormat(String startText, String endText, int startTextColor, int endTextColor) {
        SpannableString spannableString = new SpannableString(Intrinsics.stringPlus(startText, endText));
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getMContext(), startTextColor)), 0, startText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getMContext(), endTextColor)), spannableString.length() - endText.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private final void createDailyDetailsBitmap() {
        // Hide the controls so they are not captured in the image
        ((AppCompatTextView) findViewById(R.id.mTvEdit)).setVisibility(View.INVISIBLE);
        ((TitleBar) findViewById(R.id.mTitleBar)).setMenuVisibility(4);
        ((TitleBar) findViewById(R.id.mTitleBar)).setBackVisibility(4);
        try {
            ImageUtils imageUtils = ImageUtils.INSTANCE;
            TitleBar titleBar = (TitleBar) findViewById(R.id.mTitleBar);
            Intrinsics.checkNotNullExpressionValue(titleBar, "mTitleBar");
            Bitmap createBitmapFromView = imageUtils.createBitmapFromView((View) titleBar, Color.WHITE);
            ImageUtils imageUtils2 = ImageUtils.INSTANCE;
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.mClDailyDetail);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "mClDailyDetail");
            Bitmap combineBitmap = combineBitmap(createBitmapFromView, imageUtils2.createBitmapFromView((View) constraintLayout, Color.WHITE));
            this.dailyDetailsBitmap = combineBitmap;
            if (combineBitmap != null) {
                Intrinsics.checkNotNull(combineBitmap);
                share(combineBitmap);
            } else {
                ToastUtils.show("生成失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(Intrinsics.stringPlus("生成失败：", e.getMessage()));
        }
        ((AppCompatTextView) findViewById(R.id.mTvEdit)).setVisibility(View.VISIBLE);
        ((TitleBar) findViewById(R.id.mTitleBar)).setMenuVisibility(0);
        ((TitleBar) findViewById(R.id.mTitleBar)).setBackVisibility(0);
    }

    private final Bitmap combineBitmap(Bitmap bitmap, Bitmap bitmap2) {
        Intrinsics.checkNotNull(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Intrinsics.checkNotNull(bitmap2);
        Bitmap createBitmap = Bitmap.createBitmap(width, height + bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(bitmap2, 0.0f, (float) bitmap.getHeight(), null);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "bitmap");
        return createBitmap;
    }

    private static final void shareBoardListener$lambda$1(DailyDetailsActivity dailyDetailsActivity, SnsPlatform snsPlatform, final SHARE_MEDIA share_media) {
        Intrinsics.checkNotNullParameter(dailyDetailsActivity, "this$0");
        if (dailyDetailsActivity.thumb == null) {
            return;
        }
        new ShareAction((Activity) dailyDetailsActivity).setPlatform(share_media).withMedia(dailyDetailsActivity.thumb).setCallback(dailyDetailsActivity.shareListener).share();
    }

    private final void share(Bitmap bitmap) {
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setTitleVisibility(false);
        shareBoardConfig.setMenuItemTextColor(ContextCompat.getColor(getMContext(), R.color.color_base_text2));
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareBoardConfig.setCancelButtonText("取消");
        shareBoardConfig.setCancelButtonTextColor(ContextCompat.getColor(getMContext(), R.color.color_base_text1));
        shareBoardConfig.setShareboardBackgroundColor(ContextCompat.getColor(getMContext(), R.color.color_base_bg6));
        this.thumb = new UMImage(this, bitmap);
        UMImage uMImage = this.thumb;
        if (uMImage != null) {
            uMImage.setThumb(new UMImage(this, bitmap));
        }
        UMImage uMImage2 = this.thumb;
        if (uMImage2 != null) {
            uMImage2.compressStyle = UMImage.CompressStyle.SCALE;
        }
        new ShareAction((Activity) this).withMedia(this.thumb).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN).setShareboardclickCallback(this.shareBoardListener).setCallback((UMShareListener) this.shareListener).open(shareBoardConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_EDIT) {
                finish();
            }
            if (requestCode == REQUEST_CODE_ADD_REVIEW) {
                DailyDetails dailyDetails2 = this.dailyDetails;
                if (dailyDetails2 != null) {
                    String stringExtra = data.getStringExtra("extraLeaderComment");
                    if (stringExtra == null) {
                        stringExtra = "";
                    }
                    dailyDetails2.setLeaderComment(stringExtra);
                }
                DailyDetails dailyDetails3 = this.dailyDetails;
                if (!TextUtils.isEmpty(dailyDetails3 == null ? null : dailyDetails3.getLeaderComment())) {
                    ((Group) findViewById(R.id.mGroupDirectorReview)).setVisibility(View.VISIBLE);
                    DailyDetails dailyDetails4 = this.dailyDetails;
                    Intrinsics.checkNotNull(dailyDetails4);
                    ((AppCompatTextView) findViewById(R.id.mTvDirectorReview)).setText(dailyDetails4.getLeaderComment());
                }
            }
        }
    }
}
