/*
 * Runs a marketing material list screen made of a tab row, a menu list of filter options and a
 * paged material list with pull-to-refresh and load-more. Tab selection, menu clicks, swipes and
 * empty-view clicks change the shared filter fields and call refresh, which resets paging and
 * posts fetchData. fetchData builds the query from those fields and hands it to the presenter,
 * which answers through setData or onFailure. Those two tell a refresh (replace the list) from a
 * load-more (append) by swipeRefreshLayout.isRefreshing. setTabOrMenuData must run first, since it
 * sets the mode and the group JSON that the tabs and menus depend on.
 */
package com.dalvedor.android.biz.today.marketing.list.material.view

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.AppSettings
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.organization.OrganizationCorrespondenceCache
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.model.User
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.marketing.details.thiz.activity.MaterialDetailsActivity
import com.dalvedor.android.biz.today.marketing.list.comment.MaterialCommentActivity
import com.dalvedor.android.biz.today.marketing.list.forward.MaterialForwardActivity
import com.dalvedor.android.biz.today.marketing.list.material.adapter.MaterialAdapter
import com.dalvedor.android.biz.today.marketing.list.material.adapter.MaterialMenuAdapter
import com.dalvedor.android.biz.today.marketing.list.material.model.Material
import com.dalvedor.android.biz.today.marketing.list.material.model.Material.MaterialModel
import com.dalvedor.android.biz.today.marketing.list.material.options.MaterialData
import com.dalvedor.android.biz.today.marketing.list.material.poster.DoubleElevenPosterActivity
import com.dalvedor.android.biz.today.marketing.list.material.presenter.IMaterialEventListener
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.biz.widget.video.VideoPlayer
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken

/**
 * 营销素材列表 视图层实现
 */

class MaterialViewImpl(mActivity: Activity) : DalvedorMvpView<IMaterialEventListener>(mActivity), IMaterialView {
    private val activity: Activity = mActivity
    private val rootView: View = LayoutInflater.from(activity)
            .inflate(R.layout.biz_today_layout_marketing_material, null)


    /**
     * 0 selects task mode, where tabs carry department ids and the menu holds task dates. Any
     * other value selects library mode, where tabs carry material types and the menu holds
     * statuses or groups. Only setTabOrMenuData sets it.
     */
    private var tabType = 0
    private var groupId = 0
    private var departmentId = 0
    private var organizationId = 0
    private var materialType = 0
    /**
     * Reset to -2 on every library tab change; it is sent as "status" only when materialType is 1.
     */
    private var status = -2
    /**
     * Next page to request. setData advances it only while the adapter holds fewer items than the
     * reported total.
     */
    private var pageIndex = 1
    /**
     * Saved by refresh so onFailure can restore the paging position if a refresh fails.
     */
    private var pageIndexBeforeRefresh = 1
    // Incremented on every refresh; the presenter ignores responses of earlier requests.
    private var requestSeq = 0
    /**
     * Starts as today, is reset to today on every task-mode tab change, and is replaced by the
     * value of the chosen menu option.
     */
    private var taskTime = DateUtils.getToday()
    /**
     * One map reused by every fetchData call; it is cleared first, so keys from the previous
     * filter combination never carry over.
     */
    private val params: MutableMap<String, Any> = LinkedHashMap()
    /**
     * JSON list of Options from setTabOrMenuData. It is parsed into the group menu and passed
     * unchanged to the details screen.
     */
    private var groupListJson = ""
    private val user: User

    private val tabLayout: TabLayout
    private val loadingView: LoadingView
    private val swipeRefreshLayout: SwipeRefreshLayout
    private val materialRecyclerView: RecyclerView
    private val menuRecyclerView: RecyclerView
    private val forwardTipsView: TextView

    private val menuAdapter: MaterialMenuAdapter
    private val materialAdapter: MaterialAdapter

    init {
        user = UserCache.getUser(activity)
        tabLayout = rootView.findViewById(R.id.mTabLayout)
        loadingView = rootView.findViewById(R.id.mLoadingView)
        loadingView.setEmptyDataContent("暂时找不到素材啦~")
        swipeRefreshLayout = rootView.findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
        materialRecyclerView = rootView.findViewById(R.id.mRvMaterial)
        menuRecyclerView = rootView.findViewById(R.id.mRvMaterialMenu)
        forwardTipsView = rootView.findViewById<AppCompatTextView>(R.id.mTvForwardTips)

        menuRecyclerView.layoutManager = LinearLayoutManager(activity)
        menuAdapter = MaterialMenuAdapter()
        menuRecyclerView.adapter = menuAdapter

        materialRecyclerView.layoutManager = LinearLayoutManager(activity)
        materialAdapter = MaterialAdapter()
        materialRecyclerView.adapter = materialAdapter


        // Opens the details screen for the tapped item, keyed by its jokeID.
        materialAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val model = materialAdapter.getItem(position) as MaterialModel
            activity.startActivity(MaterialDetailsActivity.newIntent(activity, model.jokeID, groupListJson))
        })
        materialAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val model = materialAdapter.getItem(position) as MaterialModel
            val id = view.id
            if (id == R.id.mTvCollect) {
                materialCollect(model, position)
            } else if (id == R.id.mTvLike) {
                materialLike(model, position)
            } else if (id == R.id.mTvComment) {
                activity.startActivity(MaterialCommentActivity.createIntent(activity, model.jokeID))
            } else if (id == R.id.mTvForward) {
                activity.startActivity(MaterialForwardActivity.createIntent(activity, model))
            } else if (id == R.id.mIvVideoPlay) {
                // A play tap on an item without media does nothing; otherwise only the first media
                // URL is played.
                if (model.medias.isEmpty()) {
                    return@OnItemChildClickListener
                }
                VideoPlayer.Companion.create().setTitle("").setUrl(model.medias[0].mediaUrl).play(activity)
            }
        })
        // Load-more requests the current pageIndex with the current filters and does not reset
        // paging.
        materialAdapter.loadMoreModule.setOnLoadMoreListener({ fetchData() })
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Adding the first tab to an empty TabLayout selects it, so this also runs when
            // setTabOrMenuData fills the tabs. refresh posts its fetch, so the task-mode fetch
            // runs with today's date and does not wait for the presenter's task-date reply.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tabType == 0) {
                    // In task mode the tab tag is a department id. The presenter is asked for that
                    // department's task dates, which come back through setTaskTimeData.
                    departmentId = tab.tag as Int
                    taskTime = DateUtils.getToday()
                    getPresenter().getTaskTimeListEvent(departmentId)
                } else {
                    status = -2
                    groupId = 0
                    materialType = tab.tag as Int
                    updateTopTabOrMenuView()
                }
                refresh()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
        rootView.findViewById<AppCompatTextView>(R.id.mTvPoster).setOnClickListener { activity.startActivity(DoubleElevenPosterActivity.createIntent(activity)) }
        // Single selection: tapping the selected option is ignored, and any other tap clears all
        // flags before marking the tapped one.
        menuAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val options = menuAdapter.getItem(position)
            if (options.isSelect) {
                return@OnItemClickListener
            }
            for (item in menuAdapter.data) {
                item.isSelect = false
            }
            options.isSelect = true
            menuAdapter.notifyDataSetChanged()
            if (tabType == 0) {
                // The option value is a date String in task mode, an Int status for materialType
                // 1, and otherwise a numeric String group id; a non-numeric group value makes
                // toInt throw.
                taskTime = options.values as String
            } else if (materialType == 1) {
                status = options.values as Int
            } else {
                groupId = (options.values as String).toInt()
            }
            refresh()
        })
        swipeRefreshLayout.setOnRefreshListener { refresh() }
        loadingView.setOnEmptyLayoutClickListener { refresh() }
    }

    override fun getView(): View? {
        return rootView
    }

    /**
     * Type 0 fixes materialType at 4 and hides the poster entry. Any other type starts at
     * materialType 0, shows the poster entry, resolves the top organization id for type-3 queries
     * and adds one tab per library menu option.
     */
    override fun setTabOrMenuData(type: Int, materialGroupListJson: String) {
        tabType = type
        groupListJson = materialGroupListJson
        if (type == 0) {
            materialType = 4
            rootView.findViewById<AppCompatTextView>(R.id.mTvPoster).visibility = View.GONE
        } else {
            materialType = 0
            rootView.findViewById<AppCompatTextView>(R.id.mTvPoster).visibility = View.VISIBLE
            organizationId = OrganizationCorrespondenceCache.INSTANCE.getTopOrganizationId(AppSettings.getOrganizationId())
            for (options in MaterialData.INSTANCE.getLibraryMenuList()) {
                val title = options.title
                val view = createTabView(title)
                tabLayout.addTab(tabLayout.newTab().setCustomView(view).setTag(options.values))
            }
        }
        // In task mode this adds the role tabs; in library mode it builds the menu for the current
        // materialType.
        updateTopTabOrMenuView()
    }

    override fun setTaskTimeData(list: List<Options>?) {
        // Ignored outside task mode. A null or empty list falls back to the default task-time
        // options.
        if (tabType == 0) {
            if (list == null || list.isEmpty()) {
                menuAdapter.setList(MaterialData.INSTANCE.getTaskTimeList())
            } else {
                menuAdapter.setList(list)
            }
            menuRecyclerView.scrollToPosition(0)
        }
    }

    /**
     * isRefreshing is set before fetchData runs, so setData and onFailure treat the reply as a
     * refresh. Posting defers the fetch until the current UI callback has finished.
     */
    override fun refresh() {
        pageIndexBeforeRefresh = pageIndex
        pageIndex = 1
        requestSeq++
        swipeRefreshLayout.post {
            loadingView.hide()
            swipeRefreshLayout.isRefreshing = true
            fetchData()
        }
    }

    override fun getRequestSeq() = requestSeq

    /**
     * Every request sends type, user id, page and a pageSize of 10. For example, library mode with
     * materialType 3 also sends groupID and departmentID = organizationId. Task mode instead sends
     * taskDate and the tab's departmentID. Library types outside 0 to 3 get only the base keys.
     */
    override fun fetchData() {
        materialAdapter.setType(materialType)
        params.clear()
        params["type"] = materialType
        params["dalvedorUserID"] = user.dalvedorUserID
        params["page"] = pageIndex
        params["pageSize"] = 10
        if (tabType == 0) {
            params["taskDate"] = taskTime
            params["departmentID"] = departmentId
        } else {
            when (materialType) {
                0 -> params["groupID"] = groupId
                1 -> params["status"] = status
                2 -> params["groupID"] = groupId
                3 -> {
                    params["groupID"] = groupId
                    params["departmentID"] = organizationId
                }
            }
        }
        getPresenter().getMaterialListEvent(params)
    }

    /**
     * Worked example with totalCount 25: the refresh loads 10 items, 10 < 25, so loadMoreComplete
     * runs and pageIndex becomes 2. The third page brings the count to 25, so loadMoreEnd is
     * called with false. loadMoreEnd receives true only when totalCount is 2 or less.
     */
    override fun setData(data: Material) {
        if (swipeRefreshLayout.isRefreshing) {
            materialAdapter.setList(data.list)
            materialRecyclerView.scrollToPosition(0)
            swipeRefreshLayout.isRefreshing = false
        } else {
            materialAdapter.addData(data.list)
        }
        if (materialAdapter.data.size < data.totalCount) {
            materialAdapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            materialAdapter.loadMoreModule.loadMoreEnd(data.totalCount <= 2)
        }
        // The empty view is decided by the adapter's contents after the merge, not by the size of
        // this page.
        if (!materialAdapter.data.isEmpty()) {
            loadingView.hide()
        } else {
            loadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    /**
     * A failed load-more calls loadMoreFail so the load-more footer can be retried. The error view
     * appears only when nothing is loaded, and the message is shown in every case.
     */
    override fun onFailure(e: RespException) {
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
            // The loaded items stay, so paging continues from where it was before the refresh.
            pageIndex = pageIndexBeforeRefresh
        } else {
            materialAdapter.loadMoreModule.loadMoreFail()
        }
        if (materialAdapter.data.isEmpty()) {
            loadingView.showType(LoadingView.ERROR)
        }
        showMessage(e.message)
    }

    /**
     * Removes only the first item with a matching jokeID. The empty view appears if that was the
     * last item.
     */
    override fun deleteMaterialByID(id: Int) {
        for (model in materialAdapter.data) {
            if (model.jokeID == id) {
                materialAdapter.remove(model)
                break
            }
        }
        if (materialAdapter.data.isEmpty()) {
            loadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    /**
     * i counts data indices up to the first match and is used as the position to redraw. Only that
     * item's comment count is raised, by one.
     */
    override fun commentMaterialByID(id: Int) {
        val iterator = materialAdapter.data.iterator()
        var i = 0
        while (iterator.hasNext()) {
            val model = iterator.next()
            if (model.jokeID == id) {
                model.commentCount = model.commentCount + 1
                materialAdapter.notifyItemChanged(i)
                break
            }
            i++
        }
    }

    /**
     * Same scan as commentMaterialByID, but it raises the share count of the first matching item.
     */
    override fun forwardMaterialByID(id: Int) {
        val iterator = materialAdapter.data.iterator()
        var i = 0
        while (iterator.hasNext()) {
            val model = iterator.next()
            if (model.jokeID == id) {
                model.shareCount = model.shareCount + 1
                materialAdapter.notifyItemChanged(i)
                break
            }
            i++
        }
    }

    /**
     * The text is refreshed with the count whatever the visibility, so a later show displays the
     * latest number.
     */
    override fun setForwardTipsVisibility(visibility: Int, unForwardNumber: Int) {
        val tips = String.format("今日还有%d条素材未转发，请及时转发哦", unForwardNumber)
        forwardTipsView.text = tips
        forwardTipsView.visibility = visibility
    }

    /**
     * Task mode adds one tab per role and leaves the menu alone. materialType 1 gets the status
     * options. Any other type gets the parsed group list, but only when groupListJson is
     * non-empty.
     */
    private fun updateTopTabOrMenuView() {
        if (tabType == 0) {
            for (options in MaterialData.INSTANCE.getRoleList()) {
                val title = options.title
                val view = createTabView(title)
                tabLayout.addTab(tabLayout.newTab().setCustomView(view).setTag(options.values))
            }
        } else if (materialType == 1) {
            val list = MaterialData.INSTANCE.getCheckedStatusAllList()
            menuAdapter.setList(list)
        } else {
            if (!TextUtils.isEmpty(groupListJson)) {
                try {
                    val type = object : TypeToken<List<Options?>?>() {}.type
                    val list = JsonUtils.fromJson2<List<Options>>(groupListJson, type) as MutableList<Options>
                    // The prepended "all categories" option has value "0" and starts selected,
                    // matching the groupId of 0 that each library tab change sets.
                    list.add(0, Options("全部分类", "0", true))
                    menuAdapter.setList(list)
                } catch (e: Exception) {
                    // On a parse failure the stack trace is printed and the menu keeps its
                    // previous list.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Inflates the custom tab layout and sets its title text.
     */
    private fun createTabView(title: String): View {
        val view = LayoutInflater.from(activity)
                .inflate(R.layout.biz_today_layout_marketing_material_type_tab, null)
        val textView = view.findViewById<AppCompatTextView>(R.id.mTextView)
        textView.text = title
        return view
    }

    /** 收藏  */
    private fun materialCollect(item: MaterialModel, position: Int) {
        // Collect is a toggle applied to the item before the request is sent; the count moves by
        // one in the same direction as the flag.
        if (item.isCollect) {
            item.isCollect = false
            item.collectCount = item.collectCount - 1
        } else {
            item.isCollect = true
            item.collectCount = item.collectCount + 1
        }
        materialAdapter.notifyItemChanged(position)
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["jokeID"] = item.jokeID
        params["type"] = 3
        params["dalvedorUser"] = user.dalvedorUserID
        // cancelStatus is 1 when this tap removed the collect, and 0 when it added one.
        params["cancelStatus"] = if (!item.isCollect) 1 else 0
        getPresenter().materialEventEvent(params)
    }

    /** 点赞  */
    private fun materialLike(item: MaterialModel, position: Int) {
        // Like is one-way. A liked item ignores further taps, so the count is raised at most once
        // per item on this screen, and an event of type 2 is sent.
        if (item.isThumbUp) {
            return
        }
        item.thumbUpCount = item.thumbUpCount + 1
        item.isThumbUp = true
        materialAdapter.notifyItemChanged(position)
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["jokeID"] = item.jokeID
        params["type"] = 2
        params["dalvedorUser"] = user.dalvedorUserID
        getPresenter().materialEventEvent(params)
    }
}
