/*
 * Shows one customer's call records as a timeline list, loaded over the network for the customer
 * ID passed in the fragment arguments, and plays a row's recording in a shared media view when its
 * status icon is tapped. initView builds the adapter and shows the loading state, initEvent
 * attaches click handlers to that adapter, so it must run after initView, and initData reads the
 * ID and starts the request. The response callbacks switch the loading view between hidden, empty
 * and error states. The media player is paused in onPause and released in onDestroyView.
 */
package com.dalvedor.android.biz.customer.kacm.details.followup.fragment.call;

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
import com.dalvedor.android.biz.customer.kacm.service.KACustomerManagementApiService;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.biz.widget.recording.RecordingMediaView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Unit;

import java.util.List;

public final class KACallFollowUpFragment extends BizFragment {
    public static final Companion Companion = new Companion();
    /**
     * Argument key written by newInstance and read back in initData.
     */
    private static final String EXTRA_CUSTOMER_ID = "extraCustomerID";
    private KACallFollowUpAdapter mAdKACallFollowUp;
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int customerID;
    /**
     * Holds the URL of the recording most recently started; starts empty.
     */
    private String playingUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_ka_call_follow_up;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        View view2 = getView();
        RecyclerView recyclerView = (RecyclerView) (view2 == null ? null : view2.findViewById(R.id.mRvCustomerClueCallFollowUp));
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        this.mAdKACallFollowUp = new KACallFollowUpAdapter();
        KACallFollowUpAdapter kACallFollowUpAdapter = this.mAdKACallFollowUp;
        recyclerView.setAdapter(kACallFollowUpAdapter);
        // The loading state stays until a request callback replaces it with hidden, empty or
        // error.
        View view3 = getView();
        ((LoadingView) (view3 == null ? null : view3.findViewById(R.id.mLoadingView))).showType(LoadingView.LOADING);
    }

    @Override
    public void initEvent() {
        KACallFollowUpAdapter kACallFollowUpAdapter = this.mAdKACallFollowUp;
        // The adapter registers only the recording status icon as a clickable child, so this fires
        // for taps on that icon.
        kACallFollowUpAdapter.setOnItemChildClickListener((baseQuickAdapter, clickedView, position) ->
                handleRecordingStatusClick(this, baseQuickAdapter, clickedView, position));
        View view = getView();
        // Tapping the empty layout reloads the call records
        ((LoadingView) (view == null ? null : view.findViewById(R.id.mLoadingView))).setOnEmptyLayoutClickListener(it -> {
            // Repeats the request with the stored customerID, so a retry uses the same customer.
            getClueCallRecordData();
            return Unit.INSTANCE;
        });
    }

    /**
     * Static helper that receives the fragment explicitly, so it reads and writes that instance's
     * adapter and playingUrl.
     */
    private static void handleRecordingStatusClick(KACallFollowUpFragment kACallFollowUpFragment, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (view.getId() == R.id.mIvRecordingStatus) {
            KACallFollowUpAdapter kACallFollowUpAdapter = kACallFollowUpFragment.mAdKACallFollowUp;
            KACallRecord kACallRecord = kACallFollowUpAdapter.getItem(i);
            // Rows without a recording URL ignore the tap; the adapter shows them with the
            // no-recording icon.
            if (!TextUtils.isEmpty(kACallRecord.getRecordingUrl())) {
                View view2 = kACallFollowUpFragment.getView();
                ((RecordingMediaView) (view2 == null ? null : view2.findViewById(R.id.mRecordingMedia))).play(kACallRecord.getRecordingUrl());
                kACallFollowUpFragment.playingUrl = kACallRecord.getRecordingUrl();
                KACallFollowUpAdapter kACallFollowUpAdapter2 = kACallFollowUpFragment.mAdKACallFollowUp;
                // Only the clicked record is marked as playing
                for (KACallRecord playing : kACallFollowUpAdapter2.getData()) {
                    // Clears every row first so only one row carries the playing flag, e.g.
                    // tapping row 2 and then row 0 leaves only row 0 marked.
                    playing.setPlaying(false);
                }
                kACallRecord.setPlaying(true);
                KACallFollowUpAdapter kACallFollowUpAdapter3 = kACallFollowUpFragment.mAdKACallFollowUp;
                // A full refresh rebinds every row, so the previously playing row switches back to
                // the has-recording icon.
                kACallFollowUpAdapter3.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Bundle.getInt also yields 0 when the key is absent.
        this.customerID = arguments == null ? 0 : arguments.getInt(EXTRA_CUSTOMER_ID);
        getClueCallRecordData();
    }

    @Override
    public void onPause() {
        // Stops audio while the fragment is not in the foreground.
        super.onPause();
        View view = getView();
        ((RecordingMediaView) (view == null ? null : view.findViewById(R.id.mRecordingMedia))).pause();
    }

    @Override
    public void onDestroyView() {
        // Frees the player together with the view that holds it.
        super.onDestroyView();
        View view = getView();
        ((RecordingMediaView) (view == null ? null : view.findViewById(R.id.mRecordingMedia))).release();
    }

    private void getClueCallRecordData() {
        // Fetches off the main thread, delivers results on it, and disposes the subscription at
        // DESTROY_VIEW so no callback runs after the view is gone.
        KACustomerManagementApiService.Companion companion = KACustomerManagementApiService.Companion;
        // Mask 2 leaves the second parameter at its default value
        companion.getInstance(getMContext()).getKACallRecordList(this.customerID, 0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<List<KACallRecord>>() {
                    @Override
                    public void onSuccess(List<KACallRecord> list) {
                        // An empty result keeps the adapter's current rows and shows the empty
                        // state, whose tap retries the request.
                        if (!list.isEmpty()) {
                            mAdKACallFollowUp.setList(list);
                            View view = getView();
                            ((LoadingView) (view == null ? null : view.findViewById(R.id.mLoadingView))).hide();
                        } else {
                            View view = getView();
                            ((LoadingView) (view == null ? null : view.findViewById(R.id.mLoadingView))).showType(LoadingView.EMPTY_DATA);
                        }
                    }

                    @Override
                    public void onFailure(ApiException apiException) {
                        // Errors show the error state and also a toast with the exception message.
                        View view = getView();
                        ((LoadingView) (view == null ? null : view.findViewById(R.id.mLoadingView))).showType(LoadingView.ERROR);
                        showToast(apiException.getMessage());
                    }
                });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Factory whose customerId ends up in customerID when initData runs.
         */
        public static KACallFollowUpFragment newInstance(int customerId) {
            Bundle bundle = new Bundle();
            bundle.putInt(KACallFollowUpFragment.EXTRA_CUSTOMER_ID, customerId);
            KACallFollowUpFragment kACallFollowUpFragment = new KACallFollowUpFragment();
            kACallFollowUpFragment.setArguments(bundle);
            return kACallFollowUpFragment;
        }
    }
}
