package com.dalvedor.android.biz.today.storevisit.software.endtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.biz.business.note.NoteBuilder;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.model.SoftWares;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.storevisit.software.adapter.StoreSoftwareAdapter;
import com.dalvedor.android.biz.today.storevisit.software.adapter.StoreSoftwareRecentVisitAdapter;
import com.dalvedor.android.biz.today.storevisit.software.event.StoreSoftwareEvent;
import com.dalvedor.android.biz.today.storevisit.software.model.StoreSoftWare;
import com.dalvedor.android.biz.today.storevisit.software.presenter.IStoreSoftwareEventListener;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.bar.decoration.TitleItemDecoration;
import com.dalvedor.android.biz.widget.bar.widget.IndexBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

@Metadata(k=1, mv={1, 5, 1}, d1="\0X\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010 \n\u0002\b\t\u0018\0 #2\b\u0012\u0004\u0012\u00020\u00020\u00012\u00020\u0003:\u0001#B\r\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u000f\u001a\u00020\u0010H\u0002J\"\u0010\u0011\u001a\u00020\u00102\u0006\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u00132\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0016J\u001e\u0010\u0017\u001a\u00020\u00102\u0006\u0010\u0018\u001a\u00020\u00192\f\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u00190\u001bH\u0002J\u0016\u0010\u001c\u001a\u00020\u00102\f\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u00190\u001bH\u0016J\u0016\u0010\u001d\u001a\u00020\u00102\f\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00190\u001bH\u0016J\u0016\u0010\u001e\u001a\u00020\u00102\f\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u000e0\u001bH\u0016J\u0016\u0010\u001f\u001a\u00020\u00102\f\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u000e0\u001bH\u0016J\u0018\u0010 \u001a\u00020\u00102\u0006\u0010!\u001a\u00020\b2\u0006\u0010\"\u001a\u00020\u0013H\u0002R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u000e0\rX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006$", d2={"Lcom/dalvedor/android/biz/today/storevisit/software/view/StoreSoftwareViewImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpView;", "Lcom/dalvedor/android/biz/today/storevisit/software/presenter/IStoreSoftwareEventListener;", "Lcom/dalvedor/android/biz/today/storevisit/software/view/IStoreSoftwareView;", "mActivity", "Landroid/app/Activity;", "(Landroid/app/Activity;)V", "mAdSoftwareSearch", "Lcom/dalvedor/android/biz/today/storevisit/software/adapter/StoreSoftwareAdapter;", "mAdSoftwareSelector", "mAdStoreSoftwareRecentVisit", "Lcom/dalvedor/android/biz/today/storevisit/software/adapter/StoreSoftwareRecentVisitAdapter;", "mDecoration", "Lcom/dalvedor/android/biz/widget/bar/decoration/TitleItemDecoration;", "Lcom/dalvedor/android/biz/model/SoftWares;", "checkInfo", "", "onActivityResult", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "saveSoftware", "softwareJson", "", "saveSoftwareList", "", "saveSuccess", "setRecentVisitSoftwareData", "setSearchSoftwareData", "setSoftwareData", "showDialog", "adapter", "position", "Companion", "module-biz-today_release"}, xi=48)
public final class StoreSoftwareViewImpl extends DalvedorMvpView<IStoreSoftwareEventListener> implements IStoreSoftwareView {
    private static final int REQUEST_CODE_ADD_SOFTWARE = 17;
    public static final Companion companion = new Companion(null);
    private final Activity activity;
    private TitleItemDecoration<SoftWares> decoration;
    private StoreSoftwareRecentVisitAdapter recentVisitAdapter;
    private StoreSoftwareAdapter selectorAdapter;
    private StoreSoftwareAdapter searchAdapter;

    public StoreSoftwareViewImpl(Activity mActivity) {
        super(mActivity);
        this.activity = mActivity;
        this.decoration = new TitleItemDecoration(
                (Context)mActivity,
                (List)new ArrayList());
        RecyclerView recentVisitView = (RecyclerView)this.activity.findViewById(R.id.mRvSoftwareRecentVisit);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this.activity);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recentVisitView.setLayoutManager(flexboxLayoutManager);
        this.recentVisitAdapter = new StoreSoftwareRecentVisitAdapter();
        recentVisitView.setAdapter(this.recentVisitAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        RecyclerView selectorView = (RecyclerView)this.activity.findViewById(R.id.mRvSoftwareSelector);
        selectorView.setLayoutManager(linearLayoutManager);
        this.selectorAdapter = new StoreSoftwareAdapter();
        selectorView.setAdapter(this.selectorAdapter);
        ((IndexBar)this.activity.findViewById(R.id.mIndexBar)).setDynamic(true).setLayoutManager(linearLayoutManager).setHintView((TextView)(AppCompatTextView)this.activity.findViewById(R.id.mTvSideBarHint));
        RecyclerView searchListView = (RecyclerView)this.activity.findViewById(R.id.mRvSoftwareSearch);
        searchListView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.searchAdapter = new StoreSoftwareAdapter();
        searchListView.setAdapter(this.searchAdapter);
        ((SearchView)this.activity.findViewById(R.id.mSearchView)).addTextChangedListener((TextWatcher)new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count)
            {
                if (text.length() == 0)
                {
                    ((ConstraintLayout)activity.findViewById(R.id.mClSearchLayout)).setVisibility(View.GONE);
                    selectorAdapter.notifyDataSetChanged();
                    return;
                }
                ((ConstraintLayout)activity.findViewById(R.id.mClSearchLayout)).setVisibility(View.VISIBLE);
                getPresenter().getSoftwareListByKeyWordEvent(text.toString());
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
            }
        });
        ((TitleBar)this.activity.findViewById(R.id.mTitleBar)).setOnMenuClickListener((kotlin.jvm.functions.Function0)new MenuClickHandler());
        this.recentVisitAdapter.setOnItemClickListener((OnItemClickListener) (adapter, itemView, position) -> {
            String keyword = (String)this.recentVisitAdapter.getItem(position);
            ((SearchView)this.activity.findViewById(R.id.mSearchView)).setText(keyword);
        });
        this.selectorAdapter.setOnItemClickListener((OnItemClickListener) (adapter, itemView, position) -> {
            SoftWares wares = (SoftWares)this.selectorAdapter.getItem(position);
            wares.setSelect(!wares.isSelect());
            this.selectorAdapter.notifyItemChanged(position);
            if (wares.isSelect())
            {
                String realSoftwareName = wares.getRealSoftwareName();
                if ((!StringsKt.contains((CharSequence)realSoftwareName, (CharSequence)"软件未知", false)) && (!StringsKt.contains((CharSequence)realSoftwareName, (CharSequence)"不用软件", false))) {
                    showDialog(this.selectorAdapter, position);
                }
            }
        });
        this.selectorAdapter.setOnItemChildClickListener((OnItemChildClickListener) (adapter, itemView, position) -> {
            showDialog(this.selectorAdapter, position);
        });
        this.searchAdapter.setOnItemClickListener((OnItemClickListener) (adapter, itemView, position) -> {
            SoftWares wares = (SoftWares)this.searchAdapter.getItem(position);
            wares.setSelect(!wares.isSelect());
            this.searchAdapter.notifyItemChanged(position);
            if (wares.isSelect())
            {
                String realSoftwareName = wares.getRealSoftwareName();
                if ((!StringsKt.contains((CharSequence)realSoftwareName, (CharSequence)"软件未知", false)) && (!StringsKt.contains((CharSequence)realSoftwareName, (CharSequence)"不用软件", false))) {
                    showDialog(this.searchAdapter, position);
                }
            }
        });
        this.searchAdapter.setOnItemChildClickListener((OnItemChildClickListener) (adapter, itemView, position) -> {
            showDialog(this.searchAdapter, position);
        });
        ((AppCompatTextView)this.activity.findViewById(R.id.mTvAddSoftware)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                NoteBuilder.of(activity).setTitle("添加软件反馈").setConfirmText("确定").setConfirmTextColor(R.color.color_base_text4).setHint("请输入软件名").setMinLength(2).setMaxLength(10).startForResult(REQUEST_CODE_ADD_SOFTWARE);
            }
        });
        ((LoadingView)this.activity.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener((kotlin.jvm.functions.Function1)new EmptyLayoutClickHandler());
        ((LoadingView)this.activity.findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
    }

    @Metadata(k=1, mv={1, 5, 1}, d1="\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2={"Lcom/dalvedor/android/biz/today/storevisit/software/view/StoreSoftwareViewImpl$Companion;", "", "()V", "REQUEST_CODE_ADD_SOFTWARE", "", "module-biz-today_release"}, xi=48)
    public static final class Companion
    {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }

    @Metadata(k=3, mv={1, 5, 1}, d1="\0\f\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n", d2={"<anonymous>", "", "it", ""}, xi=48)
    final class EmptyLayoutClickHandler
            extends Lambda
            implements kotlin.jvm.functions.Function1
    {
        EmptyLayoutClickHandler()
        {
            super(1);
        }

        public final void onEmptyClick(int it)
        {
            getPresenter().getStoreSoftwareDataEvent();
        }

        @Override
        public Object invoke(Object it)
        {
            onEmptyClick(((Number)it).intValue());
            return Unit.INSTANCE;
        }
    }

    @Metadata(k=3, mv={1, 5, 1}, d1="\0\u0006\n\0\n\u0002\u0010\u0002\u0010\0\u001a\u00020\u0001H\n", d2={"<anonymous>", ""}, xi=48)
    final class MenuClickHandler
            extends Lambda
            implements kotlin.jvm.functions.Function0
    {
        public final void onMenuClick()
        {
            checkInfo();
        }

        @Override
        public Object invoke()
        {
            onMenuClick();
            return Unit.INSTANCE;
        }

        MenuClickHandler()
        {
            super(0);
        }
    }

    private final void showDialog(StoreSoftwareAdapter adapter, int position)
    {
        Ref.ObjectRef<SoftWares> waresRef = new Ref.ObjectRef<>();
        waresRef.element = ((SoftWares)adapter.getData().get(position));
        StoreSoftWareEndTimeSelectDialog endTimeSelectDialog = new StoreSoftWareEndTimeSelectDialog(this.activity);
        endTimeSelectDialog.setOnClickListener2((Function3)new Function3()
        {
            @Override
            public Object invoke(Object year, Object month, Object isCancel)
            {
                onDateSelected(((Number)year).intValue(), ((Number)month).intValue(), ((Boolean)isCancel).booleanValue());
                return Unit.INSTANCE;
            }

            // month is zero-based; the end time is stored as yyyy-MM-01
            public final void onDateSelected(int year, int month, boolean isCancel)
            {
                ((SoftWares)waresRef.element).setEndTime(month < 9 ? year + "-0" + (month + 1) + "-01" : year + "-" + (month + 1) + "-01");
                if (isCancel) {
                    ((SoftWares)adapter.getItem(position)).setSelect(false);
                }
                adapter.notifyItemChanged(position);
            }
        });
        endTimeSelectDialog.show();
    }

    @Override
    public void setSoftwareData(List<? extends SoftWares> data)
    {
        ((IndexBar)this.activity.findViewById(R.id.mIndexBar)).setItems(data);
        ((IndexBar)this.activity.findViewById(R.id.mIndexBar)).setVisibility(((IndexBar)this.activity.findViewById(R.id.mIndexBar)).getIndexSize() >= 10 ? View.VISIBLE : View.GONE);
        ((RecyclerView)this.activity.findViewById(R.id.mRvSoftwareSelector)).removeItemDecoration(this.decoration);
        this.decoration = new TitleItemDecoration(this.activity, data);
        ((RecyclerView)this.activity.findViewById(R.id.mRvSoftwareSelector)).addItemDecoration(this.decoration);
        this.selectorAdapter.setList(data);
        ((RecyclerView)this.activity.findViewById(R.id.mRvSoftwareSelector)).scrollToPosition(0);
        if (!data.isEmpty()) {
            ((LoadingView)this.activity.findViewById(R.id.mLoadingView)).hide();
        } else {
            ((LoadingView)this.activity.findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
        }
    }

    @Override
    public void setRecentVisitSoftwareData(List<String> data)
    {
        this.recentVisitAdapter.setList(data);
        ((Group)this.activity.findViewById(R.id.mGroupSoftwareRecentVisit)).setVisibility(!data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSearchSoftwareData(List<? extends SoftWares> data)
    {
        this.searchAdapter.setList(data);
        if (data.isEmpty())
        {
            ((AppCompatTextView)this.activity.findViewById(R.id.mTvSearchEmpty)).setText("暂无搜索结果");
            ((AppCompatTextView)this.activity.findViewById(R.id.mTvSearchEmpty)).setVisibility(View.VISIBLE);
            return;
        }
        ((AppCompatTextView)this.activity.findViewById(R.id.mTvSearchEmpty)).setVisibility(View.GONE);
        this.selectorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if ((requestCode == REQUEST_CODE_ADD_SOFTWARE) && (resultCode == Activity.RESULT_OK) && (data != null))
        {
            String note = NoteBuilder.extractResult(data);
            IStoreSoftwareEventListener presenter = getPresenter();
            presenter.addSoftwareSuggestionEvent(note);
        }
    }

    @Override
    public void saveSuccess(List<String> saveSoftwareList)
    {
        StringBuilder sbSoftware = new StringBuilder();
        for (String software : saveSoftwareList)
        {
            sbSoftware.append(software);
            sbSoftware.append(",");
        }
        String softwares = sbSoftware.toString();
        EventBusUtils.post(new StoreSoftwareEvent(softwares));
        showToast("保存成功");
        this.activity.finish();
    }

    private final void checkInfo()
    {
        List softwareList = (List)new ArrayList();
        List<String> softwareNames = (List)new ArrayList();
        for (SoftWares wares : this.selectorAdapter.getData())
        {
            if (!wares.isSelect()) {
                continue;
            }
            CharSequence endTime = (CharSequence)wares.getEndTime();
            if ((endTime == null) || (endTime.length() == 0))
            {
                String realSoftwareName = wares.getRealSoftwareName();
                if ((!StringsKt.contains((CharSequence)realSoftwareName, (CharSequence)"软件未知", false)) && (!StringsKt.contains((CharSequence)realSoftwareName, (CharSequence)"不用软件", false)))
                {
                    com.youku.ribut.c.g.a((Context)this.activity, "请选择软件到期时间，不知道请选择'到期未知'");
                    return;
                }
                wares.setEndTime("1980-01-01");
            }
            int realSoftwareID = wares.getRealSoftwareID();
            int useType = wares.getUseType();
            String softwareEndTime = wares.getEndTime();
            softwareList.add(new StoreSoftWare(realSoftwareID, useType, softwareEndTime));
            softwareNames.add(wares.getRealSoftwareName());
        }
        String softwareJson = JsonUtils.toJson3(softwareList);
        saveSoftware(softwareJson, softwareNames);
    }

    private final void saveSoftware(String softwareJson, List<String> saveSoftwareList)
    {
        ((IStoreSoftwareEventListener)getPresenter()).updateStoreSoftwareEvent(softwareJson, saveSoftwareList);
    }
}
