/*
 * Lets the user pick one or more training recordings from a company's list and hands the picked
 * set back to the caller as JSON. The caller builds the launch intent with Companion.createIntent,
 * passing the company key, training type, person ID and any earlier selection; initData reads
 * these and starts the first load. Each load sends them, plus the current search keyword, to
 * getCompanyTrainingRecordings, marks fetched rows already in selectedRecordingList, and fills the
 * adapter on the main thread. selectedRecordingList is the shared state: row taps, the
 * selected-items dialog, the count label and checkInfo all read or change it, and each row's
 * select flag is kept in step with it.
 */
package com.dalvedor.android.biz.today.trainingtask.recording.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.trainingtask.api.TrainingTaskApiService;
import com.dalvedor.android.biz.today.trainingtask.recording.adapter.RecordingFileAdapter;
import com.dalvedor.android.biz.today.trainingtask.recording.dialog.RecordingFileSelectedDialog;
import com.dalvedor.android.biz.today.trainingtask.recording.model.TrainingRecording;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RecordingFileActivity extends BizActivity {
    /**
     * Starts as an empty string so the request never carries null for this key; initData
     * overwrites it with the extra when one is given.
     */
    private String pkCompany = "";
    private int trainingType;
    private int trainingPeopleID;
    /**
     * Survives reloads and new searches, so a recording picked under one keyword stays selected
     * when a later result contains it again.
     */
    private List<TrainingRecording> selectedRecordingList = new ArrayList<>();
    private RecordingFileAdapter mAdRecordingFile;
    /**
     * Built on the first tap of the count label and then reused, so its confirm and dismiss
     * listeners are attached only once.
     */
    private RecordingFileSelectedDialog mRecordingFileSelectedDialog;
    /**
     * These keys are written by Companion.createIntent and read back in initData.
     */
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    private static final String EXTRA_TRAINING_TYPE = "extraTrainingType";
    private static final String EXTRA_TRAINING_PEOPLE_ID = "extraTrainingPeopleID";
    public static final RecordingFileActivity.Companion Companion = new RecordingFileActivity.Companion();
    /**
     * The same key carries the caller's starting selection in and the final selection out.
     */
    public static final String EXTRA_TRAINING_RECORDING_SELECTED_JSON = "extraTrainingRecordingSelectedJson";
    
    /**
     * Hides any earlier empty or error state and shows the spinner before requesting; the
     * request's onComplete turns the spinner off again.
     */
    private final void refresh() {
        ((LoadingView)this.findViewById(R.id.mLoadingView)).hide();
        ((DalvedorSwipeRefreshLayout)this.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(true);
        this.getRecordingFileData();
    }
    
    private final void getRecordingFileData() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pkCompany", this.pkCompany);
        params.put("trainingType", this.trainingType);
        SearchView searchView = (SearchView)this.findViewById(R.id.mSearchView);
        params.put("keyWord", String.valueOf(searchView.getText()));
        params.put("dalvedorUserID", this.trainingPeopleID);
        // The marking runs inside map, on the io scheduler, before results reach the main thread;
        // bindUntilEvent ends the subscription on DESTROY so no callback touches views after that.
        TrainingTaskApiService.Companion.getInstance(this.getMContext()).getCompanyTrainingRecordings(params).map(list -> {
            // Mark the recordings that were already selected before
            for (TrainingRecording i : (List<TrainingRecording>) list) {
                // Rows are matched by training recording ID, not by object, because selected items
                // may come from parsed JSON. For example, with a saved selection holding ID 7 and
                // fetched IDs 5, 7 and 9, only the row with ID 7 is marked.
                for (TrainingRecording j : this.selectedRecordingList) {
                    if (i.getTrainingRecordingID() == j.getTrainingRecordingID()) {
                        i.setSelect(true);
                        // One match is enough to mark the row, so the inner scan stops there.
                        break;
                    }
                }
            }
            
            return list;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(this.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe((new RespHandler<List<TrainingRecording>>() {
            @Override
            public void onSuccess(List<TrainingRecording> result) {
                // For an empty result the selection bar is hidden with GONE. For a non-empty
                // result it is shown again with VISIBLE.
                if (result.isEmpty()) {
                    ((LoadingView)RecordingFileActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
                    LinearLayout selectLayout = (LinearLayout)RecordingFileActivity.this.findViewById(R.id.mLlSelectLayout);
                    selectLayout.setVisibility(View.GONE);
                } else {
                    RecordingFileAdapter adapter = RecordingFileActivity.this.mAdRecordingFile;
                    adapter.setList(result);
                    // The label is refreshed here because the starting selection can come from the
                    // caller's JSON before any row is tapped.
                    RecordingFileActivity.this.updateSelectedCount();
                    ((LoadingView)RecordingFileActivity.this.findViewById(R.id.mLoadingView)).hide();
                    LinearLayout selectLayout = (LinearLayout)RecordingFileActivity.this.findViewById(R.id.mLlSelectLayout);
                    selectLayout.setVisibility(View.VISIBLE);
                }
                
            }
            
            // On failure the error view and a toast are shown; the adapter keeps its old rows and
            // the selection bar is left as it was.
            @Override
            public void onFailure(ApiException e) {
                ((LoadingView)RecordingFileActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                RecordingFileActivity.this.showToast(e.getMessage());
            }
            
            // Stops the spinner that refresh started.
            @Override
            public void onComplete() {
                ((DalvedorSwipeRefreshLayout)RecordingFileActivity.this.findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
            }
        }));
    }
    
    /**
     * Writes the selection size into the label's format pattern, so three selected items give the
     * pattern's text followed by 3.
     */
    private final void updateSelectedCount() {
        AppCompatTextView selectedCountView = (AppCompatTextView)this.findViewById(R.id.mTvSelectedCount);
        String format = "已选择：%d";
        Object[] args = new Object[]{this.selectedRecordingList.size()};
        String text = String.format(format, Arrays.copyOf(args, args.length));
        selectedCountView.setText(text);
    }
    
    /**
     * With nothing selected the user gets a toast and the screen stays open; otherwise it finishes
     * with RESULT_OK.
     */
    private final void checkInfo() {
        if (this.selectedRecordingList.size() == 0) {
            this.showToast("请选择录音文件");
        } else {
            Intent intent = new Intent();
            intent.putExtra("extraTrainingRecordingSelectedJson", JsonUtils.toJson3(this.selectedRecordingList));
            // The extra holds the whole current selection as JSON, under
            // the same key the caller used for the initial selection.
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
    }
    
    @Override
    public void initData() {
        // Missing extras fall back to an empty company key and to 0 for the type and person ID.
        String pkCompanyExtra = this.getIntent().getStringExtra("extraPkCompany");
        this.pkCompany = pkCompanyExtra == null ? "" : pkCompanyExtra;
        this.trainingType = this.getIntent().getIntExtra("extraTrainingType", 0);
        this.trainingPeopleID = this.getIntent().getIntExtra("extraTrainingPeopleID", 0);
        String selectedJson = this.getIntent().getStringExtra("extraTrainingRecordingSelectedJson");
        // A null or empty JSON extra means no starting selection.
        if (!TextUtils.isEmpty(selectedJson)) {
            List selectedList = (List)JsonUtils.fromJson2(selectedJson, (new TypeToken<List<? extends TrainingRecording>>() {
            }).getType());
            
            // If parsing yields null, the selection simply stays empty.
            if (selectedList != null) {
                this.selectedRecordingList.addAll(selectedList);
            }
        }
        
        ((DalvedorSwipeRefreshLayout)this.findViewById(R.id.mSwipeRefreshLayout)).post((Runnable)(new Runnable() {
            public final void run() {
                RecordingFileActivity.this.refresh();
            }
        }));
    }
    
    @Override
    public void initEvent() {
        ((DalvedorSwipeRefreshLayout)this.findViewById(R.id.mSwipeRefreshLayout)).setOnRefreshListener(() -> {
            ((SearchView)RecordingFileActivity.this.findViewById(R.id.mSearchView)).setText("");
            // Clearing the search text first makes a pull-to-refresh load the unfiltered list.
            RecordingFileActivity.this.refresh();
        });
        ((LoadingView)this.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer it) {
                ((SearchView)RecordingFileActivity.this.findViewById(R.id.mSearchView)).setText("");
                // A tap on the empty-data view retries the same way, with the keyword cleared.
                RecordingFileActivity.this.refresh();
                return Unit.INSTANCE;
            }
        });
        ((SearchView)this.findViewById(R.id.mSearchView)).setOnEditorActionListener((TextView.OnEditorActionListener)(new TextView.OnEditorActionListener() {
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // 3 is the IME search action
                if (actionId == 3) {
                    // Unlike pull-to-refresh, this search keeps the typed keyword, because
                    // getRecordingFileData reads it from the search view.
                    RecordingFileActivity.this.refresh();
                    KeyboardUtils.hideKeyboard(RecordingFileActivity.this.getMContext(), RecordingFileActivity.this.findViewById(R.id.mSearchView));
                }
                
                // Returning true consumes every editor action, not only the search action.
                return true;
            }
        }));
        // Depends on initView having created the adapter; if the adapter were still null, this
        // call would throw.
        RecordingFileAdapter recordingFileAdapter = this.mAdRecordingFile;
        
        recordingFileAdapter.setOnItemChildClickListener((OnItemChildClickListener)(adapter, view, position) -> {
            RecordingFileAdapter currentAdapter = RecordingFileActivity.this.mAdRecordingFile;
            
            TrainingRecording trainingRecording = currentAdapter.getItem(position);
            // Only taps on the select icon change the selection; other child views are ignored.
            if (view.getId() == R.id.mIvSelect) {
                // The branch reads the flag before it is flipped: a row marked selected is removed
                // from the list and then unmarked, an unmarked row is added and then marked.
                if (trainingRecording.isSelect()) {
                    RecordingFileActivity.this.selectedRecordingList.remove(trainingRecording);
                } else {
                    RecordingFileActivity.this.selectedRecordingList.add(trainingRecording);
                }
                
                trainingRecording.setSelect(!trainingRecording.isSelect());
                RecordingFileActivity.this.updateSelectedCount();
                RecordingFileAdapter changedAdapter = RecordingFileActivity.this.mAdRecordingFile;
                
                // Only this row's select icon can have changed, so just this position is redrawn.
                changedAdapter.notifyItemChanged(position);
            }
            
        });
        ((AppCompatTextView)this.findViewById(R.id.mTvSelectedCount)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                if (RecordingFileActivity.this.mRecordingFileSelectedDialog == null) {
                    RecordingFileActivity.this.mRecordingFileSelectedDialog = new RecordingFileSelectedDialog(RecordingFileActivity.this.getMContext());
                    RecordingFileSelectedDialog createdDialog = RecordingFileActivity.this.mRecordingFileSelectedDialog;
                    
                    createdDialog.setOnConfirmClickListener(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            // Confirming inside the dialog follows the same empty check and result
                            // path as the confirm button.
                            RecordingFileActivity.this.checkInfo();
                            return Unit.INSTANCE;
                        }
                    });
                    RecordingFileSelectedDialog dialog = RecordingFileActivity.this.mRecordingFileSelectedDialog;
                    if (dialog != null) {
                        dialog.setOnDismissListener((DialogInterface.OnDismissListener)(new DialogInterface.OnDismissListener() {
                            public final void onDismiss(DialogInterface dialogInterface) {
                                // After checkInfo finishes the activity the dialog may still be
                                // dismissed, and the view updates are skipped then.
                                if (!RecordingFileActivity.this.isFinishing()) {
                                    RecordingFileActivity.this.updateSelectedCount();
                                    RecordingFileAdapter adapter = RecordingFileActivity.this.mAdRecordingFile;
                                    
                                    // Sync the list with selections changed in the dialog
                                    for (TrainingRecording recording : adapter.getData()) {
                                        // Each row's flag is reset from list membership, so rows
                                        // removed in the dialog show as unselected again.
                                        recording.setSelect(RecordingFileActivity.this.selectedRecordingList.contains(recording));
                                    }
                                    
                                    RecordingFileAdapter changedAdapter = RecordingFileActivity.this.mAdRecordingFile;
                                    
                                    // Any number of rows may have changed in the dialog, so the
                                    // whole list is redrawn.
                                    changedAdapter.notifyDataSetChanged();
                                }
                                
                            }
                        }));
                    }
                }
                
                // With an empty selection, tapping the count label opens nothing.
                if (RecordingFileActivity.this.selectedRecordingList.size() > 0) {
                    RecordingFileSelectedDialog selectedDialog = RecordingFileActivity.this.mRecordingFileSelectedDialog;
                    if (selectedDialog != null) {
                        // The dialog receives the activity's own list object, which is how changes
                        // made in the dialog show up in selectedRecordingList.
                        selectedDialog.setData(RecordingFileActivity.this.selectedRecordingList);
                    }
                    
                    selectedDialog = RecordingFileActivity.this.mRecordingFileSelectedDialog;
                    if (selectedDialog != null) {
                        selectedDialog.show();
                    }
                }
                
            }
        }));
        ((AppCompatTextView)this.findViewById(R.id.mTvConfirm)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                // Goes straight to checkInfo without opening the dialog.
                RecordingFileActivity.this.checkInfo();
            }
        }));
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_recording_file;
    }
    
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Creates the adapter that initEvent and every load depend on.
        RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.mRvRecordingFile);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getMContext()));
        this.mAdRecordingFile = new RecordingFileAdapter();
        RecordingFileAdapter adapter = this.mAdRecordingFile;
        
        recyclerView.setAdapter(adapter);
    }
    
    /**
     * Views are looked up with findViewById each time and no cache is kept, so there is nothing to
     * clear.
     */
    @Override
    public void _$_clearFindViewByIdCache() {
    }
    
    public static final class Companion {
        /**
         * A null selection JSON is accepted, and initData then starts with an empty selection.
         */
        public static Intent createIntent(Context context, String pkCompany, int trainingType, int trainingPeopleID, String recordingSelectedJson) {
            Intent intent = new Intent(context, RecordingFileActivity.class);
            intent.putExtra(RecordingFileActivity.EXTRA_PK_COMPANY, pkCompany);
            intent.putExtra(RecordingFileActivity.EXTRA_TRAINING_TYPE, trainingType);
            intent.putExtra(RecordingFileActivity.EXTRA_TRAINING_PEOPLE_ID, trainingPeopleID);
            intent.putExtra("extraTrainingRecordingSelectedJson", recordingSelectedJson);
            return intent;
        }
        
        private Companion() {
        }
    }
}
