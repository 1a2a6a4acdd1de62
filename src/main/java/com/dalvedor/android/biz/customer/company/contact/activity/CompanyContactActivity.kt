/*
 * Shows a company's contacts in a list with department tabs, a side index bar, search, and
 * optional multi-select and member actions. initData reads the launch extras and sets the
 * adapter's flags before getCompanyUserList loads the users. Each load rebuilds the tabs, keeps
 * the full result in allList and shows it. Tab changes and search text both lead to filterUsers,
 * which filters allList on a background thread. Picked users live in selectedUserList and go back
 * to the caller as JSON through submitSelection. Users picked for member actions live in
 * selectedUserMemberList and go to the server through switchMember.
 */
package com.dalvedor.android.biz.customer.company.contact.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.widget.textChanges
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.model.CompanyUser
import com.dalvedor.android.biz.customer.company.api.CompanyApiService
import com.dalvedor.android.biz.customer.company.contact.adapter.CompanyContactAdapter
import com.dalvedor.android.biz.customer.company.contact.selectdialog.CompanyContactSelectDialog
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.bar.decoration.TitleItemDecoration
import com.dalvedor.android.biz.widget.bar.widget.IndexBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.concurrent.TimeUnit

/**
 * 联系人列表
 */
class CompanyContactActivity : BizActivity() {

    /**
     * Extra keys for the launch Intent. EXTRA_SELECTED_USER_JSON also carries the result that
     * submitSelection returns to the caller.
     */
    companion object {
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_TITLE = "extraTitle"

        /**
         * 是否支持选择
         */
        private const val EXTRA_SUPPORT_SELECT = "extraSupportSelect"

        //最多选择人数
        private const val EXTRA_MAX_SELECT_COUNT = "extraMaxSelectCount"

        //已选择人员
        private const val EXTRA_SELECTED_USER_JSON = "extraSelectedUserJson"

        //VIP 0 试用品 1 商品 -2 关闭
        private const val EXTRA_MEMBER_STATUS = "extraMemberStatus"

        /**
         * 公司联系人
         *
         * @param context Context
         * @param pkCompany 公司id
         * @param memberStatus 会员状态
         * @return Intent
         */
        fun createIntent(context: Context, pkCompany: String, memberStatus: Int): Intent {
            // Opens the list without selection: empty title (so the title bar shows 联系人),
            // supportSelect false, maxSelectCount 0 and no preselected users.
            return createIntent(
                context, pkCompany, "", false, 0, "", memberStatus
            )
        }

        /**
         * 公司联系人(支持选择)
         *
         * @param context Context
         * @param pkCompany 公司id
         * @param title 标题（为空标题：联系人）
         * @param supportSelect true:支持选择（默认false:不支持）
         * @param maxSelectCount 最多能选择人数 （supportSelect为true时必传）
         * @return Intent
         */
        fun createIntent(
            context: Context,
            pkCompany: String,
            title: String,
            supportSelect: Boolean,
            maxSelectCount: Int,
            selectedUserJson: String?,
            memberStatus: Int
        ): Intent {
            // selectedUserJson may be null or empty, and then initData leaves selectedUserList
            // empty. maxSelectCount is an exact ceiling: with 3, a fourth pick is refused.
            val intent = Intent(context, CompanyContactActivity::class.java)
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_SUPPORT_SELECT, supportSelect)
            intent.putExtra(EXTRA_MAX_SELECT_COUNT, maxSelectCount)
            intent.putExtra(EXTRA_SELECTED_USER_JSON, selectedUserJson)
            intent.putExtra(EXTRA_MEMBER_STATUS, memberStatus)
            return intent
        }
    }

    /**
     * Both are set in initView. decoration is replaced with a new instance on every refresh.
     */
    private lateinit var adapter: CompanyContactAdapter
    private lateinit var decoration: TitleItemDecoration<CompanyUser>

    /**
     * 已选择联系人弹窗
     */
    private var selectedDialog: CompanyContactSelectDialog? = null

    /**
     * 是否支持选择
     */
    private var supportSelect = false

    /**
     * 最多选择数
     */
    private var maxSelectCount = 0

    /**
     * VIP 0 试用品 1 商品 -2 关闭
     */
    private var memberStatus = 0

    /**
     * Company id read from the Intent in initData. It is sent with both the list request and the
     * member-status request.
     */
    private var pkCompany = ""

    /*
     * tab -key值：tab 列表展示名称
     * tab -value：tab 的 tag
     */
    private val departmentMap = LinkedHashMap<String, String>()

    /**
     * 原始数据
     */
    private val allList = ArrayList<CompanyUser>()

    /**
     * 选择后的名称
     */
    private var selectedDepartmentName = ""

    /**
     * 已选择用户(全局缓存 用于在数据为更新时仍能保持选中状态)
     */
    private var selectedUserList = mutableListOf<CompanyUser>()

    /**
     * 批量操作会员
     */
    private var selectedUserMemberList = mutableListOf<CompanyUser>()

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_company_contact

    /**
     * Builds the list with an empty title decoration; the real one comes with the first refresh.
     * The IndexBar shares the RecyclerView's LayoutManager so tapping a letter can scroll the
     * list.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val manager = LinearLayoutManager(mContext)
        val mRvCompanyUser = findViewById<RecyclerView>(R.id.mRvCompanyUser)
        mRvCompanyUser.layoutManager = manager
        adapter = CompanyContactAdapter()
        mRvCompanyUser.adapter = adapter
        decoration = TitleItemDecoration(mContext, arrayListOf())

        findViewById<IndexBar>(R.id.mIndexBar)
            .setDynamic(true)
            .setLayoutManager(manager)
            .setHintView(findViewById<AppCompatTextView>(R.id.mTvSideBarHint))
    }

    /**
     * Sets up all listeners. initData runs the first load, and every handler here relies on
     * adapter, which initView creates.
     */
    override fun initEvent() {
        //搜索筛选
        registerSearchKeywordListener()

        findViewById<TabLayout>(R.id.mTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tag holds the department name (or 全部), which filterUsers compares against.
                // Clearing the search box sends an empty key through the debounced search
                // listener, so the list is filtered again by the new department alone.
                selectedDepartmentName = tab.tag as String
                findViewById<SearchView>(R.id.mEtSearch).setText("")
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        adapter.setOnItemClickListener(
            OnItemClickListener { _, _, position ->
                val user = adapter.getItem(position) as CompanyUser
                startActivity(
                    CompanyEmployeeInfoActivity.createIntent(
                        mContext, user.pkUser, user.isTryMember
                    )
                )
            }
        )

        adapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val user = adapter.getItem(position) as CompanyUser
            // Select toggle. Removing is always allowed; adding is refused once the list holds
            // maxSelectCount users. For example, with a limit of 2 and 2 picked, a third tap only
            // shows the toast. When the limit is 0, every add is refused. Removal and later
            // contains checks depend on CompanyUser's equality, because preselected users are
            // separate instances parsed from JSON.
            if (view.id == R.id.mIvSelect) {
                if (user.isSelect) {
                    selectedUserList.remove(user)
                } else {
                    if (selectedUserList.size >= maxSelectCount) {
                        showToast("最多选择${maxSelectCount}人")
                        return@OnItemChildClickListener
                    }
                    selectedUserList.add(user)
                }
                user.isSelect = !user.isSelect
                updateSelectedCount()
                adapter.notifyItemChanged(position)
            } else if (view.id == R.id.iv_select) {
                user.memberSelect = !user.memberSelect
                if (user.memberSelect) {
                    selectedUserMemberList.add(user)
                } else {
                    selectedUserMemberList.remove(user)
                }
                adapter.notifyItemChanged(position)
            }
        })

        // Tapping the empty or error layout runs the whole load again.
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            getCompanyUserList()
        }

        // The dialog is created on first tap and then reused. Its confirm button returns the
        // selection just like mTvConfirm does.
        findViewById<AppCompatTextView>(R.id.mTvSelectedCount).setOnClickListener {
            if (selectedDialog == null) {
                selectedDialog = CompanyContactSelectDialog(mContext)
                selectedDialog!!.setOnConfirmClickListener {
                    submitSelection()
                }
                selectedDialog?.setOnDismissListener {
                    if (this@CompanyContactActivity.isFinishing) {
                        return@setOnDismissListener
                    }
                    updateSelectedCount()
                    //dialog列表中删选中状态，需要更新中间更新视图
                    for (user in allList) {
                        val isContains = selectedUserList.contains(user)
                        user.isSelect = isContains
                    }
                    adapter.notifyDataSetChanged()
                }
            }
            // The dialog only opens when something is selected; with zero picked, a tap does
            // nothing.
            if (selectedUserList.size > 0) {
                selectedDialog?.setData(selectedUserList)
                selectedDialog?.show()
            }
        }

        findViewById<AppCompatTextView>(R.id.mTvConfirm).setOnClickListener {
            submitSelection()
        }

        //开通会员
        findViewById<AppCompatTextView>(R.id.tv_member_enable).setOnClickListener {
            // Action 1 opens membership for the batch-picked users; the button below sends 0 to
            // cancel it.
            switchMember(1)
        }
        //取消会员
        findViewById<AppCompatTextView>(R.id.tv_member_disable).setOnClickListener {
            switchMember(0)
        }
    }

    /**
     * Extras must be read and adapter flags set here, before getCompanyUserList, because the load
     * uses supportSelect, selectedUserList and memberStatus.
     */
    override fun initData() {
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY).orEmpty()
        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        supportSelect = intent.getBooleanExtra(EXTRA_SUPPORT_SELECT, false)
        maxSelectCount = intent.getIntExtra(EXTRA_MAX_SELECT_COUNT, 0)
        val selectedUserJson = intent.getStringExtra(EXTRA_SELECTED_USER_JSON)
        // Preselected users arrive as a JSON list. They are matched to loaded users by pkUser
        // only, so other stale fields don't matter.
        if (!TextUtils.isEmpty(selectedUserJson)) {
            val type = object : TypeToken<List<CompanyUser>>() {}.type
            val selectList = JsonUtils.fromJson2<List<CompanyUser>>(selectedUserJson, type)
            selectedUserList = selectList.toMutableList()
        }
        findViewById<TitleBar>(R.id.mTitleBar).setTitleText(if (TextUtils.isEmpty(title)) "联系人" else title)

        // A missing extra defaults to -2, which counts as neither trial (0) nor full member (1).
        memberStatus = intent.getIntExtra(EXTRA_MEMBER_STATUS, -2)

        // Only status 1 turns on the member-batch checkboxes and shows the member action bar.
        if (memberStatus == 1) {
            adapter.supportSelect = true
            findViewById<LinearLayout>(R.id.ll_member).visibility = View.VISIBLE
        } else {
            adapter.supportSelect = false
            findViewById<LinearLayout>(R.id.ll_member).visibility = View.GONE
        }

        adapter.setTryMember(memberStatus == 0)

        adapter.setOpenMemberSelect(supportSelect)

        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)

        // Selection mode wins: it shows the select bar and hides the member bar even when
        // memberStatus is 1.
        if (supportSelect) {
            findViewById<LinearLayout>(R.id.mLlSelectLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_member).visibility = View.GONE
        } else {
            if (adapter.supportSelect) {
                findViewById<LinearLayout>(R.id.ll_member).visibility = View.VISIBLE
            }
            findViewById<LinearLayout>(R.id.mLlSelectLayout).visibility = View.GONE
        }

        getCompanyUserList()
    }

    @SuppressLint("CheckResult")
    private fun getCompanyUserList() {
        // The map step runs on the io thread. departmentMap is never cleared, so departments from
        // earlier loads stay as tabs. 全部 is put first on the first load, and LinkedHashMap keeps
        // it first after that. Each tab's name and tag are the same department string. In
        // selection mode, users whose pkUser matches a preselected user are marked isSelect.
        CompanyApiService.getInstance(mContext)
            .getCompanyUserList(pkCompany)
            .map { list ->
                departmentMap["全部"] = "全部"

                for (user in list) {
                    if (!TextUtils.isEmpty(user.departmentName)) {
                        departmentMap[user.departmentName] = user.departmentName
                    }
                    if (supportSelect) {
                        for (selectedUser in selectedUserList) {
                            if (user.pkUser == selectedUser.pkUser) {//已选中
                                user.isSelect = true
                                break
                            }
                        }
                    }
                }
                list
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<CompanyUser>>() {

                // updateTabs runs first. Adding the first tab selects it, which resets
                // selectedDepartmentName to 全部 and clears the search, so the full refreshed list
                // matches the tab state. The trial flag is then set on every user before the list
                // is shown.
                override fun onSuccess(data: List<CompanyUser>) {
                    updateTabs()
                    allList.clear()
                    allList.addAll(data)
                    for (user in allList) {
                        user.isTryMember = memberStatus == 0
                    }
                    refresh(data)
                    findViewById<LoadingView>(R.id.mLoadingView).hide()
                }

                // A failure keeps the previous allList and shows the error layout, whose tap
                // retries.
                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                }
            })
    }

    /**
     * 更新顶部部门
     */
    private fun updateTabs() {
        // Rebuilds every tab from departmentMap in insertion order.
        findViewById<TabLayout>(R.id.mTabLayout).removeAllTabs()
        for ((key, value) in departmentMap) {
            findViewById<TabLayout>(R.id.mTabLayout).addTab(findViewById<TabLayout>(R.id.mTabLayout)
                .newTab()
                .setText(key)
                .setTag(value))
        }
    }

    //操作会员状态
    @SuppressLint("CheckResult")
    private fun switchMember(action: Int) {
        // Users already in the target state are skipped. For example, with action 1 and picks
        // whose advancedVipStatus values are 1, 0 and 0, only the last two pkUsers are sent. If
        // nothing is left, no request is made.
        val filterMember = selectedUserMemberList.filter { it.advancedVipStatus != action }
            .map { it.pkUser }.toMutableList()

        if (filterMember.isEmpty()) {
            ToastUtils.show("当前无可以操作人员")
            return
        }

        // Request body: the company id, the wanted status, and the list of user ids.
        val map = HashMap<String, Any>()
        map["pkCompany"] = pkCompany
        map["handleStatus"] = action
        map["pkUsers"] = filterMember

        CompanyApiService.getInstance(mContext)
            .switchMember(
                map
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                object : RespHandler<Any>() {
                    override fun onSuccess(data: Any) {
                        ToastUtils.show("操作成功")
                    }

                    override fun onFailure(e: ApiException) {
                        ToastUtils.show(e.message)
                    }

                    // Clears the batch picks and reloads the list so rows show the member states
                    // from the server.
                    override fun onFinish() {
                        selectedUserMemberList.clear()
                        getCompanyUserList()
                    }
                }
            )
    }


    @SuppressLint("CheckResult")
    private fun registerSearchKeywordListener() {
        val mEtSearch = findViewById<SearchView>(R.id.mEtSearch)
        // textChanges emits the current text at once. skip(1) drops the first debounced value so
        // that initial empty text does not cause a filter. Typing must pause for 400 ms before a
        // value gets through.
        mEtSearch.textChanges()
            .debounce(400, TimeUnit.MILLISECONDS)
            .skip(1)
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<CharSequence>() {
                override fun onSuccess(data: CharSequence) {
                    executeFilter(data.toString().trim())
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun executeFilter(key: String) {
        // Filtering runs on the io thread over allList, and the result is applied on the main
        // thread.
        Observable
            .create<List<CompanyUser>> { emitter: ObservableEmitter<List<CompanyUser>> ->
                emitter.onNext(filterUsers(key))
                emitter.onComplete()
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<CompanyUser>>() {
                override fun onSuccess(data: List<CompanyUser>) {
                    // An empty result only shows the no-results hint. The adapter keeps its
                    // previous rows, so the list is not cleared.
                    if (data.isNotEmpty()) {
                        refresh(data)
                        findViewById<AppCompatTextView>(R.id.mTvSearchEmpty).visibility = View.GONE
                    } else {
                        findViewById<AppCompatTextView>(R.id.mTvSearchEmpty).visibility = View.VISIBLE
                    }
                }
            })
    }

    /**
     * There are four cases: with no key, it filters by department only (全部 keeps everyone). With a
     * key, it also needs a case-sensitive substring match on name, pinyin, cellphone or email. For
     * example, key "138" with tab 全部 keeps any user whose cellphone contains 138.
     */
    private fun filterUsers(key: String): List<CompanyUser> {
        val targetList = arrayListOf<CompanyUser>()
        if (TextUtils.isEmpty(key)) {
            if (selectedDepartmentName == "全部") {
                targetList.addAll(allList)
            } else {
                for (user in allList) {
                    if (user.departmentName == selectedDepartmentName) {
                        targetList.add(user)
                    }
                }
            }
        } else {
            if (selectedDepartmentName == "全部") {
                for (user in allList) {
                    if (user.userName.contains(key) ||
                        user.pinyin.contains(key) ||
                        user.cellphone.contains(key) ||
                        user.email.contains(key)
                    ) {
                        targetList.add(user)
                    }
                }
            } else {
                for (user in allList) {
                    val condition = user.userName.contains(key) ||
                            user.pinyin.contains(key) ||
                            user.cellphone.contains(key) ||
                            user.email.contains(key)
                    if (user.departmentName == selectedDepartmentName && condition) {
                        targetList.add(user)
                    }
                }
            }
        }
        return targetList
    }

    /**
     * The IndexBar only appears when the list gives at least 10 index entries. The old title
     * decoration is removed before a new one is built for this list, so headers are not drawn
     * twice. Every refresh jumps back to the top.
     */
    private fun refresh(list: List<CompanyUser>) {
        findViewById<IndexBar>(R.id.mIndexBar).setItems(list)
        findViewById<IndexBar>(R.id.mIndexBar).visibility =
            if (findViewById<IndexBar>(R.id.mIndexBar).indexSize >= 10) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.mRvCompanyUser).removeItemDecoration(decoration)
        decoration = TitleItemDecoration(mContext, list)
        findViewById<RecyclerView>(R.id.mRvCompanyUser).addItemDecoration(decoration)
        adapter.setList(list)
        findViewById<RecyclerView>(R.id.mRvCompanyUser).scrollToPosition(0)
        updateSelectedCount()
    }

    /**
     * 更新已选人数
     */
    private fun updateSelectedCount() {
        // Shows the size of selectedUserList, including preselected users who are not in the
        // current filter.
        findViewById<AppCompatTextView>(R.id.mTvSelectedCount).text =
            String.format("已选择：%d", selectedUserList.size)
    }

    /**
     * 确定选择
     */
    private fun submitSelection() {
        // An empty selection stays on screen with a toast. Otherwise the whole selectedUserList
        // goes back as JSON under the same key used to pass it in.
        if (selectedUserList.size <= 0) {
            showToast("请选择联系人")
            return
        }
        val intent = Intent()
        intent.putExtra(EXTRA_SELECTED_USER_JSON, JsonUtils.toJson3(selectedUserList))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
