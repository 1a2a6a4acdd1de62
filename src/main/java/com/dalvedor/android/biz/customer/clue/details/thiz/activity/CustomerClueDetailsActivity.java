package com.dalvedor.android.biz.customer.clue.details.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.details.thiz.model.CustomerClueDetailsModelImpl;
import com.dalvedor.android.biz.customer.clue.details.thiz.presenter.CustomerClueDetailsPresenterImpl;
import com.dalvedor.android.biz.customer.clue.details.thiz.view.CustomerClueDetailsViewImpl;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00122\u00020\u0001:\u0001\u0012B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0012\u0010\u000e\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0014J\b\u0010\u0011\u001a\u00020\bH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/dalvedor/android/biz/customer/clue/details/thiz/activity/CustomerClueDetailsActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/customer/clue/details/thiz/presenter/CustomerClueDetailsPresenterImpl;", "mView", "Lcom/dalvedor/android/biz/customer/clue/details/thiz/view/CustomerClueDetailsViewImpl;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "Companion", "module-biz-customer_release"}, xi = 48)
public final class CustomerClueDetailsActivity extends BaseMvpActivity {
    private static final String EXTRA_CLUE_ID = "extraClueID";
    public static final Companion Companion = new Companion(null);

    /** Companion.createIntent, as Kotlin callers reach it. */
    public static Intent createIntent(Context context, int clueID) {
        return Companion.createIntent(context, clueID);
    }
    private CustomerClueDetailsPresenterImpl mPresenter;
    private CustomerClueDetailsViewImpl mView;

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/customer/clue/details/thiz/activity/CustomerClueDetailsActivity$Companion;", "", "()V", "EXTRA_CLUE_ID", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "clueID", "", "module-biz-customer_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, int clueID) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, CustomerClueDetailsActivity.class);
            intent.putExtra(EXTRA_CLUE_ID, clueID);
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_customer_activity_customer_clue_details);
        this.mPresenter = new CustomerClueDetailsPresenterImpl();
        this.mView = new CustomerClueDetailsViewImpl(this);
        CustomerClueDetailsPresenterImpl customerClueDetailsPresenterImpl = this.mPresenter;
        if (customerClueDetailsPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        CustomerClueDetailsViewImpl customerClueDetailsView = this.mView;
        if (customerClueDetailsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        customerClueDetailsPresenterImpl.setView(customerClueDetailsView);
        CustomerClueDetailsPresenterImpl customerClueDetailsPresenterImpl2 = this.mPresenter;
        if (customerClueDetailsPresenterImpl2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        customerClueDetailsPresenterImpl2.setModel(new CustomerClueDetailsModelImpl());
        CustomerClueDetailsPresenterImpl customerClueDetailsPresenterImpl3 = this.mPresenter;
        if (customerClueDetailsPresenterImpl3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        customerClueDetailsPresenterImpl3.attachRouteNode(initBridgeNode());
        CustomerClueDetailsPresenterImpl customerClueDetailsPresenterImpl4 = this.mPresenter;
        if (customerClueDetailsPresenterImpl4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        customerClueDetailsPresenterImpl4.start();
        int clueId = getIntent().getIntExtra(EXTRA_CLUE_ID, 0);
        CustomerClueDetailsPresenterImpl customerClueDetailsPresenterImpl5 = this.mPresenter;
        if (customerClueDetailsPresenterImpl5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        customerClueDetailsPresenterImpl5.init(clueId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CustomerClueDetailsPresenterImpl customerClueDetailsPresenterImpl = this.mPresenter;
        if (customerClueDetailsPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        customerClueDetailsPresenterImpl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomerClueDetailsPresenterImpl customerClueDetailsPresenterImpl = this.mPresenter;
        if (customerClueDetailsPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        customerClueDetailsPresenterImpl.destroy();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
