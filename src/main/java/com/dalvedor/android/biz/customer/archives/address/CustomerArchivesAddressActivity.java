package com.dalvedor.android.biz.customer.archives.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.customer.archives.address.model.CustomerArchivesAddress;
import com.dalvedor.android.biz.customer.archives.address.widget.CustomerArchivesAddressLayout;
import com.dalvedor.android.biz.customer.archives.api.ArchivesApiService;
import com.dalvedor.android.biz.widget.TitleBar;

import kotlin.Metadata;
import kotlin.Unit;

import java.io.Serializable;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00162\u00020\u0001:\u0001\u0016B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\t\u001a\u00020\nH\u0016J\b\u0010\u000b\u001a\u00020\nH\u0016J\u001c\u0010\f\u001a\u00020\n2\b\u0010\r\u001a\u0004\u0018\u00010\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016J\u0016\u0010\u0011\u001a\u00020\n2\f\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00140\u0013H\u0002J\u0016\u0010\u0015\u001a\u00020\n2\f\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00140\u0013H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\u00020\u00068VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\b\u00a8\u0006\u0017", d2 = {"Lcom/dalvedor/android/biz/customer/archives/address/CustomerArchivesAddressActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "isCreate", "", "layoutId", "", "getLayoutId", "()I", "initData", "", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "save", "list", "", "Lcom/dalvedor/android/biz/customer/archives/address/model/CustomerArchivesAddress;", "updateArchivesAddress", "Companion", "module-biz-customer_release"}, xi = 48)
public final class CustomerArchivesAddressActivity extends BizActivity {
    public static final String EXTRA_ARCHIVES_ADDRESS_LIST = "extraArchivesAddressList";
    private static final String EXTRA_IS_CREATE = "extraIsCreate";
    public static final Companion Companion = new Companion();
    private boolean isCreate = true;

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J$\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\f0\u000b2\u0006\u0010\r\u001a\u00020\u000eR\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/customer/archives/address/CustomerArchivesAddressActivity$Companion;", "", "()V", "EXTRA_ARCHIVES_ADDRESS_LIST", "", "EXTRA_IS_CREATE", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "list", "", "Lcom/dalvedor/android/biz/customer/archives/address/model/CustomerArchivesAddress;", "isCreate", "", "module-biz-customer_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, List<CustomerArchivesAddress> list, boolean isCreate) {
            Intent intent = new Intent(context, CustomerArchivesAddressActivity.class);
            intent.putExtra(CustomerArchivesAddressActivity.EXTRA_ARCHIVES_ADDRESS_LIST, (Serializable) list);
            intent.putExtra(CustomerArchivesAddressActivity.EXTRA_IS_CREATE, isCreate);
            return intent;
        }
    }

    public int getLayoutId() {
        return com.dalvedor.android.biz.customer.R.layout.biz_customer_activity_company_archives_address;
    }

    public void _$_clearFindViewByIdCache() {
    }

    public void initView(Bundle savedInstanceState, View view) {
    }

    public void initEvent() {
        ((TitleBar) findViewById(com.dalvedor.android.biz.customer.R.id.mTitleBar)).setOnMenuClickListener(() -> {
            List<CustomerArchivesAddress> data = ((CustomerArchivesAddressLayout) findViewById(com.dalvedor.android.biz.customer.R.id.mViewCompanyArchivesAddress)).getData();
            if (data == null) {
                return Unit.INSTANCE;
            }
            // A new archive only hands the list back; an existing one is updated on the server first
            if (this.isCreate) {
                save(data);
            } else {
                updateArchivesAddress(data);
            }
            return Unit.INSTANCE;
        });
    }

    public void initData() {
        List<CustomerArchivesAddress> list = (List) SerializableUtils.cast(getIntent().getSerializableExtra(EXTRA_ARCHIVES_ADDRESS_LIST));
        this.isCreate = getIntent().getBooleanExtra(EXTRA_IS_CREATE, true);
        ((CustomerArchivesAddressLayout) findViewById(com.dalvedor.android.biz.customer.R.id.mViewCompanyArchivesAddress)).setData(list, this.isCreate);
    }

    private final void save(List<CustomerArchivesAddress> list) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ARCHIVES_ADDRESS_LIST, (Serializable) list);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private final void updateArchivesAddress(List<CustomerArchivesAddress> list) {
        ArchivesApiService.Companion.getInstance(getMContext()).updateArchiveAddresses(list).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY)).subscribe(new RespHandler<Object>() {
            @Override
            public void onStart() {
                CustomerArchivesAddressActivity.this.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                CustomerArchivesAddressActivity.this.dismissLoading();
                CustomerArchivesAddressActivity.this.showToast("更新地址成功");
                CustomerArchivesAddressActivity.this.save(list);
            }

            @Override
            public void onFailure(ApiException e) {
                CustomerArchivesAddressActivity.this.dismissLoading();
                CustomerArchivesAddressActivity.this.showToast(e.getMessage());
            }
        });
    }
}
