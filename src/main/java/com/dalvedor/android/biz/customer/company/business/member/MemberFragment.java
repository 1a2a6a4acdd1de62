package com.dalvedor.android.biz.customer.company.business.member;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.business.member.enablemenage.EnableManageActivity;
import com.dalvedor.android.biz.customer.company.business.member.model.BusinessOrderModel;
import com.dalvedor.android.biz.customer.company.business.member.model.DouyinDataModel;
import com.dalvedor.android.biz.customer.company.business.member.model.MemberDataModel;
import com.dalvedor.android.biz.customer.company.business.member.turnintomember.TurnIntoMemberActivity;
import com.dalvedor.android.biz.customer.company.contact.activity.CompanyContactActivity;
import com.dalvedor.android.biz.office.ordermanage.orderDetail.OrderDetailActivity;
import com.dalvedor.android.biz.widget.load.LoadingView;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 5, 1}, xi = 48, d1 = {"\0^\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0006\u0018\0 52\u00020\u0001:\u000256B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u001e\u001a\u00020\u001fH\u0002J\b\u0010 \u001a\u00020\u001fH\u0016J\u0010\u0010!\u001a\u00020\u001f2\u0006\u0010\"\u001a\u00020\u0006H\u0002J\b\u0010#\u001a\u00020\u001fH\u0016J\u0010\u0010$\u001a\u00020\u001f2\u0006\u0010\"\u001a\u00020\u0011H\u0003J\u001c\u0010%\u001a\u00020\u001f2\b\u0010&\u001a\u0004\u0018\u00010'2\b\u0010(\u001a\u0004\u0018\u00010)H\u0016J\b\u0010*\u001a\u00020\u001fH\u0016J\u0010\u0010+\u001a\u00020\u001f2\u0006\u0010,\u001a\u00020-H\u0007J\b\u0010.\u001a\u00020\u001fH\u0002J\u0010\u0010/\u001a\u00020\u001f2\u0006\u00100\u001a\u000201H\u0002J\u0018\u00102\u001a\u00020\u001f2\u0006\u00103\u001a\u00020\f2\u0006\u00104\u001a\u00020\fH\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\r\u001a\u00020\fX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000fR\u001a\u0010\u0010\u001a\u00020\u0011X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015R\u001a\u0010\u0016\u001a\u00020\u0017X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u0019\"\u0004\b\u001a\u0010\u001bR\u000e\u0010\u001c\u001a\u00020\u001dX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u00067"}, d2 = {"Lcom/dalvedor/android/biz/customer/company/business/member/MemberFragment;", "Lcom/dalvedor/android/biz/common/base/BizFragment;", "()V", "businessOrderAdapter", "Lcom/dalvedor/android/biz/customer/company/business/member/BusinessOrderAdapter;", "douyinDataModel", "Lcom/dalvedor/android/biz/customer/company/business/member/model/DouyinDataModel;", "getDouyinDataModel", "()Lcom/dalvedor/android/biz/customer/company/business/member/model/DouyinDataModel;", "setDouyinDataModel", "(Lcom/dalvedor/android/biz/customer/company/business/member/model/DouyinDataModel;)V", "dalvedorUserId", "", "layoutId", "getLayoutId", "()I", "memberDataModel", "Lcom/dalvedor/android/biz/customer/company/business/member/model/MemberDataModel;", "getMemberDataModel", "()Lcom/dalvedor/android/biz/customer/company/business/member/model/MemberDataModel;", "setMemberDataModel", "(Lcom/dalvedor/android/biz/customer/company/business/member/model/MemberDataModel;)V", "model", "Lcom/dalvedor/android/biz/customer/company/business/member/MemberViewModel;", "getModel", "()Lcom/dalvedor/android/biz/customer/company/business/member/MemberViewModel;", "setModel", "(Lcom/dalvedor/android/biz/customer/company/business/member/MemberViewModel;)V", "pkCompany", "", "displayAll", "", "initData", "initDouyinData", "data", "initEvent", "initMemberData", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "onStop", "refresh", "event", "Lcom/dalvedor/android/biz/customer/company/business/member/MemberFragment$MemberMessageEvent;", "showAdvanceManage", "showCompanyCollection", "isOpenCollection", "", "showMemberStatus", "status", "vipStatus", "Companion", "MemberMessageEvent", "module-biz-customer_release"})
public final class MemberFragment extends BizFragment {
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";

    @NotNull
    public static final Companion Companion = new Companion(null);
    private int dalvedorUserId;

    @NotNull
    public DouyinDataModel douyinDataModel;

    @NotNull
    public MemberDataModel memberDataModel;

    @NotNull
    public MemberViewModel model;
    private final int layoutId = R.layout.biz_customer_fragment_member;

    @NotNull
    private String pkCompany = "";
    private final BusinessOrderAdapter businessOrderAdapter = new BusinessOrderAdapter(R.layout.biz_customer_item_business_order);

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @NotNull
    public final MemberViewModel getModel() {
        MemberViewModel memberViewModel = this.model;
        if (memberViewModel != null) {
            return memberViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("model");
        throw null;
    }

    public final void setModel(@NotNull MemberViewModel memberViewModel) {
        Intrinsics.checkNotNullParameter(memberViewModel, "<set-?>");
        this.model = memberViewModel;
    }

    public final void setMemberDataModel(@NotNull MemberDataModel memberDataModel) {
        Intrinsics.checkNotNullParameter(memberDataModel, "<set-?>");
        this.memberDataModel = memberDataModel;
    }

    @NotNull
    public final MemberDataModel getMemberDataModel() {
        MemberDataModel memberDataModel = this.memberDataModel;
        if (memberDataModel != null) {
            return memberDataModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("memberDataModel");
        throw null;
    }

    public final void setDouyinDataModel(@NotNull DouyinDataModel douyinDataModel) {
        Intrinsics.checkNotNullParameter(douyinDataModel, "<set-?>");
        this.douyinDataModel = douyinDataModel;
    }

    @NotNull
    public final DouyinDataModel getDouyinDataModel() {
        DouyinDataModel douyinDataModel = this.douyinDataModel;
        if (douyinDataModel != null) {
            return douyinDataModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("douyinDataModel");
        throw null;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View view) {
        View view2 = getView();
        RecyclerView recyclerView = (RecyclerView) (view2 == null ? null : view2.findViewById(R.id.rv_business_order));
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        recyclerView.setAdapter(this.businessOrderAdapter);
    }

    @Override
    public void initEvent() {
        EventBus.getDefault().register(this);
        View view = getView();
        ((LoadingView) (view == null ? null : view.findViewById(R.id.lv_member))).showType(LoadingView.LOADING);
        View view2 = getView();
        ((LoadingView) (view2 != null ? view2.findViewById(R.id.lv_member) : null)).setOnEmptyLayoutClickListener(EmptyLayoutClickListener.INSTANCE);
        this.businessOrderAdapter.setOnItemClickListener((OnItemClickListener) (adapter, itemView, position) -> onBusinessOrderClick(this, adapter, itemView, position));
    }

    private static final void onBusinessOrderClick(MemberFragment memberFragment, BaseQuickAdapter adapter, View itemView, int position) {
        Intrinsics.checkNotNullParameter(memberFragment, "this$0");
        Intrinsics.checkNotNullParameter(adapter, "$noName_0");
        Intrinsics.checkNotNullParameter(itemView, "$noName_1");
        memberFragment.startActivity(OrderDetailActivity.companion.createIntent(memberFragment.getMContext(), ((BusinessOrderModel) memberFragment.businessOrderAdapter.getData().get(position)).getDalvedorOrderID()));
    }

    @Override
    public void initData() {
        String string = requireArguments().getString("extraPkCompany");
        Intrinsics.checkNotNull(string);
        Intrinsics.checkNotNullExpressionValue(string, "requireArguments().getString(EXTRA_PK_COMPANY)!!");
        this.pkCompany = string;
        this.dalvedorUserId = UserCache.getUserID(getMContext());
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        setModel(new ViewModelProvider(requireActivity).get(MemberViewModel.class));
        getModel().setMContext(getMContext());
        getModel().setPkCompany(this.pkCompany);
        getModel().loadMemberData();
        getModel().loadBusinessOrders();
        getModel().loadDouyinData();
        getModel().getMemberData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object value) {
                MemberFragment.onMemberDataChanged(MemberFragment.this, (MemberDataModel) value);
            }
        });
        getModel().getBusinessData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object value) {
                MemberFragment.onBusinessDataChanged(MemberFragment.this, (List) value);
            }
        });
        getModel().getDouyinData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object value) {
                MemberFragment.onDouyinDataChanged(MemberFragment.this, (DouyinDataModel) value);
            }
        });
    }

    private static final void onMemberDataChanged(MemberFragment memberFragment, MemberDataModel it) {
        Intrinsics.checkNotNullParameter(memberFragment, "this$0");
        if (it == null) {
            View view = memberFragment.getView();
            ((LoadingView) (view == null ? null : view.findViewById(R.id.lv_member))).hide();
            return;
        }
        memberFragment.initMemberData(it);
    }

    private static final void onBusinessDataChanged(MemberFragment memberFragment, List it) {
        Intrinsics.checkNotNullParameter(memberFragment, "this$0");
        if (it == null) {
            View view = memberFragment.getView();
            ((LoadingView) (view == null ? null : view.findViewById(R.id.lv_member))).hide();
            return;
        }
        memberFragment.businessOrderAdapter.setNewInstance(CollectionsKt.toMutableList((Collection) it));
    }

    private static final void onDouyinDataChanged(MemberFragment memberFragment, DouyinDataModel it) {
        Intrinsics.checkNotNullParameter(memberFragment, "this$0");
        if (it == null) {
            View view = memberFragment.getView();
            ((LoadingView) (view == null ? null : view.findViewById(R.id.lv_member))).hide();
            return;
        }
        memberFragment.initDouyinData(it);
    }

    private final void initDouyinData(DouyinDataModel data) {
        setDouyinDataModel(data);
        DouyinDataModel douyinDataModel = getDouyinDataModel();
        boolean isOverdue = TimeUtils.getTimeSpanByNow(douyinDataModel.getEndTime(), 1000) < 0;
        View view = getView();
        ((TextView) (view == null ? null : view.findViewById(R.id.tv_douyin_release_time))).setText(StringsKt.replace(douyinDataModel.getReleaseTime().subSequence(0, 10).toString(), "1900-01-01", "", false));
        View view2 = getView();
        ((TextView) (view2 == null ? null : view2.findViewById(R.id.tv_douyin_end_time))).setText(StringsKt.replace(douyinDataModel.getEndTime().subSequence(0, 10).toString(), "1900-01-01", "", false));
        View view3 = getView();
        TextView textView = (TextView) (view3 == null ? null : view3.findViewById(R.id.tv_douyin_end_time));
        int i = R.color.color_222_black;
        if (isOverdue) {
            i = R.color.color_f44_red;
        }
        textView.setTextColor(ColorUtils.getColor(i));
        View view4 = getView();
        ((TextView) (view4 == null ? null : view4.findViewById(R.id.tv_douyin_quota))).setText(String.valueOf(douyinDataModel.getQuota()));
        View view5 = getView();
        ((TextView) (view5 == null ? null : view5.findViewById(R.id.tv_douyin_usedCount))).setText(String.valueOf(douyinDataModel.getUsedCount()));
        View view6 = getView();
        ((TextView) (view6 == null ? null : view6.findViewById(R.id.tv_douyin_grade))).setText(Intrinsics.stringPlus("VIP", Integer.valueOf(douyinDataModel.getVipRank())));
        int status = douyinDataModel.getStatus();
        if (status != 0) {
            if (status != 1) {
                if (status != 2) {
                    if (status != 3) {
                        if (status == 4) {
                            View view7 = getView();
                            ((TextView) (view7 == null ? null : view7.findViewById(R.id.tv_douyin_status))).setText("已到期");
                        }
                    } else {
                        View view8 = getView();
                        ((TextView) (view8 == null ? null : view8.findViewById(R.id.tv_douyin_status))).setText("已上线");
                    }
                } else {
                    View view9 = getView();
                    ((TextView) (view9 == null ? null : view9.findViewById(R.id.tv_douyin_status))).setText("发布中");
                }
            } else {
                View view10 = getView();
                ((TextView) (view10 == null ? null : view10.findViewById(R.id.tv_douyin_status))).setText("创建中");
            }
        } else {
            View view11 = getView();
            ((TextView) (view11 == null ? null : view11.findViewById(R.id.tv_douyin_status))).setText("未注册");
        }
        View view12 = getView();
        ((AppCompatTextView) (view12 == null ? null : view12.findViewById(R.id.mTv_douyin_postpone))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view13) {
                MemberFragment.onDouyinPostponeClick(MemberFragment.this, view13);
            }
        });
        View view13 = getView();
        ((AppCompatTextView) (view13 != null ? view13.findViewById(R.id.mTv_douyin_disable) : null)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view14) {
                MemberFragment.onDouyinDisableClick(MemberFragment.this, view14);
            }
        });
    }

    private static final void onDouyinPostponeClick(MemberFragment memberFragment, View view) {
        Intrinsics.checkNotNullParameter(memberFragment, "this$0");
        MemberOperations.INSTANCE.postpone(memberFragment.getMContext(), memberFragment.pkCompany);
    }

    private static final void onDouyinDisableClick(MemberFragment memberFragment, View view) {
        Intrinsics.checkNotNullParameter(memberFragment, "this$0");
        MemberOperations.INSTANCE.disable(memberFragment.getMContext(), memberFragment.pkCompany);
    }

    private final void initMemberData(MemberDataModel data) {
        String weizhanMiniStatus;
        boolean isOpenCollection;
        TextView textView;
        setMemberDataModel(data);
        MemberDataModel.AdvancedVipInfo advancedVipInfo = getMemberDataModel().getAdvancedVipInfo();
        int weizhanXCXMode = advancedVipInfo.getWeizhanXCXMode();
        if (weizhanXCXMode != 1) {
            if (weizhanXCXMode != 2) {
                weizhanMiniStatus = "";
            } else {
                weizhanMiniStatus = "(微站独立版)";
            }
        } else {
            weizhanMiniStatus = "(微站通用版)";
        }
        String stringPlus = advancedVipInfo.getVipRank() == 0 ? "普及版" : Intrinsics.stringPlus("VIP", Integer.valueOf(advancedVipInfo.getVipRank()));
        View view = getView();
        ((TextView) (view == null ? null : view.findViewById(R.id.tv_weizhanmini_status))).setText(weizhanMiniStatus);
        View view2 = getView();
        ((TextView) (view2 == null ? null : view2.findViewById(R.id.tv_grade))).setText(stringPlus);
        View view3 = getView();
        ((TextView) (view3 == null ? null : view3.findViewById(R.id.tv_status))).setText(advancedVipInfo.getUsedCount() + " / " + advancedVipInfo.getQuota());
        View view4 = getView();
        ((TextView) (view4 == null ? null : view4.findViewById(R.id.tv_start_time))).setText(advancedVipInfo.getStartTime().subSequence(0, 10));
        View view5 = getView();
        ((TextView) (view5 == null ? null : view5.findViewById(R.id.tv_end_time))).setText(advancedVipInfo.getEndTime().subSequence(0, 10));
        boolean isOverdue = TimeUtils.getTimeSpanByNow(advancedVipInfo.getEndTime(), 1000) < 0;
        View view6 = getView();
        ((TextView) (view6 == null ? null : view6.findViewById(R.id.tv_end_time))).setTextColor(ColorUtils.getColor(isOverdue ? R.color.color_f44_red : R.color.color_222_black));
        showMemberStatus(advancedVipInfo.getStatus(), advancedVipInfo.getVipStatus());
        MemberDataModel.NextService nextService = getMemberDataModel().getNextService();
        View view7 = getView();
        ((TextView) (view7 == null ? null : view7.findViewById(R.id.tv_renew_title))).setVisibility(nextService.getHasRenewal() == 0 ? View.GONE : View.VISIBLE);
        View view8 = getView();
        ((TextView) (view8 == null ? null : view8.findViewById(R.id.tv_renew))).setVisibility(nextService.getHasRenewal() == 0 ? View.GONE : View.VISIBLE);
        View view9 = getView();
        ((TextView) (view9 == null ? null : view9.findViewById(R.id.tv_renew))).setText(nextService.getQuota() + "人会员从" + nextService.getStartTime() + "开始生效");
        MemberDataModel.AdvancedManageInfo advancedManageInfo = getMemberDataModel().getAdvancedManageInfo();
        View view10 = null;
        if (advancedManageInfo.getStatus() == 1) {
            View view11 = getView();
            ((TextView) (view11 == null ? null : view11.findViewById(R.id.tv_advance_manage))).setText("已启用");
            View view12 = getView();
            ((TextView) (view12 == null ? null : view12.findViewById(R.id.tv_advance_manage))).setTextColor(ColorUtils.getColor(R.color.color_222_black));
        } else {
            View view13 = getView();
            ((TextView) (view13 == null ? null : view13.findViewById(R.id.tv_advance_manage))).setText("已禁用");
            View view14 = getView();
            ((TextView) (view14 == null ? null : view14.findViewById(R.id.tv_advance_manage))).setTextColor(ColorUtils.getColor(R.color.color_f44_red));
        }
        View view15 = getView();
        ((TextView) (view15 == null ? null : view15.findViewById(R.id.tv_manage_end_time))).setText(advancedManageInfo.getEndTime().subSequence(0, 10));
        MemberDataModel.AdminInfo adminInfo = getMemberDataModel().getAdminInfo();
        View view16 = getView();
        ((TextView) (view16 == null ? null : view16.findViewById(R.id.tv_person))).setText(Intrinsics.stringPlus("[系统管理员] ", adminInfo.getUserName()));
        View view17 = getView();
        ((TextView) (view17 == null ? null : view17.findViewById(R.id.tv_phone))).setText(adminInfo.getCellphone());
        View view18 = getView();
        ((TextView) (view18 == null ? null : view18.findViewById(R.id.tv_account_member_status))).setText(adminInfo.getAdvancedVipStatus() == 1 ? "已启用" : "未启用");
        View view19 = getView();
        TextView textView2 = (TextView) (view19 == null ? null : view19.findViewById(R.id.tv_phone_status));
        int mobileStatus = adminInfo.getMobileStatus();
        textView2.setText(mobileStatus != -1 ? mobileStatus != 0 ? "套餐" : "非套餐" : "-");
        View view20 = getView();
        ((TextView) (view20 == null ? null : view20.findViewById(R.id.tv_add_collect))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view21) {
                MemberFragment.onAddCollectClick(MemberFragment.this, view21);
            }
        });
        if (getMemberDataModel().getAdvancedVipInfo().getNetworkHouseMode() == 1) {
            isOpenCollection = true;
        } else {
            isOpenCollection = false;
        }
        showCompanyCollection(isOpenCollection);
        View view21 = getView();
        if (view21 != null) {
            textView = (TextView) view21.findViewById(R.id.tv_switch_collect);
        } else {
            textView = null;
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view22) {
                MemberFragment.onSwitchCollectClick(MemberFragment.this, isOpenCollection, view22);
            }
        });
        View view22 = getView();
        ((TextView) (view22 == null ? null : view22.findViewById(R.id.tv_delay_member))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view23) {
                MemberFragment.onDelayMemberClick(MemberFragment.this, view23);
            }
        });
        View view23 = getView();
        ((TextView) (view23 == null ? null : view23.findViewById(R.id.tv_ban_member))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view24) {
                MemberFragment.onBanMemberClick(MemberFragment.this, view24);
            }
        });
        View view24 = getView();
        ((TextView) (view24 == null ? null : view24.findViewById(R.id.tv_turn_into_member))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view25) {
                MemberFragment.onTurnIntoMemberClick(MemberFragment.this, view25);
            }
        });
        View view25 = getView();
        ((TextView) (view25 == null ? null : view25.findViewById(R.id.tv_try_member))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view26) {
                MemberFragment.onTryMemberClick(MemberFragment.this, view26);
            }
        });
        View view26 = getView();
        ((TextView) (view26 == null ? null : view26.findViewById(R.id.tv_switch_manage))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view27) {
                MemberFragment.onSwitchManageClick(MemberFragment.this, view27);
            }
        });
        View view27 = getView();
        ((TextView) (view27 == null ? null : view27.findViewById(R.id.tv_delay_manage))).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view28) {
                MemberFragment.onDelayManageClick(MemberFragment.this, view28);
            }
        });
        View view28 = getView();
        if (view28 != null) {
            view10 = view28.findViewById(R.id.account_info);
        }
        view10.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view29) {
                MemberFragment.onAccountInfoClick(MemberFragment.this, view29);
            }
        });
    }

    private static final void onAddCollectClick(MemberFragment memberFragment, View view) {
        Intrinsics.checkNotNullParameter(memberFragment, "this$0");
        MemberOperations.INSTANCE.addCollection(memberFragment.getMContext(), memberFragment.pkCompany);
    }

    private static final void onSwitchCollectClick(MemberFragment memberFragment, boolean isOpenCollection, View view) {
        Intrinsics.checkNotNullParameter(memberFragment, "this$0");
        MemberOperations.INSTANCE.switchCollection(memberFragment.getMContext(), memberFragment.pkCompany, isOpenCollection);
    }

    private static final void onDelayMemberClick(MemberFragment memberFragment, View view) {
        Intrinsics.checkNotNullParameter(memberFragment, "this$0");
        MemberOperations.INSTANCE.delayMember(memberFragment.getMContext(), memberFragment.pkCompany, memberFragment.getMemberDataModel().getTotalDelayDays());
    }

    private static final void onBanMemberClick(MemberFragment memberFragment, View view) {
        Intrinsics.checkNotNullParameter(memberFragment, "this$0");
        MemberOperations.INSTANCE.banMember(memberFragment.getMContext(), memberFragment.pkCompany);
    }

    private static final void onTurnIntoMemberClick(MemberFragment memberFragment, View view) {
        TurnIntoMemberActivity.Companion companion = TurnIntoMemberActivity.Companion;
        FragmentActivity requireActivity = memberFragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        memberFragment.startActivity(companion.createIntent(requireActivity, memberFragment.pkCompany));
    }

    private static final void onTryMemberClick(MemberFragment memberFragment, View view) {
        Intrinsics.checkNotNullParameter(memberFragment, "this$0");
        MemberOperations.INSTANCE.tryMember(memberFragment.getMContext(), memberFragment.pkCompany);
    }

    private static final void onSwitchManageClick(MemberFragment memberFragment, View view) {
        if (memberFragment.getMemberDataModel().getAdvancedManageInfo().getStatus() != 1) {
            EnableManageActivity.Companion companion = EnableManageActivity.Companion;
            FragmentActivity requireActivity = memberFragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            memberFragment.startActivity(companion.createIntent(requireActivity, memberFragment.pkCompany, memberFragment.getMemberDataModel().getLastEndTime()));
            return;
        }
        MemberOperations.INSTANCE.disableManage(memberFragment.getMContext(), memberFragment.pkCompany);
    }

    private static final void onDelayManageClick(MemberFragment memberFragment, View view) {
        Intrinsics.checkNotNullParameter(memberFragment, "this$0");
        MemberOperations.INSTANCE.delayManage(memberFragment.getMContext(), memberFragment.pkCompany);
    }

    private static final void onAccountInfoClick(MemberFragment memberFragment, View view) {
        Intrinsics.checkNotNullParameter(memberFragment, "this$0");
        memberFragment.startActivity(CompanyContactActivity.Companion.createIntent(memberFragment.getMContext(), memberFragment.pkCompany, memberFragment.getMemberDataModel().getAdvancedVipInfo().getVipStatus()));
    }

    private final void showMemberStatus(int status, int vipStatus) {
        TextView textView;
        displayAll();
        if (vipStatus == -2 || vipStatus == -1 && (status == 0 || status == -1) && getMemberDataModel().getAdvancedManageInfo().getStatus() == 1) {
            vipStatus = -2;
        }
        switch (vipStatus) {
            case -2: {
                View view = getView();
                ((TextView) (view == null ? null : view.findViewById(R.id.tv_member_status))).setText("未开通");
                View view2 = getView();
                ((TextView) (view2 == null ? null : view2.findViewById(R.id.tv_member_status))).setBackground(ResourceUtils.getDrawable(R.drawable.biz_customer_shape_member_status3));
                View view3 = getView();
                ((TextView) (view3 == null ? null : view3.findViewById(R.id.tv_advance_manage_title))).setVisibility(View.VISIBLE);
                View view4 = getView();
                ((TextView) (view4 == null ? null : view4.findViewById(R.id.tv_advance_manage))).setVisibility(View.VISIBLE);
                View view5 = getView();
                ((TextView) (view5 == null ? null : view5.findViewById(R.id.tv_manage_end_time_title))).setVisibility(View.VISIBLE);
                View view6 = getView();
                ((TextView) (view6 == null ? null : view6.findViewById(R.id.tv_manage_end_time))).setVisibility(View.VISIBLE);
                Date date = TimeUtils.string2Date(getMemberDataModel().getLastEndTime(), DateUtils.DEFAULT_FORMAT);
                Calendar instance = Calendar.getInstance();
                if (date != null) {
                    instance.setTime(date);
                }
                // -1 when now lies before the last end time
                boolean beforeLastEndTime = date != null && DateUtils.compareDate(Calendar.getInstance(), instance) == -1;
                View view7 = getView();
                ((TextView) (view7 == null ? null : view7.findViewById(R.id.tv_turn_into_member))).setVisibility(getMemberDataModel().getCanTransferVip() && beforeLastEndTime && getMemberDataModel().getLastEndTime().length() > 0 ? View.VISIBLE : View.GONE);
                View view9 = getView();
                ((TextView) (view9 == null ? null : view9.findViewById(R.id.tv_try_member))).setVisibility(View.VISIBLE);
                View view10 = getView();
                ((TextView) (view10 == null ? null : view10.findViewById(R.id.tv_switch_manage))).setVisibility(View.VISIBLE);
                showAdvanceManage();
                View view11 = getView();
                if (view11 != null) {
                    textView = (TextView) view11.findViewById(R.id.tv_delay_manage);
                } else {
                    textView = null;
                }
                textView.setVisibility(getMemberDataModel().getAdvancedManageInfo().getStatus() == 1 ? View.VISIBLE : View.GONE);
                break;
            }
            case -1: {
                View view12 = getView();
                ((TextView) (view12 == null ? null : view12.findViewById(R.id.tv_member_status))).setText("已到期");
                View view13 = getView();
                ((TextView) (view13 == null ? null : view13.findViewById(R.id.tv_member_status))).setBackground(ResourceUtils.getDrawable(R.drawable.biz_customer_shape_member_status2));
                View view14 = getView();
                ((TextView) (view14 == null ? null : view14.findViewById(R.id.grade_title))).setVisibility(View.VISIBLE);
                View view15 = getView();
                ((TextView) (view15 == null ? null : view15.findViewById(R.id.tv_grade))).setVisibility(View.VISIBLE);
                View view16 = getView();
                ((TextView) (view16 == null ? null : view16.findViewById(R.id.status_title))).setVisibility(View.VISIBLE);
                View view17 = getView();
                ((TextView) (view17 == null ? null : view17.findViewById(R.id.tv_status))).setVisibility(View.VISIBLE);
                View view18 = getView();
                ((TextView) (view18 == null ? null : view18.findViewById(R.id.start_time_title))).setVisibility(View.VISIBLE);
                View view19 = getView();
                ((TextView) (view19 == null ? null : view19.findViewById(R.id.tv_start_time))).setVisibility(View.VISIBLE);
                View view20 = getView();
                ((TextView) (view20 == null ? null : view20.findViewById(R.id.end_time_title))).setVisibility(View.VISIBLE);
                View view21 = getView();
                ((TextView) (view21 == null ? null : view21.findViewById(R.id.tv_end_time))).setVisibility(View.VISIBLE);
                View view22 = getView();
                ((TextView) (view22 == null ? null : view22.findViewById(R.id.tv_try_member))).setVisibility(View.VISIBLE);
                View view23 = getView();
                ((TextView) (view23 == null ? null : view23.findViewById(R.id.tv_delay_member))).setVisibility(View.VISIBLE);
                View view24 = getView();
                ((TextView) (view24 == null ? null : view24.findViewById(R.id.tv_switch_manage))).setVisibility(View.VISIBLE);
                showAdvanceManage();
                break;
            }
            case 0: {
                View view26 = getView();
                ((TextView) (view26 == null ? null : view26.findViewById(R.id.tv_member_status))).setText("试用中");
                View view27 = getView();
                ((TextView) (view27 == null ? null : view27.findViewById(R.id.tv_member_status))).setBackground(ResourceUtils.getDrawable(R.drawable.biz_customer_shape_member_status1));
                View view28 = getView();
                ((TextView) (view28 == null ? null : view28.findViewById(R.id.start_time_title))).setVisibility(View.VISIBLE);
                View view29 = getView();
                ((TextView) (view29 == null ? null : view29.findViewById(R.id.tv_start_time))).setVisibility(View.VISIBLE);
                View view30 = getView();
                ((TextView) (view30 == null ? null : view30.findViewById(R.id.end_time_title))).setVisibility(View.VISIBLE);
                View view31 = getView();
                ((TextView) (view31 == null ? null : view31.findViewById(R.id.tv_end_time))).setVisibility(View.VISIBLE);
                View view32 = getView();
                ((TextView) (view32 == null ? null : view32.findViewById(R.id.tv_add_collect))).setVisibility(View.VISIBLE);
                View view33 = getView();
                ((TextView) (view33 == null ? null : view33.findViewById(R.id.tv_delay_member))).setVisibility(View.VISIBLE);
                View view34 = getView();
                ((TextView) (view34 == null ? null : view34.findViewById(R.id.tv_ban_member))).setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                View view35 = getView();
                ((TextView) (view35 == null ? null : view35.findViewById(R.id.tv_member_status))).setText("已开通");
                View view36 = getView();
                ((TextView) (view36 == null ? null : view36.findViewById(R.id.tv_member_status))).setBackground(ResourceUtils.getDrawable(R.drawable.biz_customer_shape_member_status));
                View view37 = getView();
                ((TextView) (view37 == null ? null : view37.findViewById(R.id.grade_title))).setVisibility(View.VISIBLE);
                View view38 = getView();
                ((TextView) (view38 == null ? null : view38.findViewById(R.id.tv_grade))).setVisibility(View.VISIBLE);
                View view39 = getView();
                ((TextView) (view39 == null ? null : view39.findViewById(R.id.status_title))).setVisibility(View.VISIBLE);
                View view40 = getView();
                ((TextView) (view40 == null ? null : view40.findViewById(R.id.tv_status))).setVisibility(View.VISIBLE);
                View view41 = getView();
                ((TextView) (view41 == null ? null : view41.findViewById(R.id.start_time_title))).setVisibility(View.VISIBLE);
                View view42 = getView();
                ((TextView) (view42 == null ? null : view42.findViewById(R.id.tv_start_time))).setVisibility(View.VISIBLE);
                View view43 = getView();
                ((TextView) (view43 == null ? null : view43.findViewById(R.id.end_time_title))).setVisibility(View.VISIBLE);
                View view44 = getView();
                ((TextView) (view44 == null ? null : view44.findViewById(R.id.tv_end_time))).setVisibility(View.VISIBLE);
                View view45 = getView();
                ((TextView) (view45 == null ? null : view45.findViewById(R.id.tv_renew_title))).setVisibility(View.GONE);
                View view46 = getView();
                ((TextView) (view46 == null ? null : view46.findViewById(R.id.tv_renew))).setVisibility(View.GONE);
                View view47 = getView();
                ((TextView) (view47 == null ? null : view47.findViewById(R.id.tv_add_collect))).setVisibility(View.VISIBLE);
                View view48 = getView();
                ((TextView) (view48 == null ? null : view48.findViewById(R.id.tv_switch_collect))).setVisibility(View.VISIBLE);
                View view49 = getView();
                ((TextView) (view49 == null ? null : view49.findViewById(R.id.tv_delay_member))).setVisibility(View.VISIBLE);
                View view50 = getView();
                ((TextView) (view50 == null ? null : view50.findViewById(R.id.tv_ban_member))).setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    private final void displayAll() {
        View view = getView();
        View view2 = null;
        ((TextView) (view == null ? null : view.findViewById(R.id.grade_title))).setVisibility(View.GONE);
        View view3 = getView();
        ((TextView) (view3 == null ? null : view3.findViewById(R.id.tv_grade))).setVisibility(View.GONE);
        View view4 = getView();
        ((TextView) (view4 == null ? null : view4.findViewById(R.id.status_title))).setVisibility(View.GONE);
        View view5 = getView();
        ((TextView) (view5 == null ? null : view5.findViewById(R.id.tv_status))).setVisibility(View.GONE);
        View view6 = getView();
        ((TextView) (view6 == null ? null : view6.findViewById(R.id.start_time_title))).setVisibility(View.GONE);
        View view7 = getView();
        ((TextView) (view7 == null ? null : view7.findViewById(R.id.tv_start_time))).setVisibility(View.GONE);
        View view8 = getView();
        ((TextView) (view8 == null ? null : view8.findViewById(R.id.end_time_title))).setVisibility(View.GONE);
        View view9 = getView();
        ((TextView) (view9 == null ? null : view9.findViewById(R.id.tv_end_time))).setVisibility(View.GONE);
        View view10 = getView();
        ((TextView) (view10 == null ? null : view10.findViewById(R.id.tv_renew_title))).setVisibility(View.GONE);
        View view11 = getView();
        ((TextView) (view11 == null ? null : view11.findViewById(R.id.tv_renew))).setVisibility(View.GONE);
        View view12 = getView();
        ((TextView) (view12 == null ? null : view12.findViewById(R.id.tv_advance_manage_title))).setVisibility(View.GONE);
        View view13 = getView();
        ((TextView) (view13 == null ? null : view13.findViewById(R.id.tv_advance_manage))).setVisibility(View.GONE);
        View view14 = getView();
        ((TextView) (view14 == null ? null : view14.findViewById(R.id.tv_manage_end_time_title))).setVisibility(View.GONE);
        View view15 = getView();
        ((TextView) (view15 == null ? null : view15.findViewById(R.id.tv_manage_end_time))).setVisibility(View.GONE);
        View view16 = getView();
        ((TextView) (view16 == null ? null : view16.findViewById(R.id.tv_add_collect))).setVisibility(View.GONE);
        View view17 = getView();
        ((TextView) (view17 == null ? null : view17.findViewById(R.id.tv_switch_collect))).setVisibility(View.GONE);
        View view18 = getView();
        ((TextView) (view18 == null ? null : view18.findViewById(R.id.tv_delay_member))).setVisibility(View.GONE);
        View view19 = getView();
        ((TextView) (view19 == null ? null : view19.findViewById(R.id.tv_turn_into_member))).setVisibility(View.GONE);
        View view20 = getView();
        ((TextView) (view20 == null ? null : view20.findViewById(R.id.tv_try_member))).setVisibility(View.GONE);
        View view21 = getView();
        ((TextView) (view21 == null ? null : view21.findViewById(R.id.tv_delay_manage))).setVisibility(View.GONE);
        View view22 = getView();
        ((TextView) (view22 == null ? null : view22.findViewById(R.id.tv_switch_manage))).setVisibility(View.GONE);
        View view23 = getView();
        if (view23 != null) {
            view2 = view23.findViewById(R.id.tv_ban_member);
        }
        ((TextView) view2).setVisibility(View.GONE);
    }

    private final void showCompanyCollection(boolean isOpenCollection) {
        if (isOpenCollection) {
            View view = getView();
            ((TextView) (view == null ? null : view.findViewById(R.id.tv_switch_collect))).setText("关闭采集全公司可用");
            View view2 = getView();
            ((TextView) (view2 == null ? null : view2.findViewById(R.id.tv_switch_collect))).setTextColor(ColorUtils.getColor(R.color.color_f44_red));
            View view3 = getView();
            ((TextView) (view3 != null ? view3.findViewById(R.id.tv_switch_collect) : null)).setBackground(ResourceUtils.getDrawable(R.drawable.biz_customer_shape_member_tag1));
            return;
        }
        View view4 = getView();
        ((TextView) (view4 == null ? null : view4.findViewById(R.id.tv_switch_collect))).setText("开启采集全公司可用");
        View view5 = getView();
        ((TextView) (view5 == null ? null : view5.findViewById(R.id.tv_switch_collect))).setTextColor(ColorUtils.getColor(R.color.colorPrimary));
        View view6 = getView();
        ((TextView) (view6 != null ? view6.findViewById(R.id.tv_switch_collect) : null)).setBackground(ResourceUtils.getDrawable(R.drawable.biz_customer_shape_member_tag));
    }

    private final void showAdvanceManage() {
        if (getMemberDataModel().getAdvancedManageInfo().getStatus() != 1) {
            View view = getView();
            ((TextView) (view == null ? null : view.findViewById(R.id.tv_switch_manage))).setText("启用管理");
            View view2 = getView();
            ((TextView) (view2 == null ? null : view2.findViewById(R.id.tv_switch_manage))).setTextColor(ColorUtils.getColor(R.color.colorPrimary));
            View view3 = getView();
            ((TextView) (view3 != null ? view3.findViewById(R.id.tv_switch_manage) : null)).setBackground(ResourceUtils.getDrawable(R.drawable.biz_customer_shape_member_tag));
            return;
        }
        View view4 = getView();
        ((TextView) (view4 == null ? null : view4.findViewById(R.id.tv_switch_manage))).setText("禁用管理");
        View view5 = getView();
        ((TextView) (view5 == null ? null : view5.findViewById(R.id.tv_switch_manage))).setTextColor(ColorUtils.getColor(R.color.color_f44_red));
        View view6 = getView();
        ((TextView) (view6 != null ? view6.findViewById(R.id.tv_switch_manage) : null)).setBackground(ResourceUtils.getDrawable(R.drawable.biz_customer_shape_member_tag1));
    }

    @Metadata(k = 1, mv = {1, 5, 1}, xi = 48, d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"}, d2 = {"Lcom/dalvedor/android/biz/customer/company/business/member/MemberFragment$MemberMessageEvent;", "", "()V", "module-biz-customer_release"})
    public static final class MemberMessageEvent {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void refresh(@NotNull MemberMessageEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        View view = getView();
        ((LoadingView) (view == null ? null : view.findViewById(R.id.lv_member))).showType(LoadingView.LOADING);
        getModel().loadMemberData();
        getModel().loadBusinessOrders();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Metadata(k = 1, mv = {1, 5, 1}, xi = 48, d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\b"}, d2 = {"Lcom/dalvedor/android/biz/customer/company/business/member/MemberFragment$Companion;", "", "()V", "EXTRA_PK_COMPANY", "", "newInstance", "Lcom/dalvedor/android/biz/customer/company/business/member/MemberFragment;", "pkCompany", "module-biz-customer_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final MemberFragment newInstance(@NotNull String pkCompany) {
            Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
            MemberFragment memberFragment = new MemberFragment();
            Bundle bundle = new Bundle();
            bundle.putString(MemberFragment.EXTRA_PK_COMPANY, pkCompany);
            memberFragment.setArguments(bundle);
            return memberFragment;
        }
    }
}
