/*
 * Builds the screen that creates or edits a company's task: it reads the company key, task key,
 * note and scramble flag from the launching intent, fetches the task details, then fills the form
 * from the stored task or, when none comes back, from defaults. Four single-select dialogs share
 * the option lists filled in fillOptions, and each pick updates a label and an int field.
 * submitTask validates the labels but sends those int fields. Saving, cancelling with a required
 * reason, and dispatching to a picked contact each call the API and, on success, end in
 * finishWithRefresh.
 */
package com.dalvedor.android.biz.customer.company.task;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.contacts.ContactSelectorLauncher;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.event.CustomerRefreshEvent;
import com.dalvedor.android.biz.customer.api.event.SheetLinkSuccessEvent;
import com.dalvedor.android.biz.customer.company.FollowUpTagHelper;
import com.dalvedor.android.biz.customer.company.api.CompanyApiService;
import com.dalvedor.android.biz.customer.company.followup.model.FollowUpTag;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.today.api.event.HomeRefreshEvent;
import com.dalvedor.android.biz.today.api.event.TaskRefreshEvent;
import com.dalvedor.android.biz.today.api.router.CalendarTaskLauncher;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus;
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessView;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.biz.widget.select.dialog.ConfirmDialog;
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog;
import com.dalvedor.android.biz.widget.select.model.Options;
import com.dalvedor.android.router.Launcher;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initData writes to titleBar and other views that initView looks up, so initView must have run
 * before initData.
 */
public class AddTaskActivity extends BizActivity {

    /**
     * These keys are private, so callers must build the launch intent through one of the
     * createIntent overloads.
     */
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    private static final String EXTRA_PK_TASK = "extraPkTask";
    private static final String EXTRA_NOTE = "extraNote";
    private static final String EXTRA_IS_SCRAMBLE = "extraIsScramble";

    /**
     * The first four codes are not activity requests: showOptionDialog passes them on so
     * onOptionSelected knows which field a pick updates. REQ_EXECUTION_TIME and
     * REQ_DISPATCH_CONTACT are real request codes handled in onActivityResult.
     */
    private static final int REQ_TASK_TYPE = 17;
    private static final int REQ_TASK_TAG = 18;
    private static final int REQ_CUSTOM_STATUS = 19;
    private static final int REQ_FOLLOW_UP_TAG = 20;
    /**
     * These values only pick a label style: createDistrictLabel gives DISTRICT_DEFAULT one
     * background, and DISTRICT_REGIST and DISTRICT_MARK share the other.
     */
    private static final int DISTRICT_DEFAULT = 24;
    private static final int DISTRICT_REGIST = 25;
    private static final int DISTRICT_MARK = 32;

    private static final int REQ_EXECUTION_TIME = 48;
    private static final int REQ_DISPATCH_CONTACT = 49;

    private TitleBar titleBar;
    private CompanyBusinessView companyBusinessView;
    private LinearLayout districtLabelGroup;
    private TextView taskTypeView;
    private EditText contact;
    private EditText cellphone;
    private TextView executionTimeView;
    private TextView taskTagView;
    private TextView customStatusView;
    private EditText microStationStatus;
    private EditText description;
    private LinearLayout operateLayout;
    private TextView followUpTagView;
    private LinearLayout followUpTagLayout;
    private EditText followUpTagExtra;
    private LoadingView loadingView;
    private ConfirmDialog cancelDialog;

    private String pkCompany;
    private String pkTask;
    private String note;
    /**
     * Filled from the loaded details and copied into the follow-up extra field when the follow-up
     * option with value 1 is picked.
     */
    private String adminPhone;

    //默认选中项
    private int taskType = -1;
    /**
     * -1 matches no option value, so the matching label stays blank until bindTaskDetails or a
     * dialog pick sets a real value.
     */
    private int taskTagId = -1;
    private int customStatus = -1;
    private int trackType = 0;
    /**
     * Read from the intent (0 when absent) and sent back unchanged as IsScramble on save.
     */
    private int isScramble;

    /**
     * Each list is filled once, and the same Options objects are handed to every dialog, so select
     * flags set in bindTaskDetails carry into the dialogs.
     */
    private final List<Options> taskTagOptions = new ArrayList<>();
    private final List<Options> taskTypeOptions = new ArrayList<>();
    private final List<Options> customStatusOptions = new ArrayList<>();
    private final List<Options> followUpTagOptions = new ArrayList<>();

    /**
     * Uses an empty note and isScramble 0.
     */
    public static Intent createIntent(Context context, String pkCompany, String pkTask) {
        return createIntent(context, pkCompany, pkTask, "");
    }

    /**
     * Uses isScramble 0.
     */
    public static Intent createIntent(Context context, String pkCompany, String pkTask, String note) {
        return createIntent(context, pkCompany, pkTask, note, 0);
    }

    public static Intent createIntent(Context context, String pkCompany, String pkTask, String note, int isScramble) {
        Intent intent = new Intent(context, AddTaskActivity.class);
        intent.putExtra(EXTRA_PK_COMPANY, pkCompany);
        intent.putExtra(EXTRA_PK_TASK, pkTask);
        intent.putExtra(EXTRA_NOTE, note);
        intent.putExtra(EXTRA_IS_SCRAMBLE, isScramble);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_add_task;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        titleBar = findViewById(R.id.title_bar);
        companyBusinessView = findViewById(R.id.company_business);
        districtLabelGroup = findViewById(R.id.ll_district_label_group);
        taskTypeView = findViewById(R.id.tv_task_type);
        contact = findViewById(R.id.et_contact);
        cellphone = findViewById(R.id.et_cellphone);
        executionTimeView = findViewById(R.id.tv_execution_time);
        taskTagView = findViewById(R.id.tv_task_tag);
        customStatusView = findViewById(R.id.tv_task_custom_status);
        microStationStatus = findViewById(R.id.et_micro_station_status);
        followUpTagView = findViewById(R.id.tv_task_follow_up_tag);
        followUpTagLayout = findViewById(R.id.ll_follow_up_tag);
        followUpTagExtra = findViewById(R.id.et_follow_up_tag_extra);
        description = findViewById(R.id.et_description);
        operateLayout = findViewById(R.id.ll_operate_layout);
        loadingView = findViewById(R.id.loading_view);
        loadingView.showType(LoadingView.LOADING);
        // Applies follow-up value 0 to the extra field and its layout before any data loads. The
        // helper's return value, not the 0 passed in, becomes trackType.
        trackType = FollowUpTagHelper.INSTANCE.onFollowUpTagSelected(0, followUpTagExtra, followUpTagLayout);
    }

    @Override
    public void initEvent() {
        // The title bar takes a Kotlin function, so its handler returns Unit.INSTANCE. The menu
        // and the save button both lead to submitTask.
        titleBar.setOnMenuClickListener(this::onTitleMenuClick);
        taskTypeView.setOnClickListener(this::onTaskTypeClick);
        executionTimeView.setOnClickListener(this::onExecutionTimeClick);
        taskTagView.setOnClickListener(this::onTaskTagClick);
        customStatusView.setOnClickListener(this::onCustomStatusClick);
        followUpTagView.setOnClickListener(this::onFollowUpTagClick);
        findViewById(R.id.tv_cancel_task).setOnClickListener(this::onCancelTaskClick);
        findViewById(R.id.tv_dispatcher_task).setOnClickListener(this::onDispatchTaskClick);
        findViewById(R.id.tv_save_task).setOnClickListener(this::onSaveTaskClick);
        loadingView.setOnEmptyLayoutClickListener(this::onEmptyLayoutClick);
    }

    private Unit onTitleMenuClick() {
        submitTask();
        return Unit.INSTANCE;
    }

    private void onTaskTypeClick(View v) {
        showOptionDialog(REQ_TASK_TYPE, taskTypeOptions);
    }

    /**
     * Preselects the calendar from the current label text and passes null when the label is empty.
     * If Launcher.check() fails, nothing opens. The picked date comes back through
     * onActivityResult under REQ_EXECUTION_TIME.
     */
    private void onExecutionTimeClick(View v) {
        Calendar calendar = null;
        String executionTime = executionTimeView.getText().toString().trim();
        if (!TextUtils.isEmpty(executionTime)) {
            calendar = Calendar.getInstance();
            calendar.setTime(DateUtils.parse(executionTime));
        }
        if (Launcher.check()) {
            Launcher.navigation(CalendarTaskLauncher.class)
                    .startActivity(this, calendar, REQ_EXECUTION_TIME);
        }
    }

    private void onTaskTagClick(View v) {
        showOptionDialog(REQ_TASK_TAG, taskTagOptions);
    }

    private void onCustomStatusClick(View v) {
        showOptionDialog(REQ_CUSTOM_STATUS, customStatusOptions);
    }

    private void onFollowUpTagClick(View v) {
        showOptionDialog(REQ_FOLLOW_UP_TAG, followUpTagOptions);
    }

    private void onCancelTaskClick(View v) {
        showCancelDialog();
    }

    private void onDispatchTaskClick(View v) {
        // The picked contact comes back through onActivityResult under REQ_DISPATCH_CONTACT, which
        // asks for confirmation before dispatching.
        ContactSelectorLauncher.from(this)
                .filterCompany("分配任务")
                .launch(REQ_DISPATCH_CONTACT);
    }

    private void onSaveTaskClick(View v) {
        submitTask();
    }

    /**
     * The retry tap on the error layout repeats the whole details fetch.
     */
    private Unit onEmptyLayoutClick(Integer i) {
        loadTaskDetails();
        return Unit.INSTANCE;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY);
        pkTask = intent.getStringExtra(EXTRA_PK_TASK);
        note = intent.getStringExtra(EXTRA_NOTE);
        isScramble = intent.getIntExtra(EXTRA_IS_SCRAMBLE, 0);
        // An empty or missing task key means add mode, so the title reads "add task"; otherwise it
        // reads "edit task".
        titleBar.setTitleText(TextUtils.isEmpty(pkTask) ? "添加任务" : "编辑任务");
        // fillOptions appends without clearing, so it relies on initData running once per
        // instance.
        fillOptions();
        loadTaskDetails();
    }

    private void fillOptions() {
        // The second argument is the id sent to the server; display order need not follow it, for
        // example task type 6 is listed second.
        taskTagOptions.add(new Options("A类", 1));
        taskTagOptions.add(new Options("B类", 2));
        taskTagOptions.add(new Options("C类", 3));
        taskTagOptions.add(new Options("续费", 4));
        taskTagOptions.add(new Options("分配", 5));
        taskTagOptions.add(new Options("其他", 6));

        taskTypeOptions.add(new Options("KA客户销售", 1));
        taskTypeOptions.add(new Options("线上微站销售", 6));
        taskTypeOptions.add(new Options("线上客户成功", 2));
        taskTypeOptions.add(new Options("线上微站成功", 7));
        taskTypeOptions.add(new Options("线上电话销售", 3));
        taskTypeOptions.add(new Options("线下软件销售", 4));
        taskTypeOptions.add(new Options("线下微站销售", 8));
        taskTypeOptions.add(new Options("线下微站成功", 9));
        taskTypeOptions.add(new Options("其他", 5));

        // Value 0 means no tag and is the default customStatus for a new task.
        customStatusOptions.add(new Options("不设标签", 0));
        customStatusOptions.add(new Options("置顶客户", 9));
        customStatusOptions.add(new Options("近期意向", 2));
        customStatusOptions.add(new Options("有意向", 1));

        // Entry 0 comes first, then one option per helper tag, with the tag text as the title and
        // its type as the value.
        followUpTagOptions.add(new Options("不设标签", 0));

        List<FollowUpTag> list = FollowUpTagHelper.INSTANCE.getFollowUpTagList();
        for (FollowUpTag tag : list) {
            followUpTagOptions.add(new Options(tag.getTag(), tag.getType()));
        }
    }

    private void loadTaskDetails() {
        // The subscription is bound to DESTROY, so these callbacks stop once the activity is
        // destroyed. On failure the error layout is shown, and its click calls this method again.
        CompanyApiService.Companion.getInstance(mContext).getTaskDetail(pkCompany, pkTask)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<TaskDetails>() {
                    @Override
                    public void onSuccess(TaskDetails taskDetails) {
                        bindTaskDetails(taskDetails);
                        loadingView.hide();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        loadingView.showType(LoadingView.ERROR);
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Two paths: a present TaskModel loads stored values and shows the operate buttons, while a
     * null one applies new-task defaults. Both paths then turn each chosen id into its label by
     * looking it up in the option lists.
     */
    private void bindTaskDetails(TaskDetails taskDetails) {
        showCompanyInfo(taskDetails.BusinessData, taskDetails.TaskCompanyInfo);
        adminPhone = taskDetails.AdminPhone;
        TaskDetails.Task task = taskDetails.TaskModel;
        if (task != null) {
            //解析数据
            taskType = task.getTaskType();
            taskTagId = task.getTaskTagID();
            customStatus = task.getCustomStatus();
            trackType = task.getTrackType();
            //设置视图
            contact.setText(task.getContactor());
            cellphone.setText(task.getCellphone());
            executionTimeView.setText(DateUtils.formatDate(task.getTodoTime(), DateUtils.FORMAT_DATE_TIME));
            microStationStatus.setText(task.getWeizhanDescription());
            // A non-empty note from the intent replaces the stored description.
            description.setText(TextUtils.isEmpty(note) ? task.getDescription() : note);
            operateLayout.setVisibility(View.VISIBLE);
        } else {
            // New-task defaults: task type from the account property, tag 1 ("A类"), custom status
            // 0 ("不设标签").
            taskType = resolveDefaultTaskType();
            taskTagId = 1;
            customStatus = 0;
            if (taskDetails.TaskCompanyInfo != null) {
                contact.setText(taskDetails.TaskCompanyInfo.getCompanyContactor());
                cellphone.setText(taskDetails.TaskCompanyInfo.getCompanyCellphone());
            }
            //用当前时间的3天后
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 3);
            executionTimeView.setText(DateUtils.format(calendar.getTimeInMillis(), DateUtils.FORMAT_DATE_TIME));
            description.setText(note);
            // Cancel and dispatch controls appear only for a loaded task. A new task shows only
            // the "保存" menu item set just below.
            operateLayout.setVisibility(View.GONE);
            titleBar.setMenuText("保存");
        }
        //设置任务类型
        for (Options options : taskTypeOptions) {
            if ((int) options.getValues() == taskType) {
                taskTypeView.setText(options.getTitle());
                options.setSelect(true);
                break;
            }
        }
        //设置任务标签
        for (Options options : taskTagOptions) {
            if ((int) options.getValues() == taskTagId) {
                taskTagView.setText(options.getTitle());
                options.setSelect(true);
                break;
            }
        }
        //设置客户状态
        for (Options options : customStatusOptions) {
            if ((int) options.getValues() == customStatus) {
                customStatusView.setText(options.getTitle());
                options.setSelect(true);
                break;
            }
        }
        //设置跟进标签
        trackType = FollowUpTagHelper.INSTANCE.onFollowUpTagSelected(trackType, followUpTagExtra, followUpTagLayout);
        if (task != null) {
            followUpTagExtra.setText(task.getTrackExtraContent());
        }
        for (Options options : followUpTagOptions) {
            if ((int) options.getValues() == trackType) {
                followUpTagView.setText(options.getTitle());
                options.setSelect(true);
                break;
            }
        }
    }

    //按账号属性取默认任务类型
    private int resolveDefaultTaskType() {
        // Maps the cached account property to a task type value, for example property 4 gives 7
        // ("线上微站成功") and property 3 gives 8. Any property not listed gives 5 ("其他").
        int property = UserCache.getUser(mContext).getAccountProperty();
        if (property == 0) {
            //对应KA客户销售
            return 1;
        } else if (property == 1) {
            //对应线上客户成功
            return 2;
        } else if (property == 2) {
            //对应线上电话销售
            return 3;
        } else if (property == 4) {
            //对应线上微站成功
            return 7;
        } else if (property == 5) {
            //对应线下软件销售
            return 4;
        } else if (property == 3) {
            //对应线下微站销售
            return 8;
        }
        //对应其他
        return 5;
    }

    /**
     * The business view is updated only when a status is present, so a null status leaves whatever
     * it showed before.
     */
    private void showCompanyInfo(CompanyBusinessStatus businessStatus, TaskDetails.TaskCompanyInfo taskCompanyInfo) {
        if (businessStatus != null) {
            companyBusinessView.setCompanyBusinessStatus(businessStatus);
        }
        if (taskCompanyInfo != null) {
            //清空区域标签
            districtLabelGroup.removeAllViews();
            //默认区域代码
            if (!TextUtils.isEmpty(taskCompanyInfo.getDefaultDistrict())) {
                TextView textView = createDistrictLabel(taskCompanyInfo.getDefaultDistrict(), DISTRICT_DEFAULT);
                districtLabelGroup.addView(textView);
            }
            //注册区域代码
            if (!TextUtils.isEmpty(taskCompanyInfo.getRegistDistrict())) {
                TextView textView = createDistrictLabel(taskCompanyInfo.getRegistDistrict(), DISTRICT_REGIST);
                districtLabelGroup.addView(textView);
            }
            //mark区域代码
            if (!TextUtils.isEmpty(taskCompanyInfo.getMarkDistrict1())) {
                TextView textView = createDistrictLabel(taskCompanyInfo.getMarkDistrict1(), DISTRICT_MARK);
                districtLabelGroup.addView(textView);
            }
            // Default, registered and first mark districts are added whenever non-empty; the
            // second and third marks are added only while fewer than three labels exist. For
            // example, if all five are set, mark 2 and mark 3 are skipped; if only registration
            // and mark 1 are set, mark 2 becomes the third label and mark 3 is dropped. At most
            // three labels are ever shown.
            if (!TextUtils.isEmpty(taskCompanyInfo.getMarkDistrict2()) &&
                    districtLabelGroup.getChildCount() < 3) {
                TextView textView = createDistrictLabel(taskCompanyInfo.getMarkDistrict2(), DISTRICT_MARK);
                districtLabelGroup.addView(textView);
            }
            if (!TextUtils.isEmpty(taskCompanyInfo.getMarkDistrict3()) &&
                    districtLabelGroup.getChildCount() < 3) {
                TextView textView = createDistrictLabel(taskCompanyInfo.getMarkDistrict3(), DISTRICT_MARK);
                districtLabelGroup.addView(textView);
            }
        }
    }

    /**
     * Builds a wrap-content label with 12sp text and a 15dp end margin converted to pixels.
     */
    private TextView createDistrictLabel(String text, int type) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setBackgroundResource(type == DISTRICT_DEFAULT ? R.drawable.biz_customer_shape_add_task_district_label : R.drawable.biz_customer_shape_add_task_district_label2);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_base_text6));
        textView.setTextSize(12);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginEnd(DensityUtils.dpToPx(mContext, 15));
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * A new dialog is built on each tap, but it receives the shared options list. The request code
     * is captured by the lambda to route the pick.
     */
    private void showOptionDialog(int requestCode, List<Options> options) {
        OptionsDialog dialog = new OptionsDialog(mContext);
        dialog.setMultiSelect(false);
        dialog.setDataWithListener(options, (dialog1, data) -> onOptionSelected(requestCode, dialog1, data));
        dialog.show();
    }

    /**
     * Only the first element of the result is used, and a null or empty result changes nothing.
     * getValues is unboxed as int, matching the ints stored in fillOptions.
     */
    private void onOptionSelected(int requestCode, OptionsDialog dialog, List data) {
        if (data != null && data.size() > 0) {
            String title = ((Options) data.get(0)).getTitle();
            int value = (int) ((Options) data.get(0)).getValues();
            if (requestCode == REQ_TASK_TYPE) {
                //更新任务类型
                taskTypeView.setText(title);
                taskType = value;
            } else if (requestCode == REQ_TASK_TAG) {
                //更新任务标签
                taskTagView.setText(title);
                taskTagId = value;
            } else if (requestCode == REQ_CUSTOM_STATUS) {
                //更新客户状态
                customStatusView.setText(title);
                customStatus = value;
            } else if (requestCode == REQ_FOLLOW_UP_TAG) {
                //更新跟进标签
                followUpTagView.setText(title);
                //更新数据
                trackType = FollowUpTagHelper.INSTANCE.onFollowUpTagSelected(value, followUpTagExtra, followUpTagLayout);
                // Picking value 1 pre-fills the admin phone. submitTask requires this field to be
                // non-empty whenever trackType is 1.
                if (value == 1) {
                    //填入管理员电话
                    followUpTagExtra.setText(adminPhone);
                }
            }
        }
    }

    /**
     * 保存任务数据
     */
    private void submitTask() {
        // Checks run in order, and the first failure shows one toast and sends nothing. Emptiness
        // is tested on untrimmed text, so spaces alone pass. Task tag and custom status are not
        // checked; their int fields are sent as they stand.
        String inputTaskType = taskTypeView.getText().toString();
        String inputContact = contact.getText().toString();
        String inputCellphone = cellphone.getText().toString();
        String inputExecutionTime = executionTimeView.getText().toString();
        String inputMicroStationStatus = microStationStatus.getText().toString();
        String inputFollowUpTagExtra = followUpTagExtra.getText().toString();
        String inputDescription = description.getText().toString();
        if (TextUtils.isEmpty(inputTaskType)) {
            showToast("请选择任务类型");
        } else if (TextUtils.isEmpty(inputContact)) {
            showToast("请输入联系人");
        } else if (TextUtils.isEmpty(inputCellphone)) {
            showToast("请输入联系电话");
        } else if (TextUtils.isEmpty(inputExecutionTime)) {
            showToast("请选择执行时间");
        } else if (trackType == 1 && TextUtils.isEmpty(inputFollowUpTagExtra)) {
            showToast("请输入跟进标签联系电话");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("PKTask", pkTask);
            params.put("PKCompany", pkCompany);
            params.put("Contactor", inputContact);
            params.put("Cellphone", inputCellphone);
            params.put("DalvedorUserID", UserCache.getUserID(mContext));
            params.put("Description", inputDescription);
            params.put("TodoTime", inputExecutionTime);
            params.put("TaskTagID", taskTagId);
            params.put("TaskType", taskType);
            params.put("CustomStatus", customStatus);
            params.put("WeizhanDescription", inputMicroStationStatus);
            params.put("TrackType", trackType);
            params.put("TrackExtraContent", inputFollowUpTagExtra);
            params.put("IsScramble", isScramble);
            saveTaskData(params);
        }
    }

    /**
     * onStart shows the loading indicator and both outcomes dismiss it. Only success closes the
     * screen.
     */
    private void saveTaskData(Map<String, Object> params) {
        CompanyApiService.Companion.getInstance(mContext).addOrUpdateTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        showToast("更新任务成功");
                        finishWithRefresh();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        dismissLoading();
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * 取消任务
     */
    private void showCancelDialog() {
        // The dialog is built once and kept. Its remarks field is captured by the confirm
        // listener, so typed text stays between openings.
        if (cancelDialog == null) {
            LinearLayout remarksView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.biz_customer_layout_add_task_cancel_task_remarks, null);
            EditText remarks = remarksView.findViewById(R.id.et_remarks);
            cancelDialog = new ConfirmDialog(mContext);
            cancelDialog.setTitle("取消理由");
            cancelDialog.addContentView(remarksView);
            cancelDialog.setNegativeButton("取消", null);
            cancelDialog.setPositiveButton("确认", (dialog, which) -> onCancelConfirm(remarks, dialog, which));
        }
        // The isShowing check keeps a second tap from showing the dialog again while it is open.
        if (cancelDialog != null && !cancelDialog.isShowing()) {
            cancelDialog.show();
        }
    }

    private void onCancelConfirm(EditText remarks, ConfirmDialog dialog, int which) {
        // The reason is trimmed, so one made only of spaces counts as empty: it shows the toast
        // and sends nothing.
        String pkRemarks = remarks.getText().toString().trim();
        if (!TextUtils.isEmpty(pkRemarks)) {
            cancelTask(pkRemarks);
        } else {
            showToast("取消理由不可为空");
        }
    }

    /**
     * This request uses lower-camel keys, unlike the capitalised keys used when saving.
     */
    private void cancelTask(String remarks) {
        Map<String, Object> params = new HashMap<>();
        params.put("pkTask", pkTask);
        params.put("reason", remarks);
        params.put("pkCompany", pkCompany);
        CompanyApiService.Companion.getInstance(mContext).cancelTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        showToast("取消任务成功");
                        finishWithRefresh();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        dismissLoading();
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * 转派给其他人
     */
    private void dispatchTask(int dalvedorUserID) {
        Map<String, Object> params = new HashMap<>();
        params.put("pkTask", pkTask);
        params.put("assignDalvedorUserID", dalvedorUserID);
        CompanyApiService.Companion.getInstance(mContext).dispatcherTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        showToast("分配任务成功");
                        finishWithRefresh();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        dismissLoading();
                        showToast(e.getMessage());
                    }
                });
    }

    private void finishWithRefresh() {
        // Save, cancel and dispatch all end here. A new instance of each event type goes to
        // EventBusUtils.post before the screen closes.
        EventBusUtils.post(new SheetLinkSuccessEvent());
        EventBusUtils.post(new TaskRefreshEvent());
        EventBusUtils.post(new HomeRefreshEvent());
        EventBusUtils.post(new CustomerRefreshEvent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with no data are ignored for both request codes.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQ_EXECUTION_TIME) {
                // If the extra is absent, the default 0 is formatted, which gives the epoch
                // instant.
                long time = data.getLongExtra("ExtraSelectedDate", 0L);
                String date = DateUtils.format(time, DateUtils.FORMAT_DATE_TIME);
                executionTimeView.setText(date);
            } else if (requestCode == REQ_DISPATCH_CONTACT) {
                // Dispatch is not sent yet: an alert naming the picked user must be confirmed
                // first.
                Contacts contacts = ContactSelectorLauncher.getResultContact(data);
                //显示确认对话框
                new AlertDialog.Builder(mContext)
                        .setMessage(String.format("确认分配任务给%s？", contacts.getDalvedorUserName()))
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> onDispatchConfirmed(contacts, dialog, which))
                        .show();
            }
        }
    }

    private void onDispatchConfirmed(Contacts contacts, DialogInterface dialog, int which) {
        // The boxed user id is unboxed to int for dispatchTask.
        dispatchTask(contacts.getDalvedorUserID().intValue());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the kept cancel dialog along with its captured remarks field.
        cancelDialog = null;
    }
}
