/*
 * Lists company addresses fetched from the server and tops up each one with a contact name and
 * phone from the local contacts database. A tapped address is either returned to the caller or
 * opened on a map. initView builds the list and shows the loading state, initEvent wires the
 * retry, item and child clicks, and initData reads the selector flag before the first load.
 * getCompanyAddressData runs the request and the database fill off the main thread, then updates
 * the list and loading view on the main thread while the activity is alive.
 */
package com.dalvedor.android.biz.mine.address.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.ContactsDao;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.address.adapter.CompanyAddressAdapter;
import com.dalvedor.android.biz.mine.address.api.CompanyAddressApiService;
import com.dalvedor.android.biz.mine.address.model.CompanyAddress;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.biz.widget.media.preview.ImagePreviewActivity;
import com.hjq.toast.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

import kotlin.Unit;

public final class CompanyAddressActivity extends com.dalvedor.android.biz.common.base.BizActivity {
    /**
     * Assigned in initView. initEvent and the load callback dereference it, so they rely on
     * initView having run first.
     */
    private com.dalvedor.android.biz.mine.address.adapter.CompanyAddressAdapter mAdCompanyAddress;
    /**
     * False unless the launching intent sets EXTRA_IS_SELECTOR. It decides whether an item tap
     * returns a result or opens the map.
     */
    private boolean isSelector;
    public static final com.dalvedor.android.biz.mine.address.activity.CompanyAddressActivity.Companion Companion = new Companion();
    private static final java.lang.String EXTRA_IS_SELECTOR = "extraIsSelector";
    /**
     * Key under which the picked CompanyAddress is placed, as a Serializable, into the result
     * intent.
     */
    public static final java.lang.String EXTRA_COMPANY_SELECTED_RESULT = "extraCompanySelectedResult";
    
    @java.lang.Override()
    public int getLayoutId() {
        return R.layout.biz_mine_activity_company_address;
    }
    
    @java.lang.Override()
    public void initView(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState, @org.jetbrains.annotations.Nullable()
    android.view.View view) {
        RecyclerView recyclerView = findViewById(R.id.mRvCompanyAddress);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        mAdCompanyAddress = new CompanyAddressAdapter();
        recyclerView.setAdapter(mAdCompanyAddress);
        // loading state
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
    }
    
    @java.lang.Override()
    public void initEvent() {
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(it -> {
            // Tapping the empty-state layout repeats the whole load. The lambda returns Unit
            // because the listener is a Kotlin function type.
            getCompanyAddressData();
            return Unit.INSTANCE;
        });
        CompanyAddressAdapter adapter = mAdCompanyAddress;
        adapter.setOnItemClickListener((baseAdapter, itemView, position) -> {
            CompanyAddress address = mAdCompanyAddress.getItem(position);
            // In selector mode, the address goes back with RESULT_OK and the screen closes.
            // Otherwise the map screen opens and this one stays.
            if (isSelector) {
                Intent intent = new Intent();
                // The cast throws ClassCastException unless CompanyAddress implements
                // Serializable.
                intent.putExtra(EXTRA_COMPANY_SELECTED_RESULT, (Serializable) address);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                startActivity(CompanyAddressMapActivity.Companion.createIntent(getMContext(), address));
            }
        });
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
            CompanyAddress address = adapter.getItem(position);
            int id = view.getId();
            if (id == R.id.mIvCover) {
                // The preview opens only when the address has a non-empty image URL.
                if (!TextUtils.isEmpty(address.getCompanyImage())) {
                    ImagePreviewActivity.start(getMContext(), GlideUtils.toImageList(address.getCompanyImage()));
                }
            } else if (id == R.id.mTvCellphone) {
                AppUtils.callPhone(getMContext(), address.getCellphone());
            } else if (id == R.id.mTvCopy) {
                String dalvedorCompanyName = address.getDalvedorCompanyName();
                String contact = address.getContact();
                String cellphone = address.getCellphone();
                String companyAddress = address.getAddress();
                // The copied text has three lines: the company name, then the contact and phone
                // joined by a space, then the address. A null part appears as the text null.
                AppUtils.copyToClipboard(getMContext(),
                        dalvedorCompanyName + "\n" + contact + " " + cellphone + "\n" + companyAddress);
                ToastUtils.show("\u590d\u5236\u6210\u529f");
            }
        });
    }
    
    @java.lang.Override()
    public void initData() {
        // Defaults to false, so a plain launch browses rather than selects.
        isSelector = getIntent().getBooleanExtra(EXTRA_IS_SELECTOR, false);
        getCompanyAddressData();
    }
    
    private final void getCompanyAddressData() {
        // Because of subscribeOn, the request and the mapping, including the database queries in
        // fillContacts, run on an IO thread. Results arrive on the main thread, and the
        // subscription is dropped when the activity is destroyed.
        CompanyAddressApiService.Companion.getInstance(getMContext()).getDalvedorCompanyList()
                .map(list -> fillContacts(list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<CompanyAddress>>() {
                    @Override
                    public void onSuccess(List<CompanyAddress> data) {
                        // The list is replaced even when empty, so old rows are cleared before the
                        // empty state shows.
                        mAdCompanyAddress.setList(data);
                        if (!data.isEmpty()) {
                            ((LoadingView) findViewById(R.id.mLoadingView)).hide();
                        } else {
                            // empty state
                            ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // error state
                        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                        // The loading view shows the error state, which is separate from the empty
                        // state used for retry taps above.
                        showToast(e.getMessage());
                    }
                });
    }
    
    // Fills in contact name and phone of each company from the local contacts table
    private static List<CompanyAddress> fillContacts(List<CompanyAddress> list) {
        // Each company is matched to local contacts by its DalvedorUserID. When nothing matches,
        // the contact and cellphone from the server stay unchanged.
        for (CompanyAddress address : (List<CompanyAddress>) list) {
            List<Contacts> contactList = DaoManager.getInstance().getDaoSession().getContactsDao().queryBuilder()
                    .where(ContactsDao.Properties.DalvedorUserID.eq(address.getDalvedorUserID())).list();
            if (!contactList.isEmpty()) {
                // Only the first matching contact is used if several share the same user id.
                address.setContact(contactList.get(0).getDalvedorUserName());
                String phone;
                // The work phone wins. The private phone is the fallback even when it is empty
                // too.
                if (!TextUtils.isEmpty(contactList.get(0).getWorkPhone())) {
                    phone = contactList.get(0).getWorkPhone();
                } else {
                    phone = contactList.get(0).getPrivatePhone();
                }
                address.setCellphone(phone);
            }
        }
        // Returns the same list it received, changed in place.
        return list;
    }
    
    public CompanyAddressActivity() {
        super();
    }
    
    /**
     * Kotlin callers reach the companion's factory here (a Kotlin companion's member, compiled to Java).
     */
    public static Intent createIntent(Context context, boolean isSelector) {
        // Both entry points build the intent in the same way.
        return Companion.createIntent(context, isSelector);
    }

    /**
     * Holds the intent factory. Its private constructor leaves the static Companion field as its
     * only instance.
     */
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull()
        public final android.content.Intent createIntent(@org.jetbrains.annotations.NotNull()
        android.content.Context context, boolean isSelector) {
            Intent intent = new Intent(context, CompanyAddressActivity.class);
            // Stored under EXTRA_IS_SELECTOR, which initData reads back to set isSelector.
            intent.putExtra(EXTRA_IS_SELECTOR, isSelector);
            return intent;
        }
        
        private Companion() {
            super();
        }
    }
}
