/*
 * Shows a list of electronic invoice tracking entries handed over by whoever starts this screen.
 * createIntent stores the list as a Serializable extra. initView sets up a vertical RecyclerView
 * with its adapter, and initData reads the extra back into that adapter.
 */
package com.dalvedor.android.biz.office.invoice.electronic.followup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.invoice.electronic.edit.model.ElectronicInvoiceEdit
import java.io.Serializable

class ElectronicInvoiceFollowUpActivity : BizActivity() {
    companion object {
        private const val extraKey = "extraElectronicInvoiceFollowUp"
        /**
         * The list must be a Serializable implementation, or the cast throws ClassCastException;
         * passing null leaves the extra null.
         */
        fun createIntent(context: Context, list: List<ElectronicInvoiceEdit.Track>? = null): Intent {
            return Intent(
                context,
                ElectronicInvoiceFollowUpActivity::class.java
            ).apply { putExtra(extraKey, list as Serializable?) }
        }
    }

    /**
     * Set in initView and first used in initData, so initView has to run first.
     */
    private lateinit var adapter: ElectronicInvoiceFollowUpAdapter

    override val layoutId: Int
        get() = R.layout.biz_office_activity_invoice_track

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val recyclerView = findViewById<RecyclerView>(R.id.mRvInvoiceTrack)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        adapter = ElectronicInvoiceFollowUpAdapter()
        recyclerView.adapter = adapter
    }

    override fun initData() {
        // The extra is null when no list was passed to createIntent.
        adapter.setList(SerializableUtils.cast(intent.getSerializableExtra(extraKey)) as MutableList<ElectronicInvoiceEdit.Track>?)
    }

    override fun initEvent() {

    }
}
