/*
 * Shows a drop-down list where the user picks a team and then a salesman, and reports the chosen
 * pair of IDs. Both lists are read from the local database on the io scheduler and handled on the
 * main thread. The work is bound to the destroy event of the hosting VisitCustomerSearchActivity,
 * so the view's context must be that activity. One RecyclerView and adapter serve both menus. The
 * show methods set type, and the click handler uses type to decide which ID to update; picking a
 * team reloads the salesmen for it.
 */
package com.dalvedor.android.biz.today.visitplan.search.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.biz.common.AppSettings
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.contacts.ContactsHelper
import com.dalvedor.android.biz.common.organization.OrganizationConfig
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.db.DbUtil
import com.dalvedor.android.biz.greendao.DalvedorOrganizationDao
import com.dalvedor.android.biz.model.Contacts
import com.dalvedor.android.biz.model.DalvedorOrganization
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.visitplan.search.VisitCustomerSearchActivity
import com.dalvedor.android.biz.today.visitplan.search.filter.adapter.VisitCustomerFilterAdapter
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.model.Options

import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 拜访客户筛选菜单布局
 */
class VisitCustomerFilterMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var adapter: VisitCustomerFilterAdapter
    private var dropDownMenu: DropDownMenuView? = null
    private var tabLayout: VisitCustomerFilterTabLayout? = null
    /**
     * Receives (organizationID, salesmanID); -1 comes from the '不限' entries, whose value is -1.
     */
    private var listener: ((Int, Int) -> Unit)? = null

    //团队列表数据
    private val teamList = mutableListOf<Options>()

    //业务员列表数据
    private val salesmanList = mutableListOf<Options>()

    //当前显示的菜单类型 17=团队 18=业务员
    private var type = 17

    //当前选中的团队和业务员ID
    private var organizationID = -1
    private var salesmanID = -1

    /**
     * The layout must be inflated before initView looks up mRvMenu, and initView must run before
     * initEvent uses the lateinit adapter.
     */
    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_visit_customer_filter_menu, this)
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.mRvMenu).run {
            layoutManager = LinearLayoutManager(context)
            adapter = VisitCustomerFilterAdapter().also { this@VisitCustomerFilterMenuLayout.adapter = it }
        }
    }

    private fun initEvent() {
        adapter.setOnItemClickListener { _, _, position ->
            val menuItem = adapter.getItem(position)
            when (type) {
                17 -> {
                    // Choosing a team resets the salesman choice to -1 and its tab text, because
                    // the earlier salesman may not belong to the new team.
                    organizationID = menuItem.values as Int
                    salesmanID = -1
                    tabLayout?.setText(18, "业务员不限")
                    //通知业务员列表更新数据
                    loadSalesmen(organizationID)
                    notifySelection(menuItem.title)
                }
                18 -> {
                    salesmanID = menuItem.values as Int
                    notifySelection(menuItem.title)
                }
            }
            // Marks only the clicked entry as selected in the adapter's data, then redraws the
            // whole list.
            adapter.data.forEach { it.isSelect = it == menuItem }
            adapter.notifyDataSetChanged()
        }
    }

    private fun initData() {
        //获取团队数据
        getTeamData()
    }

    private fun getTeamData() {
        Observable
            .create<List<DalvedorOrganization>> {
                // The query runs on the io scheduler; the result is handled on the main thread and
                // dropped once the activity is destroyed.
                it.onNext(getTeamDataObservable())
                it.onComplete()
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose((context as VisitCustomerSearchActivity).bindUntilEvent<List<DalvedorOrganization>>(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<DalvedorOrganization>>() {
                override fun onSuccess(data: List<DalvedorOrganization>) {
                    // A '不限' entry with value -1 goes first; each team is marked selected when its
                    // ID equals the current organizationID.
                    teamList.add(Options("团队不限", -1))
                    data.forEach {
                        teamList.add(Options(it.name, it.organizationID.toInt(), organizationID == it.organizationID.toInt()))
                    }
                }
            })
    }

    /**
     * 从数据库查询团队数据
     */
    private fun getTeamDataObservable(): List<DalvedorOrganization> {
        // Returns active, undeleted level-2 organizations whose parent is any of the three team
        // roots from OrganizationConfig, sorted by name.
        return DaoManager.getInstance().daoSession.dalvedorOrganizationDao.queryBuilder()
            .whereOr(
                DalvedorOrganizationDao.Properties.ParentID.eq(OrganizationConfig.getCsTeamRoot()),
                DalvedorOrganizationDao.Properties.ParentID.eq(OrganizationConfig.getGeneralTeamRoot()),
                DalvedorOrganizationDao.Properties.ParentID.eq(OrganizationConfig.getAirTeamRoot())
            )
            .where(DalvedorOrganizationDao.Properties.OrganizationLevel.eq(2))
            .where(DalvedorOrganizationDao.Properties.Status.eq(1), DalvedorOrganizationDao.Properties.IsDeleted.eq(0))
            .orderAsc(DalvedorOrganizationDao.Properties.Name)
            .list()
    }

    private fun loadSalesmen(organizationId: Int) {
        // Cleared at once, so the salesman menu shows no entries from the previous team while the
        // query runs.
        salesmanList.clear()
        Observable
            .create<List<Options>> {
                val dbList = getUserListByOrganizationParentID(organizationId)
                val list = mutableListOf<Options>()
                // The selected '业务员不限' entry (-1) matches salesmanID being reset to -1 when a team
                // is picked.
                list.add(Options("业务员不限", -1, true))
                dbList.forEach { list.add(Options(it.dalvedorUserName, it.dalvedorUserID.toInt())) }
                it.onNext(list)
                it.onComplete()
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose((context as VisitCustomerSearchActivity).bindUntilEvent<List<Options>>(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<Options>>() {
                override fun onSuccess(data: List<Options>) {
                    // If another team was picked before this query finished, the result is
                    // ignored; e.g. pick team 5 then team 8, and a late reply for 5 is dropped.
                    if (organizationId != organizationID) return
                    salesmanList.clear()
                    salesmanList.addAll(data)
                }
            })
    }

    /**
     * 获取联系人
     */
    private fun getUserListByOrganizationParentID(organizationID: Int): List<Contacts> {
        return try {
            val cursor = DaoManager.getInstance().daoMaster.database
                .rawQuery(ContactsHelper.getContactsSqlByParentId(organizationID), arrayOf(organizationID.toString(), organizationID.toString()))
            if (cursor != null && cursor.moveToFirst()) {
                DbUtil.cursorToList(Contacts::class.java, cursor)
            } else {
                cursor?.close()
                emptyList()
            }
        } catch (e: Exception) {
            // Any database error yields an empty list, so the menu then holds only the '不限' entry.
            emptyList<Contacts>()
        }
    }

    /**
     * 用于手动适配高度
     */
    private fun setMenuLayoutParams(itemSize: Int) {
        val rv = findViewById<RecyclerView>(R.id.mRvMenu)
        val lp = rv.layoutParams
        // More than six entries get a fixed 276dp height so the list scrolls; e.g. 7 entries give
        // 276dp, while 6 give wrap_content.
        if (itemSize > 6) {
            lp.height = DensityUtils.dpToPx(context, 276f)
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        rv.layoutParams = lp
    }

    /**
     * 更新标签标题，关闭菜单并回调选中结果
     */
    private fun notifySelection(tabTitle: String) {
        // type picks which tab gets the title, so it must still name the menu that was clicked.
        tabLayout?.setText(type, tabTitle)
        dropDownMenu?.dismiss()
        listener?.invoke(organizationID, salesmanID)
    }

    /**
     * Until this is called, dropDownMenu, tabLayout and listener are null, so selections update
     * the IDs without showing or reporting anything.
     */
    fun setupWithTab(dropDownMenuView: DropDownMenuView, tabLayout: VisitCustomerFilterTabLayout, listener: (Int, Int) -> Unit) {
        this.dropDownMenu = dropDownMenuView
        this.tabLayout = tabLayout
        this.listener = listener
    }

    /**
     * Sets the stored organization and the current user as salesman, appends the user to
     * salesmanList, and re-marks selection by comparing each entry's values with the new IDs; the
     * listener is not called.
     */
    fun reset() {
        val currentUser = UserCache.getUser(context)
        organizationID = AppSettings.getOrganizationId()
        salesmanID = currentUser.dalvedorUserID
        tabLayout?.setText(17, "团队不限")
        tabLayout?.setText(18, currentUser.dalvedorUserName)
        salesmanList.add(Options(currentUser.dalvedorUserName, currentUser.dalvedorUserID))

        teamList.forEach { it.isSelect = it.values == organizationID }
        salesmanList.forEach { it.isSelect = it.values == salesmanID }

    }

    /**
     * type must be set before showing so later clicks update organizationID; the list size sets
     * the height first.
     */
    fun showTeamMenu() {
        type = 17
        setMenuLayoutParams(teamList.size)
        adapter.setList(teamList)
        dropDownMenu?.show()
    }

    fun showSalesmanMenu() {
        type = 18
        setMenuLayoutParams(salesmanList.size)
        adapter.setList(salesmanList)
        dropDownMenu?.show()
    }


}
