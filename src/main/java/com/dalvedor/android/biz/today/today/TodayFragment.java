/*
 * Drives the Today home tab: a four-column grid of shortcut items whose badge counts come from one
 * business-status request, plus a champion banner and a header that shows either a city or a
 * title. Setup runs in three steps: initView builds the status-bar spacer, grid and adapter;
 * initEvent attaches click, scroll and refresh listeners and registers for EventBus; initData
 * reads the role flags and user, fills the item list and starts the first refresh. Every refresh
 * goes through getBusinessData, which fetches on the IO thread, may add a team name from the local
 * database, and passes the result to handleBusinessStatus on the main thread. Item clicks,
 * activity results and bus events open other screens or start a new refresh.
 */
package com.dalvedor.android.biz.today.today;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.HttpConfig;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.citydistrict.CitySelectorLauncher;
import com.dalvedor.android.biz.business.citydistrict.model.CityDistrict;
import com.dalvedor.android.biz.business.customer.company.CustomerSelectorLauncher;
import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.business.qrcode.ScanCodeActivity;
import com.dalvedor.android.biz.business.qrcode.event.ScanQRCodeResultEvent;
import com.dalvedor.android.biz.business.role.event.RoleSwitchEvent;
import com.dalvedor.android.biz.business.service.teamdistrict.TeamDistrictService;
import com.dalvedor.android.biz.business.service.teamdistrict.event.CityChangedEvent;
import com.dalvedor.android.biz.business.webpage.WebPageActivity;
import com.dalvedor.android.biz.callback.ReadyCallback;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.frontback.AppFrontBackEvent;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.ClickUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.RomUtils;
import com.dalvedor.android.biz.common.utils.StatusBarUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.event.RecordEvent;
import com.dalvedor.android.biz.event.SwitchTabEvent;
import com.dalvedor.android.biz.greendao.DalvedorOrganizationDao;
import com.dalvedor.android.biz.greendao.DalvedorUserOrganizationDao;
import com.dalvedor.android.biz.model.DalvedorOrganization;
import com.dalvedor.android.biz.model.DalvedorUserOrganization;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.android.biz.office.api.router.AddOrderV2Launcher;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.event.HomeRefreshEvent;
import com.dalvedor.android.biz.today.marketing.list.material.options.MaterialBusinessPropertyHelper;
import com.dalvedor.android.biz.today.marketing.list.thiz.activity.MarketingMaterialActivity;
import com.dalvedor.android.biz.today.rank.activity.CallRankActivity;
import com.dalvedor.android.biz.today.rank.activity.VisitRankActivity;
import com.dalvedor.android.biz.today.storevisit.check.StoreVisitCheckDialogActivity;
import com.dalvedor.android.biz.today.today.adapter.TodayItemAdapter;
import com.dalvedor.android.biz.today.today.api.TodayApiService;
import com.dalvedor.android.biz.today.today.dispatch.QrEventDispatcher;
import com.dalvedor.android.biz.today.today.model.BusinessData;
import com.dalvedor.android.biz.today.today.model.TodayItem;
import com.dalvedor.android.biz.today.today.widget.ChampionView;
import com.dalvedor.android.biz.today.common.TodaySettings;
import com.dalvedor.android.biz.today.todaytask.activity.TodayTaskNewActivity;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.router.Launcher;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Fragment for the Today tab, fed by the network, the local database and EventBus events.
 * Refreshes come from pull-to-refresh, onReady, city changes, the app returning to the front and
 * HomeRefreshEvent, and every one of them calls getBusinessData.
 */
public final class TodayFragment extends BizFragment implements ReadyCallback {
    /**
     * Static factory holder, so callers write TodayFragment.Companion.newInstance().
     */
    public static final Companion Companion = new Companion();
    /**
     * Request code for the customer selector started by item 21; onActivityResult matches it to
     * open the add-order flow.
     */
    private static final int REQUEST_CODE_SELECT_CUSTOMER = 17;
    /**
     * Request code for the city selector started from the header city label; onActivityResult
     * matches it to start TeamDistrictService.
     */
    private static final int REQUEST_CODE_SELECT_CITY = 18;
    /**
     * Created in initView; initEvent, initData and handleBusinessStatus all use it without a null
     * check, so initView must run before them.
     */
    private TodayItemAdapter mAdTodayItem;
    /**
     * Loaded from UserCache in initData and used without a null check by getBusinessData and by
     * the click handler for item 38, so a refresh must not run before initData.
     */
    private User user;
    private boolean isPreSale;
    /**
     * Set in initData; it chooses which item list is built, whether the city label is shown, and
     * whether item 32 shows the joke count or zero.
     */
    private boolean isBusinessDepartment;

    /**
     * Runs a four-stage stream: emit the current business property ID, call getBusinessStatus with
     * the user ID, the last marketing-material preview time and that ID, optionally set the team
     * name, then deliver the result on the main thread. The swipe spinner is stopped on both
     * success and failure, so a failed request never leaves it spinning.
     */
    private final void getBusinessData() {
        Observable.create((ObservableEmitter<Integer> it) -> {
            // Wrapping the helper call in Observable.create means the property lookup also runs on
            // the IO scheduler chosen below, not on the calling thread.
            it.onNext(Integer.valueOf(MaterialBusinessPropertyHelper.Companion.getInstance().getBusinessPropertyID()));
            it.onComplete();
        }).flatMap((Integer it) -> {
            String lastPreviewTime = TodaySettings.INSTANCE.getMarketingMaterialLastPreviewTime();
            TodayApiService todayApiService = TodayApiService.Companion.getInstance(TodayFragment.this.getMContext());
            User currentUser = TodayFragment.this.user;
            // The preview time lets the server count marketing material added since the user last
            // opened it.
            return (ObservableSource<BusinessData>) todayApiService.getBusinessStatus(currentUser.getDalvedorUserID(), lastPreviewTime, it.intValue());
        }).map((BusinessData it) -> {
            User currentUser = TodayFragment.this.user;
            // A team name is looked up only when the current user holds the top visit count. For
            // example, if user 42 is the top visitor, the query joins the organizations linked to
            // user 42, keeps rows where Property is 1 and IsDeleted is 0, and takes the name of
            // the first match.
            if (currentUser.getDalvedorUserID() == it.getMaxVisitCountDalvedorUserID()) {
                // Look up the team the current user belongs to
                int dalvedorUserId = currentUser.getDalvedorUserID();
                QueryBuilder<DalvedorOrganization> query = DaoManager.getInstance().getDaoSession()
                        .getDalvedorOrganizationDao().queryBuilder();
                query.join(DalvedorUserOrganization.class, DalvedorUserOrganizationDao.Properties.OrganizationID)
                        .where(DalvedorUserOrganizationDao.Properties.DalvedorUserID.eq(Integer.valueOf(dalvedorUserId)));
                query.where(DalvedorOrganizationDao.Properties.Property.eq(Integer.valueOf(1)),
                        new WhereCondition[]{DalvedorOrganizationDao.Properties.IsDeleted.eq(Integer.valueOf(0))});
                List<DalvedorOrganization> organizations = query.list();
                // If no organization matches, the team name stays as the server sent it.
                if (organizations.size() > 0) {
                    it.setMaxVisitCountTeamName(organizations.get(0).getName());
                }
            }

            return it;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose((ObservableTransformer) this.bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe((Observer) (new RespHandler<BusinessData>() {
            @Override
            public void onSuccess(BusinessData data) {
                View root = TodayFragment.this.getView();
                ((DalvedorSwipeRefreshLayout) root.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
                TodayFragment.this.handleBusinessStatus(data);
            }

            @Override
            public void onFailure(ApiException e) {
                View root = TodayFragment.this.getView();
                ((DalvedorSwipeRefreshLayout) root.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
            }
        }));
    }

    /**
     * Sends the whole response to the champion banner, then sets each grid item's badge from the
     * matching count by item ID. Items whose ID is not listed keep their previous tip count. A
     * single notifyDataSetChanged at the end redraws every badge at once.
     */
    private final void handleBusinessStatus(BusinessData businessData) {
        View root = this.getView();
        ((ChampionView) root.findViewById(R.id.mChampionView)).bindData(businessData);
        TodayItemAdapter adapter = this.mAdTodayItem;

        Iterator iterator = adapter.getData().iterator();

        while(iterator.hasNext()) {
            TodayItem data = (TodayItem)iterator.next();
            switch(data.getId()) {
                case 16:
                    data.setTipCount(businessData.getTodayTaskCount());
                    break;
                case 17:
                    data.setTipCount(businessData.getCompanyEventCount());
                    break;
                case 18:
                    data.setTipCount(businessData.getTrialRequest());
                    break;
                case 19:
                    data.setTipCount(businessData.getPendingOrderCount());
                    break;
                case 20:
                    data.setTipCount(businessData.getClueSaleCount());
                    break;
                case 24:
                    data.setTipCount(businessData.getTrainingCount());
                    break;
                case 32:
                    // Item 32 shows the joke count only for the business department; for every
                    // other role it is forced to 0, so no badge appears.
                    Integer jokeCount = this.isBusinessDepartment ? businessData.getJokeCount() : 0;
                    data.setTipCount(jokeCount.intValue());
                    break;
                case 33:
                    data.setTipCount(businessData.getFeedbackCount());
                    break;
                case 34:
                    data.setTipCount(businessData.getApproveCount());
                    break;
                case 35:
                    data.setTipCount(businessData.getVisitPlanCount());
                    break;
                case 36:
                    data.setTipCount(businessData.getDalvedorNoteCount());
            }
        }

        TodayItemAdapter updatedAdapter = this.mAdTodayItem;

        updatedAdapter.notifyDataSetChanged();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_fragment_today;
    }

    /**
     * Makes the spacer view exactly as tall as the status bar so the content starts below it.
     * Nested scrolling is turned off so the grid scrolls together with the outer layout.
     */
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        View root = this.getView();
        ViewGroup.LayoutParams layoutParams = root.findViewById(R.id.mViewStatusBar).getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this.getMContext());
        root = this.getView();
        root.findViewById(R.id.mViewStatusBar).setLayoutParams(layoutParams);
        root = this.getView();
        RecyclerView mRvTodayList = (RecyclerView)root.findViewById(R.id.mRvTodayItem);
        mRvTodayList.setNestedScrollingEnabled(false);
        // Four columns, so for example eight items fill two rows.
        mRvTodayList.setLayoutManager(new GridLayoutManager(this.getMContext(), 4));
        this.mAdTodayItem = new TodayItemAdapter();
        TodayItemAdapter adapter = this.mAdTodayItem;

        mRvTodayList.setAdapter(adapter);
    }

    /**
     * Binds the refresh, city, QR and item-click listeners. Each click is first filtered by
     * ClickUtils.isFastClick, so a quick double tap opens only one screen.
     */
    @Override
    public void initEvent() {
        View root = this.getView();
        ((DalvedorSwipeRefreshLayout)root.findViewById(R.id.mSwipeRefreshLayout)).setOnRefreshListener(() -> {
            this.refresh();
        });
        root = this.getView();
        ((AppCompatTextView)root.findViewById(R.id.mTvCurrentCity)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                if (!ClickUtils.isFastClick()) {
                    // The selector is opened as non-cancelable; the chosen city is handled in
                    // onActivityResult under REQUEST_CODE_SELECT_CITY.
                    CitySelectorLauncher.of((Fragment)TodayFragment.this).setCancelable(false).startSelectorForResult(TodayFragment.REQUEST_CODE_SELECT_CITY);
                }

            }
        }));
        root = this.getView();
        ((AppCompatImageButton)root.findViewById(R.id.mIbQrScan)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                if (!ClickUtils.isFastClick()) {
                    // The -1 passed here is the same from-type that onEvent(ScanQRCodeResultEvent)
                    // checks for, so only scans started from this button are dispatched by this
                    // fragment.
                    ScanCodeActivity.Companion.start(TodayFragment.this.getMContext(), -1);
                }

            }
        }));
        TodayItemAdapter itemAdapter = this.mAdTodayItem;

        itemAdapter.setOnItemClickListener((OnItemClickListener) (adapter, view, position) -> {
            if (!ClickUtils.isFastClick()) {
                TodayItem item = (TodayItem) this.mAdTodayItem.getItem(position);
                Intent intent;
                // Routes a tap by item ID. Java matches cases whatever their order, so the default
                // branch in the middle handles only IDs not listed, and it opens the item's own
                // activity class when one is set. Items 16 and 21 return right away; the others
                // break out of the switch.
                switch(item.getId()) {
                    case 16:
                        Intent taskIntent = new Intent(this.getMContext(), TodayTaskNewActivity.class);
                        this.startActivity(taskIntent);
                        return;
                    case 21:
                        // Opens the customer picker as step one of two; the chosen customer comes
                        // back through onActivityResult with REQUEST_CODE_SELECT_CUSTOMER.
                        CustomerSelectorLauncher.forFragment((Fragment)this).withString("选择客户（1/2）").withStringExtra("下一步").withInt(R.color.color_base_text4).withBoolean(false).startForResult(TodayFragment.REQUEST_CODE_SELECT_CUSTOMER);
                        return;
                    default:
                        if (item.getCls() != null) {
                            intent = new Intent(this.getMContext(), (Class)item.getCls());
                            this.startActivity(intent);
                        }
                        break;
                    case 22:
                        // Store visits first need Wi-Fi to be switched on; the visit check runs
                        // only after that test passes.
                        this.checkLocationWifi();
                        break;
                    case 23:
                        this.showBusinessDataMenu(view);
                        break;
                    case 32:
                        // The item's current badge count is passed along to the marketing material
                        // screen.
                        intent = MarketingMaterialActivity.createIntent(this.getMContext(), 0, item.getTipCount());
                        this.startActivity(intent);
                        break;
                    case 38:
                        WebPageActivity.Companion webPage = WebPageActivity.Companion;
                        Context context = this.getMContext();
                        Object[] formatArgs = new Object[]{HttpConfig.WEB_BASE_URL, null};
                        User currentUser = this.user;

                        formatArgs[1] = currentUser.getDalvedorUserID();
                        // The URL is the web base URL followed by the path and the user ID. For
                        // example, with base "B" and user 42 it becomes
                        // "BOffLinePromotion/BaiduGEO?dalvedorUserId=42".
                        String url = String.format("%sOffLinePromotion/BaiduGEO?dalvedorUserId=%s", Arrays.copyOf(formatArgs, formatArgs.length));
                        webPage.start(context, "地址解析", url);
                }

            }
        });
        root = this.getView();
        ((RecyclerView)root.findViewById(R.id.mRvTodayItem)).addOnScrollListener((RecyclerView.OnScrollListener)(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View contentView = TodayFragment.this.getView();
                ((DalvedorSwipeRefreshLayout)contentView.findViewById(R.id.mSwipeRefreshLayout)).setEnabled(recyclerView.getChildCount() == 0 || recyclerView.getChildAt(0).getTop() >= 0);
            }
        }));
        // Registered when the view's events are set up, and unregistered in onDestroyView.
        EventBusUtils.register(this);
    }

    /**
     * Reads the role flags and the cached user, builds the item list for the role, switches the
     * header, and then starts the first load.
     */
    @Override
    public void initData() {
        this.isPreSale = PermissionCache.INSTANCE.isMarketDepartment2() || PermissionCache.INSTANCE.isTelesalesDepartment2();
        this.user = UserCache.getUser(this.getMContext());
        this.isBusinessDepartment = PermissionCache.INSTANCE.isBusinessDepartment2();
        List buildItems;
        TodayItemAdapter adapter;
        // The business department sees the city label, and the other roles see the plain title.
        if (this.isBusinessDepartment) {
            buildItems = TodayItemList.INSTANCE.buildItems(true);
            adapter = this.mAdTodayItem;

            adapter.setList(buildItems);
            View root = this.getView();
            ((AppCompatTextView)root.findViewById(R.id.mTvCurrentCity)).setText(AppSettings.getCityName());
            root = this.getView();
            ((AppCompatTextView)root.findViewById(R.id.mTvCurrentCity)).setVisibility(View.VISIBLE);
            root = this.getView();
            ((AppCompatTextView)root.findViewById(R.id.mTvTitle)).setVisibility(View.GONE);
        } else {
            buildItems = TodayItemList.INSTANCE.buildItems(false);
            adapter = this.mAdTodayItem;

            adapter.setList(buildItems);
            View root = this.getView();
            ((AppCompatTextView)root.findViewById(R.id.mTvCurrentCity)).setVisibility(View.GONE);
            root = this.getView();
            ((AppCompatTextView)root.findViewById(R.id.mTvTitle)).setVisibility(View.VISIBLE);
        }

        View root = this.getView();
        ((DalvedorSwipeRefreshLayout)root.findViewById(R.id.mSwipeRefreshLayout)).post((Runnable)(new Runnable() {
            public final void run() {
                View contentView = TodayFragment.this.getView();
                ((DalvedorSwipeRefreshLayout)contentView.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(true);
                TodayFragment.this.refresh();
            }
        }));
    }

    /**
     * When Wi-Fi is off, the dialog's button only opens the system Wi-Fi settings, and the
     * store-visit check is not run. The user has to tap the item again after switching Wi-Fi on.
     */
    private final void checkLocationWifi() {
        if (!AppUtils.isWifiEnabled(this.getMContext())) {
            (new AlertDialog.Builder(this.getMContext())).setMessage((CharSequence)"请打开WIFI，提高定位精度，不需要连接。").setPositiveButton((CharSequence)"去打开", (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    TodayFragment.this.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                }
            })).show();
        } else {
            this.checkStoreVisit();
        }

    }

    /**
     * The popup is anchored to the tapped grid cell, and its two menu entries open the visit
     * ranking or the call ranking.
     */
    private final void showBusinessDataMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this.getMContext(), anchor);
        popupMenu.getMenuInflater().inflate(R.menu.biz_today_menu_business_data, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener((PopupMenu.OnMenuItemClickListener)(new PopupMenu.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                if (id == R.id.menu_business_data_market) {
                    TodayFragment.this.startActivity(new Intent(TodayFragment.this.getMContext(), VisitRankActivity.class));
                } else if (id == R.id.menu_business_data_service) {
                    TodayFragment.this.startActivity(new Intent(TodayFragment.this.getMContext(), CallRankActivity.class));
                }

                // Returning false marks the click as not consumed, as PopupMenu's listener
                // contract defines; the popup still closes.
                return false;
            }
        }));
    }

    /**
     * The single refresh entry point, shared by pull-to-refresh, onReady and the event handlers.
     */
    private final void refresh() {
        this.getBusinessData();
    }

    private final void checkStoreVisit() {
        // Asks the server for a single boolean. It uses the same IO-to-main scheduling and
        // DESTROY_VIEW binding as getBusinessData, so the dialog is never shown after the view is
        // destroyed.
        TodayApiService.Companion.getInstance(this.getMContext()).isVisitDataIntegrated().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose((ObservableTransformer)this.bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe((Observer)(new RespHandler() {
            @Override
            public void onSuccess(Object o) {
                this.handleVisitCheck(((Boolean)o).booleanValue());
            }

            public void handleVisitCheck(boolean isComplete) {
                // When the result is false, the check dialog activity opens directly. When it is
                // true, a prompt offers either posting SwitchTabEvent(1) to change tab or opening
                // the same check activity.
                if (!isComplete) {
                    TodayFragment.this.startActivity(StoreVisitCheckDialogActivity.Companion.createIntent(TodayFragment.this.getMContext()));
                } else {
                    (new AlertDialog.Builder(TodayFragment.this.getMContext())).setMessage((CharSequence)"你有到访信息未完善，请检查到访备注，竞对软件使用情况信息是填写。").setPositiveButton((CharSequence)"去完善", (DialogInterface.OnClickListener)((dialog, which) -> EventBusUtils.post(new SwitchTabEvent(1)))).setNegativeButton((CharSequence)"稍后完善", (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            TodayFragment.this.startActivity(StoreVisitCheckDialogActivity.Companion.createIntent(TodayFragment.this.getMContext()));
                        }
                    })).show();
                }

            }
        }));
    }

    /**
     * Callback from ReadyCallback. It refreshes only when the view is built and the fragment is
     * visible, so a hidden tab makes no request.
     */
    @Override
    public void onReady() {
        if (this.isViewInitiated() && this.isVisibleToUser()) {
            this.refresh();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch(requestCode) {
                case REQUEST_CODE_SELECT_CUSTOMER:
                    List<Customer.CustomerModel> customers = CustomerSelectorLauncher.parseResultCustomers(data);
                    // Only the first selected customer is used, and only when the list is
                    // non-empty and Launcher.check() passes. Its key and name are handed to the
                    // add-order screen.
                    if (customers.size() > 0 && Launcher.check()) {
                        AddOrderV2Launcher launcher = (AddOrderV2Launcher)Launcher.navigation(AddOrderV2Launcher.class);
                        Context context = this.getMContext();
                        String pkCompany = customers.get(0).getPKCompany();
                        String company = customers.get(0).getCompany();
                        launcher.startActivity(context, pkCompany, company);
                    }
                    break;
                case REQUEST_CODE_SELECT_CITY:
                    CityDistrict district = CitySelectorLauncher.getSelectedDistrict(data);
                    // The city label is not changed here; it is updated, and a refresh started, in
                    // onEvent(CityChangedEvent).
                    TeamDistrictService.Companion.start(this.getMContext(), district.getCity(), null);
                    break;
                default:
                    break;
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(HomeRefreshEvent event) {
        this.refresh();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(RoleSwitchEvent event) {
        MaterialBusinessPropertyHelper.Companion.getInstance().reset();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(CityChangedEvent event) {
        View root = this.getView();
        ((AppCompatTextView)root.findViewById(R.id.mTvCurrentCity)).setText(event.getCityName());
        this.refresh();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(AppFrontBackEvent event) {
        // Refreshes only when the event type is 17 and the tab is built and visible.
        if (event.type == 17 && this.isViewInitiated() && this.isVisibleToUser()) {
            this.refresh();
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(ScanQRCodeResultEvent event) {
        // Ignores scan results with any other from-type, because those belong to scans started
        // elsewhere.
        if (event.getFromType() == -1) {
            QrEventDispatcher.INSTANCE.dispatch(this.getMContext(), event);
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(RecordEvent event) {
        (new AlertDialog.Builder(this.getMContext())).setTitle((CharSequence)"录音提醒").setMessage((CharSequence)"是否要开启录音").setNegativeButton((CharSequence)"忽略", (DialogInterface.OnClickListener)((dialog, which) -> {
        })).setPositiveButton((CharSequence)"去开启", (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                // The default recorder package is replaced when one of the RomUtils checks
                // matches. The checks run in order, so the first match wins.
                String packageName = "com.android.soundrecorder";
                if (RomUtils.isOppo()) {
                    packageName = "com.coloros.soundrecorder";
                } else if (RomUtils.isVivo()) {
                    packageName = "com.android.bbksoundrecorder";
                } else if (RomUtils.isOnePlus()) {
                    packageName = "com.oneplus.soundrecorder";
                }

                AppSettings.INSTANCE.setSoundRecordingEnable(true);
                TodayFragment.this.startActivity(AppUtils.getLaunchIntent(TodayFragment.this.getMContext(), packageName));
            }
        })).show();
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates the fragment with no arguments; its state comes from the caches read in
         * initData.
         */
        public final TodayFragment newInstance() {
            return new TodayFragment();
        }
    }
}
