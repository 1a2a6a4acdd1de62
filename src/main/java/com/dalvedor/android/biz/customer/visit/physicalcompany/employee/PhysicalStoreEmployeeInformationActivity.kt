/*
 * Lists a store's employees, each with a name and one phone number, and dials that number when it
 * is tapped. The list travels in the launching Intent: createIntent copies it into an ArrayList so
 * it can go in as a Serializable extra, and initData reads it back into the adapter. initView
 * attaches the adapter to the RecyclerView, and initEvent registers the phone tap, which reads the
 * item at the tapped position from that same adapter.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.employee

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.today.api.model.StoreUserMultiCellphone
import java.io.Serializable

/**
 * 门店员工：姓名与电话，点电话拨打
 */
class PhysicalStoreEmployeeInformationActivity : BizActivity() {
    /**
     * Only the first of each employee's numbers is shown and dialled; an empty number list shows
     * and dials an empty string.
     */
    private val adapter = object : BaseQuickAdapter<StoreUserMultiCellphone, BaseViewHolder>(R.layout.biz_customer_item_physical_store_employee) {
        init {
            // Registering the phone view is what lets the listener set in initEvent receive taps
            // on it.
            addChildClickViewIds(R.id.mTvCellphone)
        }

        override fun convert(holder: BaseViewHolder, item: StoreUserMultiCellphone) {
            holder.getView<AppCompatTextView>(R.id.mTvContact).text = item.contactor
            holder.getView<AppCompatTextView>(R.id.mTvCellphone).text = item.cellphoneList.firstOrNull() ?: ""
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_physical_store_employee_information

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<RecyclerView>(R.id.mRvEmployee).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@PhysicalStoreEmployeeInformationActivity.adapter
        }
    }

    override fun initEvent() {
        adapter.setOnItemChildClickListener { _, _, position ->
            AppUtils.callPhone(mContext, adapter.getItem(position).cellphoneList.firstOrNull() ?: "")
        }
    }

    override fun initData() {
        // Unchecked cast: it expects exactly the ArrayList that createIntent put under
        // EXTRA_EMPLOYEES.
        adapter.setList(SerializableUtils.cast<Any?>(intent.getSerializableExtra(EXTRA_EMPLOYEES)) as List<StoreUserMultiCellphone>)
    }

    companion object {
        private const val EXTRA_EMPLOYEES = "extraEmployees"

        fun createIntent(context: Context, employees: List<StoreUserMultiCellphone>): Intent {
            // ArrayList is Serializable, so copying lets any List implementation passed in be
            // stored as an extra.
            return Intent(context, PhysicalStoreEmployeeInformationActivity::class.java).putExtra(EXTRA_EMPLOYEES, ArrayList(employees) as Serializable)
        }
    }
}
