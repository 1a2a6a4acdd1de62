/*
 * onCreate builds the presenter, then gives it a view bound to this activity and a fresh model. It
 * attaches the route node and starts the presenter, and only after that passes in the intent
 * extras. onDestroy tears the presenter down. The Companion builds the launching intent under
 * private extra keys, so callers outside this class cannot depend on the key strings.
 */
package com.dalvedor.android.biz.customer.recordingfile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.recordingfile.model.RecordingFileModelImpl;
import com.dalvedor.android.biz.customer.recordingfile.presenter.IRecordingFilePresenter;
import com.dalvedor.android.biz.customer.recordingfile.presenter.RecordingFilePresenterImpl;
import com.dalvedor.android.biz.customer.recordingfile.view.RecordingFileViewImpl;

/**
 * Call recordings on the phone to pick and upload as training records: of a company (record
 * type 1) or of a store visit (type 2). The screen wires the view, presenter and model.
 */
public class RecordingFileActivity extends BaseMvpActivity {
    /**
     * createIntent and onCreate both read these keys; if one side changes a key, that extra
     * arrives as null or as the default.
     */
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    private static final String EXTRA_COMPANY = "extraCompany";
    private static final String EXTRA_PK_REAL_COMPANY_STORE = "extraPkRealCompanyStore";
    private static final String EXTRA_CREATE_TIME = "extraCreateTimeCompanyStoreVisit";
    private static final String EXTRA_RECORD_TYPE = "extraRecordType";
    private static final String EXTRA_SELECTED_JSON = "extraSelectedJson";
    /**
     * Static instance named Companion, so Java and Kotlin callers both write
     * RecordingFileActivity.Companion.createIntent.
     */
    public static final Companion Companion = new Companion();
    /**
     * Set in onCreate and destroyed in onDestroy, so it is non-null between the two.
     */
    private IRecordingFilePresenter presenter;

    public static final class Companion {
        /**
         * Full form for store visits or preselected files. The store key, the visit time and
         * selectedJson may each be null.
         */
        public Intent createIntent(Context context, String pkCompany, String company, String pkRealCompanyStore,
                                   String createTimeCompanyStoreVisit, int recordType, String selectedJson) {
            return new Intent(context, RecordingFileActivity.class).putExtra(EXTRA_PK_COMPANY, pkCompany)
                    .putExtra(EXTRA_COMPANY, company).putExtra(EXTRA_PK_REAL_COMPANY_STORE, pkRealCompanyStore)
                    .putExtra(EXTRA_CREATE_TIME, createTimeCompanyStoreVisit).putExtra(EXTRA_RECORD_TYPE, recordType)
                    .putExtra(EXTRA_SELECTED_JSON, selectedJson);
        }

        /** A company's recordings (record type 1), nothing picked yet. */
        public Intent createIntent(Context context, String pkCompany, String company, int recordType) {
            // Leaves the store key, the visit time and the selection null. recordType is passed
            // through as given.
            return createIntent(context, pkCompany, company, null, null, recordType, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_customer_activity_recording_file);
        presenter = new RecordingFilePresenterImpl();
        // The cast selects the view constructor that takes an Activity.
        presenter.setView(new RecordingFileViewImpl((Activity) this));
        presenter.setModel(new RecordingFileModelImpl());
        presenter.attachRouteNode(initBridgeNode());
        // The presenter starts before setExtraData, so the company and record type reach it only
        // after start returns.
        presenter.start();
        Intent intent = getIntent();
        String pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY);
        String company = intent.getStringExtra(EXTRA_COMPANY);
        // Null company strings become "", while the store key, the visit time and the selection
        // stay null. A missing record type reads as 1; for example, an intent without that extra
        // opens company recordings.
        presenter.setExtraData(pkCompany == null ? "" : pkCompany, company == null ? "" : company,
                intent.getStringExtra(EXTRA_PK_REAL_COMPANY_STORE), intent.getStringExtra(EXTRA_CREATE_TIME),
                intent.getIntExtra(EXTRA_RECORD_TYPE, 1), intent.getStringExtra(EXTRA_SELECTED_JSON));
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed after the activity's own teardown.
        super.onDestroy();
        presenter.destroy();
    }
}
