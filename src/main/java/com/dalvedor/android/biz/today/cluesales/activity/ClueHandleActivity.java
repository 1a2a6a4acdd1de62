/*
 * Lets the user record how one sales clue was handled. The clue id arrives in the launching
 * intent, a result is picked from a fixed six-item list in a single-choice dialog, and an optional
 * remark is typed. Submitting first checks that a result was chosen, then posts the clue id,
 * current user id, result value, result title and remark as form fields. On success it posts a
 * ClueSalesEvent with true and a HomeRefreshEvent, then closes; on failure it shows the server
 * message and stays open. The option list is built in initData, so it must exist before the picker
 * opens.
 */
package com.dalvedor.android.biz.today.cluesales.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.api.event.HomeRefreshEvent;
import com.dalvedor.android.biz.today.cluesales.api.ClueSalesService;
import com.dalvedor.android.biz.today.cluesales.event.ClueSalesEvent;
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog;
import com.dalvedor.android.biz.widget.select.model.Options;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线索处理
 */
public class ClueHandleActivity extends BizActivity implements View.OnClickListener
{

    /**
     * Intent key shared by start and initData; if the two ever used different strings, the id
     * would read back as 0.
     */
    private static final String EXTRA_CLUE_SALE_ID = "KEY_CLUE_SALE_ID";

    /**
     * Launches this screen for one clue; the caller must pass a context that can start an
     * activity.
     */
    public static void start(Context context, int clueSaleId)
    {
        Intent intent = new Intent(context, ClueHandleActivity.class);
        intent.putExtra(EXTRA_CLUE_SALE_ID, clueSaleId);
        context.startActivity(intent);
    }


    private TextView resultView;
    private EditText remarkEdit;


    @Override
    public int getLayoutId()
    {
        return R.layout.biz_today_activity_clue_handle;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView)
    {
        resultView = (TextView) findViewById(R.id.tv_handle_result);
        remarkEdit = (EditText) findViewById(R.id.et_remarks);
    }

    @Override
    public void initEvent()
    {
        findViewById(R.id.ll_select_handle_result).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }


    /**
     * Set once in initData and sent unchanged with every submit.
     */
    private int clueSaleId;
    private int userId;

    @Override
    public void initData()
    {
        // Falls back to 0 when the extra is missing, and that 0 is still sent as ClueSaleID.
        clueSaleId = getIntent().getIntExtra(EXTRA_CLUE_SALE_ID, 0);
        userId = UserCache.getUserID(mContext);


        // Values start at 1, so a dealResult of 0 means nothing has been picked yet.
        handleOptions = new ArrayList<>();
        handleOptions.add(new Options("开通业务", 1));
        handleOptions.add(new Options("续费业务", 2));
        handleOptions.add(new Options("申请试用", 3));
        handleOptions.add(new Options("介绍业务", 4));
        handleOptions.add(new Options("解决软件问题", 5));
        handleOptions.add(new Options("其他", 6));
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.ll_select_handle_result)
        {
            showResultPicker();
        }
        else if (id == R.id.btn_commit)
        {
            submitHandle();
        }
    }


    private List<Options> handleOptions;

    private void showResultPicker()
    {
        OptionsDialog optionsDialog = new OptionsDialog(mContext);
        optionsDialog.setMultiSelect(false);
        optionsDialog.setDataWithListener(handleOptions, (dialog, selected) -> onResultSelected(dialog, selected));
        optionsDialog.show();
    }

    private int dealResult;
    private String dealResultTitle;

    /**
     * Only the first selected option is used; a null or empty selection keeps whatever result was
     * chosen before.
     */
    private void onResultSelected(OptionsDialog dialog, List<Options> selected)
    {
        if (selected != null && selected.size() > 0)
        {
            // The value was stored as an int in initData, so this cast reads back a number from 1
            // to 6.
            dealResult = (int) selected.get(0).getValues();
            dealResultTitle = selected.get(0).getTitle();

            resultView.setText(dealResultTitle);
        }

    }


    private void submitHandle()
    {
        // Both parts are checked. For example, before any pick dealResult is 0 and the title is
        // null, so the toast appears and nothing is sent.
        if (TextUtils.isEmpty(dealResultTitle) || dealResult == 0)
        {
            showToast("请选择处理结果");
            return;
        }


        submitDeal();
    }

    private void submitDeal()
    {
        // The remark is trimmed, and an empty string is still sent.
        String remark = remarkEdit.getText().toString().trim();

        Map<String, Object> map = new HashMap<>();
        map.put("ClueSaleID", clueSaleId);
        map.put("DalvedorUserID", userId);
        map.put("DealResult", dealResult);
        map.put("DealResultStr", dealResultTitle);
        map.put("DealRemark", remark);

        // The request runs off the main thread and its results arrive on it; the binding drops the
        // subscription when the activity is destroyed, so callbacks never reach a dead screen.
        ClueSalesService.getInstance(mContext).dealClueSale(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Object>()
                {
                    @Override
                    public void onStart()
                    {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Object result)
                    {
                        dismissLoading();
                        showToast("处理成功");
                        // The list screen listens for this event with true and reloads from its
                        // first page.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ClueSalesEvent(true));

                        EventBusUtils.post(new HomeRefreshEvent());

                        // Closes only after both events are posted, so listeners are told before
                        // the screen goes away.
                        finish();
                    }

                    @Override
                    public void onFailure(ApiException e)
                    {
                        // The loading indicator shown in onStart is hidden on both outcomes, and
                        // the entered data stays so the user can submit again.
                        dismissLoading();
                        showToast(e.getMessage());
                    }
                });
    }
}
