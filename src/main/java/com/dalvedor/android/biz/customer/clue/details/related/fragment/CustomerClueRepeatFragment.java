/*
 * Shows the clues that repeat a given object. The factory stores a source type and an object ID in
 * the arguments, and initData reads them back and starts the request. The result fills the list,
 * or switches the loading view to its empty or error state. initView must run before initEvent and
 * before the success handler, since both use the adapter it creates. Tapping a row opens the
 * details screen for that row's clue ID, and tapping the empty layout sends the request again.
 */
package com.dalvedor.android.biz.customer.clue.details.related.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService;
import com.dalvedor.android.biz.customer.clue.details.related.CustomerClueRelatedAdapter;
import com.dalvedor.android.biz.customer.clue.details.related.event.ClueRepeatEvent;
import com.dalvedor.android.biz.customer.clue.details.thiz.activity.CustomerClueDetailsActivity;
import com.dalvedor.android.biz.customer.clue.label.CustomerClueLabelBuilder;
import com.dalvedor.android.biz.customer.clue.list.model.CustomerClue;
import com.dalvedor.android.biz.customer.kacm.service.KACustomerManagementApiService;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 客户线索重复
 */
public final class CustomerClueRepeatFragment extends BizFragment {

    /**
     * Argument keys shared by newInstance and initData; both sides must use the same key for a
     * value to round-trip.
     */
    private static final String EXTRA_FROM_TYPE = "extraFromType";
    private static final String EXTRA_OBJECT_ID = "extraObjectID";

    /**
     * Single static entry point through which callers create the fragment with newInstance.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Packs both ints into the arguments Bundle, which Android keeps across fragment
         * re-creation; initData reads them back with the same keys.
         */
        public final CustomerClueRepeatFragment newInstance(int fromType, int objectID) {
            Bundle bundle = new Bundle();
            bundle.putInt(CustomerClueRepeatFragment.EXTRA_FROM_TYPE, fromType);
            bundle.putInt(CustomerClueRepeatFragment.EXTRA_OBJECT_ID, objectID);
            CustomerClueRepeatFragment fragment = new CustomerClueRepeatFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * The marker is ignored; this only delegates to the private constructor, which is how the
         * static companion field is built.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_fragment_customer_clue_related;
    }

    /**
     * Created in initView and null before then, so initEvent and the request callbacks depend on
     * initView having run first.
     */
    private CustomerClueRelatedAdapter relatedAdapter;
    /**
     * Both are filled in initData from the arguments; fromType decides which API service
     * getClueRepeatData calls.
     */
    private int objectID;
    private int fromType;

    @Override
    public void initView(Bundle savedInstanceState, View layoutView) {
        View rootView = this.getView();
        // Requires getView() to already return the inflated layout; the list then gets a vertical
        // linear layout and a fresh adapter.
        RecyclerView recyclerView = (RecyclerView) (rootView == null ? null : rootView.findViewById(R.id.mRvCustomerClueRelated));
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(this.getMContext())));
        this.relatedAdapter = new CustomerClueRelatedAdapter();
        recyclerView.setAdapter((RecyclerView.Adapter) this.relatedAdapter);
        // Starts in the loading state, which the request callbacks later hide or switch to empty
        // or error.
        rootView = this.getView();
        ((LoadingView) (rootView == null ? null : rootView.findViewById(R.id.mLoadingView))).showType(LoadingView.LOADING);
    }

    @Override
    public void initEvent() {
        View rootView = this.getView();

        // Lets a Java class act as the Function1 that LoadingView expects; the arity 1 passed to
        // super matches its single argument, whose int value is ignored before the request simply
        // runs again.
        final class EmptyLayoutClickListener extends Lambda implements Function1 {
            public final void onClick(int it) {
                getClueRepeatData();
            }
            EmptyLayoutClickListener() {
                super(1);
            }

            @Override
            public Object invoke(Object p1) {
                // The boxed argument is unwrapped to an int, and Unit is returned because a
                // Function1 must return a value.
                onClick(((Number) p1).intValue());
                return Unit.INSTANCE;
            }
        }
        ((LoadingView) (rootView == null ? null : rootView.findViewById(R.id.mLoadingView)))
                .setOnEmptyLayoutClickListener((Function1) (new EmptyLayoutClickListener()));
        // Row taps are routed to the static helper, with this fragment passed in explicitly.
        this.relatedAdapter.setOnItemClickListener((OnItemClickListener) (adapter, itemView, position) -> onItemClick(this, adapter, itemView, position));
    }

    private static final void onItemClick(CustomerClueRepeatFragment fragment, BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current list, the one last set in onSuccess.
        CustomerClue.CustomerClueModel data = (CustomerClue.CustomerClueModel) fragment.relatedAdapter.getItem(position);
        fragment.startActivity(CustomerClueDetailsActivity.Companion.createIntent(fragment.getMContext(), data.getClueID()));
    }

    @Override
    public void initData() {
        Bundle arguments = this.getArguments();

        // A missing arguments Bundle yields 0; with no arguments at all, CustomerClueApiService is
        // queried with object ID 0.
        fromType = ((arguments != null ? arguments.getInt(EXTRA_FROM_TYPE) : 0));

        arguments = this.getArguments();
        objectID = ((arguments != null ? arguments.getInt(EXTRA_OBJECT_ID) : 0));
        // The request starts only after both fields are set, because getClueRepeatData reads them.
        this.getClueRepeatData();
    }


    private void getClueRepeatData() {
        Observable observable;
        // A fromType of 18 uses KACustomerManagementApiService; any other value, including the
        // default 0, uses CustomerClueApiService, and both receive the same objectID.
        if (fromType == 18) {
            observable = KACustomerManagementApiService.Companion.getInstance(this.getMContext()).getRepeatClueList(objectID);
        } else {
            observable = CustomerClueApiService.Companion.getInstance(this.getMContext()).getRepeatClueList(objectID);
        }


        // Labels are attached in the map step, before observeOn hands the list to the main thread.
        observable.map((Function) (new Function() {
            @Override
            public Object apply(Object it) {
                return attachLabels((List) it);
            }
        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose((ObservableTransformer) this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe((Observer) (new RespHandler<List<CustomerClue.CustomerClueModel>>() {
                    @Override
                    public void onSuccess(List<CustomerClue.CustomerClueModel> data) {
                        // An empty list leaves the adapter contents as they were, shows the
                        // tappable empty state and posts no event.
                        if (!data.isEmpty()) {
                            relatedAdapter.setList((Collection) data);
                            View rootView = CustomerClueRepeatFragment.this.getView();
                            ((LoadingView) (rootView == null ? null : rootView.findViewById(R.id.mLoadingView))).hide();
                            // Once rows arrive, a ClueRepeatEvent carrying 1 and the row
                            // count is raised.
                            EventBusUtils.post((Object) (new ClueRepeatEvent(1, data.size())));
                        } else {
                            View rootView = CustomerClueRepeatFragment.this.getView();
                            ((LoadingView) (rootView == null ? null : rootView.findViewById(R.id.mLoadingView))).showType(LoadingView.EMPTY_DATA);
                        }

                    }

                    @Override
                    public void onFailure(ApiException e) {
                        View rootView = CustomerClueRepeatFragment.this.getView();
                        ((LoadingView) (rootView == null ? null : rootView.findViewById(R.id.mLoadingView))).showType(LoadingView.ERROR);
                        // On failure the error state is shown along with the exception message as
                        // a toast.
                        showToast(e.getMessage());
                    }
                }));
    }

    /**
     * Updates each clue in place, building its labels from its type, source and tags, and returns
     * the same list object; an empty list passes through unchanged.
     */
    private static final List attachLabels(List it) {
        Iterator iterator = it.iterator();

        while (iterator.hasNext()) {
            CustomerClue.CustomerClueModel clue = (CustomerClue.CustomerClueModel) iterator.next();
            clue.setLabelList(CustomerClueLabelBuilder.instance.getLabelList(clue.getClueType(), clue.getClueSource(), clue.getClueTags()));
        }

        return it;
    }

    /**
     * Empty body, since views are looked up with findViewById on each use and nothing is cached.
     */
    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
