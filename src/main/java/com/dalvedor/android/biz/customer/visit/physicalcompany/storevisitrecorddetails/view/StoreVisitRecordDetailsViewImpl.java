/*
 * Fills the store visit record screen from the presenter's results. It starts in the loading
 * state. showStoreVisitDetails writes every row and hides the loading view, while showError shows
 * a toast and switches to the error layout. A tap on that layout returns to loading and asks the
 * presenter to refresh. pause and destroy each only call hideLoading.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.view;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.Model2;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.presenter.StoreVisitDetailsEventListener;
import com.dalvedor.android.biz.today.api.model.StoreUserMultiCellphone;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;
import com.dalvedor.android.biz.widget.load.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one store visit: company and store, address, arrival and leaving times, the store's
 * contacts and the visitor's note. Tapping the error layout loads it again.
 */
public final class StoreVisitRecordDetailsViewImpl extends DalvedorMvpView<Model2> implements StoreVisitRecordDetailsView {
    private final Activity activity;
    private final LoadingView loadingView;

    public StoreVisitRecordDetailsViewImpl(Activity activity) {
        super(activity);
        this.activity = activity;
        loadingView = activity.findViewById(R.id.mLoadingView);
        loadingView.showType(LoadingView.LOADING);
        // Retry path: the presenter's refresh answers again through showStoreVisitDetails or
        // showError.
        loadingView.setOnEmptyLayoutClickListener(type -> {
            loadingView.showType(LoadingView.LOADING);
            ((StoreVisitDetailsEventListener) getPresenter()).refreshStoreVisitDetails();
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    public void showStoreVisitDetails(StoreVisitDetails data, String pkRealCompanyStoreVisit) {
        text(R.id.mTvCompany, data.getRealCompanyName());
        text(R.id.mTvStoreName, data.getStoreName());
        text(R.id.mTvAddress, data.getStoreAddress());
        // The arrival time is the record's createTime; both times go through the same DateUtils
        // default format.
        text(R.id.mTvVisitTime, DateUtils.formatDate(data.getCreateTime(), DateUtils.DEFAULT_FORMAT));
        text(R.id.mTvLeaveTime, DateUtils.formatDate(data.getLeaveStoreTime(), DateUtils.DEFAULT_FORMAT));
        // Contacts are built as on the store details screen: a name, two spaces, the numbers
        // joined by spaces, one contact per line; without a contact list the row gets empty text.
        List<String> contacts = new ArrayList<>();
        if (data.getRealCompanyStoreUsersMultiCellphone() != null) {
            for (StoreUserMultiCellphone user : data.getRealCompanyStoreUsersMultiCellphone()) {
                contacts.add(String.format("%s  %s", user.getContactor(), TextUtils.join(" ", user.getCellphoneList())));
            }
        }
        text(R.id.mTvContact, TextUtils.join("\n", contacts));
        text(R.id.mTvDescription, data.getDescription());
        loadingView.hide();
    }

    @Override
    public void showError(ApiException e) {
        showToast(e.getMessage());
        loadingView.showType(LoadingView.ERROR);
    }

    /** The screen goes to the background: the loading dialog goes with it. */
    public void pause() {
        hideLoading();
    }

    /**
     * Does the same as pause, so a dialog still open when the screen closes is dismissed.
     */
    public void destroy() {
        hideLoading();
    }

    /**
     * Each id must name an AppCompatTextView in the activity's layout, or the cast fails.
     */
    private void text(int id, String value) {
        ((AppCompatTextView) activity.findViewById(id)).setText(value);
    }
}
