/*
 * Shows one user's visits for a single day on two pages, a footprint figure and a timeline, which
 * the user switches between with tabs. initData reads the user id and name from the launch intent
 * that IntentFactory builds, then loads the records for filterTime. filterTime starts as the
 * current time in DATE_FORMAT. The day can be changed from the visit history screen, whose result
 * arrives in onActivityResult, or from the date picker; either way the new day is stored in
 * filterTime and the records are reloaded. Each load fills both pages with the same records, and
 * resume, pause and destroy are forwarded to the figure view.
 */
package com.dalvedor.android.biz.today.rank.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dalvedor.android.biz.common.utils.TimeUtils;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.api.RankRepository;
import com.dalvedor.android.biz.today.rank.model.VisitRecord;
import com.dalvedor.android.biz.today.rank.widget.FootprintFigureView;
import com.dalvedor.android.biz.today.rank.widget.TimeLineView;
import com.dalvedor.android.biz.widget.MapViewPager;
import com.dalvedor.android.biz.widget.TitleBar;
import com.google.android.material.tabs.TabLayout;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 访客足迹
 */
public final class VisitFootprintActivity extends BizActivity {

    public static final IntentFactory factory = new IntentFactory();
    /**
     * Request code that ties the history screen's result back to onActivityResult; results with
     * any other code are ignored there.
     */
    private static final int REQUEST_CODE_VISIT_HISTORY = 17;
    /**
     * Extra keys; IntentFactory and initData use the same strings as literals, so changing one
     * side alone would lose the extras.
     */
    private static final String USER_ID = "userId";
    private static final String USER_NAME = "userName";
    private int userId;

    private FootprintFigureView footprintFigureView;

    private TimeLineView timeLineView;
    private TimePickerView timePicker;
    private String userName = "";

    /**
     * The selected day as text. Every load requests this value, and both the picker and the
     * history result overwrite it.
     */
    private String filterTime = DateUtils.getCurrentTime(DateUtils.DATE_FORMAT);

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_visit_footprint;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ((TabLayout) findViewById(R.id.mTabLayout)).setupWithViewPager((MapViewPager) findViewById(R.id.mViewPager));
        // The order of views here fixes the tab order: index 0 is the figure view and index 1 the
        // timeline, which matches the adapter's titles.
        ArrayList<View> list = new ArrayList<>(2);
        this.footprintFigureView = new FootprintFigureView(this, null, 0);
        this.timeLineView = new TimeLineView(this, null, 0);
        list.add(this.footprintFigureView);
        list.add(this.timeLineView);
        ((MapViewPager) findViewById(R.id.mViewPager)).setAdapter(new VisitPagerAdapter(list));
    }

    /**
     * Opens the visit history; the chosen date comes back in onActivityResult.
     */
    final class MenuClickAction extends Lambda<Unit> implements Function0<Unit> {
        MenuClickAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            launchVisitHistory();
            return Unit.INSTANCE;
        }

        /**
         * Passes the current user id and name so the history screen shows the same person.
         */
        public final void launchVisitHistory() {
            VisitFootprintActivity.this.startActivityForResult(VisitHistoryActivity.companion.createIntent(VisitFootprintActivity.this.getMContext(), VisitFootprintActivity.this.userId, VisitFootprintActivity.this.userName), REQUEST_CODE_VISIT_HISTORY);
        }
    }

    @Override
    public void initEvent() {
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(new MenuClickAction());
    }

    @Override
    public void initData() {
        // A missing id extra falls back to 0 and a missing name to an empty string, so userName is
        // never null when it reaches the views.
        this.userId = getIntent().getIntExtra("userId", 0);
        String stringExtra = getIntent().getStringExtra("userName");
        this.userName = stringExtra == null ? "" : stringExtra;
        loadVisitRecords();
    }

    private final void loadVisitRecords() {
        // Records which day this request was made for, so a late reply can be compared with the
        // current filter.
        final String requestedTime = this.filterTime;
        // Fetches on the io scheduler, delivers on the main thread, and drops the subscription
        // when the activity is destroyed so no callback reaches views that are gone.
        RankRepository.getInstance(this).getVisitRecordByDay(this.userId, this.filterTime).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<List<VisitRecord>>() {
            @Override
            public void onStart() {
                VisitFootprintActivity.this.showLoading();
            }

            @Override
            public void onSuccess(List<VisitRecord> data) {
                // If the filter changed while this request was pending, the reply is stale; a
                // newer load is already running and will fill the views.
                if (!TextUtils.equals(requestedTime, VisitFootprintActivity.this.filterTime)) {
                    return;
                }
                String monthDay;
                // Keeps the text after the first dash: for 12-34-56 the index is 2 and monthDay
                // becomes 34-56. With no dash the whole value is used.
                int dashIndex = StringsKt.indexOf(VisitFootprintActivity.this.filterTime, "-", 0, false);
                if (dashIndex != -1 && dashIndex + 1 <= VisitFootprintActivity.this.filterTime.length()) {
                    monthDay = VisitFootprintActivity.this.filterTime.substring(dashIndex + 1, VisitFootprintActivity.this.filterTime.length());
                } else {
                    monthDay = VisitFootprintActivity.this.filterTime;
                }
                FootprintFigureView currentView = VisitFootprintActivity.this.footprintFigureView;
                // Both pages get the same label, name and list, so they always show the same day.
                currentView.setData(monthDay, VisitFootprintActivity.this.userName, data);
                TimeLineView timeLineView = VisitFootprintActivity.this.timeLineView;
                timeLineView.setData(monthDay, VisitFootprintActivity.this.userName, data);
            }

            @Override
            public void onFailure(ApiException e) {
                VisitFootprintActivity.this.showToast(e.getMessage());
            }

            @Override
            public void onFinish() {
                VisitFootprintActivity.this.dismissLoading();
            }
        });
    }

    public final void showTimePicker() {
        // The picker is built once and reused; its callback formats the chosen date and triggers a
        // reload.
        if (this.timePicker == null) {
            // The type flags turn on only the year, month and day columns, which is why three
            // labels are followed by blanks.
            this.timePicker = new TimePickerBuilder(this, (date, view) -> onTimeSelected(this, date, view)).setType(new boolean[]{true, true, true, false, false, false}).setLabel("年", "月", "日", "", "", "").setContentTextSize(18).setCancelColor(-16777216).setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimary)).build();
        }
        Calendar calendar = Calendar.getInstance();
        // Parses filterTime so the picker opens on the day currently shown rather than where it
        // was last left.
        calendar.setTime(TimeUtils.string2Date(this.filterTime, TimeUtils.DEFAULT_YMD));
        this.timePicker.setDate(calendar);
        this.timePicker.show();
    }

    private static final void onTimeSelected(VisitFootprintActivity activity, Date uDate, View view) {
        // Converts the date back to DATE_FORMAT, the same format filterTime starts in, before
        // storing it.
        String timeDate = DateUtils.date2String(uDate, DateUtils.DATE_FORMAT);
        activity.updateFilterTime(timeDate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled history screen leaves the filter and the list as they are.
        if (requestCode == REQUEST_CODE_VISIT_HISTORY && resultCode == Activity.RESULT_OK) {
            // The history screen returns its day under selectedTime; that value replaces the
            // filter and the list is reloaded for it.
            this.filterTime = data.getStringExtra("selectedTime");
            loadVisitRecords();
        }
    }

    private final void updateFilterTime(String filterTime) {
        this.filterTime = filterTime;
        loadVisitRecords();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FootprintFigureView footprintFigureView = this.footprintFigureView;
        // The figure view has its own resume, pause and destroy hooks, so each of these lifecycle
        // steps is forwarded to it.
        footprintFigureView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FootprintFigureView footprintFigureView = this.footprintFigureView;
        footprintFigureView.onPause();
    }

    @Override
    protected void onDestroy() {
        FootprintFigureView footprintFigureView = this.footprintFigureView;
        // The figure view is destroyed before the base class tears the activity down.
        footprintFigureView.onDestroy();
        super.onDestroy();
    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        /**
         * Builds the launch intent with the extra keys that initData reads back.
         */
        public final Intent createIntent(Context context, int dalvedorUserId, String userName) {
            Intent intent = new Intent(context, VisitFootprintActivity.class);
            intent.putExtra("userId", dalvedorUserId);
            intent.putExtra("userName", userName);
            return intent;
        }
    }

    private final class VisitPagerAdapter extends PagerAdapter {
        private ArrayList<View> list;
        private final String[] titleArray = {"足迹图", "时间轴"};

        public VisitPagerAdapter(ArrayList<View> list) {
            this.list = list;
        }

        public final ArrayList<View> getList() {
            return this.list;
        }

        public final void setList(ArrayList<View> arrayList) {
            this.list = arrayList;
        }

        @Override
        public boolean isViewFromObject(View p0, Object p1) {
            // instantiateItem returns the page view itself, so a page key matches only its own
            // view.
            return p0.equals(p1);
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = this.list.get(position);
            View it = view;
            // Pages are added to the container on demand, and the same view instances are reused
            // every time a page is instantiated.
            container.addView(it);
            return it;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are looked up by position, so titleArray must have an entry for each page in
            // list.
            return this.titleArray[position];
        }
    }
}
