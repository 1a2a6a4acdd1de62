/*
 * Shows a paged, filterable list of sales clues and opens a clue's details on tap. Two tab rows
 * pick the channel source and the scope, and the search box supplies a keyword. Tab changes,
 * searches, pull-to-refresh, the empty-view retry and a ClueSalesEvent with true all go through
 * reload, which resets to page 1, bumps a request counter and takes a snapshot of the keyword.
 * loadClueSales fetches the current page with those filters, and if its counter still matches,
 * onClueListLoaded either replaces the list (while refreshing) or appends to it. The refreshing
 * flag is the shared signal that tells a first page from a later one.
 */
package com.dalvedor.android.biz.today.cluesales.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.cluesales.adapter.ClueSalesAdapter;
import com.dalvedor.android.biz.today.cluesales.api.ClueSalesService;
import com.dalvedor.android.biz.today.cluesales.event.ClueSalesEvent;
import com.dalvedor.android.biz.today.cluesales.model.ChannelType;
import com.dalvedor.android.biz.today.cluesales.model.ClueSales;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.google.android.material.tabs.TabLayout;
import com.trello.rxlifecycle3.android.ActivityEvent;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 线索销售主页
 */
public class ClueSalesActivity extends BizActivity
{
    private LoadingView loadingView;
    private EditText searchEdit;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TabLayout channelTabs;

    /**
     * Next page to request; reload resets it to 1 and it rises only after a full page arrives.
     */
    private int pageIndex = 1;
    // Incremented on every refresh; responses of earlier requests are ignored.
    private int requestSeq;
    // Keyword taken from the box by the last reload and used for every page of that list.
    private String searchKeyword = "";
    private ClueSalesAdapter adapter;
    /**
     * Holds the tag of the selected channel tab; 0 belongs to the first tab.
     */
    private int channelType = 0;//渠道来源

    @Override
    public int getLayoutId()
    {
        return R.layout.biz_today_activity_clue_sales;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView)
    {
        searchEdit = (EditText) findViewById(R.id.et_search_keyword);//搜索框
        channelTabs = (TabLayout) findViewById(R.id.tab_layout);


        // Tab order differs from the ids, so each id travels in its tab's tag and is read back on
        // selection instead of using the tab position.
        List<ChannelType> channelTypeList = new ArrayList();
        channelTypeList.add(new ChannelType(0, "渠道不限"));
        channelTypeList.add(new ChannelType(6, "后台便签"));
        channelTypeList.add(new ChannelType(4, "内部反馈"));
        channelTypeList.add(new ChannelType(10, "客户问题"));
        channelTypeList.add(new ChannelType(8, "小程序"));
        channelTypeList.add(new ChannelType(9, "VR看房"));
        channelTypeList.add(new ChannelType(7, "隐号通话"));
        channelTypeList.add(new ChannelType(1, "百度商桥"));
        channelTypeList.add(new ChannelType(2, "公众号留言"));
        channelTypeList.add(new ChannelType(3, "CMS留言"));
        channelTypeList.add(new ChannelType(5, "其他"));

        for (ChannelType item : channelTypeList)
        {
            channelTabs.addTab(channelTabs.newTab().setText(item.getName()).setTag(item.getId()));
        }

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_clue_sales);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ClueSalesAdapter();
        recyclerView.setAdapter(adapter);

        // The scope tabs use their position as scopeType, 0 for the first and 1 for the second.
        // The listener is added after the tabs, so adding them does not trigger a reload.
        scopeTabs = (TabLayout) findViewById(R.id.mTabsLayout);
        scopeTabs.addTab(scopeTabs.newTab().setText("我的线索"));
        scopeTabs.addTab(scopeTabs.newTab().setText("团队线索"));
        scopeTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                scopeType = tab.getPosition();
                reload();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });
    }


    @Override
    public void initEvent()
    {
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        loadingView.setOnEmptyLayoutClickListener(type -> onEmptyRetry(type));

        channelTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // The tag was set to the channel id in initView, so selecting the third tab gives
                // 4, not 2.
                channelType = (int) tab.getTag();

                // Clearing first keeps the old channel's rows off screen while the new list loads.
                // It also means a failed load finds an empty list and shows the error view.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                reload();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });

        // Pull-to-refresh clears the search box first, so the reload that follows uses an empty
        // keyword.
        refreshLayout.setOnRefreshListener(() -> resetSearch());

        // Load-more does not reset anything. It requests the current pageIndex with the keyword
        // taken by the last reload.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadClueSales());
        adapter.setOnItemClickListener((OnItemClickListener) (adapter, view, position) -> onItemClick(adapter, view, position));


        // Registered here and unregistered in onDestroy, so ClueSalesEvent is delivered only while
        // this screen exists.
        EventBusUtils.register(this);
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event)
    {
        // Only the search action is handled, and only when the text is not empty. An empty box
        // does nothing here; pull-to-refresh is the path that clears the keyword.
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            String content = searchEdit.getText().toString().trim();

            if (!TextUtils.isEmpty(content))
            {
                KeyboardUtils.hideKeyboard(mContext, searchEdit);
                reload();
            }
        }
        // Returning false leaves the action unconsumed.
        return false;
    }

    /**
     * Returns Unit because the empty-view listener takes a Kotlin function.
     */
    private Unit onEmptyRetry(Integer type)
    {
        reload();
        return Unit.INSTANCE;
    }

    private void resetSearch()
    {
        searchEdit.setText("");
        reload();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        // Reads through the field because the parameter of the same name hides it.
        ClueSales item = (ClueSales) this.adapter.getItem(position);
        assert item != null;
        startActivity(ClueSalesDetailsActivity.createIntent(mContext, item.getID()));
    }

    @Override
    public void initData()
    {
        // Queued on the refresh layout, so the first load starts after the current setup pass,
        // once the views exist.
        refreshLayout.post(() -> reload());
    }

    /**
     * Every path that starts a new list goes through here. The spinner is turned on first because
     * onClueListLoaded and onFailure use it to tell a first page from a later one.
     */
    private void reload()
    {
        refreshLayout.setRefreshing(true);
        pageIndex = 1;
        // Any response still in flight, including a load-more, now carries an older number and is
        // dropped.
        requestSeq++;
        // This snapshot is reused by every later page of this list.
        searchKeyword = searchEdit.getText().toString().trim();
        loadClueSales();
    }

    private void loadClueSales()
    {
        // The keyword is the one taken by the last reload, so text typed but not yet searched is
        // not used by the next page request.
        String keyword = searchKeyword;
        // Captured when the request starts and compared when it returns. For example, two quick
        // tab switches give 5 and then 6, and a late answer tagged 5 is ignored.
        final int seq = requestSeq;

        ClueSalesService.getInstance(mContext).getClueSaleList(pageIndex, keyword, channelType, scopeType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<ClueSales>>()
                {
                    @Override
                    public void onSuccess(List<ClueSales> clueSales)
                    {
                        if (seq != requestSeq) return;
                        onClueListLoaded(clueSales);
                    }

                    @Override
                    public void onFailure(ApiException e)
                    {
                        if (seq != requestSeq) return;
                        // A failed first page only stops the spinner; a failed later page marks
                        // load-more as failed so the footer can try again.
                        if (refreshLayout.isRefreshing())
                        {
                            refreshLayout.setRefreshing(false);
                        }
                        else
                        {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }

                        // The error view appears only when nothing is on screen; otherwise the
                        // rows already loaded stay visible and only the toast shows.
                        if (adapter.getData().isEmpty())
                        {
                            loadingView.showType(LoadingView.ERROR);
                        }
                        showToast(e.getMessage());
                    }
                });
    }

    private void onClueListLoaded(List<ClueSales> clueSales)
    {
        // Still refreshing means this is page 1, so it replaces the list and scrolls to the top.
        if (refreshLayout.isRefreshing())
        {
            adapter.setList(clueSales);
            recyclerView.scrollToPosition(0);
            refreshLayout.setRefreshing(false);
        }
        else
        {
            adapter.addData(clueSales);
        }

        // 20 is the full-page size. For example, page 1 with 20 rows moves pageIndex to 2, and
        // page 2 with 7 rows ends paging with 27 rows shown; the flag passed to loadMoreEnd is
        // true only when fewer than 10 rows are shown in total.
        if (clueSales.size() >= 20)
        {
            adapter.getLoadMoreModule().loadMoreComplete();
            pageIndex++;
        }
        else
        {
            adapter.getLoadMoreModule().loadMoreEnd(adapter.getData().size() < 10);
        }


        if (adapter.getData().isEmpty())
        {
            // The message depends on the box's current text, not on the keyword snapshot.
            if (!TextUtils.isEmpty(searchEdit.getText().toString().trim()))
            {
                loadingView.setEmptyDataContent("暂无搜索结果");
            }
            else
            {
                loadingView.setEmptyDataContent("");
            }
            loadingView.showType(LoadingView.EMPTY_DATA);
        }
        else
        {
            loadingView.hide();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClueSalesEvent event)
    {
        // Events with false are ignored; the handle screen posts true after a successful submit.
        if (event.value)
        {
            reload();
        }
    }

    /**
     * 范围类型 0 我的线索  1 团队线索
     */
    private TabLayout scopeTabs;
    /**
     * Read by every list request; the scope tab listener updates it before reloading.
     */
    private int scopeType = 0;

    @Override
    protected void onDestroy()
    {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
