/*
 * Drives a drop-down filter panel for a customer list, with three filters: department, salesman
 * and customer classification. One RecyclerView and one adapter serve all three menus; each show
 * method loads the matching list and records the open menu in type, so the click handler knows
 * which ID to change. reset() reads departments and salesmen from the local database on an IO
 * thread, then refreshSelection marks the current choices, sets the tab titles and reports the
 * filters. Until setupWithTab is called, tab titles, dismissing the drop-down and the listener are
 * all skipped.
 */
package com.dalvedor.android.biz.customer.kacm.list.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.android.BaseActivity
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.AppSettings
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.contacts.ContactsHelper
import com.dalvedor.android.biz.common.organization.OrganizationConfig
import com.dalvedor.android.biz.common.permission.PermissionCache
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.kacm.list.filter.adapter.KACustomerManagementFilterAdapter
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.db.DbUtil
import com.dalvedor.android.biz.greendao.DalvedorOrganizationDao
import com.dalvedor.android.biz.model.Contacts
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.model.Options
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_customer_layout_ka_customer_management_filter_menu.view.*

class KACustomerManagementFilterMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var adapter: KACustomerManagementFilterAdapter
    private var dropDownMenuView: DropDownMenuView? = null
    private var tabLayoutView: KACustomerManagementFilterTabLayout? = null
    // Receives, in order: whether the last department and salesman load succeeded, then the
    // organization, salesman and classification IDs, where -1 means no limit.
    private var listener: ((Boolean, Int, Int, Int) -> Unit)? = null
    // Set true by a successful getDepartmentAndSalesmanData and false by a failed one, so the
    // listener can tell if the lists are current.
    private var isFetchFilterData = false
    // 0x11 is department, 0x12 is salesman and 0x13 is classification; the same code is passed to
    // setTabTitle as the tab key.
    private var type = 0x11
    private val departmentList = mutableListOf<Options>()
    private val salesmanList = mutableListOf<Options>()
    private val classifyList = mutableListOf<Options>()
    // Each ID is compared with Options.values in refreshSelection; -1 matches each list's "no
    // limit" entry.
    private var organizationID = -1
    private var salesmanID = -1
    private var classifyID = -1

    init {
        orientation = LinearLayout.HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_ka_customer_management_filter_menu, this)
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        mRvMenu.layoutManager = LinearLayoutManager(mRvMenu.context)
        adapter = KACustomerManagementFilterAdapter()
        mRvMenu.adapter = adapter
    }

    private fun initEvent() {
        adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val options = adapter.getItem(position)
            when (type) {
                0x11 -> {
                    // A new department invalidates the salesman choice, so salesmanID drops to -1
                    // and the salesman list is reloaded for that department; the listener sees -1
                    // before the reload finishes.
                    organizationID = options.values as Int
                    salesmanID = -1
                    updateTitle(options.title)
                    getSalesmanDataByDepartmentID()
                }
                0x12 -> {
                    salesmanID = options.values as Int
                    updateTitle(options.title)
                }
                0x13 -> {
                    classifyID = options.values as Int
                    updateTitle(options.title)
                }
            }
            // Leaves only the clicked option selected, so a redraw shows a single check.
            adapter.data.forEach { o: Options -> o.isSelect = o == options }
            adapter.notifyDataSetChanged()
        })
    }

    private fun initData() {
        // Fixed classification options; the -1 entry is the unfiltered choice and matches the
        // starting classifyID.
        classifyList.add(Options("类型不限", -1))
        classifyList.add(Options("未注册", 1))
        classifyList.add(Options("已注册", 2))
        classifyList.add(Options("已成交", 3))
    }

    // Shared by every click: retitles the tab of the open menu, closes the drop-down and reports
    // all current filters.
    private fun updateTitle(title: String) {
        tabLayoutView?.setTabTitle(type, title)
        dropDownMenuView?.dismiss()
        listener?.invoke(isFetchFilterData, organizationID, salesmanID, classifyID)
    }

    fun setupWithTab(dropDownMenuView: DropDownMenuView, tabLayout: KACustomerManagementFilterTabLayout, listener: (Boolean, Int, Int, Int) -> Unit) {
        this.dropDownMenuView = dropDownMenuView
        this.tabLayoutView = tabLayout
        this.listener = listener
    }

    fun reset() {
        // Users with isDalvedorManage2 start with no organization or salesman filter. Everyone else
        // is limited to their own organization and their own user ID.
        organizationID = if (PermissionCache.INSTANCE.isManager2()) -1 else AppSettings.getOrganizationId()
        salesmanID = if (PermissionCache.INSTANCE.isManager2()) -1 else UserCache.getUserID(context)
        // Classification is not permission-based, so reset always clears it.
        classifyID = -1
        // The listener is not called here; it fires from refreshSelection once the asynchronous
        // load ends.
        getDepartmentAndSalesmanData()
    }

    private fun getDepartmentAndSalesmanData() {
        // Runs the database reads off the main thread. It fetches active, undeleted child
        // organizations of the KA department in ascending ID order.
        Observable.create<Pair<List<Options>, List<Options>>> { e: ObservableEmitter<Pair<List<Options>, List<Options>>> ->
            val organizations = DaoManager.getInstance().daoSession.dalvedorOrganizationDao.queryBuilder()
                    .where(DalvedorOrganizationDao.Properties.ParentID.eq(OrganizationConfig.INSTANCE.getKADepartmentID()),
                            DalvedorOrganizationDao.Properties.Status.eq(1),
                            DalvedorOrganizationDao.Properties.IsDeleted.eq(0))
                    .orderAsc(DalvedorOrganizationDao.Properties.OrganizationID)
                    .list()
            val newDepartments = ArrayList<Options>()
            // The -1 entry is created pre-selected, but refreshSelection then resets every flag
            // from organizationID.
            newDepartments.add(Options("部门不限", -1, true))
            organizations.forEach { newDepartments.add(Options(it.name, it.organizationID.toInt())) }
            // With no department chosen, salesmen are taken from the KA department as a whole.
            val contacts = queryContacts(if (organizationID == -1) OrganizationConfig.INSTANCE.getKADepartmentID() else organizationID)
            val newSalesmen = ArrayList<Options>()
            newSalesmen.add(Options("业务员不限", -1, true))
            contacts.forEach { newSalesmen.add(Options(it.dalvedorUserName, it.dalvedorUserID.toInt())) }
            e.onNext(Pair(newDepartments, newSalesmen))
            e.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose((context as BaseActivity).bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Pair<List<Options>, List<Options>>>() {
                    override fun onSuccess(data: Pair<List<Options>, List<Options>>) {
                        departmentList.clear()
                        departmentList.addAll(data.first)
                        salesmanList.clear()
                        salesmanList.addAll(data.second)
                        isFetchFilterData = true
                        refreshSelection()
                    }

                    // On failure the previous lists stay; selection and listener still run, with
                    // the flag false.
                    override fun onFailure(e: ApiException) {
                        isFetchFilterData = false
                        refreshSelection()
                    }
                })
    }

    private fun getSalesmanDataByDepartmentID() {
        // Resolved on the calling thread from the organizationID just set by the click, before the
        // background query runs.
        val organizationId = if (organizationID == -1) OrganizationConfig.INSTANCE.getKADepartmentID() else organizationID
        Observable.create<List<Options>> { e: ObservableEmitter<List<Options>> ->
            val contacts = queryContacts(organizationId)
            val contactOptions = ArrayList<Options>(contacts.size)
            contactOptions.add(Options("业务员不限", -1, true))
            contacts.forEach { c: Contacts -> contactOptions.add(Options(c.dalvedorUserName, c.dalvedorUserID.toInt())) }
            e.onNext(contactOptions)
            e.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose((context as BaseActivity).bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<List<Options>>() {
                    // Only the salesman list and tab title are refreshed; refreshSelection is not
                    // called, so the new "no limit" entry keeps its constructor selection,
                    // matching salesmanID -1.
                    override fun onSuccess(data: List<Options>) {
                        salesmanList.clear()
                        salesmanList.addAll(data)
                        tabLayoutView?.setTabTitle(0x12, "业务员不限")
                    }
                })
    }

    // The organization ID is bound to both query arguments. No rows or any exception give an empty
    // list, which leaves only the "no limit" salesman entry.
    private fun queryContacts(organizationId: Int): List<Contacts> {
        return try {
            val cursor = DaoManager.getInstance().daoSession.database
                    .rawQuery(ContactsHelper.getContactsSqlByParentId(organizationId), arrayOf(organizationId.toString(), organizationId.toString()))
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    DbUtil.cursorToList(Contacts::class.java, cursor)
                } else {
                    emptyList()
                }
            } finally {
                // Closed in finally so the cursor is released even if the cursor-to-list
                // conversion throws.
                cursor?.close()
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun setMenuLayoutParams(size: Int) {
        val layoutParams = mRvMenu.layoutParams
        // Lists longer than six rows are capped at 276dp and scroll: seven options give 276dp, six
        // give wrap content.
        if (size > 6) layoutParams.height = DensityUtils.dpToPx(context, 276f) else layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mRvMenu.layoutParams = layoutParams
    }

    // For each list, selects the option whose value equals the stored ID and copies its title to
    // that tab. If none matches, such as an AppSettings organization outside the KA children,
    // nothing is selected and the tab keeps its old title.
    private fun refreshSelection() {
        departmentList.forEach { o: Options ->
            o.isSelect = o.values == organizationID
            if (o.isSelect) tabLayoutView?.setTabTitle(0x11, o.title)
        }
        salesmanList.forEach { o: Options ->
            o.isSelect = o.values == salesmanID
            if (o.isSelect) tabLayoutView?.setTabTitle(0x12, o.title)
        }
        classifyList.forEach { o: Options ->
            o.isSelect = o.values == classifyID
            if (o.isSelect) tabLayoutView?.setTabTitle(0x13, o.title)
        }
        // Called after both a successful and a failed load, so the list screen always gets the
        // filters once reset finishes.
        listener?.invoke(isFetchFilterData, organizationID, salesmanID, classifyID)
    }

    fun showDepartmentMenu() {
        type = 0x11
        setMenuLayoutParams(departmentList.size)
        adapter.setList(departmentList)
        dropDownMenuView?.show()
    }

    fun showSalesmanMenu() {
        type = 0x12
        setMenuLayoutParams(salesmanList.size)
        adapter.setList(salesmanList)
        dropDownMenuView?.show()
        // Finds the index of the first selected salesman so a long list opens at the current
        // choice: a selection at index 9 scrolls to position 9, and no selection means no scroll.
        var position = 0
        var isSelect = false
        val options = adapter.data
        val iterator = options.iterator()
        while (iterator.hasNext()) {
            val o = iterator.next()
            if (o.isSelect) {
                isSelect = true
                break
            }
            ++position
        }
        if (isSelect) {
            mRvMenu.scrollToPosition(position)
        }
    }

    fun showClassifyMenu() {
        type = 0x13
        // The classification list always has four entries, so this always gives wrap-content
        // height.
        setMenuLayoutParams(classifyList.size)
        adapter.setList(classifyList)
        dropDownMenuView?.show()
    }

}
