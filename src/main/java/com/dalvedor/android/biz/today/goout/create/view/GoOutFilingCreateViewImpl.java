package com.dalvedor.android.biz.today.goout.create.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.dalvedor.android.biz.business.calendar.CalendarSelectorLauncher;
import com.dalvedor.android.biz.business.customer.company.model.Customer.CustomerModel;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.goout.create.adapter.GoOutFilingCustomerAdapter;
import com.dalvedor.android.biz.today.goout.create.model.GoOutFilingCustomer.GoOutFilingCustomerModel;
import com.dalvedor.android.biz.today.goout.create.presenter.GoOutFilingCreateEventListener;
import com.dalvedor.android.biz.today.goout.list.event.GoOutFilingListRefreshEvent;
import com.dalvedor.android.biz.today.goout.select.thiz.activity.GoOutFilingSelectActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.haibin.calendarview.Calendar;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0p\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 .2\b\u0012\u0004\u0012\u00020\u00020\u00012\u00020\u0003:\u0001.B\r\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0019\u001a\u00020\u001aH\u0002J\b\u0010\u001b\u001a\u00020\u001aH\u0016J$\u0010\u001c\u001a\b\u0012\u0004\u0012\u00020\u001e0\u001d2\f\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\t0\b2\u0006\u0010 \u001a\u00020\u000eH\u0002J\u0018\u0010!\u001a\u00020\u001a2\u0006\u0010\"\u001a\u00020#2\u0006\u0010$\u001a\u00020\u001eH\u0002J&\u0010%\u001a\u00020\u001a2\f\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\t0\b2\u0006\u0010&\u001a\u00020\u00102\u0006\u0010'\u001a\u00020\u000eH\u0002J\u0010\u0010(\u001a\u00020\u001a2\u0006\u0010&\u001a\u00020\u0010H\u0002J\"\u0010)\u001a\u00020\u001a2\u0006\u0010*\u001a\u00020\u000e2\u0006\u0010+\u001a\u00020\u000e2\b\u0010,\u001a\u0004\u0018\u00010-H\u0016R\u0014\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0010X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u0012\u001a\u000e\u0012\u0004\u0012\u00020\u000b\u0012\u0004\u0012\u00020\u00140\u0013X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0015\u001a\u0004\u0018\u00010\u0016X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0017\u001a\u0004\u0018\u00010\u0016X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0018\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006/", d2 = {"Lcom/dalvedor/android/biz/today/goout/create/view/GoOutFilingCreateViewImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpView;", "Lcom/dalvedor/android/biz/today/goout/create/presenter/GoOutFilingCreateEventListener;", "Lcom/dalvedor/android/biz/today/goout/create/view/GoOutFilingCreateView;", "mActivity", "Landroid/app/Activity;", "(Landroid/app/Activity;)V", "allCustomerList", "", "Lcom/dalvedor/android/biz/business/customer/company/model/Customer$CustomerModel;", "clearItem", "", "endTime", "dalvedorUserID", "", "mAdFilingCustomer", "Lcom/dalvedor/android/biz/today/goout/create/adapter/GoOutFilingCustomerAdapter;", "mAdFilingOtherCustomer", "params", "", "", "selectedEndCalendar", "Lcom/haibin/calendarview/Calendar;", "selectedStartCalendar", "startTime", "checkInfo", "", "commitSuccess", "getGoOutFilingCustomerModeList", "", "Lcom/dalvedor/android/biz/today/goout/create/model/GoOutFilingCustomer$GoOutFilingCustomerModel;", "selectList", "customerType", "handleChildClick", "view", "Landroid/view/View;", "item", "handleSelectList", "mAdapter", "type", "itemSwipeListener", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "Companion", "module-biz-today_release"}, xi = 48)
public final class GoOutFilingCreateViewImpl extends DalvedorMvpView<GoOutFilingCreateEventListener> implements GoOutFilingCreateView {
    public static final Companion Companion = new Companion(null);
    private static final int REQUEST_CODE_SELECT_CUSTOMER = 18;
    private static final int REQUEST_CODE_SELECT_END_DATE = 17;
    private static final int REQUEST_CODE_SELECT_OTHER_CUSTOMER = 19;
    private static final int REQUEST_CODE_SELECT_START_DATE = 16;
    private final List<CustomerModel> allCustomerList;
    private String clearItem;
    private String endTime;
    private int dalvedorUserID;
    private final GoOutFilingCustomerAdapter mAdFilingCustomer;
    private final GoOutFilingCustomerAdapter mAdFilingOtherCustomer;
    private final Activity mActivity;
    private final Map<String, Object> params;
    private Calendar selectedEndCalendar;
    private Calendar selectedStartCalendar;
    private String startTime;

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\b", d2 = {"Lcom/dalvedor/android/biz/today/goout/create/view/GoOutFilingCreateViewImpl$Companion;", "", "()V", "REQUEST_CODE_SELECT_CUSTOMER", "", "REQUEST_CODE_SELECT_END_DATE", "REQUEST_CODE_SELECT_OTHER_CUSTOMER", "REQUEST_CODE_SELECT_START_DATE", "module-biz-today_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @Metadata(k = 3, mv = {1, 5, 1}, d1 = "\0\u0006\n\0\n\u0002\u0010\u0002\u0010\0\u001a\u00020\u0001H\n", d2 = {"<anonymous>", ""}, xi = 48)
    final class MenuClickLambda extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            onMenuClick();
            return Unit.INSTANCE;
        }

        public final void onMenuClick() {
            GoOutFilingCreateViewImpl.this.checkInfo();
        }

        MenuClickLambda() {
            super(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String selectedDate = "";
            switch (requestCode) {
                case REQUEST_CODE_SELECT_START_DATE /*16*/:
                    Calendar startCalendar = CalendarSelectorLauncher.getSelectedCalendar(data);
                    Calendar previousStartCalendar = this.selectedStartCalendar;
                    this.selectedStartCalendar = startCalendar;
                    String formatDate = startCalendar == null ? null : DateUtils.format(startCalendar.getTimeInMillis(), DateUtils.DATE_PATTERN);
                    Calendar endCalendar = this.selectedEndCalendar;
                    if (endCalendar != null) {
                        Calendar currentEndCalendar = this.selectedEndCalendar;
                        Long endMillis = currentEndCalendar == null ? null : Long.valueOf(currentEndCalendar.getTimeInMillis());
                        Intrinsics.checkNotNull(endMillis);
                        long endTimeMillis = endMillis;
                        Calendar currentStartCalendar = this.selectedStartCalendar;
                        Long startMillis = currentStartCalendar != null ? Long.valueOf(currentStartCalendar.getTimeInMillis()) : null;
                        Intrinsics.checkNotNull(startMillis);
                        if (endTimeMillis < startMillis) {
                            showToast("开始时间不能晚于结束时间");
                            this.selectedStartCalendar = previousStartCalendar;
                            return;
                        }
                        if (formatDate != null) {
                            selectedDate = formatDate;
                        }
                        this.startTime = selectedDate;
                        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvStartTime)).setText(formatDate);
                        return;
                    }
                    if (formatDate != null) {
                        selectedDate = formatDate;
                    }
                    this.startTime = selectedDate;
                    ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvStartTime)).setText(formatDate);
                    return;
                case REQUEST_CODE_SELECT_END_DATE /*17*/:
                    Calendar resultEndCalendar = CalendarSelectorLauncher.getSelectedCalendar(data);
                    Calendar previousEndCalendar = this.selectedEndCalendar;
                    this.selectedEndCalendar = resultEndCalendar;
                    String endFormatDate = resultEndCalendar == null ? null : DateUtils.format(resultEndCalendar.getTimeInMillis(), DateUtils.DATE_PATTERN);
                    if (this.selectedStartCalendar != null) {
                        Calendar checkEndCalendar = this.selectedEndCalendar;
                        Long selectedEndMillis = checkEndCalendar == null ? null : Long.valueOf(checkEndCalendar.getTimeInMillis());
                        Intrinsics.checkNotNull(selectedEndMillis);
                        long selectedEndTime = selectedEndMillis;
                        Calendar checkStartCalendar = this.selectedStartCalendar;
                        Long selectedStartMillis = checkStartCalendar != null ? Long.valueOf(checkStartCalendar.getTimeInMillis()) : null;
                        Intrinsics.checkNotNull(selectedStartMillis);
                        if (selectedEndTime < selectedStartMillis) {
                            showToast("结束时间不能早于开始时间");
                            this.selectedEndCalendar = previousEndCalendar;
                            return;
                        }
                        if (endFormatDate != null) {
                            selectedDate = endFormatDate;
                        }
                        this.endTime = selectedDate;
                        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvEndTime)).setText(endFormatDate);
                        return;
                    }
                    if (endFormatDate != null) {
                        selectedDate = endFormatDate;
                    }
                    this.endTime = selectedDate;
                    ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvEndTime)).setText(endFormatDate);
                    return;
                case REQUEST_CODE_SELECT_CUSTOMER /*18*/:
                    Type type = new CustomerListTypeToken().getType();
                    String stringExtra = data.getStringExtra("selectList");
                    Object selectedCustomers = JsonUtils.fromJson2(stringExtra, type);
                    Intrinsics.checkNotNullExpressionValue(selectedCustomers, "fromJson(\n              …n, type\n                )");
                    handleSelectList((List) selectedCustomers, this.mAdFilingCustomer, 1);
                    return;
                case REQUEST_CODE_SELECT_OTHER_CUSTOMER /*19*/:
                    Type otherType = new OtherCustomerListTypeToken().getType();
                    String otherStringExtra = data.getStringExtra("selectList");
                    Object selectedOtherCustomers = JsonUtils.fromJson2(otherStringExtra, otherType);
                    Intrinsics.checkNotNullExpressionValue(selectedOtherCustomers, "fromJson(\n              …n, type\n                )");
                    handleSelectList((List) selectedOtherCustomers, this.mAdFilingOtherCustomer, 0);
                    return;
                default:
                    return;
            }
        }
    }

    private final void handleSelectList(List<CustomerModel> selectList, GoOutFilingCustomerAdapter mAdapter, int type) {
        List<CustomerModel> newList = new ArrayList<>();
        for (CustomerModel model : selectList) {
            if (!this.allCustomerList.contains(model)) {
                newList.add(model);
            }
        }
        if (selectList.size() != newList.size()) {
            showToast("已存在的客户不可以重复添加");
        }
        mAdapter.addData(getGoOutFilingCustomerModeList(newList, type));
        this.allCustomerList.addAll(newList);
    }

    private final List<GoOutFilingCustomerModel> getGoOutFilingCustomerModeList(List<CustomerModel> selectList, int customerType) {
        List<GoOutFilingCustomerModel> list = new ArrayList<>();
        for (CustomerModel model : selectList) {
            String pKCompany = model.getPKCompany();
            Intrinsics.checkNotNullExpressionValue(pKCompany, "model.pkCompany");
            String company = model.getCompany();
            Intrinsics.checkNotNullExpressionValue(company, "model.company");
            String companyContactor = model.getCompanyContactor();
            Intrinsics.checkNotNullExpressionValue(companyContactor, "model.companyContactor");
            String companyCellphone = model.getCompanyCellphone();
            Intrinsics.checkNotNullExpressionValue(companyCellphone, "model.companyCellphone");
            list.add(new GoOutFilingCustomerModel(customerType, pKCompany, company, companyContactor, companyCellphone, ""));
        }
        return list;
    }

    private final void checkInfo() {
        Editable text = ((AppCompatEditText) this.mActivity.findViewById(R.id.mEtFilingName)).getText();
        CharSequence trim = null;
        String filingName = String.valueOf(text == null ? null : StringsKt.trim(text));
        if (TextUtils.isEmpty(filingName)) {
            showToast("请输入报备名称");
        } else if (TextUtils.isEmpty(this.startTime)) {
            showToast("请选择开始时间");
        } else if (TextUtils.isEmpty(this.endTime)) {
            showToast("请选择结束时间");
        } else {
            List<GoOutFilingCustomerModel> customerList = new ArrayList<>();
            customerList.addAll(this.mAdFilingCustomer.getData());
            customerList.addAll(this.mAdFilingOtherCustomer.getData());
            if (customerList.isEmpty()) {
                showToast("请添加报备客户");
                return;
            }
            this.params.put("Name", filingName);
            this.params.put("StartTime", this.startTime);
            this.params.put("EndTime", this.endTime);
            Map<String, Object> map = this.params;
            Editable remarkText = ((AppCompatEditText) this.mActivity.findViewById(R.id.mEtRemarks)).getText();
            if (!(remarkText == null)) {
                trim = StringsKt.trim(remarkText);
            }
            map.put("Remark", String.valueOf(trim));
            this.params.put("DalvedorUserID", Integer.valueOf(this.dalvedorUserID));
            this.params.put("Companies", customerList);
            ((GoOutFilingCreateEventListener) getPresenter()).addGoOutFilingEvent(this.params);
        }
    }

    @Override
    public void commitSuccess() {
        showToast("提交成功");
        EventBusUtils.post(new GoOutFilingListRefreshEvent());
        this.mActivity.finish();
    }

    public GoOutFilingCreateViewImpl(Activity mActivity) {
        super(mActivity);
        Intrinsics.checkNotNullParameter(mActivity, "mActivity");
        this.mActivity = mActivity;
        this.startTime = "";
        this.endTime = "";
        this.allCustomerList = new ArrayList<>();
        this.clearItem = "";
        this.params = new LinkedHashMap<>();
        RecyclerView mRvFilingCustomer = (RecyclerView) mActivity.findViewById(R.id.mRvFilingCustomer);
        mRvFilingCustomer.setNestedScrollingEnabled(false);
        mRvFilingCustomer.setLayoutManager(new LinearLayoutManager(mActivity));
        GoOutFilingCustomerAdapter filingCustomerAdapter = new GoOutFilingCustomerAdapter();
        this.mAdFilingCustomer = filingCustomerAdapter;
        mRvFilingCustomer.setAdapter(filingCustomerAdapter);
        RecyclerView mRvOtherCustomer = (RecyclerView) mActivity.findViewById(R.id.mRvOtherCustomer);
        mRvOtherCustomer.setNestedScrollingEnabled(false);
        mRvOtherCustomer.setLayoutManager(new LinearLayoutManager(mActivity));
        GoOutFilingCustomerAdapter otherCustomerAdapter = new GoOutFilingCustomerAdapter();
        this.mAdFilingOtherCustomer = otherCustomerAdapter;
        mRvOtherCustomer.setAdapter(otherCustomerAdapter);
        final GoOutFilingCreateViewImpl self = this;
        ((AppCompatTextView) mActivity.findViewById(R.id.mTvStartTime)).setOnClickListener(v -> onStartTimeClick(self, v));
        ((AppCompatTextView) mActivity.findViewById(R.id.mTvEndTime)).setOnClickListener(v -> onEndTimeClick(self, v));
        ((AppCompatTextView) mActivity.findViewById(R.id.mTvAddCustomer)).setOnClickListener(v -> onAddCustomerClick(self, v));
        ((AppCompatTextView) mActivity.findViewById(R.id.mTvAddOtherCustomer)).setOnClickListener(v -> onAddOtherCustomerClick(self, v));
        GoOutFilingCustomerAdapter filingAdapter = this.mAdFilingCustomer;
        filingAdapter.setOnItemChildClickListener((OnItemChildClickListener) (adapter, view, position) -> {
            onFilingCustomerChildClick(self, adapter, view, position);
        });
        filingAdapter.getDraggableModule().setDragEnabled(true);
        filingAdapter.getDraggableModule().setSwipeEnabled(true);
        itemSwipeListener(filingAdapter);
        GoOutFilingCustomerAdapter otherAdapter = this.mAdFilingOtherCustomer;
        otherAdapter.setOnItemChildClickListener((OnItemChildClickListener) (adapter, view, position) -> {
            onOtherCustomerChildClick(self, adapter, view, position);
        });
        otherAdapter.getDraggableModule().setDragEnabled(true);
        otherAdapter.getDraggableModule().setSwipeEnabled(true);
        itemSwipeListener(otherAdapter);
        ((TitleBar) mActivity.findViewById(R.id.mTitleBar)).setOnMenuClickListener((Function0) new MenuClickLambda());
        this.dalvedorUserID = UserCache.getUserID(mActivity);
    }

    private static final void onStartTimeClick(GoOutFilingCreateViewImpl goOutFilingCreateViewImpl, View view) {
        Intrinsics.checkNotNullParameter(goOutFilingCreateViewImpl, "this$0");
        CalendarSelectorLauncher.forActivity(goOutFilingCreateViewImpl.mActivity).setSelectedCalendar(goOutFilingCreateViewImpl.selectedStartCalendar).startForResult(REQUEST_CODE_SELECT_START_DATE);
    }

    private static final void onEndTimeClick(GoOutFilingCreateViewImpl goOutFilingCreateViewImpl, View view) {
        Intrinsics.checkNotNullParameter(goOutFilingCreateViewImpl, "this$0");
        CalendarSelectorLauncher.forActivity(goOutFilingCreateViewImpl.mActivity).setSelectedCalendar(goOutFilingCreateViewImpl.selectedEndCalendar).startForResult(REQUEST_CODE_SELECT_END_DATE);
    }

    private static final void onAddCustomerClick(GoOutFilingCreateViewImpl goOutFilingCreateViewImpl, View view) {
        Intrinsics.checkNotNullParameter(goOutFilingCreateViewImpl, "this$0");
        goOutFilingCreateViewImpl.mActivity.startActivityForResult(new Intent(goOutFilingCreateViewImpl.mActivity, GoOutFilingSelectActivity.class), REQUEST_CODE_SELECT_CUSTOMER);
    }

    private static final void onAddOtherCustomerClick(GoOutFilingCreateViewImpl goOutFilingCreateViewImpl, View view) {
        Intrinsics.checkNotNullParameter(goOutFilingCreateViewImpl, "this$0");
        goOutFilingCreateViewImpl.mActivity.startActivityForResult(new Intent(goOutFilingCreateViewImpl.mActivity, GoOutFilingSelectActivity.class), REQUEST_CODE_SELECT_OTHER_CUSTOMER);
    }

    private static final void onFilingCustomerChildClick(GoOutFilingCreateViewImpl goOutFilingCreateViewImpl, BaseQuickAdapter adapter, View view, int position) {
        Intrinsics.checkNotNullParameter(goOutFilingCreateViewImpl, "this$0");
        Intrinsics.checkNotNullParameter(adapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "view");
        goOutFilingCreateViewImpl.handleChildClick(view, (GoOutFilingCustomerModel) goOutFilingCreateViewImpl.mAdFilingCustomer.getItem(position));
    }

    private static final void onOtherCustomerChildClick(GoOutFilingCreateViewImpl goOutFilingCreateViewImpl, BaseQuickAdapter adapter, View view, int position) {
        Intrinsics.checkNotNullParameter(goOutFilingCreateViewImpl, "this$0");
        Intrinsics.checkNotNullParameter(adapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "view");
        goOutFilingCreateViewImpl.handleChildClick(view, (GoOutFilingCustomerModel) goOutFilingCreateViewImpl.mAdFilingOtherCustomer.getItem(position));
    }

    private final void handleChildClick(View view, GoOutFilingCustomerModel item) {
        int id = view.getId();
        if (id == R.id.mTvGoOutFilingCompany) {
            if (Launcher.check()) {
                Launcher.navigation(CompanyDetailsLauncher.class).startActivity(this.mActivity, item.getPKCompany(), item.getCompanyName());
            }
        } else if (id == R.id.mTvGoOutFilingPhone) {
            AppUtils.callPhone(this.mActivity, item.getPhone());
        }
    }

    // Remembers the customer being swiped and drops it from allCustomerList once it is removed.
    private final class CustomerSwipeListener implements OnItemSwipeListener {
        private final GoOutFilingCustomerAdapter adapter;

        CustomerSwipeListener(GoOutFilingCustomerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
            Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        }

        @Override
        public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
            Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
            GoOutFilingCreateViewImpl.this.clearItem = ((GoOutFilingCustomerModel) adapter.getItem(pos)).getPKCompany();
        }

        @Override
        public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
            Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
            for (CustomerModel model : GoOutFilingCreateViewImpl.this.allCustomerList) {
                if (Intrinsics.areEqual((Object) model.getPKCompany(), (Object) GoOutFilingCreateViewImpl.this.clearItem)) {
                    GoOutFilingCreateViewImpl.this.allCustomerList.remove(model);
                    return;
                }
            }
        }

        @Override
        public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
        }
    }

    private final void itemSwipeListener(GoOutFilingCustomerAdapter mAdapter) {
        mAdapter.getDraggableModule().setOnItemSwipeListener(new CustomerSwipeListener(mAdapter));
    }
}
