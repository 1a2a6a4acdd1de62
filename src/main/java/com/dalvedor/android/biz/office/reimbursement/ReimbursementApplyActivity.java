/*
 * Collects a reimbursement application (fee description, handler, receipt type, owning company, a
 * list of expense details, up to three pictures and remarks), checks it and sends it to
 * ReimburseClient. initData fills the option lists, partly from string resources and partly in the
 * background, and each picker dialog writes its choice back into a field. The details adapter
 * talks back through ReimburseEvent on EventBus: one event records which detail's date is being
 * chosen, and the calendar result in onActivityResult writes into that detail; another event
 * recomputes the total. On commit, pictures are uploaded first if there are any, their joined
 * paths go into the request map, and a successful response closes the screen.
 */
package com.dalvedor.android.biz.office.reimbursement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.HttpObserver;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.calendar.CalendarSelectorLauncher;
import com.dalvedor.android.biz.business.foowwcompany.DalvedorCompanyHelper;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.contacts.report.ContactsReportInit;
import com.dalvedor.android.biz.common.contacts.report.DalvedorUserReport;
import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.callback.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.reimbursement.adapter.ReimbursementApplyAdapter;
import com.dalvedor.android.biz.office.reimbursement.api.ReimburseClient;
import com.dalvedor.android.biz.office.reimbursement.model.PropertyType;
import com.dalvedor.android.biz.office.reimbursement.model.ReceiptType;
import com.dalvedor.android.biz.office.reimbursement.model.ReimbursementDetails;
import com.dalvedor.android.biz.office.reimbursement.event.ReimburseEvent;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter;
import com.dalvedor.android.biz.widget.media.gridmedia.contract.OnAddClickListener;
import com.dalvedor.android.biz.widget.media.gridmedia.contract.MediaItem;
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem;
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper;
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog;
import com.dalvedor.android.biz.widget.select.model.Options;
import com.dalvedor.android.biz.widget.widget.CustomGridLayoutManager;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.trello.rxlifecycle3.android.ActivityEvent;

import kotlin.Unit;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;

public class ReimbursementApplyActivity extends BizActivity implements View.OnClickListener {

    /**
     * These three codes are not passed to startActivityForResult; showOptionsDialog hands them to
     * onOptionsSelected so it knows which field the chosen option belongs to.
     */
    private static final int REQUEST_PEOPLE   = 17;
    private static final int REQUEST_TYPE     = 18;
    private static final int REQUEST_COMPANY  = 19;

    /**
     * REQUEST_PICTURE and REQUEST_CALENDAR are matched in onActivityResult; REQUEST_CALENDAR is
     * public, so code outside this class can use it to launch the date picker.
     */
    private static final int REQUEST_PICTURE  = 22;
    public static final int REQUEST_CALENDAR = 23; // 选择时间

    /**
     * Limits both the grid adapter and the picker: openPicker asks for this value minus the
     * pictures already held, so with one picture present the picker allows two more.
     */
    private static final int MAX_PICTURE_COUNT = 3;     // 最多选择3张图片

    private TitleBar titleBar;

    private EditText feeDescriptionEdit;  // 费用说明

    private TextView peopleText;     // 经手人
    private TextView typeText;       // 报销类型
    private TextView companyText;    // 归属公司

    private ReimbursementApplyAdapter detailAdapter;  // 费用明细适配器

    private TextView totalAmountText;             // 总报销金额（元）

    private GridMediaSelectorAdapter pictureAdapter;   // 上传图片（报销单或收据）

    private EditText remarksEdit;    // 备注

    /**
     * Every Options value in these lists is later cast to Integer in onOptionsSelected or
     * setCompany, so the values must be Integers. Company options are appended on each load and
     * never cleared.
     */
    private final List<Options> companyOptions   = new ArrayList<>();
    private final List<Options> peopleOptions   = new ArrayList<>();
    private final List<Options> typeOptions     = new ArrayList<>();
    private final List<Options> propertyOptions = new ArrayList<>();


    /**
     * Stays 0 if no handler is picked; onCommit does not check it, so 0 can be submitted.
     */
    private int reimbursementOwnerId = 0;        // 经手人ID
    /**
     * -1 means "not chosen" and is the value onCommit tests for.
     */
    private int receiptType          = -1;       // 报销类型
    private int companyId            = 0;        // 归属公司选择
    /**
     * Set by a position-1 ReimburseEvent and read when the calendar result arrives; it is 0 until
     * the first such event.
     */
    private int selectedDetailIndex            ;  // 选中的报销明细index
    /**
     * Empty until the first position-2 ReimburseEvent, and submitted as it stands, so it is sent
     * empty if that event never arrives.
     */
    private String amountCount = "";             // 总报销金额（元）
    private int dalvedorUserId;

    private String userName;

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_reimbursement_apply;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        titleBar = findViewById(R.id.title_bar);

        feeDescriptionEdit = findViewById(R.id.et_fee_description);
        peopleText = findViewById(R.id.tv_reimbursement_people);
        typeText = findViewById(R.id.tv_reimbursement_type);
        companyText = findViewById(R.id.tv_company);

        RecyclerView detailsRecycler = findViewById(R.id.rv_reimbursement_details);
        // Keeps the details list from scrolling on its own.
        detailsRecycler.setNestedScrollingEnabled(false); // 禁止RecyclerView内部滚动
        detailsRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        detailAdapter = new ReimbursementApplyAdapter();
        detailsRecycler.setAdapter(detailAdapter);

        totalAmountText = findViewById(R.id.tv_reimbursement_total_amount);
        RecyclerView pictureRecycler = findViewById(R.id.rv_record_image);
        // Three columns match MAX_PICTURE_COUNT, so the full picture set fits in one row.
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(mContext, 3);
        layoutManager.setScrollEnabled(false);  // 禁用滚动事件
        pictureRecycler.setLayoutManager(layoutManager);
        // addClickListener is a field initializer, so it already holds a value when this line
        // runs.
        pictureAdapter = new GridMediaSelectorAdapter(mContext, addClickListener);
        pictureAdapter.setMaxCount(MAX_PICTURE_COUNT);
        pictureRecycler.setAdapter(pictureAdapter);

        remarksEdit = findViewById(R.id.et_fee_remarks_description);

        // Paired with the unregister call in onDestroy; events arriving after that are no longer
        // delivered here.
        EventBusUtils.register(this);
    }

    @Override
    public void initEvent() {
        titleBar.setOnMenuClickListener(this::onMenuClick);
        peopleText.setOnClickListener(this);
        typeText.setOnClickListener(this);
        companyText.setOnClickListener(this);
        findViewById(R.id.ll_add_reimbursement_details).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    /**
     * Returns Unit because the title bar listener is a Kotlin function type; it opens the
     * reimbursement record screen.
     */
    private Unit onMenuClick() {
        ReimburseRecordActivity.start(mContext);
        return Unit.INSTANCE;
    }

    @Override
    public void initData() {
        // The id and name must be read before addPeopleOptions, which uses them for the first
        // handler entry.
        User user = UserCache.getUser(mContext);
        dalvedorUserId = user.getDalvedorUserID();
        userName = user.getDalvedorUserName();

        // The form starts with one empty detail row, which onCommit will insist is filled in.
        detailAdapter.addDetail();  // 默认添加一个明细

        addPeopleOptions();
        addTypeOptions();
        addPropertyOptions();

        // Passing false loads the companies silently, only to preselect one; no dialog opens.
        loadCompanies(false);
    }

    @Override
    public void onClick(View v) {
        // People and type hide the keyboard before opening a dialog. Company instead loads its
        // list on demand when it is still empty and opens the dialog once loading succeeds.
        int i = v.getId();
        if (i == R.id.tv_reimbursement_people) {
            if (KeyboardUtils.isKeyboardShowing(ReimbursementApplyActivity.this)) {
                KeyboardUtils.hideKeyboard(mContext, feeDescriptionEdit);  // 隐藏键盘
            }
            if (peopleOptions.size() > 0) {
                showOptionsDialog(REQUEST_PEOPLE, peopleOptions); // 经手人
            } else {
                showToast("数据为空");
            }
        } else if (i == R.id.tv_reimbursement_type) {
            if (KeyboardUtils.isKeyboardShowing(ReimbursementApplyActivity.this)) {
                KeyboardUtils.hideKeyboard(mContext, feeDescriptionEdit);  // 隐藏键盘
            }
            if (typeOptions.size() > 0) {
                showOptionsDialog(REQUEST_TYPE, typeOptions);     // 选择报销类型
            } else {
                showToast("数据为空");
            }
        } else if (i == R.id.tv_company) {
            if (companyOptions.isEmpty()) {
                loadCompanies(true);
            } else {
                showOptionsDialog(REQUEST_COMPANY, companyOptions); // 归属公司
            }
        } else if (i == R.id.ll_add_reimbursement_details) {
            detailAdapter.addDetail();      // 添加报销明细
        } else if (i == R.id.btn_commit) {
            onCommit();    // 提交报销
        }
    }

    /**
     * The current user comes first, followed by two fixed entries with negative ids, -3 and -2. A
     * fourth entry, from the contacts report, is appended later on an io thread, so it shows up
     * only after that lookup finishes.
     */
    private void addPeopleOptions() {
        peopleOptions.add(new Options(userName, dalvedorUserId));  // 自己
        peopleOptions.add(new Options("预支@现金", -3));
        peopleOptions.add(new Options("预支@银行", -2));
        // The emitted value is only a completion signal; the empty HttpObserver ignores it.
        Observable.create(this::addPeopleReports)
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<Object>() {});
    }

    /**
     * Takes the first report whose user id equals the current user and adds the person named in
     * that report, then stops looking. If there is no match, nothing is added.
     */
    private void addPeopleReports(ObservableEmitter emitter) throws Exception {
        List<DalvedorUserReport> reports = ContactsReportInit.INSTANCE.getReports();
        for (DalvedorUserReport item : reports) {
            if (item.getDalvedorUserID() == dalvedorUserId) {
                peopleOptions.add(new Options(item.getReportDalvedorUserName(), item.getReportDalvedorUserID()));
                break;
            }
        }
        emitter.onNext("");
        emitter.onComplete();
    }

    private void addTypeOptions() {
        // The receipt types come from a JSON string resource. If parsing yields null, the list
        // stays empty and tapping the type field shows the "数据为空" toast.
        Type type = new TypeToken<List<ReceiptType>>() {}.getType();
        List<ReceiptType> types = JsonUtils.fromJson2(getString(R.string.biz_office_receipt_type_json), type);
        if (types != null) {
            for (ReceiptType receiptType : types) {
                typeOptions.add(new Options(receiptType.getReceiptTypeName(), receiptType.getReceiptType()));
            }
        }
    }

    private void addPropertyOptions() {
        Type type = new TypeToken<List<PropertyType>>() {}.getType();
        // Fee types for the detail rows come from a JSON resource as well; the adapter receives
        // them only when parsing succeeded.
        List<PropertyType> propertyTypes = JsonUtils.fromJson2(getString(R.string.biz_office_property_type_json), type);
        if (propertyTypes != null) {
            for (PropertyType item : propertyTypes) {
                propertyOptions.add(new Options(item.getPropertyName(), item.getPropertyValue()));
            }
            detailAdapter.setFeeTypeOptions(propertyOptions);
        }
    }

    /**
     * showProgress is true only when the user tapped the company field with an empty list; in that
     * case the dialog opens once the data arrives.
     */
    private void loadCompanies(final boolean showProgress) {
        DalvedorCompanyHelper.Companion.getInstance().getDalvedorCompanyObservable(mContext)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<List<Options>>() {
                    @Override
                    public void onStart() {
                        if (showProgress) showLoading();
                    }

                    @Override
                    public void onSuccess(List<Options> options) {
                        // Called even when no loading was shown, as in the silent load from
                        // initData.
                        dismissLoading();

                        companyOptions.addAll(options);
                        // Preselects the first option flagged as selected; if none is flagged,
                        // companyId stays 0.
                        for (Options option : companyOptions) {
                            if (option.isSelect()) {
                                setCompany(option);
                                break;
                            }
                        }

                        if (showProgress) showOptionsDialog(REQUEST_COMPANY, companyOptions);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        dismissLoading();
                        showToast(e.getMessage());
                    }
                });
    }

    // 显示通用选择对话框
    private void showOptionsDialog(final int requestCode, final List<Options> options) {
        // A single-select dialog. The lambda captures requestCode so the shared callback can route
        // the choice.
        OptionsDialog dialog = new OptionsDialog(mContext);
        dialog.setMultiSelect(false);
        dialog.setDataWithListener(options, (dialog1, list) -> onOptionsSelected(requestCode, dialog1, list));
        dialog.show();
    }

    private void onOptionsSelected(final int requestCode, OptionsDialog dialog, List list) {
        // Only the first selected item is used; a null or empty list changes nothing.
        if (null != list && list.size() > 0) {
            String title = ((Options) list.get(0)).getTitle();
            Object value = ((Options) list.get(0)).getValues();
            if (requestCode == REQUEST_PEOPLE) {
                // 选择经手人
                reimbursementOwnerId = ((Integer) value);
                peopleText.setText(title);
            } else if (requestCode == REQUEST_TYPE) {
                // 选择报销类型
                receiptType = ((Integer) value);
                typeText.setText(title);
            } else if (requestCode == REQUEST_COMPANY) {
                // 选择归属公司
                setCompany(((Options) list.get(0)));
            }
        }
    }

    /**
     * Shared by the company dialog and the preselect in loadCompanies, so both set the id and the
     * label together.
     */
    private void setCompany(Options option)  {
        companyId = ((Integer) option.getValues());
        companyText.setText(option.getTitle());
    }

    @Subscribe
    public void onDealMessageEvent(ReimburseEvent event) {
        // Position 1 carries a detail index as decimal text, for example "2"; position 2 asks for
        // a new total; any other position is ignored.
        final int position = event.getPosition();
        final String data = event.getData();
        if (position == 1) {
            // 选择费用支出时间
            selectedDetailIndex = Integer.parseInt(data);
        } else if (position == 2) {
            // 更新报销总额
            BigDecimal amountTotal = BigDecimal.ZERO;      // 总费用金额（元）

            // Empty amounts are skipped, and the rest must parse as BigDecimal. For example,
            // "12.5" plus "3.456" gives 15.956, which HALF_UP at scale 2 turns into "15.96".
            for (ReimbursementDetails item : detailAdapter.getDetails()) {
                if (!TextUtils.isEmpty(item.getAmount())) {
                    amountTotal = amountTotal.add(new BigDecimal(item.getAmount()));
                }
            }
            amountCount = amountTotal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            totalAmountText.setText(String.format("总报销金额（元）：%s", amountCount));
        }
    }

    /**
     * Invoked by the picture grid's add cell.
     */
    public OnAddClickListener addClickListener = () -> openPicker();

    private void openPicker() {
        // With two pictures already added, this requests 3 - 2 = 1 more.
        MatisseHelper.start(ReimbursementApplyActivity.this, MAX_PICTURE_COUNT - pictureAdapter.getItems().size(), REQUEST_PICTURE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK) {
            // 图片压缩
            compressPictures(MatisseHelper.obtainPaths(data));
        } else if (requestCode == REQUEST_CALENDAR && resultCode == RESULT_OK) {
            // 选择费用支出时间
            List<ReimbursementDetails> details = detailAdapter.getDetails();
            // This guard skips the write when the stored index no longer points to an existing
            // detail. The list is refreshed either way.
            if (selectedDetailIndex < details.size()) {
                Calendar calendar = CalendarSelectorLauncher.getSelectedCalendar(data);
                // The parts are not zero-padded, so month 3 and day 5 give "-3-5" rather than
                // "-03-05".
                String time = String.format(Locale.US, "%d-%d-%d", calendar.getYear(), calendar.getMonth(), calendar.getDay());
                details.get(selectedDetailIndex).setAmountTime(time);
            }
            detailAdapter.notifyDataSetChanged();
        }
    }

    private void compressPictures(List<String> paths) {
        final String savePath = AppDirectories.getImagesDir();
        // Compression and the File-to-item mapping run on the io scheduler, and the results are
        // delivered on the main thread. doOnError shows the toast, and the empty error consumer in
        // subscribe keeps the failure from reaching RxJava's global error handler.
        Flowable.just(paths)
                .observeOn(Schedulers.io())
                .map(files -> compressImages(savePath, files))
                .map(ReimbursementApplyActivity::toFileList)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnError(this::onCompressError)
                .subscribe(this::onCompressed, e -> { });
    }

    /**
     * Luban's get() compresses synchronously, which is why this runs on the io thread. Files under
     * 500 KB are left uncompressed, and outputs are written to savePath.
     */
    private List compressImages(final String savePath, List paths) throws Exception {
        return Luban.with(mContext)
                .load(paths)
                .ignoreBy(500)
                .setRenameListener(path -> generateFileName(path))
                .setTargetDir(savePath)
                .get();
    }

    /**
     * oldPath is ignored; the name comes from the current time in milliseconds and always ends in
     * .png, whatever the source format.
     */
    private static String generateFileName(final String oldPath) {
        return System.currentTimeMillis() + ".png";
    }

    /**
     * Wraps each compressed File's absolute path in a media item for the grid adapter.
     */
    private static List toFileList(List files) throws Exception {
        List<SimpleMediaItem> items = new ArrayList<>();
        for (File file : (List<File>) files) {
            items.add(new SimpleMediaItem(file.getAbsolutePath()));
        }
        return items;
    }

    private void onCompressError(Throwable throwable) throws Exception {
        showToast("压缩图片出错");
    }

    /**
     * Appends to the pictures already shown instead of replacing them.
     */
    private void onCompressed(List mediaItems) throws Exception {
        pictureAdapter.addItems(mediaItems);
    }

    private void onCommit() {
        // Checks run in a fixed order and stop at the first problem: description, then receipt
        // type, then each detail in list order. The toast gives the detail's 1-based position, for
        // example "报销明细2" for index 1.
        if (TextUtils.isEmpty(feeDescriptionEdit.getText().toString().trim())) {
            showToast("请输入费用说明");
            return;
        } else if (receiptType == -1) {
            showToast("请选择报销类型");
            return;
        } else {
            for (int i = 0; i < detailAdapter.getDetails().size(); i++) {
                ReimbursementDetails item = detailAdapter.getDetails().get(i);
                if (TextUtils.isEmpty(item.getAmount())) {
                    showToast("请补全报销明细" + (i + 1) + " 费用金额");
                    return;
                } else if (TextUtils.isEmpty(item.getAmountTime())) {
                    showToast("请补全报销明细" + (i + 1) + " 支出日期");
                    return;
                } else if (item.getReimbursementType() == 0) {
                    showToast("请补全报销明细" + (i + 1) + " 费用类型");
                    return;
                }
            }
        }

        // Receipt types 1 and 2 require at least one picture; any other type may be submitted
        // without one.
        if (receiptType == 1 || receiptType == 2) {
            if (pictureAdapter.getItems().size() == 0) {
                showToast("请上传“报销单或收据”图片！");
                return;
            }
        }

        // The loading dialog stays up through upload and submit; only the failure callbacks and
        // the submit result dismiss it.
        showLoading();
        if (pictureAdapter.getItems().size() > 0) {
            // 有图片，上传
            uploadPictures();
        } else {
            // 没有图片，直接提交
            buildAndSubmit("");
        }
    }

    private void uploadPictures() {
        List<String> paths = new ArrayList<>();
        for (MediaItem item : pictureAdapter.getItems()) {
            paths.add(item.getPath());
        }

        // Each callback updates the same loading dialog, so progress shows as "done / total".
        FileUploader.getInstance().upload(paths, false, new UploadCallback() {
            @Override
            public void onStart() {
                updateLoading(String.format(Locale.CHINA, "上传文件：0 / %d", paths.size()));
            }

            @Override
            public void onProgress(int progress, int max) {
                updateLoading(String.format(Locale.CHINA, "上传文件：%d / %d", progress, max));
            }

            @Override
            public void onSuccess(List<FastDFS> fastDFSList) {
                // 拼接上传后的图片路径
                StringBuilder pictureUrl = new StringBuilder();
                // Uploaded paths are joined with "?", so two results "a" and "b" become "a?b" once
                // the trailing separator is removed.
                for (FastDFS item : fastDFSList) {
                    pictureUrl.append(item.getPath()).append("?");
                }
                if (pictureUrl.length() > 0) {
                    // 删除最后一个多余的分隔符
                    pictureUrl.deleteCharAt(pictureUrl.length() - 1);
                }
                // The loading dialog is not dismissed here because submission continues under it.
                buildAndSubmit(pictureUrl.toString());
            }

            @Override
            public void onFailure(Exception e) {
                dismissLoading();
                showToast("上传图片失败：" + e.getMessage());
            }
        });
    }

    /**
     * Every value is read from the fields at submit time. The details travel as one JSON string,
     * and AmountCount is whatever the last position-2 event computed.
     */
    private void buildAndSubmit(String pictureUrl) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("DalvedorUserMyID", dalvedorUserId);
        requestMap.put("Description", feeDescriptionEdit.getText().toString().trim());
        requestMap.put("ReimbursementOwnerID", reimbursementOwnerId);   // 经手人
        requestMap.put("dalvedorCompanyID", companyId);                    // 归属公司
        requestMap.put("ReceiptType", receiptType);                     // 报销类型
        requestMap.put("AbstractDetailList", JsonUtils.toJson3(detailAdapter.getDetails()));   // 报销明细
        requestMap.put("AmountCount", amountCount);                     // 报销总额
        requestMap.put("ReimbursementDescription", remarksEdit.getText().toString().trim());   // 备注
        requestMap.put("PictureUrl", pictureUrl);
        submitReimbursement(requestMap);
    }

    private void submitReimbursement(Map<String, Object> requestMap) {
        ReimburseClient.getInstance(mContext)
                .submitReimbursement(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HttpObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        dismissLoading();
                        try {
                            // A ret of 200 means success and closes the screen; any other ret
                            // shows the server's msg and keeps the form for editing.
                            int ret = jsonObject.get("ret").getAsInt();
                            if (ret == 200) {
                                showToast("报销成功");
                                finish();
                            } else {
                                String msg = jsonObject.get("msg").getAsString();
                                showToast("数据错误：" + msg);
                            }
                        } catch (JsonIOException ignored) {
                            showToast("数据错误");
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        dismissLoading();
                        showToast(e.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the register call in initView so EventBus
        // stops delivering to this destroyed instance.
        EventBusUtils.unregister(this);
    }
}
