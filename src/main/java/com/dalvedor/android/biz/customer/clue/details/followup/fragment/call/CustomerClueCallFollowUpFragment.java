/*
 * Lists the call follow-up records of one clue and plays their recordings. newInstance stores the
 * clue id in the arguments; initData reads it and starts the request. Its result fills the adapter
 * or switches the loading view to the empty or error state. initEvent needs the adapter that
 * initView creates. Tapping a row's recording icon plays that URL in the screen's single media
 * view and flags only that record as playing. onPause pauses that player and onDestroyView
 * releases it.
 */
package com.dalvedor.android.biz.customer.clue.details.followup.fragment.call;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.biz.widget.recording.RecordingMediaView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

import java.util.Collection;
import java.util.List;

public final class CustomerClueCallFollowUpFragment extends BizFragment {
    /**
     * Argument key written by Companion.newInstance and read back in initData.
     */
    private static final String EXTRA_CLUE_ID = "extraClueID";
    public static final Companion Companion = new Companion();

    /** Companion.newInstance, as Kotlin callers reach it. */
    public static CustomerClueCallFollowUpFragment newInstance(int clueID) {
        return Companion.newInstance(clueID);
    }
    /**
     * Created in initView; initEvent and the request callbacks use it afterwards.
     */
    private CustomerClueCallFollowUpAdapter mAdCustomerClueCallFollowUp;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int clueID;
    /**
     * Holds the URL of the recording most recently handed to the player.
     */
    private String playingUrl = "";

    /**
     * Lets the anonymous response handler call the private loader.
     */
    public static final void access$getClueCallRecordData(CustomerClueCallFollowUpFragment customerClueCallFollowUpFragment) {
        customerClueCallFollowUpFragment.getClueCallRecordData();
    }

    /**
     * Forwards an error message to showToast for the response handler.
     */
    public static final void access$showErrorToast(CustomerClueCallFollowUpFragment customerClueCallFollowUpFragment, String message) {
        customerClueCallFollowUpFragment.showToast(message);
    }

    /**
     * Gives the anonymous response handler access to the private adapter field.
     */
    public static final CustomerClueCallFollowUpAdapter access$getMAdCustomerClueCallFollowUp$p(CustomerClueCallFollowUpFragment customerClueCallFollowUpFragment) {
        return customerClueCallFollowUpFragment.mAdCustomerClueCallFollowUp;
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_customer_clue_call_follow_up;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        View view2 = getView();
        // Children are looked up through getView(), not through the view parameter, so the
        // fragment's view must already be set.
        RecyclerView recyclerView = (RecyclerView) (view2 == null ? null : view2.findViewById(R.id.mRvCustomerClueCallFollowUp));
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        this.mAdCustomerClueCallFollowUp = new CustomerClueCallFollowUpAdapter();
        CustomerClueCallFollowUpAdapter customerClueCallFollowUpAdapter = this.mAdCustomerClueCallFollowUp;
        recyclerView.setAdapter(customerClueCallFollowUpAdapter);
        View view3 = getView();
        LoadingView loadingView = view3 != null ? (LoadingView) view3.findViewById(R.id.mLoadingView) : null;
        // The loading state stays until getClueCallRecordData's callback hides it or replaces it.
        loadingView.showType(LoadingView.LOADING);
    }

    @Override
    public void initEvent() {
        CustomerClueCallFollowUpAdapter customerClueCallFollowUpAdapter = this.mAdCustomerClueCallFollowUp;
        // Every registered child click goes through the static helper, which receives this
        // fragment explicitly.
        customerClueCallFollowUpAdapter.setOnItemChildClickListener((adapter, view, position) -> handleChildViewClick(this, adapter, view, position));
        View view = getView();
        LoadingView loadingView = view != null ? (LoadingView) view.findViewById(R.id.mLoadingView) : null;
        // Tapping the empty layout reloads the call records
        loadingView.setOnEmptyLayoutClickListener(it -> {
            getClueCallRecordData();
            return Unit.INSTANCE;
        });
    }

    /**
     * Starts playback of the tapped record's recording and moves the playing flag to that record.
     */
    private static final void handleChildViewClick(CustomerClueCallFollowUpFragment customerClueCallFollowUpFragment, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Only the recording icon is acted on; clicks on other views are ignored.
        if (view.getId() != R.id.mIvRecordingStatus) {
            return;
        }
        CustomerClueCallFollowUpAdapter customerClueCallFollowUpAdapter = customerClueCallFollowUpFragment.mAdCustomerClueCallFollowUp;
        CustomerClueCallRecord customerClueCallRecord = (CustomerClueCallRecord) customerClueCallFollowUpAdapter.getItem(position);
        // Records without a recording URL cannot be played, so the tap does nothing and the flags
        // stay as they were.
        if (TextUtils.isEmpty(customerClueCallRecord.getRecordingUrl())) {
            return;
        }
        View view2 = customerClueCallFollowUpFragment.getView();
        Object findViewById = view2 != null ? view2.findViewById(R.id.mRecordingMedia) : null;
        ((RecordingMediaView) findViewById).play(customerClueCallRecord.getRecordingUrl());
        customerClueCallFollowUpFragment.playingUrl = customerClueCallRecord.getRecordingUrl();
        CustomerClueCallFollowUpAdapter customerClueCallFollowUpAdapter2 = customerClueCallFollowUpFragment.mAdCustomerClueCallFollowUp;
        // All flags are cleared before one is set, so at most one record is ever flagged playing.
        // Example: after tapping row 0 and then row 2, row 0 is false and row 2 is true.
        for (CustomerClueCallRecord customerClueCallRecord2 : customerClueCallFollowUpAdapter2.getData()) {
            customerClueCallRecord2.setPlaying(false);
        }
        customerClueCallRecord.setPlaying(true);
        CustomerClueCallFollowUpAdapter customerClueCallFollowUpAdapter3 = customerClueCallFollowUpFragment.mAdCustomerClueCallFollowUp;
        // The whole list is redrawn because both the previous and the new playing rows change
        // their icons.
        customerClueCallFollowUpAdapter3.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // A missing argument bundle yields clue id 0, which is still sent to the request.
        this.clueID = arguments != null ? arguments.getInt(EXTRA_CLUE_ID) : 0;
        // The first load runs here; later loads come only from tapping the empty layout.
        getClueCallRecordData();
    }

    @Override
    public void onPause() {
        // Pauses playback when the fragment leaves the foreground, so audio does not continue in
        // the background.
        super.onPause();
        View view = getView();
        Object findViewById = view != null ? view.findViewById(R.id.mRecordingMedia) : null;
        ((RecordingMediaView) findViewById).pause();
    }

    @Override
    public void onDestroyView() {
        // Releases the player when the view is torn down.
        super.onDestroyView();
        View view = getView();
        Object findViewById = view != null ? view.findViewById(R.id.mRecordingMedia) : null;
        ((RecordingMediaView) findViewById).release();
    }

    private final void getClueCallRecordData() {
        // Requests page 0 of the clue's call records on the io scheduler and delivers the result
        // on the main thread. bindUntilEvent(DESTROY_VIEW) disposes the request once the view is
        // destroyed, so no callback runs against a destroyed view.
        CustomerClueApiService.Companion.getInstance(getMContext()).getClueCallRecord(this.clueID, 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new RespHandler<List<CustomerClueCallRecord>>() {
            @Override
            public void onSuccess(List<CustomerClueCallRecord> data) {
                Collection collection = (Collection) data;
                LoadingView loadingView = null;
                // A non-empty result replaces the adapter data and hides the loading view. An
                // empty result shows the empty state, and tapping that layout reloads.
                if (!collection.isEmpty()) {
                    CustomerClueCallFollowUpAdapter access$getMAdCustomerClueCallFollowUp$p = CustomerClueCallFollowUpFragment.access$getMAdCustomerClueCallFollowUp$p(CustomerClueCallFollowUpFragment.this);
                    access$getMAdCustomerClueCallFollowUp$p.setList(collection);
                    View view = CustomerClueCallFollowUpFragment.this.getView();
                    if (view != null) {
                        loadingView = (LoadingView) view.findViewById(R.id.mLoadingView);
                    }
                    loadingView.hide();
                    return;
                }
                View view2 = CustomerClueCallFollowUpFragment.this.getView();
                if (view2 != null) {
                    loadingView = (LoadingView) view2.findViewById(R.id.mLoadingView);
                }
                loadingView.showType(LoadingView.EMPTY_DATA);
            }

            @Override
            public void onFailure(ApiException apiException) {
                View view = CustomerClueCallFollowUpFragment.this.getView();
                LoadingView loadingView = view != null ? (LoadingView) view.findViewById(R.id.mLoadingView) : null;
                // A failure shows the error state and a toast with the exception's message.
                loadingView.showType(LoadingView.ERROR);
                CustomerClueCallFollowUpFragment.access$showErrorToast(CustomerClueCallFollowUpFragment.this, apiException.getMessage());
            }
        });
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds the fragment with the clue id in its arguments, so that initData can read it back
         * under the same key.
         */
        public final CustomerClueCallFollowUpFragment newInstance(int clueId) {
            Bundle bundle = new Bundle();
            bundle.putInt(CustomerClueCallFollowUpFragment.EXTRA_CLUE_ID, clueId);
            CustomerClueCallFollowUpFragment customerClueCallFollowUpFragment = new CustomerClueCallFollowUpFragment();
            customerClueCallFollowUpFragment.setArguments(bundle);
            return customerClueCallFollowUpFragment;
        }
    }
}
