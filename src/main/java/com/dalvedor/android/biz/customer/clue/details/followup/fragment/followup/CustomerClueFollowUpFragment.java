/*
 * Shows the follow-up records of one customer clue in a list that can be filtered by tab.
 * Companion.newInstance stores the clue id in the arguments. initView sets up the list and the
 * loading state, and initData reads the id, marks the "all" tab and fetches the records. A
 * successful fetch replaces followUpAllList, and filterFollowUpByType then pushes the matching
 * subset to the adapter and shows either the list or the empty state. Tab clicks change type and
 * filter the cached records again without a new request.
 */
package com.dalvedor.android.biz.customer.clue.details.followup.fragment.followup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class CustomerClueFollowUpFragment extends BizFragment {

    /**
     * Bundle key for the clue id, written by Companion.newInstance and read back in initData.
     */
    private static final String EXTRA_CLUE_ID = "extraClueID";
    public static final Companion Companion = new Companion();

    /** Companion.newInstance, as Kotlin callers reach it. */
    public static CustomerClueFollowUpFragment newInstance(int clueID) {
        return Companion.newInstance(clueID);
    }
    private CustomerClueFollowUpAdapter followUpAdapter;
    /**
     * Unfiltered records from the last successful fetch; tab filtering copies matches out of it,
     * so switching tabs needs no network call.
     */
    private final List<CustomerClueFollowUp> followUpAllList = new ArrayList<>();
    private int clueId;
    /**
     * Active filter code: 0 shows everything, any other value is compared against each record's
     * getTrackTypeValue.
     */
    private int type;
    /**
     * Remembered so selectTab can clear the previous tab's selected state.
     */
    private TextView currentSelectedTab;

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_customer_clue_follow_up;
    }

    @Override
    public void initView(Bundle savedInstanceState, View mainView) {
        RecyclerView rc = getView().findViewById(R.id.mRvCustomerClueFollowUp);
        rc.setLayoutManager(new LinearLayoutManager(getMContext()));
        followUpAdapter = new CustomerClueFollowUpAdapter();
        rc.setAdapter(followUpAdapter);
        ((LoadingView) (getView().findViewById(R.id.mLoadingView))).showType(LoadingView.LOADING);
    }

    @Override
    public void initEvent() {
        // Each tab passes its filter code with update set to true, so the list is filtered again
        // at once from the cached records.
        getView().findViewById(R.id.mTvAll).setOnClickListener(v -> selectTab(0, (TextView) getView().findViewById(R.id.mTvAll), true));
        getView().findViewById(R.id.mTvFollowUpCall).setOnClickListener(v -> selectTab(1, (TextView) getView().findViewById(R.id.mTvFollowUpCall), true));
        getView().findViewById(R.id.mTvFollowUpWechat).setOnClickListener(v -> selectTab(2, (TextView) getView().findViewById(R.id.mTvFollowUpWechat), true));
        getView().findViewById(R.id.mTvFollowUpVisit).setOnClickListener(v -> selectTab(3, (TextView) getView().findViewById(R.id.mTvFollowUpVisit), true));
        getView().findViewById(R.id.mTvFollowUpQuote).setOnClickListener(v -> selectTab(5, (TextView) getView().findViewById(R.id.mTvFollowUpQuote), true));// 报价单等于5
        ((LoadingView) getView().findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                // Tapping the loading view's empty layout requests the records from the server
                // again.
                getClueFollowUpData();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void initData() {
        // With no arguments, the clue id falls back to 0.
        clueId = getArguments() == null ? 0 : getArguments().getInt(EXTRA_CLUE_ID);
        // update is false because no data has loaded yet; getClueFollowUpData filters once its
        // response arrives.
        selectTab(0, (TextView) getView().findViewById(R.id.mTvAll), false);
        getClueFollowUpData();
    }

    /**
     * type is stored before the selected check, so clicking the tab that is already selected
     * rewrites the same code and returns without filtering.
     */
    private void selectTab(int id, TextView textView, boolean update) {
        type = id;
        if (textView.isSelected()) return;
        if (currentSelectedTab != null)
            currentSelectedTab.setSelected(false);
        currentSelectedTab = textView;
        textView.setSelected(true);
        if (update)
            filterFollowUpByType();
    }

    private void getClueFollowUpData() {
        // The request runs on the io scheduler and delivers on the main thread so the adapter is
        // updated on the UI thread; bindUntilEvent ends the subscription when the fragment's view
        // is destroyed.
        CustomerClueApiService.Companion.getInstance(getMContext())
                .getClueTracks(clueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<List<CustomerClueFollowUp>>() {
                    @Override
                    public void onSuccess(List<CustomerClueFollowUp> data) {
                        // Clearing before adding replaces the cache, so a reload does not
                        // duplicate records.
                        followUpAllList.clear();
                        followUpAllList.addAll(data);
                        filterFollowUpByType();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        ((LoadingView) (getView().findViewById(R.id.mLoadingView))).showType(LoadingView.ERROR);
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Example: with type 2 and cached records of track types 1, 2, 2 and 5, the two records of
     * type 2 are shown.
     */
    private void filterFollowUpByType() {
        // type 0 shows every follow-up, other types filter by track type
        if (type == 0) {
            followUpAdapter.setList(followUpAllList);
        } else {
            List<CustomerClueFollowUp> followUps = new ArrayList<>();
            for (CustomerClueFollowUp followUp : followUpAllList) {
                if (followUp.getTrackTypeValue() == type) {
                    followUps.add(followUp);
                }
            }
            followUpAdapter.setList(followUps);
        }

        // Checks the adapter's data after setList, so a tab with no matches shows the empty state
        // rather than a blank list.
        if (followUpAdapter.getData().isEmpty()) {
            ((LoadingView) (getView().findViewById(R.id.mLoadingView))).showType(LoadingView.EMPTY_DATA);
        } else {
            ((LoadingView) (getView().findViewById(R.id.mLoadingView))).hide();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds the fragment with the clue id in its arguments, which initData reads later.
         */
        public final CustomerClueFollowUpFragment newInstance(int clueId) {
            Bundle args = new Bundle();
            args.putInt(EXTRA_CLUE_ID, clueId);
            CustomerClueFollowUpFragment fragment = new CustomerClueFollowUpFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {

    }
}
