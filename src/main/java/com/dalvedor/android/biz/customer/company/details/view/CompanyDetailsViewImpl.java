/*
 * Drives the company details screen as the view half of an MVP pair. The constructor looks up the
 * views once, attaches the three list adapters and registers the click and refresh handlers, and
 * the presenter pushes results back through setData, setCompany, setKAData, setCompanyContacts,
 * setTask and the failure callbacks. Most handlers read the shared companyDetails field when
 * clicked, so they see the latest load, and the title-bar menu stays disabled until setCompany
 * stores a value. Server work goes through the presenter (loadData, deleteSheetItem,
 * requestVisitStore), which answers through deleteSheetItem(int), startVisitStore or onFailure,
 * while the other actions open screens through Companion intents or Launcher routes.
 */
package com.dalvedor.android.biz.customer.company.details.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.business.service.customersync.helper.CustomerContactSaver;
import com.dalvedor.android.biz.business.service.customersync.model.CustomerSyncData;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.model.CompanyUser;
import com.dalvedor.android.biz.customer.api.model.TaskStatus;
import com.dalvedor.android.biz.customer.clue.details.thiz.activity.CustomerClueDetailsActivity;
import com.dalvedor.android.biz.customer.company.business.CustomerBusinessActivity;
import com.dalvedor.android.biz.customer.company.contact.activity.CompanyContactActivity;
import com.dalvedor.android.biz.customer.report.list.adapter.CustomerReportListAdapter;
import com.dalvedor.android.biz.customer.company.details.adapter.TaskRecordsAdapter;
import com.dalvedor.android.biz.customer.company.details.model.CompanyDetails;
import com.dalvedor.android.biz.customer.company.details.presenter.ICompanyDetailsEventListener;
import com.dalvedor.android.biz.customer.company.followup.activity.AddFollowUpActivity;
import com.dalvedor.android.biz.customer.company.followup.activity.FollowUpRecordsActivity;
import com.dalvedor.android.biz.customer.company.store.CompanyStoreActivity;
import com.dalvedor.android.biz.customer.company.task.activity.TaskAddActivity;
import com.dalvedor.android.biz.customer.company.task.activity.TaskDetailActivity;
import com.dalvedor.android.biz.customer.company.trajectory.EmployeesTrajectoryActivity;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.activity.PortraitDetailsActivity;
import com.dalvedor.android.biz.customer.gateway.companycertification.CompanyGatewayCertificationActivity;
import com.dalvedor.android.biz.customer.kacm.details.task.model.TodayTaskData;
import com.dalvedor.android.biz.customer.kacm.details.thiz.model.KACustomerDetails;
import com.dalvedor.android.biz.customer.map.v2.thiz.activity.MapActivity;
import com.dalvedor.android.biz.customer.map.v2.thiz.model.CompanyDetailsMap;
import com.dalvedor.android.biz.customer.quotation.make.MakeQuotationListActivity;
import com.dalvedor.android.biz.customer.recordingfile.activity.RecordingFileActivity;
import com.dalvedor.android.biz.customer.report.edit.thiz.activity.CustomerReportEditActivity;
import com.dalvedor.android.biz.customer.report.list.model.CustomerReport;
import com.dalvedor.android.biz.customer.sheet.list.activity.CustomerSheetActivity;
import com.dalvedor.android.biz.customer.sheet.list.adapter.CustomerSheetAdapter;
import com.dalvedor.android.biz.customer.sheet.list.model.CustomerSheet;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.android.biz.office.api.model.SpecialTaskCreateParams;
import com.dalvedor.android.biz.office.api.router.AddOrderLauncher;
import com.dalvedor.android.biz.office.api.router.AddOrderV2Launcher;
import com.dalvedor.android.biz.office.api.router.CompanySpecialTaskLauncher;
import com.dalvedor.android.biz.office.api.router.OrderPackageSelectedLauncher;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;
import com.dalvedor.android.biz.today.api.router.NoteAddLauncher;
import com.dalvedor.android.biz.today.api.router.StoreVisitCheckLauncher;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.Launcher;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Holds no request code of its own: reloads, sheet deletes and visit requests are handed to
 * getPresenter(), and the interface callbacks below only update views or fields.
 */
public final class CompanyDetailsViewImpl extends DalvedorMvpView<ICompanyDetailsEventListener> implements ICompanyDetailsView {

    /**
     * Host activity; every view lookup goes through its findViewById, so the activity's content
     * view must already be set when this class is built.
     */
    private final Activity mActivity;
    private final CustomerSheetAdapter mAdCustomerSheet;
    private final CustomerReportListAdapter mAdCustomerReport;
    private final TaskRecordsAdapter mTaskRecordsAdapter;
    /**
     * Signed-in user read from UserCache at construction; its ID decides whether a sheet row may
     * be deleted and is sent with the delete request.
     */
    private final User user;
    /**
     * Contacts rebuilt by setCompanyContacts and handed to CustomerContactSaver by the
     * add-to-address-book menu item; it stays empty until setCompanyContacts runs.
     */
    private final ArrayList<CustomerSyncData.CompanyContact> list;
    /**
     * Passed unchanged from setData to the follow-up records and add-follow-up screens; it is 0
     * until setData runs.
     */
    private int isScramble;
    /**
     * When true, the add-follow-up click skips the contact-first check; false until setData runs.
     */
    private boolean isDutyDalvedorUser;
    private KACustomerDetails customerDetails;
    /**
     * Latest details from setCompany, null before the first successful load; the click handlers
     * and setCompanyContacts read it and need it set before they run.
     */
    private CompanyDetails companyDetails;

    /**
     * Runs once per screen: it assigns mActivity, wires the three lists, disables the title-bar
     * menu, registers the click and refresh listeners and ends by showing the LOADING state, which
     * stays until setCompany hides it or a failure callback switches it to ERROR.
     */
    public CompanyDetailsViewImpl(Activity activity) {
        super(activity);
        // The 18 here is the same value passed when the add-sheet click opens
        // CustomerSheetActivity; setCompany separately sets each row's item type to 17.
        mAdCustomerSheet = new CustomerSheetAdapter(18);
        mAdCustomerReport = new CustomerReportListAdapter(CustomerReportListAdapter.FROM_LIST);
        mTaskRecordsAdapter = new TaskRecordsAdapter();
        // mActivity is assigned inside this call, before the findViewById calls below that depend
        // on it.
        user = UserCache.getUser(mActivity = activity);
        list = new ArrayList<>();
        final RecyclerView mRvCustomerSheet = mActivity.findViewById(R.id.mRvCustomerSheet);
        // Nested scrolling is turned off on each list so the enclosing scroll container moves it
        // with the rest of the page instead of the list scrolling on its own.
        mRvCustomerSheet.setNestedScrollingEnabled(false);
        mRvCustomerSheet.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvCustomerSheet.setAdapter(mAdCustomerSheet);
        final RecyclerView mRvCustomerReport = mActivity.findViewById(R.id.mRvCustomerReport);
        mRvCustomerReport.setNestedScrollingEnabled(false);
        mRvCustomerReport.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvCustomerReport.setAdapter(mAdCustomerReport);
        final RecyclerView mRvTaskRecord = mActivity.findViewById(R.id.mRvTaskRecord);
        mRvTaskRecord.setNestedScrollingEnabled(false);
        mRvTaskRecord.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvTaskRecord.setAdapter(mTaskRecordsAdapter);
        ((TitleBar) mActivity.findViewById(R.id.mTitleBar)).setMenuEnabled(false);
        // companyDetails is read inside the lambda rather than captured here, so the click uses
        // whatever setCompany stored last.
        mActivity.findViewById(R.id.mTvSeeDataRecords).setOnClickListener(view -> {
            final Activity activity1 = mActivity;
            final PortraitDetailsActivity.Companion open = PortraitDetailsActivity.Companion;
            final Context context = mActivity;
            activity1.startActivity(open.createIntent(context, 1, companyDetails.getCompanyInfo().getPKCompany(), ""));
        });
        ((LoadingView) mActivity.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(integer -> {
            // Tapping the empty layout repeats the same presenter load as the swipe-refresh
            // listener; the Unit return satisfies the Kotlin function type.
            getPresenter().loadData();
            return Unit.INSTANCE;
        });
        mActivity.findViewById(R.id.mIbClueDetails).setOnClickListener(view -> {
            final Activity activity1 = mActivity;
            final CustomerClueDetailsActivity.Companion open = CustomerClueDetailsActivity.Companion;
            final Context context = mActivity;
            activity1.startActivity(open.createIntent(context, companyDetails.getClueID()));
        });
        mActivity.findViewById(R.id.mTvFollowUpTime).setOnClickListener(view -> {
            final Activity activity1 = mActivity;
            final FollowUpRecordsActivity.Companion open = FollowUpRecordsActivity.Companion;
            final Context context = mActivity;
            // Follow-up history is keyed by company primary key and also receives the company
            // name, the administrator's cellphone and the isScramble value from setData.
            activity1.startActivity(open.createIntent(context, companyDetails.getCompanyInfo().getPKCompany(), companyDetails.getCompanyInfo().getCompany(), companyDetails.getAdministratorInfo().getCellphone(), isScramble));
        });
        final View mTvContactLastOnlineTime = mActivity.findViewById(R.id.mTvContactLastOnlineTime);
        mTvContactLastOnlineTime.setOnClickListener(view -> {
            final Activity activity1 = mActivity;
            final CompanyContactActivity.Companion companion = CompanyContactActivity.Companion;
            final Context context = mActivity;
            activity1.startActivity(companion.createIntent(context, companyDetails.getCompanyInfo().getPKCompany(), -2));
        });
        mActivity.findViewById(R.id.mTvVisitRecords).setOnClickListener(view -> {
            final Activity activity1 = mActivity;
            final CompanyStoreActivity.Companion open = CompanyStoreActivity.Companion;
            final Context context = mActivity;
            activity1.startActivity(open.createIntent(context, companyDetails.getCompanyInfo().getPKCompany()));
        });
        mActivity.findViewById(R.id.mTvContactCellphone).setOnClickListener(view -> {
            final Context context = mActivity;
            AppUtils.callPhone(context, companyDetails.getAdministratorInfo().getCellphone());
        });
        mActivity.findViewById(R.id.mTvAddCustomerSheet).setOnClickListener(view -> {
            final Activity activity1 = mActivity;
            final CustomerSheetActivity.Companion open = CustomerSheetActivity.Companion;
            final Context context = mActivity;
            // Reuses the 18 given to the sheet adapter, together with this company's key.
            activity1.startActivity(open.createIntent(context, 18, companyDetails.getCompanyInfo().getPKCompany()));
        });
        mActivity.findViewById(R.id.mTvCustomerReportTitle).setOnClickListener(view -> {
            final Activity activity1 = mActivity;
            final CustomerReportEditActivity.IntentFactory intentFactory = CustomerReportEditActivity.intentFactory;
            final Context context = mActivity;
            final String company = companyDetails.getCompanyInfo().getPKCompany();
            // The section title opens the report editor in create mode for this company, while a
            // tap on a list row below opens an existing report by its ID.
            activity1.startActivity(intentFactory.createIntentForCompany(context, company, companyDetails.getCompanyInfo().getCompany()));
        });
        mAdCustomerReport.setOnItemClickListener((OnItemClickListener) (adapter, view, position) -> {
            final CustomerReport.CustomerReportModel item = mAdCustomerReport.getItem(position);
            mActivity.startActivity(CustomerReportEditActivity.intentFactory.createIntentForId(mActivity, item.getCustomerReportID()));
        });
        mTaskRecordsAdapter.setOnItemClickListener((OnItemClickListener) (adapter, view, position) -> {
            final TodayTaskData.TodayTaskModel taskModel = mTaskRecordsAdapter.getItem(position);
            final Activity activity1 = mActivity;
            final TaskDetailActivity.Companion open = TaskDetailActivity.Companion;
            final Context context = mActivity;
            final String taskID = taskModel.getTaskID();
            final String pkCompany = taskModel.getPkCompany();
            // Each task row opens the detail screen with TaskStatus.DETAIL, using the task's own
            // company key instead of the one in companyDetails.
            activity1.startActivity(open.createIntent(context, taskID, pkCompany, TaskStatus.DETAIL));
        });
        mAdCustomerSheet.setOnItemLongClickListener((OnItemLongClickListener) (adapter, view, position) -> {
            // The owner check compares the entry's user ID with the cached user's ID; for other
            // users no dialog appears.
            final CustomerSheet.CustomerSheetModel item = mAdCustomerSheet.getItem(position);
            // Only the user who added the sheet entry may delete it
            if (item.getDalvedorUserID() == user.getDalvedorUserID())
                new AlertDialog.Builder(mActivity).setMessage("确认将客户从表单删除？").setNegativeButton("取消", null).setPositiveButton("确定", (dialog, which) -> {
                    // The request map keeps insertion order; the position goes along so the
                    // presenter's success callback deleteSheetItem(int) can remove that row with
                    // removeAt.
                    final Map<String, Object> params = new LinkedHashMap<>();
                    params.put("dalvedorUserID", user.getDalvedorUserID());
                    params.put("customerSheetID", item.getCustomerSheetID());
                    params.put("pkCompany", companyDetails.getCompanyInfo().getPKCompany());
                    getPresenter().deleteSheetItem(params, position);
                }).show();
            // Returns false in both branches, whether or not the dialog was shown.
            return false;
        });
        mActivity.findViewById(R.id.mIvMap).setOnClickListener(view -> {
            final double latitude = companyDetails.getCompanyInfo().getLatitude();
            final double longitude = companyDetails.getCompanyInfo().getLongitude();
            final String city = companyDetails.getCompanyInfo().getCity();
            // The map screen receives the company's latitude, longitude and city bundled in one
            // CompanyDetailsMap.
            final CompanyDetailsMap companyDetailsMap = new CompanyDetailsMap(latitude, longitude, city);
            Intent intent = MapActivity.Companion.createIntent(mActivity, companyDetailsMap);
            mActivity.startActivity(intent);
        });
        mActivity.findViewById(R.id.mTvWriteFollowUp).setOnClickListener(view -> {
            // Blocks writing only when all four hold: isTelesalesDepartment2() is true,
            // getDalvedorIsNewReg() returns 1, getCallCount() is 0 and setData did not set
            // isDutyDalvedorUser. For example, with the first two true and a call count of 0 the
            // toast appears; once the count is 1 the add screen opens.
            if (PermissionCache.INSTANCE.isTelesalesDepartment2() && companyDetails.getDalvedorIsNewReg() == 1 && companyDetails.getCallCount() == 0 && !this.isDutyDalvedorUser) {
                showToast("请先联系客户！");
                return;
            }
            final Activity activity1 = mActivity;
            final AddFollowUpActivity.Companion open = AddFollowUpActivity.Companion;
            final Context context = mActivity;
            // isScramble goes to the add screen, the same value the follow-up records screen
            // receives.
            activity1.startActivity(open.createIntent(context, companyDetails.getCompanyInfo().getPKCompany(), companyDetails.getAdministratorInfo().getCellphone(), this.isScramble));
        });
        mActivity.findViewById(R.id.mTvAddTask).setOnClickListener(view -> {
            final Activity activity1 = mActivity;
            final TaskAddActivity.Companion open = TaskAddActivity.Companion;
            final Context context = mActivity;
            final String pkCompany = companyDetails.getCompanyInfo().getPKCompany();
            final String company = companyDetails.getCompanyInfo().getCompany();
            final int clueID = companyDetails.getClueID();
            final String userName = companyDetails.getAdministratorInfo().getUserName();
            // The task creation screen is pre-filled from the loaded details: company key and
            // name, clue ID and the administrator's name and cellphone.
            activity1.startActivity(open.createIntent(context, pkCompany, company, clueID, userName, companyDetails.getAdministratorInfo().getCellphone()));
        });
        mActivity.findViewById(R.id.mTvMakeCallAdmin).setOnClickListener(view -> {
            // TextUtils.isEmpty covers both null and empty, so a missing number shows a toast
            // instead of dialling.
            if (!TextUtils.isEmpty(companyDetails.getAdministratorInfo().getCellphone())) {
                final Context context = mActivity;
                AppUtils.callPhone(context, companyDetails.getAdministratorInfo().getCellphone());
            } else {
                showToast("管理员电话号码为空");
            }
        });
        mActivity.findViewById(R.id.mTvVisitStore).setOnClickListener(view -> {
            // Three outcomes in order: without isBusinessDepartment2 a toast ends it; with Wi-Fi
            // off a dialog offers to open the system Wi-Fi settings; otherwise the presenter
            // requests visit data and answers through startVisitStore.
            if (!PermissionCache.INSTANCE.isBusinessDepartment2()) {
                showToast("暂无权限");
            } else if (!AppUtils.isWifiEnabled(mActivity))
                new AlertDialog.Builder(mActivity).setMessage("请打开WIFI，提升定位精度，不需要连接。").setPositiveButton("去打开", (dialog, which) -> mActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS))).show();
            else getPresenter().requestVisitStore();
        });
        mActivity.findViewById(R.id.mTvOrderReceipt).setOnClickListener(view -> {
            // Launcher.check() guards the route lookup; when it returns false the tap does
            // nothing.
            if (Launcher.check()) {
                final AddOrderV2Launcher launcher = Launcher.navigation(AddOrderV2Launcher.class);
                Context mContext = mActivity;
                String mPkCompany = companyDetails.getCompanyInfo().getPKCompany();
                String mCompanyName = companyDetails.getCompanyInfo().getCompany();
                launcher.startActivity(mContext, mPkCompany, mCompanyName);
            }
        });
        ((DalvedorSwipeRefreshLayout) mActivity.findViewById(R.id.mSwipeRefreshLayout)).setOnRefreshListener(() -> getPresenter().loadData());
        ((TitleBar) mActivity.findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            // Reached only through the title-bar menu, which this constructor disables and
            // setCompany enables.
            showCompanyPopupMenu();
            return Unit.INSTANCE;
        });
        ((LoadingView) mActivity.findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
        mActivity.findViewById(R.id.mViewCompanyBusiness).setOnClickListener(view -> {
            final Activity activity1 = mActivity;
            final CustomerBusinessActivity.Companion open = CustomerBusinessActivity.Companion;
            final Context context = mActivity;
            // Same destination as the customer-business item in the title-bar menu.
            activity1.startActivity(open.createIntent(context, companyDetails.getCompanyInfo().getPKCompany()));
        });
    }

    /**
     * Stores the two flags that later clicks read. isScramble is forwarded to the follow-up
     * screens, and isDutyDalvedorUser exempts the user from the follow-up gate. The title shown here
     * is replaced by the company name once setCompany runs.
     */
    @Override
    public void setData(String s, int i, boolean b) {
        isScramble = i;
        isDutyDalvedorUser = b;
        ((TitleBar) mActivity.findViewById(R.id.mTitleBar)).setTitleText(s);
    }

    /**
     * Renders one load result: it stores the details, enables the title-bar menu, fills the
     * header, contact, principal and company-info sections, hands the sheet and report lists to
     * their adapters, shows or hides the static map, then stops the refresh spinner and hides the
     * loading view. Each refresh calls it again, overwriting the views and replacing the phone
     * listeners.
     */
    @Override
    public void setCompany(@NonNull CompanyDetails details) {
        // Stored before anything else because the click handlers and setCompanyContacts read this
        // field. Register and login times use DateUtils.DEFAULT_FORMAT, and an empty last-online
        // time shows as "-- --".
        companyDetails = details;
        ((TitleBar) mActivity.findViewById(R.id.mTitleBar)).setMenuEnabled(true);
        ((TitleBar) mActivity.findViewById(R.id.mTitleBar)).setTitleText(details.getCompanyInfo().getCompany());
        ((CompanyBusinessView) mActivity.findViewById(R.id.mViewCompanyBusiness)).setCompanyBusinessStatus(details.getBusinessData());

        ((TextView) mActivity.findViewById(R.id.mTvRegisterTime)).setText(String.format("注册：%s", DateUtils.formatDate(details.getCompanyInfo().getCreateTime(), DateUtils.DEFAULT_FORMAT)));
        ((TextView) mActivity.findViewById(R.id.mTvLoginTime)).setText(String.format("登录：%s", DateUtils.isEmpty(details.getCompanyInfo().getLastOnlineTime()) ? "-- --" : (DateUtils.formatDate(details.getCompanyInfo().getLastOnlineTime(), DateUtils.DEFAULT_FORMAT))));
        ((TextView) mActivity.findViewById(R.id.mTvDistrict)).setText(getDistrict(details.getCompanyInfo()));

        // The follow-up block is shown only when a last tracking record exists; each <br/> in its
        // detail becomes a line break, so "a<br/>b" shows on two lines. After this block an empty
        // administrator last-online time shows as an empty string and a null user name shows as
        // nothing after the fixed prefix.
        if (details.getLastTrackingInfo() != null) {
            ((TextView) mActivity.findViewById(R.id.mTvFollowUpTime)).setText(DateUtils.formatDate(details.getLastTrackingInfo().getTrackTime(), DateUtils.DEFAULT_FORMAT));
            ((TextView) mActivity.findViewById(R.id.mTvFollowUpDetails)).setText(details.getLastTrackingInfo().getTrackDetail().replace("<br/>", "\n"));
            ((RelativeLayout) mActivity.findViewById(R.id.mRlFollowUpLayout)).setVisibility(View.VISIBLE);
        } else ((RelativeLayout) mActivity.findViewById(R.id.mRlFollowUpLayout)).setVisibility(View.GONE);
        ((TextView) mActivity.findViewById(R.id.mTvContactLastOnlineTime)).setText(!DateUtils.isEmpty(details.getAdministratorInfo().getLastOnlineTime()) ? DateUtils.formatDate(details.getAdministratorInfo().getLastOnlineTime(), DateUtils.DEFAULT_FORMAT) : "");
        ((TextView) mActivity.findViewById(R.id.mTvContactUserName)).setText(String.format("【总部-系统管理员】%s", details.getAdministratorInfo().getUserName() != null ? details.getAdministratorInfo().getUserName() : ""));
        ((TextView) mActivity.findViewById(R.id.mTvContactCellphone)).setText(details.getAdministratorInfo().getCellphone());
        ((TextView) mActivity.findViewById(R.id.mTvContactEmail)).setText(details.getAdministratorInfo().getEmail());
        ((TextView) mActivity.findViewById(R.id.mTvContactQQ)).setText(details.getAdministratorInfo().getQQ());

        ((TextView) mActivity.findViewById(R.id.tv_principal)).setText(details.getCustomerPrincipals().getCounselorName());
        ((TextView) mActivity.findViewById(R.id.tv_principal_phone)).setText(details.getCustomerPrincipals().getCounselorPhone());
        // Both the phone text and the phone icon dial the counselor phone; the lambdas capture
        // this call's details object.
        mActivity.findViewById(R.id.tv_principal_phone).setOnClickListener(v -> AppUtils.callPhone(mActivity, details.getCustomerPrincipals().getCounselorPhone()));
        mActivity.findViewById(R.id.iv_principal_phone).setOnClickListener(v -> AppUtils.callPhone(mActivity, details.getCustomerPrincipals().getCounselorPhone()));

        // A principal ID of "0" means no counselor is assigned
        if (!"0".equals(details.getCustomerPrincipals().getPrincipalID())) {
            // The four counselor views are shown and filled from the principal fields, and both
            // phone views dial getPrincipalPhone.
            mActivity.findViewById(R.id.tv_counselor).setVisibility(View.VISIBLE);
            mActivity.findViewById(R.id.tv_counselor_phone).setVisibility(View.VISIBLE);
            mActivity.findViewById(R.id.tv_counselor_title).setVisibility(View.VISIBLE);
            mActivity.findViewById(R.id.iv_counselor_phone).setVisibility(View.VISIBLE);
            ((TextView) mActivity.findViewById(R.id.tv_counselor)).setText(details.getCustomerPrincipals().getPrincipalName());
            ((TextView) mActivity.findViewById(R.id.tv_counselor_phone)).setText(details.getCustomerPrincipals().getPrincipalPhone());
            mActivity.findViewById(R.id.tv_counselor_phone).setOnClickListener(v -> AppUtils.callPhone(mActivity, details.getCustomerPrincipals().getPrincipalPhone()));
            mActivity.findViewById(R.id.iv_counselor_phone).setOnClickListener(v -> AppUtils.callPhone(mActivity, details.getCustomerPrincipals().getPrincipalPhone()));
        } else {
            // All four are hidden together so no title or phone icon remains without a name.
            mActivity.findViewById(R.id.tv_counselor).setVisibility(View.GONE);
            mActivity.findViewById(R.id.tv_counselor_phone).setVisibility(View.GONE);
            mActivity.findViewById(R.id.tv_counselor_title).setVisibility(View.GONE);
            mActivity.findViewById(R.id.iv_counselor_phone).setVisibility(View.GONE);
        }

        // Each row's item type is set to 17 before the list reaches the adapter; the rows are
        // changed in place, so the objects inside details carry the new type.
        for (CustomerSheet.CustomerSheetModel companySheet : details.getCustomerSheetList())
            companySheet.setItemType(17);
        // setList replaces the adapter contents, so rows from an earlier load do not remain.
        mAdCustomerSheet.setList(details.getCustomerSheetList());
        mAdCustomerReport.setList(details.getCustomerReportList());

        // Each info line is a colored label followed by the value, built by setText2; content is
        // reused for every field.
        String content = details.getCompanyInfo().getCompany();
        setText2("公司：", content, (TextView) mActivity.findViewById(R.id.mTvCompany));
        content = details.getCompanyInfo().getZipCode();
        setText2("邮编：", content, (TextView) mActivity.findViewById(R.id.mTvZipCode));
        content = details.getCompanyInfo().getCity();
        setText2("城市：", content, (TextView) mActivity.findViewById(R.id.mTvCity));
        content = details.getCompanyInfo().getPrincipal();
        setText2("法人：", content, (TextView) mActivity.findViewById(R.id.mTvLegalPerson));
        content = details.getCompanyInfo().getCompanyCellphone();
        setText2("手机：", content, (TextView) mActivity.findViewById(R.id.mTvCellphone));
        content = details.getCompanyInfo().getCompUrl();
        setText2("网站：", content, (TextView) mActivity.findViewById(R.id.mTvWebSite));
        content = details.getCompanyInfo().getTelephone();
        setText2("电话：", content, (TextView) mActivity.findViewById(R.id.mTvPhone));
        content = details.getCompanyInfo().getCompanyTags();
        setText2("分类：", content, (TextView) mActivity.findViewById(R.id.mTvClassify));
        content = details.getCompanyInfo().getFax();
        setText2("传真：", content, (TextView) mActivity.findViewById(R.id.mTvFax));
        content = details.getCompanyInfo().getAddress();
        setText2("地址：", content, (TextView) mActivity.findViewById(R.id.mTvAddress));
        content = details.getCompanyInfo().getEmail();
        setText2("Email：", content, (TextView) mActivity.findViewById(R.id.mTvEmail));
        content = details.getCompanyInfo().getDescription();
        setText2("简介：", content, (TextView) mActivity.findViewById(R.id.mTvIntroduction));
        content = details.getCompanyInfo().getLisence();
        setText2("执照：", content, (TextView) mActivity.findViewById(R.id.mTvLicense));

        // The static map is only shown when both coordinates are set
        if (details.getCompanyInfo().getLongitude() == .0d || details.getCompanyInfo().getLatitude() == .0d)
            ((RelativeLayout) mActivity.findViewById(R.id.mRlMapLayout)).setVisibility(View.GONE);
        else {
            ((RelativeLayout) mActivity.findViewById(R.id.mRlMapLayout)).setVisibility(View.VISIBLE);
            // Markers are written longitude first, then latitude, each with the six decimals of
            // %f: longitude 116.4 and latitude 39.9 give markers=116.400000,39.900000. Size
            // 512x256 and zoom 18 are fixed.
            final String mapUrl = String.format("http://api.map.baidu.com/staticimage/v2?ak=%s&mcode=%s&width=512&height=256&zoom=18&markers=%f,%f&markerStyles=l,A,0xff0000", "YOUR_BAIDU_MAP_AK", "YOUR_BAIDU_MAP_MCODE", details.getCompanyInfo().getLongitude(), details.getCompanyInfo().getLatitude());
            // GlideUtils loads the preview into the same ImageView whose click opens MapActivity.
            GlideUtils.loadImage(mActivity, (ImageView) mActivity.findViewById(R.id.mIvMap), mapUrl);
        }

        ((DalvedorSwipeRefreshLayout) mActivity.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
        ((LoadingView) mActivity.findViewById(R.id.mLoadingView)).hide();
    }

    @Override
    public void setKAData(@NonNull KACustomerDetails details) {
        customerDetails = details;
    }

    /**
     * Toggles the row whose link opens PortraitDetailsActivity for this company.
     */
    @Override
    public void setDataRecordsIsShow(boolean show) {
        ((RelativeLayout) mActivity.findViewById(R.id.mRlDataRecordsLayout)).setVisibility(show ? View.VISIBLE : View.GONE);

    }

    @Override
    public void setCompanyContacts(@NonNull List<CompanyUser> lst) {
        // Keeps only contacts whose delete status is 0, and drops the one named "网站委托". Each kept
        // contact is stamped with the current company's name and city, so companyDetails must
        // already be set. The list is cleared first, so it holds only the contacts of the latest
        // call.
        list.clear();
        // Example: for contacts A with status 0, B with status 1 and 网站委托 with status 0, only A is
        // kept.
        for (CompanyUser companyUser : lst.stream().filter(companyUser -> companyUser.getDeleteStatus() == 0 && !"网站委托".equals(companyUser.getUserName())).collect(Collectors.toList())) {
            final CustomerSyncData.CompanyContact companyContact = new CustomerSyncData.CompanyContact();
            companyContact.setUserName(companyUser.getUserName());
            companyContact.setCellphone(companyUser.getCellphone());
            companyContact.setCompany(companyDetails.getCompanyInfo().getCompany());
            companyContact.setCity(companyDetails.getCompanyInfo().getCity());
            list.add(companyContact);
        }
    }

    @Override
    public void setTask(@NonNull TodayTaskData companyTask) {
        // Replaces the task rows; later taps resolve their item by position in this list.
        mTaskRecordsAdapter.setList(companyTask.getList());
    }

    @Override
    public void onFailure(@NonNull RespException e) {
        // Shows the message, stops the pull-to-refresh spinner and switches the loading view to
        // ERROR.
        showToast(e.getMessage());
        ((DalvedorSwipeRefreshLayout) mActivity.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
        ((LoadingView) mActivity.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
    }

    /**
     * Answer to requestVisitStore. An empty or null administrator user key ends here with a toast;
     * otherwise, if Launcher.check() passes, StoreVisitCheckLauncher receives the visit details,
     * true and that key.
     */
    @Override
    public void startVisitStore(StoreVisitDetails storeDetails) {
        if (TextUtils.isEmpty(companyDetails.getAdministratorInfo().getPKUser())) {
            showToast("信息暂且同步，稍后再试。");
            return;
        }
        if (Launcher.check()) {
            final StoreVisitCheckLauncher launcher = Launcher.navigation(StoreVisitCheckLauncher.class);
            launcher.startActivity(mActivity, storeDetails, true, companyDetails.getAdministratorInfo().getPKUser());
        }
    }

    @Override
    public void deleteSheetItem(int position) {
        // Runs after the presenter's delete succeeds; position is the one captured by the long
        // press that started the delete.
        mAdCustomerSheet.removeAt(position);
    }

    /**
     * Shows the ERROR state and the message; unlike onFailure it leaves the swipe-refresh spinner
     * as it is.
     */
    @Override
    public void onFailureCustomerDetails(@NonNull RespException e) {
        ((LoadingView) mActivity.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
        showToast(e.getMessage());
    }

    // --------------------------------- private method
    private void showOrderReceiptTypeMenu(View anchor) {
        // Offers two receipt types anchored to the given view: the order item opens
        // AddOrderLauncher with true, the package item opens OrderPackageSelectedLauncher.
        PopupMenu popupMenu = new PopupMenu(mActivity, anchor);
        popupMenu.getMenuInflater().inflate(R.menu.biz_menu_order_receipt_type, popupMenu.getMenu());
        popupMenu.show();
        // The listener is attached after show(), which still works because item clicks arrive
        // later.
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.menu_order_receipt_type) {
                AddOrderLauncher launcher = Launcher.navigation(AddOrderLauncher.class);
                launcher.startActivity(mActivity, companyDetails.getCompanyInfo().getPKCompany(), companyDetails.getCompanyInfo().getCompany(), true);
            } else if (menuItem.getItemId() == R.id.menu_package_receipt_type) {
                OrderPackageSelectedLauncher launcher = Launcher.navigation(OrderPackageSelectedLauncher.class);
                launcher.startActivity(mActivity, companyDetails.getCompanyInfo().getPKCompany(), companyDetails.getCompanyInfo().getCompany());
            }
            // Returns false for both items and for any other ID.
            return false;
        });
    }

    /**
     * Builds the district label from up to five fields. The first three are added whenever
     * non-empty; the two mark-district fields only while fewer than three entries exist, so the
     * result never holds more than three. Example: default "A", empty district, marks "B", "C",
     * "D" gives [A, B], then C makes three and D is skipped.
     */
    private String getDistrict(CompanyDetails.CompanyInfo companyInfo) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(companyInfo.getDefaultDistrict())) {
            list.add(companyInfo.getDefaultDistrict());
        }
        if (!TextUtils.isEmpty(companyInfo.getDistrict())) {
            list.add(companyInfo.getDistrict());
        }
        if (!TextUtils.isEmpty(companyInfo.getMarkDistrict1())) {
            list.add(companyInfo.getMarkDistrict1());
        }
        if (!TextUtils.isEmpty(companyInfo.getMarkDistrict2()) && list.size() < 3) {
            list.add(companyInfo.getMarkDistrict2());
        }
        if (!TextUtils.isEmpty(companyInfo.getMarkDistrict3()) && list.size() < 3) {
            list.add(companyInfo.getMarkDistrict3());
        }

        StringBuilder sbDistrict = new StringBuilder();
        for (String district : list) {
            // Every entry, including the first, gets two leading spaces, so the example gives "  A
            // B  C"; an empty list yields an empty string.
            sbDistrict.append("  ").append(district);
        }
        return sbDistrict.toString();
    }

    /**
     * Colors only the label. Example: "城市：" has length 3, so the span covers [0, 3) and the value
     * keeps the TextView's default color; SPAN_INCLUSIVE_EXCLUSIVE extends the color to text
     * inserted at the start but not at the end.
     */
    private void setText2(String field, String content, TextView textView) {
        final SpannableString ss = new SpannableString(field + content);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.color_base_text3)), 0, field.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    // --------------------------------- biz menu
    private void showCompanyPopupMenu() {
        // The menu is anchored to the title bar's menu icon, and its listener branches on the item
        // ID; every branch returns false.
        PopupMenu popupMenu = new PopupMenu(mActivity, ((TitleBar) mActivity.findViewById(R.id.mTitleBar)).getMenuImageView());
        popupMenu.getMenuInflater().inflate(R.menu.biz_customer_menu_company_details, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            final int i = menuItem.getItemId();
            if (i == R.id.menu_add_address_book) {
                // Saves the contacts collected by setCompanyContacts; the success toast follows
                // the call directly.
                CustomerContactSaver.create().saveContacts(mActivity, list);
                showToast("添加通讯录成功");
                return false;
            }
            if (i == R.id.menu_customer_business) {
                final Activity activity1 = mActivity;
                final CustomerBusinessActivity.Companion open = CustomerBusinessActivity.Companion;
                final Context context = mActivity;
                activity1.startActivity(open.createIntent(context, companyDetails.getCompanyInfo().getPKCompany()));
                return false;
            }
            if (i == R.id.menu_employees_trajectory) {
                final Activity activity1 = mActivity;
                final EmployeesTrajectoryActivity.Companion open = EmployeesTrajectoryActivity.Companion;
                final Context context = mActivity;
                activity1.startActivity(open.createIntent(context, companyDetails.getCompanyInfo().getPKCompany()));
                return false;
            }
            if (i == R.id.menu_special_task) {
                // Same empty-key check as startVisitStore.
                if (TextUtils.isEmpty(companyDetails.getAdministratorInfo().getPKUser())) {
                    showToast("信息暂且同步，稍后再试。");
                    return false;
                }
                if (Launcher.check()) {
                    // A null administrator name, cellphone or user key becomes an empty string;
                    // company key and city key are passed as they are.
                    final SpecialTaskCreateParams params = new SpecialTaskCreateParams(companyDetails.getCompanyInfo().getPKCompany(),
                            companyDetails.getCompanyInfo().getPKCity(),
                            companyDetails.getAdministratorInfo().getUserName() != null ? companyDetails.getAdministratorInfo().getUserName() : "",
                            companyDetails.getAdministratorInfo().getCellphone() != null ? companyDetails.getAdministratorInfo().getCellphone() : "",
                            companyDetails.getAdministratorInfo().getPKUser() != null ? companyDetails.getAdministratorInfo().getPKUser() : "");
                    CompanySpecialTaskLauncher launcher = Launcher.navigation(CompanySpecialTaskLauncher.class);
                    launcher.startActivity(mActivity, params);
                }
                return false;
            }
            if (i == R.id.menu_upload_recording) {
                final Activity activity1 = mActivity;
                final RecordingFileActivity.Companion open = RecordingFileActivity.Companion;
                final Context context = mActivity;
                final String pkCompany = companyDetails.getCompanyInfo().getPKCompany();
                // Company key and name go to the recording file screen together with the value 1.
                activity1.startActivity(open.createIntent(context, pkCompany, companyDetails.getCompanyInfo().getCompany(), 1));
                return false;
            }
            if (i == R.id.menu_note_add) {
                if (Launcher.check()) {
                    NoteAddLauncher launcher = Launcher.navigation(NoteAddLauncher.class);
                    // Only the company key is given; the two other arguments are empty strings.
                    launcher.startActivity(mActivity, companyDetails.getCompanyInfo().getPKCompany(), "", "");
                }
                return false;
            }
            if (i == R.id.menu_make_quotation) {
                final Activity activity1 = mActivity;
                final MakeQuotationListActivity.Companion open = MakeQuotationListActivity.Companion;
                final Context context = mActivity;
                final String pkCompany = companyDetails.getCompanyInfo().getPKCompany();
                final String company = companyDetails.getCompanyInfo().getCompany();
                final String userName = companyDetails.getAdministratorInfo().getUserName();
                // The quotation list receives company key and name plus the administrator's name
                // and email.
                activity1.startActivity(open.createIntent(context, pkCompany, company, userName, companyDetails.getAdministratorInfo().getEmail()));
                return false;
            }
            if (i == R.id.menu_gateway_certification) {
                final Activity activity1 = mActivity;
                final CompanyGatewayCertificationActivity.Companion open = CompanyGatewayCertificationActivity.Companion;
                final Context context = mActivity;
                activity1.startActivity(open.createIntent(context, companyDetails.getCompanyInfo().getPKCompany()));
                return false;
            }
            // Any other item ID is ignored.
            return false;
        });
    }
}
