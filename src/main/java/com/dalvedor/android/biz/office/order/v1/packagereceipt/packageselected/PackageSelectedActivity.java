package com.dalvedor.android.biz.office.order.v1.packagereceipt.packageselected;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.packagecustom.StorePackageCustomListActivity;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.packagefixed.StorePackageFixedListActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.google.android.material.tabs.TabLayout;

import kotlin.Metadata;
import kotlin.Unit;

import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u001a2\u00020\u0001:\u0001\u001aB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0010\u001a\u00020\u0011H\u0016J\b\u0010\u0012\u001a\u00020\u0011H\u0016J\u001c\u0010\u0013\u001a\u00020\u00112\b\u0010\u0014\u001a\u0004\u0018\u00010\u00152\b\u0010\u0016\u001a\u0004\u0018\u00010\u0017H\u0016J\b\u0010\u0018\u001a\u00020\u0011H\u0002J\b\u0010\u0019\u001a\u00020\u0011H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\u00020\u00068VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\nX\u0082.\u00a2\u0006\u0002\n\0R\u0014\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\r0\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\r0\fX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b", d2 = {"Lcom/dalvedor/android/biz/office/order/v1/packagereceipt/packageselected/PackageSelectedActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "company", "", "layoutId", "", "getLayoutId", "()I", "mAdPackageSelected", "Lcom/dalvedor/android/biz/office/order/v1/packagereceipt/packageselected/PackageSelectedAdapter;", "multipleStorePackageList", "", "Lcom/dalvedor/android/biz/office/order/v1/packagereceipt/packageselected/StorePackage;", "pkCompany", "singleStorePackageList", "initData", "", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "packageConfirm", "showPackageStoreCustomMenu", "Companion", "module-biz-office_release"}, xi = 48)
public final class PackageSelectedActivity extends BizActivity {
    private static final String EXTRA_COMPANY = "extraCompany";
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    public static final Companion Companion = new Companion();
    private PackageSelectedAdapter mAdPackageSelected;
    private final List<StorePackage> singleStorePackageList = StorePackageData.INSTANCE.getSingleStorePackage();
    private final List<StorePackage> multipleStorePackageList = StorePackageData.INSTANCE.getMultipleStorePackage();
    private String pkCompany = "";
    private String company = "";

    @Override // com.dalvedor.android.biz.common.base.BizActivity
    public void _$_clearFindViewByIdCache() {
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\f", d2 = {"Lcom/dalvedor/android/biz/office/order/v1/packagereceipt/packageselected/PackageSelectedActivity$Companion;", "", "()V", "EXTRA_COMPANY", "", "EXTRA_PK_COMPANY", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "pkCompany", "company", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, String pkCompany, String company) {
            Intent intent = new Intent(context, PackageSelectedActivity.class);
            intent.putExtra(PackageSelectedActivity.EXTRA_PK_COMPANY, pkCompany);
            intent.putExtra(PackageSelectedActivity.EXTRA_COMPANY, company);
            return intent;
        }
    }

    @Override // com.dalvedor.android.biz.common.base.BizActivity
    public int getLayoutId() {
        return R.layout.biz_office_activity_package_selected;
    }

    @Override // com.dalvedor.android.biz.common.base.BizActivity
    public void initView(Bundle bundle, View view) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRvPackageSelected);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        this.mAdPackageSelected = new PackageSelectedAdapter();
        recyclerView.setAdapter(this.mAdPackageSelected);
    }

    @Override // com.dalvedor.android.biz.common.base.BizActivity
    public void initEvent() {
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            showPackageStoreCustomMenu();
            return Unit.INSTANCE;
        });
        ((TabLayout) findViewById(R.id.mTabLayout)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                }
                // First tab lists single-store packages, the second multi-store ones
                if (tab.getPosition() == 0) {
                    mAdPackageSelected.setList(singleStorePackageList);
                } else {
                    mAdPackageSelected.setList(multipleStorePackageList);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        this.mAdPackageSelected.setOnItemChildClickListener((adapter, view, position) -> onPackageItemChildClick(this, adapter, view, position));
        ((AppCompatButton) findViewById(R.id.mBtnConfirm)).setOnClickListener(view -> onConfirmClick(this, view));
    }

    private static final void onPackageItemChildClick(PackageSelectedActivity activity, BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.mIvSelect) {
            StorePackage storePackage = activity.mAdPackageSelected.getItem(position);
            for (StorePackage otherPackage : activity.mAdPackageSelected.getData()) {
                otherPackage.setSelect(false);
            }
            storePackage.setSelect(true);
            activity.mAdPackageSelected.notifyDataSetChanged();
        }
    }

    private static final void onConfirmClick(PackageSelectedActivity activity, View view) {
        activity.packageConfirm();
    }

    @Override // com.dalvedor.android.biz.common.base.BizActivity
    public void initData() {
        String str = "";
        String stringExtra = getIntent().getStringExtra(EXTRA_PK_COMPANY);
        this.pkCompany = stringExtra == null ? str : stringExtra;
        String stringExtra2 = getIntent().getStringExtra(EXTRA_COMPANY);
        if (stringExtra2 != null) {
            str = stringExtra2;
        }
        this.company = str;
        ((TabLayout) findViewById(R.id.mTabLayout)).addTab(((TabLayout) findViewById(R.id.mTabLayout)).newTab().setText("单门店套餐"), true);
        ((TabLayout) findViewById(R.id.mTabLayout)).addTab(((TabLayout) findViewById(R.id.mTabLayout)).newTab().setText("多门店套餐"));
    }

    private final void showPackageStoreCustomMenu() {
        PopupMenu popupMenu = new PopupMenu(getMContext(), ((TitleBar) findViewById(R.id.mTitleBar)).getMenuTextView());
        popupMenu.getMenuInflater().inflate(R.menu.biz_office_menu_package_custom, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(menuItem -> onCustomMenuItemClick(this, menuItem));
    }

    private static final boolean onCustomMenuItemClick(PackageSelectedActivity activity, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_package_custom_single_store) {
            activity.startActivity(StorePackageCustomListActivity.Companion.createIntent(activity.getMContext(), activity.pkCompany, activity.company, 5));
        } else if (itemId == R.id.menu_package_custom_multiple_store) {
            activity.startActivity(StorePackageCustomListActivity.Companion.createIntent(activity.getMContext(), activity.pkCompany, activity.company, 10));
        }
        return false;
    }

    private final void packageConfirm() {
        StorePackage storePackage = null;
        for (StorePackage next : this.mAdPackageSelected.getData()) {
            if (next.isSelect()) {
                storePackage = next;
                break;
            }
        }
        if (storePackage != null) {
            startActivity(StorePackageFixedListActivity.Companion.createIntent(getMContext(), this.pkCompany, this.company, storePackage));
        } else {
            showToast("请选择套餐");
        }
    }
}
