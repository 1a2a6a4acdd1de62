package com.dalvedor.android.biz.office.office;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewDelegate;
import com.drakeet.multitype.MultiTypeAdapter;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.biz.business.customer.company.CustomerSelectorLauncher;
import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.frontback.AppFrontBackEvent;
import com.dalvedor.android.biz.common.utils.ClickUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.StatusBarUtils;
import com.dalvedor.android.biz.customer.api.router.GatewayCertificationLauncher;
import com.dalvedor.android.biz.interf.OnTabReselectListener;
import com.dalvedor.android.biz.live.api.router.LiveManagementLauncher;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.api.event.OfficeTipCountEvent;
import com.dalvedor.android.biz.office.api.router.AddOrderV2Launcher;
import com.dalvedor.android.biz.office.office.adapter.OfficeCategoryViewBinder;
import com.dalvedor.android.biz.office.office.adapter.OfficeFunctionLayoutViewBinder;
import com.dalvedor.android.biz.office.office.api.OfficeApiService;
import com.dalvedor.android.biz.office.office.model.BusinessData;
import com.dalvedor.android.biz.office.office.model.OfficeItem;
import com.dalvedor.android.biz.office.specialtask.SpecialTaskActivity;
import com.dalvedor.android.biz.today.api.router.AskForLeaveLauncher;
import com.dalvedor.android.router.Launcher;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0X\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\b\u0018\0 (2\u00020\u00012\u00020\u0002:\u0001(B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u000e\u001a\u00020\u000fH\u0002J\u0010\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\u0011\u001a\u00020\u0012H\u0002J\b\u0010\u0013\u001a\u00020\u000fH\u0016J\b\u0010\u0014\u001a\u00020\u000fH\u0016J\u001c\u0010\u0015\u001a\u00020\u000f2\b\u0010\u0016\u001a\u0004\u0018\u00010\u00172\b\u0010\u0018\u001a\u0004\u0018\u00010\u0019H\u0016J\"\u0010\u001a\u001a\u00020\u000f2\u0006\u0010\u001b\u001a\u00020\u00072\u0006\u0010\u001c\u001a\u00020\u00072\b\u0010\u0011\u001a\u0004\u0018\u00010\u001dH\u0016J\b\u0010\u001e\u001a\u00020\u000fH\u0016J\u0010\u0010\u001f\u001a\u00020\u000f2\u0006\u0010 \u001a\u00020!H\u0007J\b\u0010\"\u001a\u00020\u000fH\u0016J\b\u0010#\u001a\u00020\u000fH\u0016J\u0010\u0010$\u001a\u00020\u000f2\u0006\u0010%\u001a\u00020\u0005H\u0016J\u0010\u0010&\u001a\u00020\u000f2\u0006\u0010'\u001a\u00020\u0019H\u0002R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0006\u001a\u00020\u00078VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\b\u0010\tR\u000e\u0010\n\u001a\u00020\u000bX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006)", d2 = {"Lcom/dalvedor/android/biz/office/office/OfficeFragment;", "Lcom/dalvedor/android/biz/common/base/BizFragment;", "Lcom/dalvedor/android/biz/interf/OnTabReselectListener;", "()V", "isOrderReceipt", "", "layoutId", "", "getLayoutId", "()I", "mAdapter", "Lcom/drakeet/multitype/MultiTypeAdapter;", "mViewBinderFunction", "Lcom/dalvedor/android/biz/office/office/adapter/OfficeFunctionLayoutViewBinder;", "getBusinessData", "", "handleBusinessData", "data", "Lcom/dalvedor/android/biz/office/office/model/BusinessData;", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "onActivityResult", "requestCode", "resultCode", "Landroid/content/Intent;", "onDestroy", "onEvent", "event", "Lcom/dalvedor/android/biz/common/frontback/AppFrontBackEvent;", "onResume", "onTabReselect", "setUserVisibleHint", "isVisibleToUser", "showOrderReceiptTypeMenu", "anchor", "Companion", "module-biz-office_release"}, xi = 48)
public final class OfficeFragment extends BizFragment implements OnTabReselectListener {
    private static final int REQUEST_CODE_SELECT_CUSTOMER = 17;
    public static final Companion Companion = new Companion();
    private MultiTypeAdapter mAdapter;
    private OfficeFunctionLayoutViewBinder mViewBinderFunction;
    private boolean isOrderReceipt;

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_fragment_office;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        View view2 = getView();
        ViewGroup.LayoutParams layoutParams = (view2 == null ? null : view2.findViewById(R.id.mViewStatusBar)).getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(getMContext());
        View view3 = getView();
        (view3 == null ? null : view3.findViewById(R.id.mViewStatusBar)).setLayoutParams(layoutParams);
        View view4 = getView();
        RecyclerView recyclerView = (RecyclerView) (view4 == null ? null : view4.findViewById(R.id.mRvOfficeItem));
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        this.mAdapter = new MultiTypeAdapter();
        MultiTypeAdapter multiTypeAdapter = this.mAdapter;
        multiTypeAdapter.register(String.class, (ItemViewDelegate) new OfficeCategoryViewBinder());
        this.mViewBinderFunction = new OfficeFunctionLayoutViewBinder();
        multiTypeAdapter.register(List.class, (ItemViewDelegate) this.mViewBinderFunction);
        recyclerView.setAdapter(this.mAdapter);
        EventBusUtils.register(this);
    }

    @Override
    public void initEvent() {
        this.mViewBinderFunction.setOnFunctionItemClickListener(new Function2<OfficeItem, View, Unit>() {
            @Override
            public Unit invoke(OfficeItem item, View view) {
                if (ClickUtils.isFastClick()) {
                    return Unit.INSTANCE;
                }
                switch (item.getId()) {
                    case 16:
                        CustomerSelectorLauncher.forFragment(OfficeFragment.this).withString("选择客户（1/2）").withStringExtra("下一步").withInt(R.color.color_base_text4).withBoolean(false).startForResult(REQUEST_CODE_SELECT_CUSTOMER);
                        break;
                    case 24:
                        if (Launcher.check()) {
                            Launcher.navigation(AskForLeaveLauncher.class).startActivity(OfficeFragment.this.getMContext());
                        }
                        break;
                    case 39:
                        if (Launcher.check()) {
                            Launcher.navigation(GatewayCertificationLauncher.class).startActivity(OfficeFragment.this.getMContext());
                        }
                        break;
                    case 40:
                        OfficeFragment.this.startActivity(new Intent(OfficeFragment.this.getMContext(), SpecialTaskActivity.class));
                        break;
                    case 41:
                        if (Launcher.check()) {
                            Launcher.navigation(LiveManagementLauncher.class).startActivity(OfficeFragment.this.getMContext());
                        }
                        break;
                    default:
                        if (item.getCls() != null) {
                            OfficeFragment.this.startActivity(new Intent(OfficeFragment.this.getMContext(), item.getCls()));
                        }
                        break;
                }
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void initData() {
        List itemData = OfficeItemData.instance.getItemData(getMContext());
        this.mAdapter.setItems(itemData);
        this.mAdapter.notifyDataSetChanged();
        getBusinessData();
    }

    private final void getBusinessData() {
        OfficeApiService.Companion.getInstance(getMContext()).getOfficeBusinessData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new RespHandler<BusinessData>() {
            @Override
            public void onSuccess(BusinessData data) {
                handleBusinessData(data);
            }
        });
    }

    private final void handleBusinessData(BusinessData data) {
        // Update the badge of each function item and sum all badges
        int total = 0;
        for (Object element : this.mAdapter.getItems()) {
            if (element instanceof List) {
                for (Object child : (List) element) {
                    if (child instanceof OfficeItem) {
                        OfficeItem item = (OfficeItem) child;
                        switch (item.getId()) {
                            case 33:
                                item.setTipCount(data.getContractManageCount());
                                break;
                            case 38:
                                item.setTipCount(data.getWorkOrderCount());
                                break;
                            case 48:
                                item.setTipCount(data.getAgentPhoneCheckCount());
                                break;
                        }
                        total += item.getTipCount();
                    }
                }
            }
        }
        this.mAdapter.notifyDataSetChanged();
        EventBusUtils.post(new OfficeTipCountEvent(total));
    }

    private final void showOrderReceiptTypeMenu(View anchor) {
        PopupMenu popup = new PopupMenu(getMContext(), anchor);
        popup.getMenuInflater().inflate(R.menu.biz_menu_order_receipt_type, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(it -> {
            int itemId = it.getItemId();
            if (itemId != R.id.menu_order_receipt_type) {
                if (itemId == R.id.menu_package_receipt_type) {
                    this.isOrderReceipt = false;
                }
            } else {
                this.isOrderReceipt = true;
            }
            CustomerSelectorLauncher.forFragment(this).withString("选择客户（1/2）").withStringExtra("下一步").withInt(R.color.color_base_text4).withBoolean(false).startForResult(REQUEST_CODE_SELECT_CUSTOMER);
            return false;
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_CUSTOMER && resultCode == Activity.RESULT_OK && data != null) {
            List<Customer.CustomerModel> customerList = CustomerSelectorLauncher.parseResultCustomers(data);
            if (customerList.size() > 0 && Launcher.check()) {
                AddOrderV2Launcher navigation = Launcher.navigation(AddOrderV2Launcher.class);
                Context context = getMContext();
                String pkCompany = customerList.get(0).getPKCompany();
                String company = customerList.get(0).getCompany();
                navigation.startActivity(context, pkCompany, company);
            }
        }
    }

    @Override
    public void onTabReselect() {
        if (isViewInitiated() && isVisibleToUser()) {
            getBusinessData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewInitiated() && isVisibleToUser) {
            getBusinessData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isViewInitiated() && isVisibleToUser()) {
            getBusinessData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(AppFrontBackEvent event) {
        if (event.type == 17 && isViewInitiated()) {
            getBusinessData();
        }
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0005\u001a\u00020\u0006R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", d2 = {"Lcom/dalvedor/android/biz/office/office/OfficeFragment$Companion;", "", "()V", "REQUEST_CODE_SELECT_CUSTOMER", "", "newInstance", "Lcom/dalvedor/android/biz/office/office/OfficeFragment;", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public final OfficeFragment newInstance() {
            return new OfficeFragment();
        }
    }
}
