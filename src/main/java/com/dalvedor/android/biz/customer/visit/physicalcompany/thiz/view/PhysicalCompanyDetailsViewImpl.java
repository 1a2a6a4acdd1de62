/*
 * Drives the physical-company details screen as the view half of an MVP pair, turning a
 * PhysicalCompanyDetails object from the presenter into labels, four lists and click actions. The
 * constructor binds a LoadingView, four RecyclerViews and their adapters, then registers every
 * listener and leaves the screen in its loading state. The presenter then calls setData, which
 * stores the details in the shared companyDetails field, fills the screen and hides the loading
 * view, or it calls onFailure, which switches the loading view to its error state. Every click
 * handler reads companyDetails, so they depend on setData having run first. updateArchives later
 * patches only the archive fields and refreshes the archive label.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.android.biz.customer.api.model.CustomerArchives;
import com.dalvedor.android.biz.customer.api.model.PhysicalCompanyStoreVisit;
import com.dalvedor.android.biz.customer.api.router.CompanyArchivesCreateLauncher;
import com.dalvedor.android.biz.customer.api.router.CompanyArchivesDetailsLauncher;
import com.dalvedor.android.biz.customer.api.router.PersonalArchivesCreateLauncher;
import com.dalvedor.android.biz.customer.api.router.PersonalArchivesDetailsLauncher;
import com.dalvedor.android.biz.customer.visit.physicalcompany.log.PhysicalCompanyTrackLogActivity;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyDetails;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyStore;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyTrackLog;
import com.dalvedor.android.biz.customer.visit.physicalcompany.registercompany.PhysicalCompanyRegisterCompanyActivity;
import com.dalvedor.android.biz.customer.visit.physicalcompany.registercompany.PhysicalCompanyRegisterCompanyAdapter;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.activity.PhysicalStoreDetailsActivity;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storelist.PhysicalCompanyStoreActivity;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storelist.PhysicalCompanyStoreAdapter;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.activity.StoreVisitRecordDetailsActivity;
import com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.presenter.IPhysicalCompanyDetailsEventListener;
import com.dalvedor.android.biz.customer.visit.physicalcompany.visitrecord.StoreVisitRecordAdapter;
import com.dalvedor.android.biz.today.api.model.RegisterCompany;
import com.dalvedor.android.biz.today.api.model.StoreUser;
import com.dalvedor.android.biz.today.api.model.StoreUserMultiCellphone;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.biz.widget.select.model.Options;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Click handlers are static methods that take the view instance as an explicit parameter, and the
 * constructor's lambdas forward to them; views are looked up through mActivity each time they are
 * used instead of being cached in fields.
 */
public final class PhysicalCompanyDetailsViewImpl extends DalvedorMvpView<IPhysicalCompanyDetailsEventListener> implements PhysicalCompanyDetailsView {
    /**
     * Null until the first setData call; every handler and setArchivesData reads it, and
     * updateArchives changes it in place.
     */
    private PhysicalCompanyDetails companyDetails;
    /**
     * Host activity, used for every findViewById lookup, every startActivity call, dialogs, the
     * clipboard and dialing.
     */
    private final Activity mActivity;
    /**
     * Adapters for the four lists; the two register-company adapters share a class but are
     * separate instances, each with its own listeners, so the two lists can hold different data.
     */
    private StoreVisitRecordAdapter mAdStoreVisitRecord;
    private PhysicalCompanyStoreAdapter mAdPhysicalCompanyStore;
    private PhysicalCompanyRegisterCompanyAdapter mAdPhysicalCompanyAssociatedRegisterCompany;
    private PhysicalCompanyRegisterCompanyAdapter mAdPhysicalCompanyMatchRegisterCompany;

    /**
     * Sets up the static parts of the screen once, with the loading indicator showing until
     * setData hides it or onFailure replaces it with the error state.
     */
    public PhysicalCompanyDetailsViewImpl(Activity activity) {
        super(activity);
        this.mActivity = activity;
        ((LoadingView) activity.findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
        // Each list uses the same pattern: a vertical LinearLayoutManager, nested scrolling turned
        // off so the list does not run its own nested scroll inside the layout, then its adapter.
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.mRvStoreVisitRecord);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setNestedScrollingEnabled(false);
        this.mAdStoreVisitRecord = new StoreVisitRecordAdapter();
        recyclerView.setAdapter(this.mAdStoreVisitRecord);
        RecyclerView recyclerView2 = (RecyclerView) activity.findViewById(R.id.mRvPhysicalCompanyStore);
        recyclerView2.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView2.setNestedScrollingEnabled(false);
        this.mAdPhysicalCompanyStore = new PhysicalCompanyStoreAdapter();
        recyclerView2.setAdapter(this.mAdPhysicalCompanyStore);
        RecyclerView recyclerView3 = (RecyclerView) activity.findViewById(R.id.mRvAssociationRegisterCompany);
        recyclerView3.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView3.setNestedScrollingEnabled(false);
        this.mAdPhysicalCompanyAssociatedRegisterCompany = new PhysicalCompanyRegisterCompanyAdapter();
        recyclerView3.setAdapter(this.mAdPhysicalCompanyAssociatedRegisterCompany);
        RecyclerView recyclerView4 = (RecyclerView) activity.findViewById(R.id.mRvMatchRegisterCompany);
        recyclerView4.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView4.setNestedScrollingEnabled(false);
        this.mAdPhysicalCompanyMatchRegisterCompany = new PhysicalCompanyRegisterCompanyAdapter();
        recyclerView4.setAdapter(this.mAdPhysicalCompanyMatchRegisterCompany);
        // Alias of this, captured by the listener lambdas below and passed to the static handlers.
        PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl = this;
        ((AppCompatTextView) activity.findViewById(R.id.mTvArchives)).setOnClickListener(v -> onArchivesClick(physicalCompanyDetailsViewImpl, v));
        ((AppCompatTextView) activity.findViewById(R.id.mTvStoreNumber)).setOnClickListener(v -> onStoreNumberClick(physicalCompanyDetailsViewImpl, v));
        ((AppCompatTextView) activity.findViewById(R.id.mTvRegisterNumber)).setOnClickListener(v -> onRegisterNumberClick(physicalCompanyDetailsViewImpl, v));
        // Visit records respond only to a whole-row tap, unlike the store and register-company
        // lists, which also handle taps and long presses on a child view.
        this.mAdStoreVisitRecord.setOnItemClickListener((adapter, itemView, position) -> onStoreVisitRecordItemClick(physicalCompanyDetailsViewImpl, adapter, itemView, position));
        // Local copy of the store adapter captured by its three lambdas; the handlers read the
        // tapped row from this adapter by position.
        PhysicalCompanyStoreAdapter physicalCompanyStoreAdapter = this.mAdPhysicalCompanyStore;
        physicalCompanyStoreAdapter.setOnItemClickListener((adapter, itemView, position) -> onStoreItemClick(physicalCompanyStoreAdapter, physicalCompanyDetailsViewImpl, adapter, itemView, position));
        physicalCompanyStoreAdapter.setOnItemChildClickListener((adapter, itemView, position) -> onStoreItemChildClick(physicalCompanyStoreAdapter, physicalCompanyDetailsViewImpl, adapter, itemView, position));
        physicalCompanyStoreAdapter.setOnItemChildLongClickListener((adapter, itemView, position) -> onStoreItemChildLongClick(physicalCompanyStoreAdapter, physicalCompanyDetailsViewImpl, adapter, itemView, position));
        // The associated and matched register-company lists get parallel handlers: a row tap opens
        // company details, a child tap on the cellphone view dials, and a long press on it copies
        // the number.
        PhysicalCompanyRegisterCompanyAdapter associatedRegisterCompanyAdapter = this.mAdPhysicalCompanyAssociatedRegisterCompany;
        associatedRegisterCompanyAdapter.setOnItemChildClickListener((adapter, itemView, position) -> onAssociatedRegisterCompanyItemChildClick(associatedRegisterCompanyAdapter, physicalCompanyDetailsViewImpl, adapter, itemView, position));
        associatedRegisterCompanyAdapter.setOnItemClickListener((adapter, itemView, position) -> onAssociatedRegisterCompanyItemClick(associatedRegisterCompanyAdapter, physicalCompanyDetailsViewImpl, adapter, itemView, position));
        associatedRegisterCompanyAdapter.setOnItemChildLongClickListener((adapter, itemView, position) -> onAssociatedRegisterCompanyItemChildLongClick(associatedRegisterCompanyAdapter, physicalCompanyDetailsViewImpl, adapter, itemView, position));
        PhysicalCompanyRegisterCompanyAdapter physicalCompanyRegisterCompanyAdapter = this.mAdPhysicalCompanyMatchRegisterCompany;
        physicalCompanyRegisterCompanyAdapter.setOnItemChildClickListener((adapter, itemView, position) -> onMatchRegisterCompanyItemChildClick(physicalCompanyRegisterCompanyAdapter, physicalCompanyDetailsViewImpl, adapter, itemView, position));
        physicalCompanyRegisterCompanyAdapter.setOnItemClickListener((adapter, itemView, position) -> onMatchRegisterCompanyItemClick(physicalCompanyRegisterCompanyAdapter, physicalCompanyDetailsViewImpl, adapter, itemView, position));
        physicalCompanyRegisterCompanyAdapter.setOnItemChildLongClickListener((adapter, itemView, position) -> onMatchRegisterCompanyItemChildLongClick(physicalCompanyRegisterCompanyAdapter, physicalCompanyDetailsViewImpl, adapter, itemView, position));
        ((AppCompatTextView) activity.findViewById(R.id.mTvContact)).setOnLongClickListener(v -> onContactLongClick(physicalCompanyDetailsViewImpl, v));
        ((AppCompatImageButton) activity.findViewById(R.id.mIbContactMakeCall)).setOnClickListener(v -> onContactCallClick(physicalCompanyDetailsViewImpl, v));
        ((AppCompatTextView) activity.findViewById(R.id.mTvPhysicalCompanyStoreMore)).setOnClickListener(v -> onStoreMoreClick(physicalCompanyDetailsViewImpl, v));
        ((AppCompatTextView) activity.findViewById(R.id.mTvAssociationRegisterCompanyMore)).setOnClickListener(v -> onAssociatedMoreClick(physicalCompanyDetailsViewImpl, v));
        ((AppCompatTextView) activity.findViewById(R.id.mTvMatchRegisterCompanyMore)).setOnClickListener(v -> onMatchMoreClick(physicalCompanyDetailsViewImpl, v));
        ((AppCompatTextView) activity.findViewById(R.id.mTvLogMore)).setOnClickListener(v -> onLogMoreClick(physicalCompanyDetailsViewImpl, v));
        // Tapping the empty layout asks the presenter to load again
        ((LoadingView) activity.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(it -> {
            getPresenter(physicalCompanyDetailsViewImpl).getPhysicalCompanyDetailsEvent();
            // The listener has a Kotlin function type, so the lambda has to return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    /**
     * Static accessor so the empty-layout lambda can reach the presenter from the view's base
     * class.
     */
    public static final IPhysicalCompanyDetailsEventListener getPresenter(PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl) {
        return physicalCompanyDetailsViewImpl.getPresenter();
    }

    /**
     * With an existing archive (ID above 0) this opens the matching details screen: customer type
     * 1 opens the company archive and 2 the personal one, while any other type does nothing.
     * Without one it offers a dialog to create either kind.
     */
    private static void onArchivesClick(PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, View view) {
        PhysicalCompanyDetails physicalCompanyDetails = physicalCompanyDetailsViewImpl.companyDetails;
        if (physicalCompanyDetails.getCustomerArchiveID() > 0) {
            if (physicalCompanyDetails.getCustomerType() == 1) {
                Launcher.navigation(CompanyArchivesDetailsLauncher.class).startActivity(physicalCompanyDetailsViewImpl.mActivity, physicalCompanyDetailsViewImpl.companyDetails.getCustomerArchiveID());
            } else if (physicalCompanyDetailsViewImpl.companyDetails.getCustomerType() == 2) {
                Launcher.navigation(PersonalArchivesDetailsLauncher.class).startActivity(physicalCompanyDetailsViewImpl.mActivity, physicalCompanyDetailsViewImpl.companyDetails.getCustomerArchiveID());
            }
            return;
        }
        // The dialog's negative button creates a company archive and its positive button a
        // personal one; the message tells the user to pick a company archive whenever a business
        // license exists. Both choices pass getPkRealCompany to the create screen.
        new AlertDialog.Builder(physicalCompanyDetailsViewImpl.mActivity).setTitle("创建档案").setMessage("暂无档案，立即创建（只要有营业执照，都需要创建公司档案）").setNegativeButton("创建公司档案", (dialogInterface, i) -> onCreateCompanyArchivesClick(physicalCompanyDetailsViewImpl, dialogInterface, i)).setPositiveButton("创建个人档案", (dialogInterface, i) -> onCreatePersonalArchivesClick(physicalCompanyDetailsViewImpl, dialogInterface, i)).show();
    }

    private static void onCreateCompanyArchivesClick(PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, DialogInterface dialogInterface, int which) {
        Launcher.navigation(CompanyArchivesCreateLauncher.class).startActivity(physicalCompanyDetailsViewImpl.mActivity, physicalCompanyDetailsViewImpl.companyDetails.getPkRealCompany());
    }

    private static void onCreatePersonalArchivesClick(PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, DialogInterface dialogInterface, int which) {
        Launcher.navigation(PersonalArchivesCreateLauncher.class).startActivity(physicalCompanyDetailsViewImpl.mActivity, physicalCompanyDetailsViewImpl.companyDetails.getPkRealCompany());
    }

    /**
     * Does nothing when the store count is 0. Otherwise it opens the store list screen with the
     * full store list, titled with the company name followed by "门店" (stores).
     */
    private static void onStoreNumberClick(PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, View view) {
        if (physicalCompanyDetailsViewImpl.companyDetails.getRealCompanyStoreCount() > 0) {
            String format = String.format("%s门店", physicalCompanyDetailsViewImpl.companyDetails.getRealCompanyName());
            physicalCompanyDetailsViewImpl.mActivity.startActivity(PhysicalCompanyStoreActivity.Companion.createIntent(physicalCompanyDetailsViewImpl.mActivity, physicalCompanyDetailsViewImpl.companyDetails.getStoreList(), format));
        }
    }

    /**
     * Gated on getRegisterCompanyCount but passes getRelatedCompanyList, the same list the
     * associated section shows, with a title of the company name plus "关联注册".
     */
    private static void onRegisterNumberClick(PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, View view) {
        if (physicalCompanyDetailsViewImpl.companyDetails.getRegisterCompanyCount() > 0) {
            String format = String.format("%s关联注册", physicalCompanyDetailsViewImpl.companyDetails.getRealCompanyName());
            physicalCompanyDetailsViewImpl.mActivity.startActivity(PhysicalCompanyRegisterCompanyActivity.Companion.createIntent(physicalCompanyDetailsViewImpl.mActivity, physicalCompanyDetailsViewImpl.companyDetails.getRelatedCompanyList(), format));
        }
    }

    /**
     * The row position indexes the adapter's current list, which setData fills with the whole
     * visit record list, and the record key is passed to the visit details screen.
     */
    private static void onStoreVisitRecordItemClick(PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        PhysicalCompanyStoreVisit physicalCompanyStoreVisit = (PhysicalCompanyStoreVisit) physicalCompanyDetailsViewImpl.mAdStoreVisitRecord.getItem(i);
        physicalCompanyDetailsViewImpl.mActivity.startActivity(StoreVisitRecordDetailsActivity.Companion.createIntent(physicalCompanyDetailsViewImpl.mActivity, physicalCompanyStoreVisit.getPkRealCompanyStoreVisit()));
    }

    /**
     * Opens the store details screen for the store key of the tapped row. Because setData caps
     * this adapter at two items, the position is always 0 or 1.
     */
    private static void onStoreItemClick(PhysicalCompanyStoreAdapter physicalCompanyStoreAdapter, PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        PhysicalCompanyStore physicalCompanyStore = (PhysicalCompanyStore) physicalCompanyStoreAdapter.getItem(position);
        physicalCompanyDetailsViewImpl.mActivity.startActivity(PhysicalStoreDetailsActivity.Companion.createIntent(physicalCompanyDetailsViewImpl.mActivity, physicalCompanyStore.getPkRealCompanyStore()));
    }

    /**
     * Only a tap on the row's cellphone view is handled, and only when the store has a non-null
     * user list; the dialog then lets the user pick which contact number to dial.
     */
    private static void onStoreItemChildClick(PhysicalCompanyStoreAdapter physicalCompanyStoreAdapter, PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        PhysicalCompanyStore physicalCompanyStore = (PhysicalCompanyStore) physicalCompanyStoreAdapter.getItem(position);
        if (view.getId() == R.id.mTvContactCellphone && physicalCompanyStore.getRealCompanyStoreUsers() != null) {
            physicalCompanyDetailsViewImpl.showStoreUserCellphoneDialog(physicalCompanyStore.getRealCompanyStoreUsers());
        }
    }

    /**
     * Long-pressing the cellphone view copies the first store user's number and shows "复制成功"
     * (copied). A null or empty user list gives an empty string, so nothing is copied or shown.
     * Returning true for any child marks the long press as handled.
     */
    private static boolean onStoreItemChildLongClick(PhysicalCompanyStoreAdapter physicalCompanyStoreAdapter, PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        PhysicalCompanyStore physicalCompanyStore = (PhysicalCompanyStore) physicalCompanyStoreAdapter.getItem(position);
        if (view.getId() == R.id.mTvContactCellphone) {
            Collection<StoreUser> realCompanyStoreUsers = physicalCompanyStore.getRealCompanyStoreUsers();
            String cellphone;
            if (realCompanyStoreUsers != null && !realCompanyStoreUsers.isEmpty()) {
                cellphone = physicalCompanyStore.getRealCompanyStoreUsers().get(0).getCellphone();
            } else {
                cellphone = "";
            }
            if (!TextUtils.isEmpty(cellphone)) {
                AppUtils.copyToClipboard(physicalCompanyDetailsViewImpl.mActivity, cellphone);
                physicalCompanyDetailsViewImpl.showToast("复制成功");
            }
        }
        return true;
    }

    /**
     * Dials the registered company's cellphone when its cellphone view is tapped; other child
     * views in the row are ignored.
     */
    private static void onAssociatedRegisterCompanyItemChildClick(PhysicalCompanyRegisterCompanyAdapter physicalCompanyRegisterCompanyAdapter, PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        RegisterCompany registerCompany = (RegisterCompany) physicalCompanyRegisterCompanyAdapter.getItem(position);
        if (view.getId() == R.id.mTvContactCellphone) {
            AppUtils.callPhone(physicalCompanyDetailsViewImpl.mActivity, registerCompany.getCompanyCellphone());
        }
    }

    /**
     * Opens the company details screen with both the company key and the company name from the
     * tapped row.
     */
    private static void onAssociatedRegisterCompanyItemClick(PhysicalCompanyRegisterCompanyAdapter physicalCompanyRegisterCompanyAdapter, PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        RegisterCompany registerCompany = (RegisterCompany) physicalCompanyRegisterCompanyAdapter.getItem(position);
        Launcher.navigation(CompanyDetailsLauncher.class).startActivity(physicalCompanyDetailsViewImpl.mActivity, registerCompany.getPkCompany(), registerCompany.getCompany());
    }

    /**
     * Copies the registered company's cellphone only when it is non-empty, and returns true so the
     * long press counts as handled even when nothing is copied.
     */
    private static boolean onAssociatedRegisterCompanyItemChildLongClick(PhysicalCompanyRegisterCompanyAdapter physicalCompanyRegisterCompanyAdapter, PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        RegisterCompany registerCompany = (RegisterCompany) physicalCompanyRegisterCompanyAdapter.getItem(position);
        if (view.getId() == R.id.mTvContactCellphone && !TextUtils.isEmpty(registerCompany.getCompanyCellphone())) {
            AppUtils.copyToClipboard(physicalCompanyDetailsViewImpl.mActivity, registerCompany.getCompanyCellphone());
            physicalCompanyDetailsViewImpl.showToast("复制成功");
        }
        return true;
    }

    /**
     * Same behaviour as the associated-list child tap, read from the matched-list adapter.
     */
    private static void onMatchRegisterCompanyItemChildClick(PhysicalCompanyRegisterCompanyAdapter physicalCompanyRegisterCompanyAdapter, PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        RegisterCompany registerCompany = (RegisterCompany) physicalCompanyRegisterCompanyAdapter.getItem(position);
        if (view.getId() == R.id.mTvContactCellphone) {
            AppUtils.callPhone(physicalCompanyDetailsViewImpl.mActivity, registerCompany.getCompanyCellphone());
        }
    }

    private static void onMatchRegisterCompanyItemClick(PhysicalCompanyRegisterCompanyAdapter physicalCompanyRegisterCompanyAdapter, PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        RegisterCompany registerCompany = (RegisterCompany) physicalCompanyRegisterCompanyAdapter.getItem(position);
        Launcher.navigation(CompanyDetailsLauncher.class).startActivity(physicalCompanyDetailsViewImpl.mActivity, registerCompany.getPkCompany(), registerCompany.getCompany());
    }

    /**
     * Same copy-on-long-press rule as the associated list, applied to matched companies.
     */
    private static boolean onMatchRegisterCompanyItemChildLongClick(PhysicalCompanyRegisterCompanyAdapter physicalCompanyRegisterCompanyAdapter, PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        RegisterCompany registerCompany = (RegisterCompany) physicalCompanyRegisterCompanyAdapter.getItem(position);
        if (view.getId() == R.id.mTvContactCellphone && !TextUtils.isEmpty(registerCompany.getCompanyCellphone())) {
            AppUtils.copyToClipboard(physicalCompanyDetailsViewImpl.mActivity, registerCompany.getCompanyCellphone());
            physicalCompanyDetailsViewImpl.showToast("复制成功");
        }
        return true;
    }

    /**
     * Long-pressing the contact line copies only the principal's phone, not the name shown beside
     * it, and only when the phone is non-empty.
     */
    private static boolean onContactLongClick(PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, View view) {
        if (!TextUtils.isEmpty(physicalCompanyDetailsViewImpl.companyDetails.getPrincipalPhone())) {
            AppUtils.copyToClipboard(physicalCompanyDetailsViewImpl.mActivity, physicalCompanyDetailsViewImpl.companyDetails.getPrincipalPhone());
            physicalCompanyDetailsViewImpl.showToast("复制成功");
        }
        return true;
    }

    /**
     * Dials the principal's phone without an emptiness check, unlike the long-press copy above.
     */
    private static void onContactCallClick(PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, View view) {
        AppUtils.callPhone(physicalCompanyDetailsViewImpl.mActivity, physicalCompanyDetailsViewImpl.companyDetails.getPrincipalPhone());
    }

    /**
     * The "more" links open the full lists, not the two-item previews. setData shows the store and
     * associated links only when there are more than two entries, so there is no count check here.
     */
    private static void onStoreMoreClick(PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, View view) {
        String format = String.format("%s门店", physicalCompanyDetailsViewImpl.companyDetails.getRealCompanyName());
        Activity activity = physicalCompanyDetailsViewImpl.mActivity;
        activity.startActivity(PhysicalCompanyStoreActivity.Companion.createIntent(physicalCompanyDetailsViewImpl.mActivity, physicalCompanyDetailsViewImpl.companyDetails.getStoreList(), format));
    }

    private static void onAssociatedMoreClick(PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, View view) {
        String format = String.format("%s关联注册", physicalCompanyDetailsViewImpl.companyDetails.getRealCompanyName());
        Activity activity = physicalCompanyDetailsViewImpl.mActivity;
        activity.startActivity(PhysicalCompanyRegisterCompanyActivity.Companion.createIntent(physicalCompanyDetailsViewImpl.mActivity, physicalCompanyDetailsViewImpl.companyDetails.getRelatedCompanyList(), format));
    }

    /**
     * Opens the same register-company list screen as the associated section, but with the matched
     * list and a "匹配注册" title suffix.
     */
    private static void onMatchMoreClick(PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, View view) {
        String format = String.format("%s匹配注册", physicalCompanyDetailsViewImpl.companyDetails.getRealCompanyName());
        Activity activity = physicalCompanyDetailsViewImpl.mActivity;
        activity.startActivity(PhysicalCompanyRegisterCompanyActivity.Companion.createIntent(physicalCompanyDetailsViewImpl.mActivity, physicalCompanyDetailsViewImpl.companyDetails.getMatchedCompanyList(), format));
    }

    /**
     * A null or empty track log list shows the toast "暂无跟进日志" (no follow-up logs) and returns
     * early. Otherwise the whole list goes to the log screen.
     */
    private static void onLogMoreClick(PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, View view) {
        Collection<PhysicalCompanyTrackLog> trackLogList = physicalCompanyDetailsViewImpl.companyDetails.getTrackLogList();
        boolean noTrackLogs = trackLogList == null || trackLogList.isEmpty();
        if (noTrackLogs) {
            physicalCompanyDetailsViewImpl.showToast("暂无跟进日志");
            return;
        }
        Activity activity = physicalCompanyDetailsViewImpl.mActivity;
        activity.startActivity(PhysicalCompanyTrackLogActivity.Companion.createIntent(physicalCompanyDetailsViewImpl.mActivity, physicalCompanyDetailsViewImpl.companyDetails.getTrackLogList()));
    }

    /**
     * Stores the details first, since setArchivesData and every later click handler read them from
     * the field, then fills each section and finally hides the loading view.
     */
    @Override
    public void setData(PhysicalCompanyDetails physicalCompanyDetails) {
        this.companyDetails = physicalCompanyDetails;
        ((AppCompatImageView) this.mActivity.findViewById(R.id.mIvInvalid)).setVisibility(physicalCompanyDetails.getEnabled() == 0 ? View.VISIBLE : View.GONE);
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvCompany)).setText(physicalCompanyDetails.getRealCompanyName());
        // Shows the archive completion label or "创建档案" (create archive) depending on whether an
        // archive ID exists.
        setArchivesData();
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvLegalPerson)).setText(!TextUtils.isEmpty(physicalCompanyDetails.getPrincipal()) ? physicalCompanyDetails.getPrincipal() : "- -");
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvStoreNumber)).setText(String.valueOf(physicalCompanyDetails.getRealCompanyStoreCount()));
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvRegisterNumber)).setText(String.valueOf(physicalCompanyDetails.getRegisterCompanyCount()));
        // Create and update times are formatted the same way with DateUtils.DATE_FORMAT and
        // prefixed with their own labels; the same local is reused for both views.
        AppCompatTextView appCompatTextView = (AppCompatTextView) this.mActivity.findViewById(R.id.mTvCreateTime);
        String format = String.format("创建时间：%s", DateUtils.formatDate(physicalCompanyDetails.getCreateTime(), DateUtils.DATE_FORMAT));
        appCompatTextView.setText(format);
        appCompatTextView = (AppCompatTextView) this.mActivity.findViewById(R.id.mTvUpdateTime);
        format = String.format("更新时间：%s", DateUtils.formatDate(physicalCompanyDetails.getUpdateTime(), DateUtils.DATE_FORMAT));
        appCompatTextView.setText(format);
        // The contact line shows the principal and phone separated by two spaces. Unlike the
        // legal-person field, it has no "- -" placeholder for empty values.
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) this.mActivity.findViewById(R.id.mTvContact);
        format = String.format("%s  %s", physicalCompanyDetails.getPrincipal(), physicalCompanyDetails.getPrincipalPhone());
        appCompatTextView2.setText(format);
        // When there is no description the text is cleared, so the "公司备注信息" (company notes) hint
        // shows in its place.
        if (TextUtils.isEmpty(physicalCompanyDetails.getDescription())) {
            ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvNoteInformation)).setText("");
            ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvNoteInformation)).setHint("公司备注信息");
        } else {
            ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvNoteInformation)).setText(physicalCompanyDetails.getDescription());
        }
        // Visit records are shown in full. The store, associated and matched sections show at most
        // two rows and reveal their "more" link only beyond that: with 5 stores, subList(0, 2)
        // shows the first two and the link appears, while with 2 stores both show and the link is
        // hidden.
        this.mAdStoreVisitRecord.setList((Collection) physicalCompanyDetails.getVisitRecordList());
        if (physicalCompanyDetails.getStoreList().size() > 2) {
            this.mAdPhysicalCompanyStore.setList((Collection) physicalCompanyDetails.getStoreList().subList(0, 2));
            ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvPhysicalCompanyStoreMore)).setVisibility(View.VISIBLE);
        } else {
            this.mAdPhysicalCompanyStore.setList((Collection) physicalCompanyDetails.getStoreList());
            ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvPhysicalCompanyStoreMore)).setVisibility(View.GONE);
        }
        if (physicalCompanyDetails.getRelatedCompanyList().size() > 2) {
            this.mAdPhysicalCompanyAssociatedRegisterCompany.setList((Collection) physicalCompanyDetails.getRelatedCompanyList().subList(0, 2));
            ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvAssociationRegisterCompanyMore)).setVisibility(View.VISIBLE);
        } else {
            this.mAdPhysicalCompanyAssociatedRegisterCompany.setList((Collection) physicalCompanyDetails.getRelatedCompanyList());
            ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvAssociationRegisterCompanyMore)).setVisibility(View.GONE);
        }
        // The matched section is the only one that can hide entirely: an empty matched list hides
        // its Group and its "more" link. The store and associated sections stay visible even when
        // empty.
        if (!physicalCompanyDetails.getMatchedCompanyList().isEmpty()) {
            if (physicalCompanyDetails.getMatchedCompanyList().size() > 2) {
                this.mAdPhysicalCompanyMatchRegisterCompany.setList((Collection) physicalCompanyDetails.getMatchedCompanyList().subList(0, 2));
                ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvMatchRegisterCompanyMore)).setVisibility(View.VISIBLE);
            } else {
                this.mAdPhysicalCompanyMatchRegisterCompany.setList((Collection) physicalCompanyDetails.getMatchedCompanyList());
                ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvMatchRegisterCompanyMore)).setVisibility(View.GONE);
            }
            ((Group) this.mActivity.findViewById(R.id.mGroupMatchRegisterCompany)).setVisibility(View.VISIBLE);
        } else {
            ((Group) this.mActivity.findViewById(R.id.mGroupMatchRegisterCompany)).setVisibility(View.GONE);
            ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvMatchRegisterCompanyMore)).setVisibility(View.GONE);
        }
        ((LoadingView) this.mActivity.findViewById(R.id.mLoadingView)).hide();
    }

    /**
     * Shows the exception message as a toast and switches the loading view to its error state.
     * companyDetails is left unchanged.
     */
    @Override
    public void onFailure(ApiException e) {
        showToast(e.getMessage());
        ((LoadingView) this.mActivity.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
    }

    /**
     * Copies the archive ID, completion ratio and customer type into the stored details and
     * refreshes only the archive label. onArchivesClick reads these same fields, so the next tap
     * opens the matching details screen instead of the create dialog.
     */
    @Override
    public void updateArchives(CustomerArchives customerArchives) {
        PhysicalCompanyDetails physicalCompanyDetails = this.companyDetails;
        physicalCompanyDetails.setCustomerArchiveID(customerArchives.getCustomerArchiveID());
        physicalCompanyDetails = this.companyDetails;
        physicalCompanyDetails.setCompleteRatio(customerArchives.getCompleteRatio());
        physicalCompanyDetails = this.companyDetails;
        physicalCompanyDetails.setCustomerType(customerArchives.getCustomerType());
        setArchivesData();
    }

    /**
     * Archive label: with an archive, it shows the completion percentage plus an icon at the
     * start; without one, it shows plain "创建档案" text.
     */
    private final void setArchivesData() {
        if (this.companyDetails.getCustomerArchiveID() > 0) {
            AppCompatTextView appCompatTextView = (AppCompatTextView) this.mActivity.findViewById(R.id.mTvArchives);
            // The ratio is scaled to a percent and truncated by the int cast, and "%%" prints a
            // literal percent sign; for example, 0.857 becomes 85.7, then 85, shown as "档案85%".
            String format = String.format("档案%d%%", (int) (this.companyDetails.getCompleteRatio() * 100));
            appCompatTextView.setText(format);
            // setCompoundDrawablesRelative uses the drawable's own bounds, so they are set to its
            // intrinsic size first; without bounds the icon would draw at zero size.
            Drawable drawable = ContextCompat.getDrawable(this.mActivity, R.drawable.biz_customer_ic_customer_archives);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvArchives)).setCompoundDrawablesRelative(drawable, null, null, null);
            // The create-archive branch below also clears the icon, so an icon shown by an earlier
            // call does not remain.
            return;
        }
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvArchives)).setText("创建档案");
        ((AppCompatTextView) this.mActivity.findViewById(R.id.mTvArchives)).setCompoundDrawablesRelative(null, null, null, null);
    }

    /**
     * Builds one dialog row per (contact, cellphone) pair and dials the chosen number. For
     * example, two users where one has two numbers give three rows.
     */
    private final void showStoreUserCellphoneDialog(List<StoreUser> list) {
        // The conversion groups each user's numbers under a contact, and the nested loop flattens
        // them back into one option per number, titled "contact  number", with the number as its
        // value.
        List<StoreUserMultiCellphone> multiCellphoneList = StoreUserMultiCellphone.Companion.storeUserConvertMultiCellphone(list);
        List<Options> optionList = new ArrayList<>(list.size());
        for (StoreUserMultiCellphone storeUserMultiCellphone : multiCellphoneList) {
            for (String cellphone : storeUserMultiCellphone.getCellphoneList()) {
                String title = String.format("%s  %s", storeUserMultiCellphone.getContactor(), cellphone);
                optionList.add(new Options(title, cellphone));
            }
        }
        // Copies the option titles into an array in the same order, so the dialog's item index
        // matches the index in optionList. With no options, size is -1, the loop is skipped, and
        // the dialog shows no items.
        int i = 0;
        String[] titles = new String[optionList.size()];
        int size = optionList.size() - 1;
        if (size >= 0) {
            while (true) {
                int nextIndex = i + 1;
                titles[i] = optionList.get(i).getTitle();
                if (nextIndex > size) {
                    break;
                }
                i = nextIndex;
            }
        }
        PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl = this;
        // Dialog titled "请选择您要联系的客户" (choose the customer to contact). optionList is captured by
        // the click lambda so the chosen index can be mapped back to its number.
        new AlertDialog.Builder(this.mActivity).setTitle("请选择您要联系的客户").setItems(titles, (dialogInterface, which) -> onCellphoneOptionClick(physicalCompanyDetailsViewImpl, optionList, dialogInterface, which)).show();
    }

    /**
     * which is the index of the tapped row, and the same index in the options list gives the
     * number, which is dialed through the option's value as a string.
     */
    private static void onCellphoneOptionClick(PhysicalCompanyDetailsViewImpl physicalCompanyDetailsViewImpl, List list, DialogInterface dialogInterface, int which) {
        AppUtils.callPhone(physicalCompanyDetailsViewImpl.mActivity, ((Options) list.get(which)).getValues().toString());
    }
}
