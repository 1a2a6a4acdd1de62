/*
 * Lets the user match a store visit to one company and save a follow-up note for it. The caller
 * supplies the note, company name, store name, cellphone and store key as intent extras. initData
 * reads these, shows either the given note or a default one, and loads candidate companies by
 * cellphone, with the user's own store preselected. Tapping a row makes it the single choice. The
 * note row opens an editor whose result comes back through onActivityResult. Both buttons save the
 * tracking record: confirm then finishes with a toast, while edit-task opens the add-task screen
 * with the returned task key. Both requests are dropped once the activity is destroyed.
 */
package com.dalvedor.android.biz.today.storevisit.trackingmatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.note.NoteBuilder;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.customer.api.router.AddTaskLauncher;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.storevisit.api.StoreVisitApiService;
import com.dalvedor.android.router.Launcher;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CompanyTrackingMatchActivity extends BizActivity {

    /**
     * These keys are shared by createIntent and initData. Renaming one in only one place would
     * make that extra read as null.
     */
    private final static String VISIT_NOTE = "visitNote";// 备注
    private final static String CELLPHONE = "cellphone";// 联系电话
    private final static String COMPANY_NAME = "companyName";// 公司名
    private final static String STORE_NAME = "storeName";//门店名
    private final static String PK_REAL_COMPANY_STORE = "pkRealCompanyStore";

    /**
     * onActivityResult checks this code to recognise the note editor's result.
     */
    private final static int REQUEST_CODE_NOTE = 0x11;

    /**
     * userId, cellphone and storeName are filled in initData. The company lookup and the save
     * request read them later.
     */
    private int userId;
    private String cellphone;
    private String storeName;


    private String pkRealCompanyStore;//我的门店主键

    private TextView visitNoteView;
    private CompanyMatchAdapter companyAdapter;

    /**
     * A null or empty visitNote makes initData build a default note from companyName.
     */
    public static Intent createIntent(Context context, String visitNote,
                                      String companyName,
                                      String storeName,
                                      String cellphone,
                                      String pkRealCompanyStore
                                      ) {
        Intent intent = new Intent(context, CompanyTrackingMatchActivity.class);
        intent.putExtra(VISIT_NOTE, visitNote);
        intent.putExtra(COMPANY_NAME, companyName);
        intent.putExtra(STORE_NAME,storeName);
        intent.putExtra(CELLPHONE, cellphone);
        intent.putExtra(PK_REAL_COMPANY_STORE, pkRealCompanyStore);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_company_tracking_match;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        visitNoteView = findViewById(R.id.tv_visit_note);
        RecyclerView rv_company = findViewById(R.id.rv_company_match);
        rv_company.setLayoutManager(new LinearLayoutManager(mContext));
        rv_company.setNestedScrollingEnabled(false);
        // initEvent and the load callbacks dereference companyAdapter, so it has to be assigned
        // here first.
        rv_company.setAdapter(companyAdapter = new CompanyMatchAdapter());
    }

    @Override
    public void initEvent() {
        // The cast gives the lambda its listener type.
        companyAdapter.setOnItemClickListener((OnItemClickListener) (adapter, view, position) -> selectCompany(adapter, view, position));
        findViewById(R.id.ll_company_tracking_note).setOnClickListener(this::onNoteClick);
        findViewById(R.id.btn_confirm_match).setOnClickListener(this::onConfirmMatchClick);
        findViewById(R.id.btn_edit_task).setOnClickListener(this::onEditTaskClick);
    }


    private void selectCompany(BaseQuickAdapter adapter, View view, int position) {
        // This is single choice: every row is rewritten. Tapping position 2 of four rows leaves
        // flags false, false, true, false, and tapping an already selected row keeps it selected.
        for (int i = 0; i < companyAdapter.getData().size(); i++) {
            companyAdapter.getData().get(i).setSelect(i == position);
        }
        // A full refresh covers both the old and the new selected row.
        companyAdapter.notifyDataSetChanged();
    }

    private void onNoteClick(View noteView) {
        String note = visitNoteView.getText().toString().trim();
        // The trimmed current text seeds the editor. Its result returns under REQUEST_CODE_NOTE.
        NoteBuilder.of(this).setTitle("修改备注").setHint("请填写备注").setContent(note).startForResult(REQUEST_CODE_NOTE);
    }

    private void onConfirmMatchClick(View confirmView) {
        submitMatch(false);
    }

    private void onEditTaskClick(View confirmView) {
        submitMatch(true);
    }

    @Override
    public void initData() {
        final String visitNote = getIntent().getStringExtra(VISIT_NOTE);
        cellphone = getIntent().getStringExtra(CELLPHONE);
        final String companyName = getIntent().getStringExtra(COMPANY_NAME);
        storeName = getIntent().getStringExtra(STORE_NAME);
        pkRealCompanyStore = getIntent().getStringExtra(PK_REAL_COMPANY_STORE);
        User user = UserCache.getUser(mContext);
        // The same user ID goes into the lookup and into the save parameters.
        userId = user.getDalvedorUserID();
        // For example, user name "U" and company "C" give "U今日到访C".
        if (TextUtils.isEmpty(visitNote)) {//默认备注为：xx 今日到访xx
            visitNoteView.setText(String.format("%s今日到访%s", user.getDalvedorUserName(), companyName));
        } else {
            visitNoteView.setText(visitNote);
        }
        loadCompanies();
    }

    private void loadCompanies() {
        // The lookup is keyed by cellphone, user and store key. Preselection runs on the io thread
        // before the switch to the main thread, so the list arrives already marked. Binding to
        // DESTROY drops a late result.
        StoreVisitApiService.Companion
                .getInstance(mContext).getCompanyListByCellphone(cellphone, userId, pkRealCompanyStore)
                .subscribeOn(Schedulers.io())
                .map(CompanyTrackingMatchActivity::preselectMyTask)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<Company>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(List<Company> companies) {
                        // This replaces the whole list. On failure the previous list stays and
                        // only a toast shows.
                        companyAdapter.setList(companies);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
    }

    // Preselects the first company that is the user's own task
    private static List<Company> preselectMyTask(List<Company> companies) throws Exception {
        // Only the first row whose IsMyTask is 1 is marked. If none matches, nothing is selected
        // and the user must tap a row. The throws clause fits the mapping function passed to map.
        for (Company company : (List<Company>) companies) {
            if (company.getIsMyTask() == 1) {
                company.setSelect(true);
                break;
            }
        }
        return companies;
    }

    private void submitMatch(boolean isEdtiTask) {
        // An empty ID means nothing is selected. A selected row whose PKCompany is null or empty
        // is also treated as no selection by the isEmpty check.
        String companyId = "";
        for (Company company : companyAdapter.getData()) {
            if (company.isSelect()) {
                companyId = company.getPKCompany();
                break;
            }
        }
        if (TextUtils.isEmpty(companyId)) {
            showToast("请选择要匹配的公司");
        } else {
            // This is the save body: user, trimmed note text, chosen company key, and the store
            // name from the intent.
            Map<String, Object> params = new HashMap<>();
            params.put("DalvedorUserID", userId);//DalvedorUserID

            params.put("Content", visitNoteView.getText().toString().trim());//String	跟进内容
            params.put("PKCompany", companyId);//PKCompany	是	string	公司ID

            params.put("StoreName", storeName);
            // The flag only decides what happens after a successful save.
            saveTracking(params, isEdtiTask);
        }
    }

    /**
     * There is no onFinish here, so onSuccess and onFailure each dismiss the loading themselves.
     */
    private void saveTracking(Map<String, Object> params, boolean isEditTask) {
        StoreVisitApiService.Companion.getInstance(mContext).addCompanyTracking(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<CompanyTracking>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CompanyTracking companyTracking) {
                        dismissLoading();
                        if (isEditTask) {
                            // The key is read back from the same params map, so the add-task
                            // screen gets exactly the company that was saved.
                            String companyId = (String) params.get("PKCompany");
                            openAddTask(companyTracking.getPkTask(), companyId);
                        } else {
                            showToast("添加跟进成功");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        dismissLoading();
                        showToast(e.getMessage());
                    }
                });
    }

    private void openAddTask(String pkTask, String companyPKCompany) {
        // If this check fails, the activity stays open even though the tracking record is already
        // saved.
        if (Launcher.check()) {
            Launcher.navigation(AddTaskLauncher.class).startActivity(mContext, companyPKCompany, pkTask);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or missing data leaves the shown note unchanged.
        if (requestCode == REQUEST_CODE_NOTE && resultCode == Activity.RESULT_OK && data != null) {
            final String result = NoteBuilder.extractResult(data);
            visitNoteView.setText(result);
        }
    }
}
