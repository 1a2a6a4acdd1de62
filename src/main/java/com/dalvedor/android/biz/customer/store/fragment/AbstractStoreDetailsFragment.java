/*
 * Shows one store's details from a CompanyStoreDetailInfo and handles the taps on that screen.
 * initView finds the views and builds the adapters, initEvent attaches the listeners, and initData
 * loads the current user. bindStoreDetails then fills everything from the model and stores the
 * storeDetailInfo, storeLatLng and currentTaskId that most click handlers read later, so it must
 * run before those handlers fire. Each visit record becomes one inflated page in a ViewPager. The
 * favorite and store-status toggles call StoreDetailsRepository off the main thread and flip their
 * views only when the reply's "ret" is 200. The title bar's back button calls the subclass's
 * refresh.
 */
package com.dalvedor.android.biz.customer.store.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.service.customersync.helper.CustomerContactSaver;
import com.dalvedor.android.biz.business.service.customersync.model.CustomerSyncData;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.VisitStoreIntervalHelper;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.map.location.LocationCallback;
import com.dalvedor.android.biz.common.map.location.LocationHelper;
import com.dalvedor.android.biz.common.map.navigation.NavigationMapHelper;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.model.TaskSimple;
import com.dalvedor.android.biz.customer.api.router.AddTaskLauncher;
import com.dalvedor.android.biz.customer.map.v1.model.CompanyStoreDetailInfo;
import com.dalvedor.android.biz.customer.map.v1.widget.PageSelectionView;
import com.dalvedor.android.biz.customer.store.data.StoreDetailsRepository;
import com.dalvedor.android.biz.customer.store.adapter.TaskPeopleAdapter;
import com.dalvedor.android.biz.customer.store.adapter.VisitingRecordsPageAdapter;
import com.dalvedor.android.biz.customer.store.callback.Refreshable;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.activity.StoreVisitRecordDetailsActivity;
import com.dalvedor.android.biz.mine.api.router.CustomerNoteInformationLauncher;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.android.biz.today.api.model.StoreUser;
import com.dalvedor.android.biz.today.api.model.StoreUserMultiCellphone;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView;
import com.dalvedor.android.biz.widget.media.model.ImageInfo;
import com.dalvedor.android.biz.widget.media.preview.ImagePreviewActivity;
import com.dalvedor.android.biz.widget.select.model.Options;
import com.dalvedor.android.biz.widget.widget.CustomLinearLayoutManager;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 门店详情 Fragment.
 */
public abstract class AbstractStoreDetailsFragment extends BizFragment implements View.OnClickListener, Refreshable {

    /**
     * Model from the last bindStoreDetails call, null before it. The company-info, note, add-task,
     * address-book, navigation, favorite and status handlers all dereference it.
     */
    protected CompanyStoreDetailInfo storeDetailInfo;
    protected LinearLayout companyStoreTitleLayout;

    protected LinearLayout storeStatusLayout;
    private TextView storeNameView;
    private ImageView storeStatusLogo;
    private ImageView storeStatusSwitch;
    private TextView storeStatusText;
    private ViewPager visitingRecordsPager;
    private PageSelectionView pageSelectionView;
    private VisitingRecordsPageAdapter visitingRecordsAdapter;

    protected RelativeLayout companyInfoLayout;
    private TextView companyNameView;
    private TextView companyPhoneView;
    private CompanyBusinessView companyBusinessView;
    protected RecyclerView taskPeopleList;
    private TaskPeopleAdapter taskPeopleAdapter;
    protected LinearLayout noteInformationLayout;
    private TextView noteInformationText;
    private ImageView collectionIcon;
    private TextView collectionText;
    private ImageView addTaskIcon;
    private TextView addTaskText;
    private LinearLayout addTaskLayout;
    private LinearLayout addAddressBookLayout;

    /**
     * Store position parsed from the model's string coordinates in bindStoreDetails. It is the
     * destination passed to navigation.
     */
    protected LatLng storeLatLng;
    private User currentUser;
    /**
     * Primary key of the task owned by the current user, or "" when there is none. It is reset on
     * each bind and passed to the add-task launcher. When it is non-empty the button reads 修改任务
     * instead of 加任务.
     */
    private String currentTaskId = "";
    protected TitleBar titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_store_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        titleBar = contentView.findViewById(R.id.title_bar);
        companyStoreTitleLayout = contentView.findViewById(R.id.ll_company_store_title);
        storeStatusLogo = contentView.findViewById(R.id.iv_store_status_logo);
        storeNameView = contentView.findViewById(R.id.tv_store_name);
        pageSelectionView = contentView.findViewById(R.id.view_page_selection);
        storeStatusLayout = contentView.findViewById(R.id.ll_store_status);
        storeStatusText = contentView.findViewById(R.id.tv_store_status);
        storeStatusSwitch = contentView.findViewById(R.id.iv_store_status_switch);
        visitingRecordsPager = contentView.findViewById(R.id.view_pager_visiting_records);
        // The adapter is attached before setupWithViewPager, so the page indicator follows this
        // pager from the start.
        visitingRecordsAdapter = new VisitingRecordsPageAdapter();
        visitingRecordsPager.setAdapter(visitingRecordsAdapter);
        pageSelectionView.setupWithViewPager(visitingRecordsPager);
        companyInfoLayout = contentView.findViewById(R.id.rl_company_info);
        companyNameView = contentView.findViewById(R.id.tv_company_name);
        companyPhoneView = contentView.findViewById(R.id.tv_company_phone_number);
        companyBusinessView = contentView.findViewById(R.id.company_business);
        taskPeopleList = contentView.findViewById(R.id.rv_task_people);
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getContext());
        customLinearLayoutManager.setScrollEnabled(false);
        taskPeopleList.setLayoutManager(customLinearLayoutManager);
        taskPeopleAdapter = new TaskPeopleAdapter();
        taskPeopleList.setAdapter(taskPeopleAdapter);
        noteInformationLayout = contentView.findViewById(R.id.ll_note_information);
        noteInformationText = contentView.findViewById(R.id.tv_note_information);
        collectionIcon = contentView.findViewById(R.id.iv_collection);
        collectionText = contentView.findViewById(R.id.tv_collection);
        addTaskIcon = contentView.findViewById(R.id.iv_add_task);
        addTaskLayout = contentView.findViewById(R.id.ll_add_task);
        addTaskText = contentView.findViewById(R.id.tv_add_task);
        addAddressBookLayout = contentView.findViewById(R.id.ll_add_address_book);
    }

    @Override
    public void initEvent() {
        // The listener is a Kotlin function type, so the lambda must return Unit.INSTANCE. Going
        // back triggers the subclass's refresh.
        titleBar.setOnBackClickListener(() -> {
            onBackClick();
            return Unit.INSTANCE;
        });
        storeStatusSwitch.setOnClickListener(this);
        companyInfoLayout.setOnClickListener(this);
        companyPhoneView.setOnClickListener(this);
        // These rows are looked up again from mContentView instead of being kept in fields.
        // ll_note_information is the same view as noteInformationLayout.
        mContentView.findViewById(R.id.ll_collection).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_note_information).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_line_navigation).setOnClickListener(this);
        addTaskLayout.setOnClickListener(this);
        addAddressBookLayout.setOnClickListener(this);
        // A child click in a task row dials that task's cellphone through onTaskPeopleClick.
        taskPeopleAdapter.setOnItemChildClickListener((OnItemChildClickListener) (adapter, view, position) -> onTaskPeopleClick(adapter, view, position));
    }

    private void onBackClick() {
        refresh();
    }

    private void onTaskPeopleClick(BaseQuickAdapter adapter, View v, int position) {
        // The position indexes the adapter's list, which bindStoreDetails sets from
        // TaskSimpleModels.
        TaskSimple item = (TaskSimple) taskPeopleAdapter.getItem(position);
        assert item != null;
        AppUtils.callPhone(mContext, item.getCellphone());
    }

    @Override
    public void initData() {
        // Must be loaded before bindStoreDetails matches tasks and before toggleCollection sends
        // the user ID, because both dereference currentUser.
        currentUser = UserCache.getUser(mContext);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_store_status_switch) {
            // A selected switch means status 1, "normal", as set by updateStoreStatusView, so the
            // prompt offers to mark the store as gone. An unselected switch offers to mark it
            // normal. Only the confirm button leads to toggleStoreStatus.
            String message = storeStatusSwitch.isSelected() ? "是否设置状态为门店消失？" : "是否设置状态为门店正常？";
            new AlertDialog.Builder(mContext)
                    .setMessage(message)
                    .setPositiveButton("确认", (dialog, which) -> onStoreStatusConfirmed(dialog, which))
                    .setNegativeButton("取消", null).show();
        } else if (id == R.id.rl_company_info) {
            // Needs a non-null CompanyInfoModel. The layout is VISIBLE only when bindStoreDetails
            // saw a company, so the tap can only come in that case.
            Launcher.navigation(CompanyDetailsLauncher.class).startActivity(mContext,
                    storeDetailInfo.CompanyInfoModel.getPKCompany(),
                    storeDetailInfo.CompanyInfoModel.getCompany());
        } else if (id == R.id.tv_company_phone_number) {
            // Dials the trimmed text of the phone field, which bindStoreDetails filled from
            // CompanyInfoModel.
            AppUtils.callPhone(getContext(), companyPhoneView.getText().toString().trim());
        } else if (id == R.id.ll_collection) {
            toggleCollection();
        } else if (id == R.id.ll_note_information) {
            // Launcher.check() gates the navigation. The note screen receives the current remark
            // text and the store's primary key.
            if (Launcher.check()) {
                Launcher.navigation(CustomerNoteInformationLauncher.class).navigate(getContext(),
                        noteInformationText.getText().toString().trim(),
                        storeDetailInfo.RealCompanyStoreModel.getPKRealCompanyStore());
            }
        } else if (id == R.id.ll_add_task) {
            if (Launcher.check()) {
                // The add-task button can also be shown when tasks exist without a company. The
                // click does nothing in that case.
                if (storeDetailInfo.CompanyInfoModel != null) {
                    Launcher.navigation(AddTaskLauncher.class).startActivity(mContext,
                            storeDetailInfo.CompanyInfoModel.getPKCompany(), currentTaskId);
                }
            }
        } else if (id == R.id.ll_add_address_book) {
            // The contact is taken from the record on the page currently shown. Pages map
            // one-to-one onto VisitListSimpleModels, so the index is bounds-checked against that
            // list. With no records, item 0 is not below size 0, so visitRecord is null and
            // nothing is saved.
            int currentItem = visitingRecordsPager.getCurrentItem();
            CompanyStoreDetailInfo.VisitingRecords visitRecord = currentItem < storeDetailInfo.VisitListSimpleModels.size()
                    ? storeDetailInfo.VisitListSimpleModels.get(currentItem) : null;
            if (visitRecord != null) {
                List<CustomerSyncData.CompanyContact> companyContacts = new ArrayList<>();
                CustomerSyncData.CompanyContact companyContact = new CustomerSyncData.CompanyContact();
                // The single contact combines the visitor record's name and phone with the store's
                // real company name and city.
                companyContact.setUserName(visitRecord.getContactor());
                companyContact.setCellphone(visitRecord.getCellphone());
                companyContact.setCompany(storeDetailInfo.RealCompanyStoreModel.getRealCompanyName());
                companyContact.setCity(storeDetailInfo.RealCompanyStoreModel.getCity());
                companyContacts.add(companyContact);
                CustomerContactSaver.create().saveContacts(mContext, companyContacts);
                showToast("已添加到本地通讯录");
            }
        } else if (id == R.id.ll_line_navigation) {
            // Shows loading when the location request starts and dismisses it on either outcome.
            // On success the device position and address become the route's start, and storeLatLng
            // with the store name becomes its end.
            LocationHelper.getInstance().requestLocation(new LocationCallback() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onLocation(BDLocation location) {
                    dismissLoading();
                    LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    String currentLocation = location.getAddress().address;
                    NavigationMapHelper.Companion.with().startNavi(mContext, currentLatLng, currentLocation, storeLatLng,
                            storeDetailInfo.RealCompanyStoreModel.getStoreName());
                }

                @Override
                public void onFail() {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * The dialog and the button index are not needed, because only the positive button is wired
     * here.
     */
    private void onStoreStatusConfirmed(DialogInterface dialog, int which) {
        toggleStoreStatus();
    }

    /**
     * Requires a non-null RealCompanyStoreModel, VisitListSimpleModels and TaskSimpleModels, and
     * coordinate strings that Double.parseDouble accepts; otherwise it throws
     * NumberFormatException. When tasks exist, currentUser must already be set.
     */
    public void bindStoreDetails(CompanyStoreDetailInfo storeDetailInfo) {
        this.storeDetailInfo = storeDetailInfo;
        updateStoreStatusView(storeDetailInfo.RealCompanyStoreModel.getStoreStatus());
        updateCollectionView(storeDetailInfo.RealCompanyStoreModel.getFavoriteStatus());
        noteInformationText.setText(storeDetailInfo.RealCompanyStoreModel.getStoreRemark());
        double longitude = Double.parseDouble(storeDetailInfo.RealCompanyStoreModel.getLongitude());
        double latitude = Double.parseDouble(storeDetailInfo.RealCompanyStoreModel.getLatitude());
        // LatLng takes latitude first, so the values are passed in the opposite order from how
        // they were parsed.
        storeLatLng = new LatLng(latitude, longitude);
        List<View> storeVisitRecords = createVisitingRecordViews(storeDetailInfo.VisitListSimpleModels);
        visitingRecordsAdapter.clearViews();
        // Setting the adapter again makes the ViewPager discard the pages it had created from the
        // old views before the new list is supplied.
        visitingRecordsPager.setAdapter(visitingRecordsAdapter);
        visitingRecordsAdapter.replaceViews(storeVisitRecords);
        // Opens on the last record, and the indicator gets the matching page count and index. For
        // example, 3 records select page 2 and call setPages(3, 2).
        visitingRecordsPager.setCurrentItem(storeVisitRecords.size() - 1);
        pageSelectionView.setPages(storeDetailInfo.VisitListSimpleModels.size(), storeDetailInfo.VisitListSimpleModels.size() - 1);
        // The company and store names are joined with no separator, so "X" and "Y" give "XY". A
        // null part is written as "null".
        String storeName = String.format("%s%s", storeDetailInfo.RealCompanyStoreModel.getRealCompanyName(), storeDetailInfo.RealCompanyStoreModel.getStoreName());
        titleBar.setTitleText(storeName);
        storeNameView.setText(storeName);
        // With a company, the company card is shown and the address-book button is hidden. Without
        // one, the button is shown so the visit contact can still be saved.
        if (storeDetailInfo.CompanyInfoModel != null) {
            companyNameView.setText(storeDetailInfo.CompanyInfoModel.getCompany());
            companyPhoneView.setText(storeDetailInfo.CompanyInfoModel.getCellphone());
            companyBusinessView.setCompanyBusinessStatus(storeDetailInfo.CompanyInfoModel.getBusinessData());
            companyInfoLayout.setVisibility(View.VISIBLE);
            addAddressBookLayout.setVisibility(View.GONE);
        } else {
            companyInfoLayout.setVisibility(View.GONE);
            addAddressBookLayout.setVisibility(View.VISIBLE);
        }
        // The raw Collection cast lets the TaskSimple list pass the adapter's generic setList.
        taskPeopleAdapter.setList((Collection) storeDetailInfo.TaskSimpleModels);
        currentTaskId = "";
        // There are three cases. A company with no tasks shows 加任务. Any tasks trigger a search for
        // the current user's task, which picks the label and icon. No company and no tasks hide
        // the button. For example, with tasks by users A and B and B logged in, currentTaskId
        // becomes B's task key and the edit icon shows.
        if (storeDetailInfo.CompanyInfoModel != null && storeDetailInfo.TaskSimpleModels.size() == 0) {
            addTaskText.setText("加任务");
            addTaskIcon.setImageResource(R.drawable.biz_customer_ic_store_add_task);
            addTaskLayout.setVisibility(View.VISIBLE);
        } else if (storeDetailInfo.TaskSimpleModels.size() > 0) {
            for (TaskSimple taskPerson : storeDetailInfo.TaskSimpleModels) {
                // The first task whose DalvedorUserName equals the current user's wins.
                // getDalvedorUserName must be non-null on every task, and currentUser must already be
                // loaded by initData.
                if (taskPerson.getDalvedorUserName().equals(currentUser.getDalvedorUserName())) {
                    currentTaskId = taskPerson.getPKTask();
                    break;
                }
            }
            addTaskText.setText(TextUtils.isEmpty(currentTaskId) ? "加任务" : "修改任务");
            addTaskIcon.setImageResource(TextUtils.isEmpty(currentTaskId) ? R.drawable.biz_customer_ic_store_add_task : R.drawable.biz_customer_ic_store_edit_task);
            addTaskLayout.setVisibility(View.VISIBLE);
        } else {
            addTaskLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one page per record in list order, so page index equals list index, which the
     * address-book click relies on. Each view is inflated without a parent.
     */
    public List<View> createVisitingRecordViews(List<CompanyStoreDetailInfo.VisitingRecords> visitRecords) {
        List<View> storeVisitRecords = new ArrayList<>();
        for (CompanyStoreDetailInfo.VisitingRecords visitRecord : visitRecords) {
            View swipeView = LayoutInflater.from(mContext).inflate(R.layout.biz_customer_layout_store_visiting_records, null);
            TextView contactView = swipeView.findViewById(R.id.tv_contact);
            TextView contactPhoneView = swipeView.findViewById(R.id.tv_contact_number);
            TextView visitPeopleView = swipeView.findViewById(R.id.tv_visiting_people);
            TextView visitDateView = swipeView.findViewById(R.id.tv_visiting_date);
            TextView visitDurationView = swipeView.findViewById(R.id.tv_visiting_duration);
            TextView leaveStoreDateView = swipeView.findViewById(R.id.tv_visiting_leave_date);
            TextView addressView = swipeView.findViewById(R.id.tv_address);
            TextView noteView = swipeView.findViewById(R.id.tv_note);
            ImageView storeImageView = swipeView.findViewById(R.id.iv_visit_store_image);
            ImageView businessCardImageView = swipeView.findViewById(R.id.iv_business_card_image);
            ImageView leaveStoreImageView = swipeView.findViewById(R.id.iv_leave_store_image);
            ImageView feedbackImageView = swipeView.findViewById(R.id.iv_feedback_image);
            contactView.setText(visitRecord.getContactor());
            contactPhoneView.setText(visitRecord.getCellphone());
            visitPeopleView.setText(visitRecord.getVisitor());
            visitDateView.setText(DateUtils.formatDate(visitRecord.getVisitTime(), DateUtils.DEFAULT_FORMAT));
            // The visit length in whole minutes comes from the helper. A result of 0 or less
            // leaves the field blank instead of showing "0分钟".
            int intervalMinute = VisitStoreIntervalHelper.INSTANCE.getIntervalTime(visitRecord.getVisitTime(), visitRecord.getLeaveStoreTime());
            visitDurationView.setText(intervalMinute > 0 ? intervalMinute + "分钟" : "");
            // A visit with no leave time shows an empty leave date instead of a formatted one.
            leaveStoreDateView.setText(android.text.TextUtils.isEmpty(visitRecord.getLeaveStoreTime()) ? "" : DateUtils.formatDate(visitRecord.getLeaveStoreTime(), DateUtils.DEFAULT_FORMAT));
            addressView.setText(visitRecord.getStoreAddress());
            noteView.setText(visitRecord.getDescription());
            // An empty path shows the static empty drawable without a network load. Otherwise
            // Glide shows the same drawable while loading and the failure drawable on error.
            if (TextUtils.isEmpty(visitRecord.getStoreImagePath())) {
                storeImageView.setImageResource(R.drawable.biz_customer_ic_store_visit_store_empty);
            } else {
                GlideUtils.loadImageWithPlaceholderAndError(mContext, storeImageView,
                        GlideUtils.resolveUrl(visitRecord.getStoreImagePath()),
                        R.drawable.biz_customer_ic_store_visit_store_empty,
                        R.drawable.biz_customer_ic_store_image_loading_failure);
            }
            if (TextUtils.isEmpty(visitRecord.getNameCardImagePath())) {
                businessCardImageView.setImageResource(R.drawable.biz_customer_ic_store_business_card_empty);
            } else {
                GlideUtils.loadImageWithPlaceholderAndError(mContext, businessCardImageView,
                        GlideUtils.resolveUrl(visitRecord.getNameCardImagePath()),
                        R.drawable.biz_customer_ic_store_business_card_empty,
                        R.drawable.biz_customer_ic_store_image_loading_failure);
            }
            // Without a leave-store image, both the leave and feedback images are hidden. So the
            // feedback image, and clicks on it, exist only together with a leave image.
            if (TextUtils.isEmpty(visitRecord.getLeaveStoreImagePath())) {
                leaveStoreImageView.setVisibility(View.GONE);
                feedbackImageView.setVisibility(View.GONE);
            } else {
                GlideUtils.loadImageWithPlaceholderAndError(mContext, leaveStoreImageView,
                        GlideUtils.resolveUrl(visitRecord.getLeaveStoreImagePath()),
                        R.drawable.biz_customer_ic_store_leave_store_empty,
                        R.drawable.biz_customer_ic_store_image_loading_failure);
                if (TextUtils.isEmpty(visitRecord.getFeedbackImagePath())) {
                    feedbackImageView.setImageResource(R.drawable.biz_customer_ic_store_feedback_empty);
                } else {
                    GlideUtils.loadImageWithPlaceholderAndError(mContext, feedbackImageView,
                            GlideUtils.resolveUrl(visitRecord.getFeedbackImagePath()),
                            R.drawable.biz_customer_ic_store_feedback_empty,
                            R.drawable.biz_customer_ic_store_image_loading_failure);
                }
            }
            storeVisitRecords.add(swipeView);
            // Each lambda captures the record for its own page, so the clicks act on that page's
            // visit.
            contactPhoneView.setOnClickListener(v -> onContactClick(visitRecord, v));
            storeImageView.setOnClickListener(v -> onStoreImageClick(visitRecord, v));
            businessCardImageView.setOnClickListener(v -> onBusinessCardClick(visitRecord, v));
            leaveStoreImageView.setOnClickListener(v -> onLeaveStoreImageClick(visitRecord, v));
            feedbackImageView.setOnClickListener(v -> onFeedbackImageClick(visitRecord, v));
            swipeView.setOnClickListener(v -> onVisitRecordClick(visitRecord, v));
        }
        return storeVisitRecords;
    }

    private void onContactClick(CompanyStoreDetailInfo.VisitingRecords visitRecord, View v) {
        // More than one store user opens a chooser of every phone number. Otherwise the record's
        // own cellphone is dialled if it is non-empty.
        if (visitRecord.getRealCompanyStoreUsers() != null && visitRecord.getRealCompanyStoreUsers().size() > 1) {
            showContactChooser(visitRecord.getRealCompanyStoreUsers());
        } else {
            if (!TextUtils.isEmpty(visitRecord.getCellphone())) {
                AppUtils.callPhone(mContext, visitRecord.getCellphone());
            }
        }
    }

    private void onStoreImageClick(CompanyStoreDetailInfo.VisitingRecords visitRecord, View v) {
        // Indices 0 to 3 follow the order previewVisitImages builds: store, business card, leave,
        // feedback.
        previewVisitImages(visitRecord, 0);
    }

    private void onBusinessCardClick(CompanyStoreDetailInfo.VisitingRecords visitRecord, View v) {
        previewVisitImages(visitRecord, 1);
    }

    private void onLeaveStoreImageClick(CompanyStoreDetailInfo.VisitingRecords visitRecord, View v) {
        previewVisitImages(visitRecord, 2);
    }

    private void onFeedbackImageClick(CompanyStoreDetailInfo.VisitingRecords visitRecord, View v) {
        previewVisitImages(visitRecord, 3);
    }

    private void onVisitRecordClick(CompanyStoreDetailInfo.VisitingRecords visitRecord, View v) {
        startActivity(StoreVisitRecordDetailsActivity.Companion.createIntent(mContext, visitRecord.getPKRealCompanyStoreVisit()));
    }

    /**
     * 预览图片
     * @param visitRecord 拜访记录
     * @param index 图片索引
     */
    private void previewVisitImages(CompanyStoreDetailInfo.VisitingRecords visitRecord, int index) {
        // The store and card images are always added, even with empty paths. Leave and feedback
        // are added only with a leave image, so the list holds 2 or 4 entries. Indices 2 and 3 are
        // reachable only when their views are visible.
        ArrayList<ImageInfo> mImageInfos = new ArrayList<>();
        mImageInfos.add(new ImageInfo(GlideUtils.resolveUrl(visitRecord.getStoreImagePath())));
        mImageInfos.add(new ImageInfo(GlideUtils.resolveUrl(visitRecord.getNameCardImagePath())));
        if (!TextUtils.isEmpty(visitRecord.getLeaveStoreImagePath())) {
            mImageInfos.add(new ImageInfo(GlideUtils.resolveUrl(visitRecord.getLeaveStoreImagePath())));
            mImageInfos.add(new ImageInfo(GlideUtils.resolveUrl(visitRecord.getFeedbackImagePath())));
        }
        ImagePreviewActivity.start(getContext(), mImageInfos, index);
    }

    private void showContactChooser(List<StoreUser> contacts) {
        // Flattens the users into one option per phone number, with the title "name  phone" (two
        // spaces) and the phone as its value. A user with two numbers gives two rows.
        List<Options> mContacts = new ArrayList<>(contacts.size());
        List<StoreUserMultiCellphone> multiCellphones = StoreUserMultiCellphone.Companion.storeUserConvertMultiCellphone(contacts);
        for (StoreUserMultiCellphone multiCellphone : multiCellphones) {
            for (String cellphone : multiCellphone.getCellphoneList()) {
                mContacts.add(new Options(String.format("%s  %s", multiCellphone.getContactor(), cellphone), cellphone));
            }
        }
        // The titles are copied in the same order, so the dialog's which index points back into
        // mContacts.
        String[] contactStr = new String[mContacts.size()];
        for (int i = 0; i < mContacts.size(); i++) {
            contactStr[i] = mContacts.get(i).getTitle();
        }
        new AlertDialog.Builder(mContext)
                .setTitle("请选择您要联系的客户")
                .setItems(contactStr, (dialog, which) -> onContactChosen(mContacts, dialog, which))
                .show();
    }

    private void onContactChosen(List mContacts, DialogInterface dialog, int which) {
        Options mContact = (Options) mContacts.get(which);
        // Dials the option's value, which is the phone number string stored by showContactChooser.
        AppUtils.callPhone(mContext, mContact.getValues().toString());
    }

    private void updateStoreStatusView(int storeStatus) {
        // Status 1 is normal and selects the logo, switch and text. Any other value is shown as
        // gone.
        if (storeStatus == 1) {
            storeStatusLogo.setSelected(true);
            storeStatusSwitch.setSelected(true);
            storeStatusText.setText("门店正常");
            storeStatusText.setSelected(true);
        } else {
            storeStatusLogo.setSelected(false);
            storeStatusSwitch.setSelected(false);
            storeStatusText.setText("门店消失");
            storeStatusText.setSelected(false);
        }
    }

    private void updateCollectionView(int favoriteStatus) {
        // Favorite status 1 is shown as collected. Any other value is shown as not collected.
        if (favoriteStatus == 1) {
            collectionIcon.setSelected(true);
            collectionText.setText("已收藏");
        } else {
            collectionIcon.setSelected(false);
            collectionText.setText("收藏");
        }
    }

    private void toggleCollection() {
        // Sends the inverse of the icon's state: selected sends 0, unselected sends 1. The request
        // runs on the IO scheduler, results arrive on the main thread, and the subscription ends
        // at DESTROY_VIEW.
        int newValue = collectionIcon.isSelected() ? 0 : 1;
        StoreDetailsRepository.getInstance(getContext()).updateFavorite(storeDetailInfo.RealCompanyStoreModel.getPKRealCompanyStore(),
                currentUser.getDalvedorUserID(), newValue)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<JsonObject>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(JsonObject data) {
                        try {
                            // Only ret 200 changes the view. Any other ret leaves it as it was,
                            // with no message.
                            if (data.get("ret").getAsInt() == 200) {
                                // Reads the icon at reply time. Only this handler and bind change
                                // it, so it normally still shows the state from before the
                                // request.
                                if (!collectionIcon.isSelected()) {
                                    updateCollectionView(1);
                                    ToastUtils.show("收藏成功");
                                } else {
                                    updateCollectionView(0);
                                    ToastUtils.show("已取消收藏");
                                }
                            }
                        } catch (JsonIOException e) {
                            ToastUtils.show("数据错误");
                        }
                    }

                    @Override
                    public void onFailure(ApiException mApiException) {
                        showToast(mApiException.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
    }

    private void toggleStoreStatus() {
        // Mirrors toggleCollection: the switch's selected state, meaning normal, sends 0, and an
        // unselected switch sends 1.
        int newValue = storeStatusSwitch.isSelected() ? 0 : 1;
        StoreDetailsRepository.getInstance(getContext()).updateStatus(storeDetailInfo.RealCompanyStoreModel.getPKRealCompanyStore(), newValue)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<JsonObject>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(JsonObject data) {
                        try {
                            if (data.get("ret").getAsInt() == 200) {
                                // On success the view flips. A selected switch, meaning normal,
                                // becomes 0, shown as gone, and an unselected one becomes 1, shown
                                // as normal.
                                updateStoreStatusView(storeStatusSwitch.isSelected() ? 0 : 1);
                            }
                        } catch (JsonIOException e) {
                            ToastUtils.show("数据错误");
                        }
                    }

                    @Override
                    public void onFailure(ApiException mApiException) {
                        showToast(mApiException.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
    }

}
