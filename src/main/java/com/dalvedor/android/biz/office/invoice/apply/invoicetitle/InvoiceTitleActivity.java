package com.dalvedor.android.biz.office.invoice.apply.invoicetitle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.HandlerUtils;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.invoice.api.InvoiceApiService;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.android.biz.widget.TitleBar;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import io.reactivex.Observer;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 查询发票抬头
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\u0018\0 \u00152\u00020\u0001:\u0001\u0015B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\t\u001a\u00020\nH\u0002J\b\u0010\u000b\u001a\u00020\nH\u0016J\b\u0010\f\u001a\u00020\nH\u0016J\u001c\u0010\r\u001a\u00020\n2\b\u0010\u000e\u001a\u0004\u0018\u00010\u000f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0016J\u0010\u0010\u0012\u001a\u00020\n2\u0006\u0010\u0013\u001a\u00020\u0014H\u0002R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016", d2 = {"Lcom/dalvedor/android/biz/office/invoice/apply/invoicetitle/InvoiceTitleActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "layoutId", "", "getLayoutId", "()I", "mAdInvoiceTitle", "Lcom/dalvedor/android/biz/office/invoice/apply/invoicetitle/InvoiceTitleAdapter;", "addKeywordChangeListener", "", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "queryInvoiceTitleByKeyword", "keyword", "", "Companion", "module-biz-office_release"}, xi = 48)
public final class InvoiceTitleActivity extends BizActivity {

    public static final InvoiceTitleActivity.Companion Companion = new InvoiceTitleActivity.Companion(null);
    public static final String EXTRA_INVOICE_TITLE_RESULT = "extraInvoiceTitleResult";
    private static final String EXTRA_INVOICE_TITLE = "extraInvoiceTitle";
    private InvoiceTitleAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_invoice_title;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        RecyclerView rvInvoiceTitle = (RecyclerView) this.findViewById(R.id.mRvInvoiceTitle);
        RecyclerView.LayoutManager manager = (RecyclerView.LayoutManager) (new LinearLayoutManager(this.getMContext()));
        rvInvoiceTitle.setLayoutManager(manager);
        this.adapter = new InvoiceTitleAdapter();
        InvoiceTitleAdapter titleAdapter = this.adapter;
        if (titleAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdInvoiceTitle");
        }

        rvInvoiceTitle.setAdapter((RecyclerView.Adapter) titleAdapter);
    }

    @Override
    public void initEvent() {
        ((TitleBar) this.findViewById(R.id.mTitleBar)).setOnMenuClickListener(new kotlin.jvm.functions.Function0<Unit>() {
            public final void closePage() {
                InvoiceTitleActivity.this.finish();
            }

            @Override
            public Unit invoke() {
                this.closePage();
                return Unit.INSTANCE;
            }
        });
        this.bindSearchInput();
        InvoiceTitleAdapter titleAdapter = this.adapter;
        if (titleAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdInvoiceTitle");
        }

        titleAdapter.setOnItemClickListener((OnItemClickListener) (quickAdapter, itemView, position) -> {
            InvoiceTitleAdapter currentAdapter = InvoiceTitleActivity.this.adapter;
            if (currentAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdInvoiceTitle");
            }

            InvoiceTitle title = (InvoiceTitle) currentAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("extraInvoiceTitleResult", (Serializable) title);
            InvoiceTitleActivity.this.setResult(Activity.RESULT_OK, intent);
            InvoiceTitleActivity.this.finish();
        });
    }

    @Override
    public void initData() {
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            public final void run() {
                KeyboardUtils.showKeyboard(InvoiceTitleActivity.this.getMContext(), (View) ((SearchView) InvoiceTitleActivity.this.findViewById(R.id.mSearchView)));
            }
        }, 200L);
        String invoiceTitle = this.getIntent().getStringExtra("extraInvoiceTitle");
        ((SearchView) this.findViewById(R.id.mSearchView)).setText((CharSequence) invoiceTitle);
    }

    private final void bindSearchInput() {
        SearchView searchView = (SearchView) this.findViewById(R.id.mSearchView);
        Intrinsics.checkNotNullExpressionValue(searchView, "mSearchView");
        RxTextView.textChanges((TextView) searchView).debounce(400L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose((io.reactivex.ObservableTransformer) this.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY)).map(sequence -> ((CharSequence) sequence).toString()).subscribe((Observer) (new RespHandler<String>() {
            @Override
            public void onSuccess(String data) {
                Intrinsics.checkNotNullParameter(data, "data");
                boolean notEmpty = data.length() > 0;
                boolean longEnough = false;
                // Only query once the keyword has at least four characters
                if (notEmpty && data.length() >= 4) {
                    longEnough = true;
                }

                if (longEnough) {
                    InvoiceTitleActivity.this.queryInvoiceTitleByKeyword(data);
                } else {
                    InvoiceTitleAdapter titleAdapter = InvoiceTitleActivity.this.adapter;
                    if (titleAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdInvoiceTitle");
                    }

                    titleAdapter.setList((Collection) CollectionsKt.emptyList());
                    ((AppCompatTextView) InvoiceTitleActivity.this.findViewById(R.id.mTvSearchEmpty)).setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    private final void queryInvoiceTitleByKeyword(String keyword) {
        InvoiceApiService.Companion.getInstance(this.getMContext()).getInvoiceTitleList(keyword).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose((io.reactivex.ObservableTransformer) this.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY)).subscribe((Observer) (new RespHandler<List<InvoiceTitle>>() {
            @Override
            public void onSuccess(List<InvoiceTitle> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                InvoiceTitleAdapter titleAdapter = InvoiceTitleActivity.this.adapter;
                if (titleAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdInvoiceTitle");
                }

                titleAdapter.setList((Collection) data);
                ((AppCompatTextView) InvoiceTitleActivity.this.findViewById(R.id.mTvSearchEmpty)).setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                InvoiceTitleActivity.this.showToast(e.getMessage());
            }
        }));
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/office/invoice/apply/invoicetitle/InvoiceTitleActivity$Companion;", "", "()V", "EXTRA_INVOICE_TITLE", "", "EXTRA_INVOICE_TITLE_RESULT", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "invoiceTitle", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        public static final Intent createIntent(Context context, String invoiceTitle) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(invoiceTitle, "invoiceTitle");
            Intent intent = new Intent(context, InvoiceTitleActivity.class);
            intent.putExtra("extraInvoiceTitle", invoiceTitle);
            return intent;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
