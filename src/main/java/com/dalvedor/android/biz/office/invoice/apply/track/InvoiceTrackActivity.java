package com.dalvedor.android.biz.office.invoice.apply.track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.office.R;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Collection;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00112\u00020\u0001:\u0001\u0011B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\t\u001a\u00020\nH\u0016J\b\u0010\u000b\u001a\u00020\nH\u0016J\u001c\u0010\f\u001a\u00020\n2\b\u0010\r\u001a\u0004\u0018\u00010\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012", d2 = {"Lcom/dalvedor/android/biz/office/invoice/apply/track/InvoiceTrackActivity;",
        "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "layoutId", "", "getLayoutId", "()I",
        "mAdInvoiceTrack", "Lcom/dalvedor/android/biz/office/invoice/apply/track/InvoiceTrackAdapter;", "initData", "",
        "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;",
        "Companion", "module-biz-office_release"}, xi = 48)
public final class InvoiceTrackActivity extends BizActivity {
    private InvoiceTrackAdapter mAdInvoiceTrack;
    private static final String EXTRA_INVOICE_TRACK_JSON = "extraInvoiceTrackJson";
    public static final Companion Companion = new Companion(null);

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_invoice_track;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override // com.dalvedor.android.biz.common.base.BizActivity
    public void initView(Bundle bundle, View view) {
        View findViewById = findViewById(R.id.mRvInvoiceTrack);
        RecyclerView recyclerView = (RecyclerView) findViewById;
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        InvoiceTrackAdapter invoiceTrackAdapter2 = new InvoiceTrackAdapter();
        this.mAdInvoiceTrack = invoiceTrackAdapter2;
        recyclerView.setAdapter(invoiceTrackAdapter2);
    }

    @Override // com.dalvedor.android.biz.common.base.BizActivity
    public void initData() {
        String stringExtra = getIntent().getStringExtra(EXTRA_INVOICE_TRACK_JSON);
        try {
            List it = (List) JsonUtils.fromJson2(stringExtra, new InvoiceTrackTypeToken().getType());
            InvoiceTrackAdapter invoiceTrackAdapter = this.mAdInvoiceTrack;
            invoiceTrackAdapter.setList((Collection) it);
        } catch (Exception e) {
            // Missing or malformed JSON leaves the list unchanged
        }
    }

    @Override // com.dalvedor.android.biz.common.base.BizActivity
    public void initEvent() {
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/office/invoice/apply/track/InvoiceTrackActivity$Companion;",
            "", "()V", "EXTRA_INVOICE_TRACK_JSON", "", "createIntent", "Landroid/content/Intent;", "context",
            "Landroid/content/Context;", "invoiceTrackJson", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public static final Intent createIntent(Context context, String invoiceTrackJson) {
            Intent intent = new Intent(context, InvoiceTrackActivity.class);
            intent.putExtra(InvoiceTrackActivity.EXTRA_INVOICE_TRACK_JSON, invoiceTrackJson);
            return intent;
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
