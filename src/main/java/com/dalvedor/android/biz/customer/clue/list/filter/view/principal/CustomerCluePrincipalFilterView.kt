/*
 * Shows a selectable list of principals for filtering customer clues: a catch-all entry with id
 * -1, followed by the contacts read from the local database for the current organization.
 * loadPrincipalList picks the default selection, builds the options, then on the main thread
 * reports that default to the result listener with isDispatch false, fills the adapter and scrolls
 * to the selected entry. Tapping an item reports it with isDispatch true and moves the single
 * selection. setOnResultListener must be called before loadPrincipalList, or the default report is
 * lost.
 */
package com.dalvedor.android.biz.customer.clue.list.filter.view.principal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.common.AppSettings
import com.dalvedor.android.biz.common.ThreadManage
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.contacts.ContactsHelper
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.list.filter.view.adapter.CustomerClueFilterAdapter
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.db.DbUtil
import com.dalvedor.android.biz.greendao.DalvedorOrganizationDao
import com.dalvedor.android.biz.model.Contacts
import com.dalvedor.android.biz.widget.select.model.Options

class CustomerCluePrincipalFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in initView during init, so it is ready before any public method runs.
     */
    private lateinit var adapter: CustomerClueFilterAdapter

    private var resultListener: ((isDispatch: Boolean, principalId: Int, principalName: String) -> Unit)? =
        null

    private val list = mutableListOf<Options>()

    /**
     * -1 means no principal filter and matches the id of the catch-all option.
     */
    private var principalId: Int = -1
    private var principalName: String = ""

    init {
        // Inflation must come first, because initView looks up the RecyclerView from this layout.
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_customer_clue_principal_filter, this)
        initView()
        // Must follow initView, which assigns the adapter this method uses.
        initEvent()
    }

    private fun initView() {
        val mRvMenu = findViewById<RecyclerView>(R.id.mRvMenu)

        mRvMenu.layoutManager = LinearLayoutManager(mRvMenu.context)
        adapter = CustomerClueFilterAdapter()
        mRvMenu.adapter = adapter
    }

    private fun initEvent() {
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) as Options
            // The listener receives the tapped item before the selection is redrawn; the cast
            // holds because every option built here carries an Int id.
            resultListener?.invoke(true,item.values as Int,item.title)
            // Clearing every flag first keeps at most one item selected.
            adapter.data.forEach {
                it.setSelect(false)
            }
            item.setSelect(true)
            adapter.notifyDataSetChanged()
        }
    }

    fun loadPrincipalList() {

        list.clear()

        val user = UserCache.getUser(context)
        // Department managers default to no filter; anyone else defaults to themselves.
        if (isDepartmentPrincipal(user.dalvedorUserID)) {
            principalId = -1
            principalName = "负责人不限"
        } else {
            principalId = user.dalvedorUserID
            principalName = user.dalvedorUserName
        }

        var contacts = loadContactsByParentId(AppSettings.getOrganizationId())
        var allList = ArrayList<Options>()
        // The catch-all comes first, so it sits at index 0. For example, a non-manager with id 42
        // gets the contact whose id is 42 marked selected.
        allList.add(Options("负责人不限",-1,principalId == -1))
        contacts.forEach {
            allList.add(Options(it.dalvedorUserName,it.dalvedorUserID.toInt(),it.dalvedorUserID.toInt() == principalId))
        }

        list.addAll(allList)

        ThreadManage.INSTANCE.runOnMainThreadRx {
            resultListener?.invoke(false, principalId, principalName)
            adapter.setList(list)
            setMenuLayoutParams(adapter.data.size)
            // The default -1 needs no scrolling, because the catch-all is already at the top.
            if (principalId != -1) {
                list.forEachIndexed { index, options ->
                    if (options.values as Int == principalId) {
                        val mRvMenu = findViewById<RecyclerView>(R.id.mRvMenu)
                        mRvMenu.scrollToPosition(index)
                        // Leaves the lambda after the first match, so the list scrolls only once.
                        return@runOnMainThreadRx
                    }
                }
            }
        }

    }


    private fun loadContactsByParentId(parentId: Int): List<Contacts> {
        return try {
            val rawQuery = DaoManager.getInstance().daoSession.database
                .rawQuery(ContactsHelper.getContactsSqlByParentId(parentId), arrayOf(parentId.toString(), parentId.toString()))
            rawQuery.use {
                // use closes the cursor. An empty result or any exception yields an empty list,
                // leaving only the catch-all option.
                if (rawQuery != null && rawQuery.moveToFirst()) {
                    DbUtil.cursorToList(Contacts::class.java, rawQuery)
                } else emptyList()
            }
        } catch (e: Exception) {
            emptyList()
        }

    }

    private fun isDepartmentPrincipal(dalvedorUserId: Int): Boolean {
        val daoSession = DaoManager.getInstance().daoSession
        val builder = daoSession.dalvedorOrganizationDao.queryBuilder()
        val list = builder.whereOr(
            DalvedorOrganizationDao.Properties.ManageDalvedorUserID.eq(dalvedorUserId),
            DalvedorOrganizationDao.Properties.ViceManageDalvedorUserID.eq(
                dalvedorUserId
            )
        )
            .where(
                DalvedorOrganizationDao.Properties.Status.eq(1),
                DalvedorOrganizationDao.Properties.IsDeleted.eq(0)
            ).orderAsc(
                DalvedorOrganizationDao.Properties.OrganizationLevel
            ).list()

        // Any active, non-deleted organization where the user is manager or vice-manager counts;
        // the sort order does not change the result.
        return !list.isEmpty()
    }

    fun setOnResultListener(listener: (isDispatch: Boolean, principalId: Int, principalName: String) -> Unit) {
        this.resultListener = listener
    }

    fun selectPrincipalItemByPrincipal(principalID: Int) {
        adapter.data.forEach {
            it.setSelect(false)
        }

        // i counts positions for the scroll. If no id matches, every item stays unselected.
        var i = 0
        for (item in adapter.data) {
            if (item.values as Int == principalID) {
                item.setSelect(true)
                val mRvMenu = findViewById<RecyclerView>(R.id.mRvMenu)
                mRvMenu.scrollToPosition(i)
                break
            }
            i++
        }
        adapter.notifyDataSetChanged()
    }

    private fun setMenuLayoutParams(size: Int) {
        val mRvMenu = findViewById<RecyclerView>(R.id.mRvMenu)
        val layoutParams = mRvMenu.layoutParams
        // More than six items get a fixed 240dp height so the list scrolls; for example, seven
        // items show at 240dp, while six wrap their content.
        if (size > 6) {
            layoutParams.height = DensityUtils.dpToPx(context, 240F)
        } else {
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
        }
        mRvMenu.layoutParams = layoutParams
    }

}
