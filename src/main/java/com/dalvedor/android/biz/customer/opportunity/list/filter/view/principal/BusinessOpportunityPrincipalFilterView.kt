/*
 * Shows a scrollable single-choice list of people inside a ConstraintLayout and reports the chosen
 * id and title to a listener. getPrincipalList works on the io scheduler. It picks a default
 * selection from whether the cached user manages or vice-manages an active organization, reads the
 * contacts under the app's organization id, and fills principalList. Back on the main thread,
 * onFinish gives the default to the caller's callback, loads the adapter and sizes the list. Later
 * item clicks move the selection and call the listener given to setOnResultListener.
 */
package com.dalvedor.android.biz.customer.opportunity.list.filter.view.principal

import android.content.Context
import android.database.Cursor
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.base.android.BaseActivity
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.biz.common.AppSettings
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.list.filter.view.adapter.CustomerClueFilterAdapter
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.db.DbUtil
import com.dalvedor.android.biz.greendao.DalvedorOrganizationDao
import com.dalvedor.android.biz.model.Contacts
import com.dalvedor.android.biz.model.DalvedorOrganization
import com.dalvedor.android.biz.widget.select.model.Options
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_customer_layout_business_opportunity_principal_filter.view.*

class BusinessOpportunityPrincipalFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    // Called only on item clicks, never when the default is worked out.
    private var mOnResultListener: ((id: Int, principalName: String) -> Unit)? = null
    private val principalList = mutableListOf<Options>()
    // -1 marks the row with no person restriction. These two fields are written on the io thread
    // and read in onFinish on the main thread.
    private var defaultPrincipalID = -1
    private var defaultPrincipalName = ""
    // Keeps the last clicked id; here it is only passed on to the listener.
    private var principalID = -1
    private lateinit var mAdBusinessOpportunityPrincipalFilter: CustomerClueFilterAdapter

    // Inflation must come first because mRvMenu comes from the inflated layout. initEvent needs
    // the adapter that initView creates.
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.biz_customer_layout_business_opportunity_principal_filter, this)
        initView()
        initEvent()
    }

    private fun initView() {
        with(mRvMenu) {
            layoutManager = LinearLayoutManager(context)
            mAdBusinessOpportunityPrincipalFilter = CustomerClueFilterAdapter()
            adapter = mAdBusinessOpportunityPrincipalFilter
        }
    }

    private fun initEvent() {
        // Every row is compared with the clicked item, so only that one stays selected before the
        // full redraw. The Int cast holds because getPrincipalList builds every Options with an
        // Int value.
        mAdBusinessOpportunityPrincipalFilter.setOnItemClickListener { _, _, position ->
            val item = mAdBusinessOpportunityPrincipalFilter.getItem(position)
            mAdBusinessOpportunityPrincipalFilter.data.forEach {
                it.isSelect = it == item
            }
            mAdBusinessOpportunityPrincipalFilter.notifyDataSetChanged()
            principalID = item.values as Int
            mOnResultListener?.invoke(principalID, item.title)
        }
    }

    fun setOnResultListener(listener: (id: Int, principalName: String) -> Unit) {
        mOnResultListener = listener
    }

    fun getPrincipalList(mListener: ((id: Int, principalName: String) -> Unit)?) {
        // Cleared on the caller's thread before the background work refills it, so a repeat call
        // does not append duplicates.
        principalList.clear()
        Observable.create<Any> { emitter ->
            val currentUser = UserCache.getUser(context)

            // For a manager the default is -1, so the first row is preselected. Anyone else gets
            // their own id: user 42 preselects the row whose value is 42.
            if (isDepartmentPrincipal(currentUser.dalvedorUserID)) {
                defaultPrincipalID = -1
                defaultPrincipalName = "负责人不限"
            } else {
                defaultPrincipalID = currentUser.dalvedorUserID
                defaultPrincipalName = currentUser.dalvedorUserName
            }
            // If this returns empty, including after a failed query, the list still holds the
            // single -1 row.
            val organizationSelections = getUserListByOrganizationParentIDObservable(AppSettings.getOrganizationId())
            val tmpPrincipalList = mutableListOf<Options>(
                Options("负责人不限", -1, defaultPrincipalID == -1)
            )
            organizationSelections.forEach {
                tmpPrincipalList.add(
                    Options(
                        it.dalvedorUserName,
                        it.dalvedorUserID.toInt(),
                        it.dalvedorUserID.toInt() == defaultPrincipalID
                    )
                )
            }
            principalList.addAll(tmpPrincipalList)
            // One emission is enough to reach onFinish; the emitted value is ignored.
            emitter.onNext(Any())
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose((context as BaseActivity).bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onFinish() {
                    // The caller receives the computed default, not a clicked row.
                    mListener?.invoke(defaultPrincipalID, defaultPrincipalName)
                    mAdBusinessOpportunityPrincipalFilter.setList(principalList)
                    setMenuLayoutParams(mAdBusinessOpportunityPrincipalFilter.data.size)
                }
            })
    }

    private fun setMenuLayoutParams(size: Int) {
        mRvMenu.layoutParams = mRvMenu.layoutParams.apply {
            // Six rows or fewer wrap their content. From seven rows the list is fixed at 276dp and
            // scrolls, so the -1 row plus 6 contacts gives size 7 and the fixed height.
            height = if (size > 6) {
                DensityUtils.dpToPx(context, 276f)
            } else {
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            }
        }
    }

    private fun getUserListByOrganizationParentIDObservable(parentID: Int): List<Contacts> {
        var cursor: Cursor? = null
        try {
            cursor = DaoManager.getInstance().daoSession.database
                .rawQuery(com.dalvedor.android.biz.common.contacts.ContactsHelper.getContactsSqlByParentId(parentID), arrayOf(parentID.toString(), parentID.toString()))
            // A null cursor, no rows or any exception each yield an empty list. finally closes the
            // cursor on every path, including these early returns.
            if (cursor == null || !cursor.moveToFirst()) {
                return emptyList()
            }
            val contacts = DbUtil.cursorToList(Contacts::class.java, cursor)
            return contacts
        } catch (e: Exception) {
            return emptyList()
        } finally {
            cursor?.close()
        }
    }

    private fun isDepartmentPrincipal(dalvedorUserId: Int): Boolean {
        // 是否是部门负责人
        val query = DaoManager.getInstance().daoSession.dalvedorOrganizationDao.queryBuilder()
        // Looks for active (Status 1), undeleted organizations the user manages or vice-manages.
        // Only whether any row exists matters, so the ordering does not change the result.
        val list: List<DalvedorOrganization> = query.whereOr(
            DalvedorOrganizationDao.Properties.ManageDalvedorUserID.eq(dalvedorUserId),
            DalvedorOrganizationDao.Properties.ViceManageDalvedorUserID.eq(dalvedorUserId)
        ).where(
            DalvedorOrganizationDao.Properties.Status.eq(1),
            DalvedorOrganizationDao.Properties.IsDeleted.eq(0)
        ).orderAsc(DalvedorOrganizationDao.Properties.OrganizationLevel).list()
        return list.isNotEmpty()
    }
}
