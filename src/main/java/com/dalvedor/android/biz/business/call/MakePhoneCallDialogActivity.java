package com.dalvedor.android.biz.business.call;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.base.BizDialogActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.router.ImplicitCallNumberLauncher;
import com.dalvedor.android.router.Launcher;
import com.hjq.toast.ToastUtils;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u00152\u00020\u0001:\u0001\u0015B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\t\u001a\u00020\nH\u0002J\b\u0010\u000b\u001a\u00020\fH\u0016J\b\u0010\r\u001a\u00020\fH\u0016J\u001c\u0010\u000e\u001a\u00020\f2\b\u0010\u000f\u001a\u0004\u0018\u00010\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0016J\u0010\u0010\u0013\u001a\u00020\f2\u0006\u0010\u0014\u001a\u00020\nH\u0002R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016", d2 = {"Lcom/dalvedor/android/biz/business/call/MakePhoneCallDialogActivity;", "Lcom/dalvedor/android/biz/common/base/BizDialogActivity;", "()V", "layoutId", "", "getLayoutId", "()I", "mAdMakePhoneCall", "Lcom/dalvedor/android/biz/business/call/MakePhoneCallAdapter;", "getPhone", "", "initData", "", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "makeCallPhone", "number", "Companion", "module-base_release"}, xi = 48)
public final class MakePhoneCallDialogActivity extends BizDialogActivity {
    private static final String EXTRA_NUMBER = "extraNumber";
    public static final Companion Companion = new Companion(null);
    private MakePhoneCallAdapter mAdMakePhoneCall;

    @Override
    public int getLayoutId() {
        return R.layout.biz_activity_make_phone_call_dialog;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRvMultiplePhone);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        MakePhoneCallAdapter makePhoneCallAdapter = new MakePhoneCallAdapter();
        this.mAdMakePhoneCall = makePhoneCallAdapter;
        if (makePhoneCallAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdMakePhoneCall");
        }
        recyclerView.setAdapter(makePhoneCallAdapter);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public void initEvent() {
        MakePhoneCallAdapter adapter = this.mAdMakePhoneCall;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdMakePhoneCall");
            adapter = null;
        }
        MakePhoneCallAdapter adapter2 = adapter;
        adapter.setOnItemClickListener((OnItemClickListener) (baseQuickAdapter, view, position) -> selectPhone(adapter2, baseQuickAdapter, view, position));
        adapter.setOnItemChildClickListener((OnItemChildClickListener) (baseQuickAdapter, view, position) -> copyPhone(adapter2, this, baseQuickAdapter, view, position));
        ((ImageView) findViewById(R.id.mTvCancel)).setOnClickListener(view -> onCancelClick(this, view));
        ((AppCompatTextView) findViewById(R.id.mTvImplicitCall)).setOnClickListener(view -> onImplicitCallClick(this, view));
        ((AppCompatTextView) findViewById(R.id.mTvDoubleCall)).setOnClickListener(view -> onDoubleCallClick(this, view));
        ((AppCompatTextView) findViewById(R.id.mTvSingleCall)).setOnClickListener(view -> onSingleCallClick(this, view));
        ((AppCompatTextView) findViewById(R.id.mTvSystemCall)).setOnClickListener(view -> onSystemCallClick(this, view));
    }

    /** Marks only the clicked number as selected. */
    private static final void selectPhone(MakePhoneCallAdapter adapter, BaseQuickAdapter baseQuickAdapter, View itemView, int position) {
        Intrinsics.checkNotNullParameter(adapter, "$this_apply");
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "$noName_0");
        Intrinsics.checkNotNullParameter(itemView, "$noName_1");
        for (MakePhoneCallItem item : adapter.getData()) {
            item.setSelected(false);
        }
        adapter.getItem(position).setSelected(true);
        adapter.notifyDataSetChanged();
    }

    private static final void onSystemCallClick(MakePhoneCallDialogActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.makeCallPhone(activity.getPhone());
    }

    private static final void copyPhone(MakePhoneCallAdapter adapter, MakePhoneCallDialogActivity activity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Intrinsics.checkNotNullParameter(adapter, "$this_apply");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "view");
        MakePhoneCallItem item = adapter.getItem(position);
        if (view.getId() == R.id.mIbCopy) {
            AppUtils.copyToClipboard(activity.getMContext(), item.getNumber());
            activity.showToast("复制成功");
            activity.finish();
        }
    }

    private static final void onCancelClick(MakePhoneCallDialogActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }

    private static final void onImplicitCallClick(MakePhoneCallDialogActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String phone = activity.getPhone();
        if (Launcher.check()) {
            Launcher.navigation(ImplicitCallNumberLauncher.class).startActivity(activity.getMContext(), phone, 0);
        }
        activity.finish();
    }

    private static final void onDoubleCallClick(MakePhoneCallDialogActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String phone = activity.getPhone();
        if (Launcher.check()) {
            Launcher.navigation(ImplicitCallNumberLauncher.class).startActivity(activity.getMContext(), phone, 3);
        }
        activity.finish();
    }

    private static final void onSingleCallClick(MakePhoneCallDialogActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String phone = activity.getPhone();
        if (Launcher.check()) {
            Launcher.navigation(ImplicitCallNumberLauncher.class).startActivity(activity.getMContext(), phone, 2);
        }
        activity.finish();
    }

    @Override
    public void initData() {
        String stringExtra = getIntent().getStringExtra(EXTRA_NUMBER);
        if (stringExtra == null) {
            stringExtra = "";
        }
        List<String> availablePhone = StringsKt.split(stringExtra, new String[]{","}, false, 0);
        if (TextUtils.isEmpty(stringExtra) || availablePhone.isEmpty()) {
            showToast("数据错误");
            finish();
            return;
        }
        boolean has_extra = PermissionCache.INSTANCE.isTelesalesDepartment2() || !TextUtils.isEmpty(UserCache.getUser(getMContext()).getServingNum());
        ((AppCompatTextView) findViewById(R.id.mTvImplicitCall)).setVisibility(has_extra ? View.VISIBLE : View.GONE);
        ArrayList arrayList = new ArrayList();
        int index = 0;
        for (String phone : availablePhone) {
            int index2 = index + 1;
            arrayList.add(new MakePhoneCallItem(phone, index == 0));
            index = index2;
        }
        MakePhoneCallAdapter makePhoneCallAdapter = this.mAdMakePhoneCall;
        if (makePhoneCallAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdMakePhoneCall");
            makePhoneCallAdapter = null;
        }
        makePhoneCallAdapter.setList((Collection) arrayList);
        if (arrayList.size() > 6) {
            ViewGroup.LayoutParams layoutParams = ((RecyclerView) findViewById(R.id.mRvMultiplePhone)).getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(getMContext(), 300.0f);
            ((RecyclerView) findViewById(R.id.mRvMultiplePhone)).setLayoutParams(layoutParams);
        }
    }

    private final String getPhone() {
        MakePhoneCallAdapter makePhoneCallAdapter = this.mAdMakePhoneCall;
        if (makePhoneCallAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdMakePhoneCall");
            makePhoneCallAdapter = null;
        }
        for (MakePhoneCallItem item : makePhoneCallAdapter.getData()) {
            if (item.isSelected()) {
                return item.getNumber();
            }
        }
        return "";
    }

    private final void makeCallPhone(String number) {
        if (ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent("android.intent.action.CALL");
            intent.setData(Uri.parse(Intrinsics.stringPlus("tel:", number)));
            startActivity(intent);
            finish();
            return;
        }
        ToastUtils.show("请打开拨打电话权限");
        finish();
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/business/call/MakePhoneCallDialogActivity$Companion;", "", "()V", "EXTRA_NUMBER", "", "start", "", "context", "Landroid/content/Context;", "number", "module-base_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, String number) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(number, "number");
            Intent intent = new Intent(context, MakePhoneCallDialogActivity.class);
            intent.putExtra("extraNumber", number);
            context.startActivity(intent);
        }

        public Companion(DefaultConstructorMarker wVar) {
            this();
        }
    }
}
