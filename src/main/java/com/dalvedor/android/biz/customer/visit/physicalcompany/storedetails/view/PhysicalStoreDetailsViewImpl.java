/*
 * Drives the physical store details screen for a presenter reached through getPresenter. The
 * constructor shows the loading state and wires every click: the menu and location taps go to the
 * presenter, while the company, visit-record and gateway rows start screens from the held details.
 * When details arrive, showPhysicalStoreDetails fills the rows, hides the loading view and then
 * asks the presenter for the training task count and a location fix, which come back through
 * showTrainingTaskCount and showLocation.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.view;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.mapapi.model.LatLng;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.Model2;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.visit.physicalcompany.gateway.PhysicalStoreAssociatedGatewayActivity;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.CompanyGateway;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalStoreDetails;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.presenter.PhysicalStoreDetailsEventListener;
import com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.activity.PhysicalCompanyDetailsActivity;
import com.dalvedor.android.biz.customer.visit.physicalcompany.visitrecord.StoreVisitRecordActivity;
import com.dalvedor.android.biz.today.api.model.StoreUserMultiCellphone;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;
import com.dalvedor.android.biz.today.api.router.StoreVisitCheckLauncher;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.Launcher;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Shows one physical store: its company, name, address, who found it, its contacts, the user's
 * current position and the number of training tasks. The title bar's menu checks in at the store;
 * the visit-record and gateway rows open their lists, the company row its details.
 */
public final class PhysicalStoreDetailsViewImpl extends DalvedorMvpView<Model2> implements IPhysicalStoreDetailsView {
    private final Activity activity;
    private final LoadingView loadingView;
    /** Null until the details arrive; the rows that open other screens wait for it. */
    private PhysicalStoreDetails details;

    public PhysicalStoreDetailsViewImpl(Activity activity) {
        super(activity);
        this.activity = activity;
        loadingView = activity.findViewById(R.id.mLoadingView);
        // The screen leaves this state only through showPhysicalStoreDetails, which hides it, or
        // showRequestError, which switches to the error layout.
        loadingView.showType(LoadingView.LOADING);
        // Retry from the error layout: the view goes back to loading, then the presenter reloads
        // and answers again through showPhysicalStoreDetails or showRequestError.
        loadingView.setOnEmptyLayoutClickListener(type -> {
            loadingView.showType(LoadingView.LOADING);
            listener().onRefreshPhysicalStoreDetails();
            return Unit.INSTANCE;
        });
        ((TitleBar) activity.findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            // Before details arrive, the menu tap is ignored; after that, the presenter loads the
            // store for check-in and answers through showStoreVisitDetails.
            if (details != null) {
                listener().getRealCompanyStoreEvent(details.getPkRealCompanyStore());
            }
            return Unit.INSTANCE;
        });
        // Every successful details load also starts a location request, so a tap only repeats it;
        // either way the answer arrives in showLocation.
        activity.findViewById(R.id.mTvLocation).setOnClickListener(v -> listener().onStartLocation());
        activity.findViewById(R.id.mTvCompany).setOnClickListener(v -> {
            if (details != null) {
                activity.startActivity(PhysicalCompanyDetailsActivity.Companion.createIntent(activity, details.getPkRealCompany()));
            }
        });
        activity.findViewById(R.id.mTvVisitRecord).setOnClickListener(v -> {
            // Needs only a non-null visit list, so an empty list still opens the record screen,
            // unlike the gateway row.
            if (details != null && details.getVisitRecordList() != null) {
                activity.startActivity(StoreVisitRecordActivity.Companion.createIntent(activity,
                        details.getVisitRecordList(), details.getPkRealCompanyStore(), details.getStoreName()));
            }
        });
        activity.findViewById(R.id.mTvGateway).setOnClickListener(v -> {
            // Covers both the case where details have not loaded yet and a store with no gateways:
            // either way a toast appears in place of the gateway list screen.
            List<CompanyGateway> gateways = details == null ? null : details.getCompanyGatewayList();
            if (gateways == null || gateways.isEmpty()) {
                showToast("暂无关联网关");
                return;
            }
            activity.startActivity(PhysicalStoreAssociatedGatewayActivity.Companion.createIntent(activity, gateways));
        });
    }

    private PhysicalStoreDetailsEventListener listener() {
        // Casts the generic presenter to this screen's event interface on each use, so the
        // attached presenter must implement it.
        return (PhysicalStoreDetailsEventListener) getPresenter();
    }

    @Override
    public void showPhysicalStoreDetails(PhysicalStoreDetails data) {
        // Stored first, so the click handlers set in the constructor act on this store from now
        // on.
        details = data;
        ((TitleBar) activity.findViewById(R.id.mTitleBar)).setTitleText(data.getStoreName());
        text(R.id.mTvCompany, data.getRealCompanyName());
        text(R.id.mTvStoreName, data.getStoreName());
        // City, district and address are joined with no separator; String.format prints a null
        // part as the word null.
        text(R.id.mTvAddress, String.format("%s%s%s", data.getCity(), data.getDistrict(), data.getStoreAddress()));
        text(R.id.mTvUserName, data.getDalvedorUserName());
        text(R.id.mTvCreateTime, DateUtils.formatDate(data.getCreateTime(), DateUtils.DEFAULT_FORMAT));
        List<String> contacts = new ArrayList<>();
        if (data.getRealCompanyStoreUsersMultiCellphone() != null) {
            for (StoreUserMultiCellphone user : data.getRealCompanyStoreUsersMultiCellphone()) {
                // Each contact becomes its name, two spaces, then its numbers joined by single
                // spaces; without a contact list the row gets empty text.
                contacts.add(String.format("%s  %s", user.getContactor(), TextUtils.join(" ", user.getCellphoneList())));
            }
        }
        // Contacts are placed one per line.
        text(R.id.mTvContact, TextUtils.join("\n", contacts));
        // A null list counts as 0, so the labels always show a number; three records give the
        // visit label ending in (3).
        text(R.id.mTvVisitRecord, String.format("到访记录(%d)", data.getVisitRecordList() == null ? 0 : data.getVisitRecordList().size()));
        text(R.id.mTvGateway, String.format("关联网关(%d)", data.getCompanyGatewayList() == null ? 0 : data.getCompanyGatewayList().size()));
        loadingView.hide();
        // These two requests follow only a successful load, so each refresh also updates the
        // training count and the position.
        listener().getTrainingTaskInfoEvent(data.getPkRealCompanyStore());
        listener().onStartLocation();
    }

    @Override
    public void showRequestError(ApiException e) {
        showToast(e.getMessage());
        loadingView.showType(LoadingView.ERROR);
    }

    @Override
    public void showLocation(LatLng latLng, String address) {
        // When the address is null or empty, the row shows coordinates instead, longitude first
        // with six decimals each, for example 116.404000, 39.915000.
        text(R.id.mTvLocation, TextUtils.isEmpty(address)
                ? String.format("%.6f, %.6f", latLng.longitude, latLng.latitude) : address);
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    /** Opens the check-in for this store (today's check-in screen, when the build holds it). */
    @Override
    public void showStoreVisitDetails(StoreVisitDetails data) {
        // If Launcher.check fails or navigation yields no launcher, the check-in data is simply
        // dropped and nothing opens.
        StoreVisitCheckLauncher launcher = Launcher.check() ? Launcher.navigation(StoreVisitCheckLauncher.class) : null;
        if (launcher != null) {
            launcher.startActivity(activity, data, true, "");
        }
    }

    @Override
    public void showTrainingTaskCount(int count) {
        text(R.id.mTvTrainingTaskCount, String.valueOf(count));
    }

    /**
     * Looks the view up on every call, so each id must name an AppCompatTextView in the activity's
     * layout or the cast fails.
     */
    private void text(int id, String value) {
        ((AppCompatTextView) activity.findViewById(id)).setText(value);
    }
}
