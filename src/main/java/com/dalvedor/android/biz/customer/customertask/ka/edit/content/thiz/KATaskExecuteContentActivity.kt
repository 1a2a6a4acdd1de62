/*
 * Edits the execution text of a KA task and the customer services it covers, then hands both back
 * to the caller as an activity result. createIntent packs the inputs, and initView decides from
 * the status extra whether the screen can be edited. initData fills the text box and the adapter.
 * The add button opens a picker whose result replaces the adapter's list. Save returns the trimmed
 * text and a copy of the list with RESULT_OK and closes the screen.
 */
package com.dalvedor.android.biz.customer.customertask.ka.edit.content.thiz

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.customertask.ka.edit.content.add.KATaskServiceTagAddActivity
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.model.KATaskEdit
import com.dalvedor.android.biz.widget.TitleBar
import java.io.Serializable

/**
 * KA 任务的执行内容：内容文字，以及（已注册客户的培训任务）本次覆盖的客户服务
 */
class KATaskExecuteContentActivity : BizActivity() {

    /**
     * lateinit and built in initView, so initEvent and initData must run after it or they throw.
     */
    private lateinit var tagAdapter: KATaskExecuteContentTrainingTagAdapter
    /**
     * Company key from the intent, empty if absent; it is only forwarded to the service picker.
     */
    private var pkObject: String = ""
    private var editable = true
    private var isReceiver = false

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_ka_task_execute_content

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Status 1, which KATaskEdit marks as executed, makes the screen read-only. A missing
        // extra reads as 0, so the screen stays editable.
        editable = intent.getIntExtra(EXTRA_STATUS, 0) != 1
        isReceiver = intent.getBooleanExtra(EXTRA_IS_RECEIVER, false)
        tagAdapter = KATaskExecuteContentTrainingTagAdapter(editable)
        findViewById<RecyclerView>(R.id.mRvTrainingTag).also {
            it.layoutManager = LinearLayoutManager(mContext)
            it.adapter = tagAdapter
        }
        findViewById<AppCompatEditText>(R.id.mEtContent).isEnabled = editable
        // Hidden rather than disabled, so only a receiver on an editable task can reach the
        // service picker.
        findViewById<AppCompatTextView>(R.id.mTvAddServiceTag).visibility = if (editable && isReceiver) View.VISIBLE else View.GONE
        if (editable) findViewById<TitleBar>(R.id.mTitleBar).setMenuText("保存")
    }

    override fun initEvent() {
        // The menu text is set only when the screen is editable, and this check also stops a
        // read-only screen from saving if the menu is tapped.
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { if (editable) save() }
        findViewById<AppCompatTextView>(R.id.mTvAddServiceTag).setOnClickListener {
            // Passes the rows shown now so the picker can start from them; its result comes back
            // in onActivityResult.
            startActivityForResult(KATaskServiceTagAddActivity.createIntent(mContext, pkObject, tagAdapter.data), REQUEST_CODE_SERVICE_TAG)
        }
        // A delete tap removes just that row from the adapter. Nothing leaves the screen until
        // save returns the list.
        tagAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            if (view.id == R.id.mIvDelete) tagAdapter.removeAt(position)
        })
    }

    override fun initData() {
        pkObject = intent.getStringExtra(EXTRA_PK_OBJECT) ?: ""
        findViewById<AppCompatEditText>(R.id.mEtContent).setText(intent.getStringExtra(EXTRA_EXECUTE_CONTENT) ?: "")
        // When the cast yields null, the adapter gets an empty list instead.
        val list: MutableList<KATaskEdit.Task.CustomerService>? = SerializableUtils.cast(intent.getSerializableExtra(EXTRA_CUSTOMER_SERVICE_LIST))
        tagAdapter.setList(list ?: mutableListOf())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or one that returns no data, leaves the current rows untouched.
        // Otherwise its list replaces them entirely rather than being merged.
        if (requestCode == REQUEST_CODE_SERVICE_TAG && resultCode == Activity.RESULT_OK && data != null) {
            val list: MutableList<KATaskEdit.Task.CustomerService>? = SerializableUtils.cast(data.getSerializableExtra(EXTRA_CUSTOMER_SERVICE_LIST))
            tagAdapter.setList(list ?: mutableListOf())
        }
    }

    private fun save() {
        val intent = Intent()
        intent.putExtra(EXTRA_EXECUTE_CONTENT, findViewById<AppCompatEditText>(R.id.mEtContent).text.toString().trim())
        // Copied into an ArrayList so the extra is Serializable and separate from the adapter's
        // own list.
        intent.putExtra(EXTRA_CUSTOMER_SERVICE_LIST, ArrayList(tagAdapter.data) as Serializable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        const val EXTRA_EXECUTE_CONTENT = "extraExecuteContent"
        const val EXTRA_CUSTOMER_SERVICE_LIST = "extraCustomerServiceList"
        private const val EXTRA_PK_OBJECT = "extraPKObject"
        private const val EXTRA_STATUS = "extraStatus"
        private const val EXTRA_IS_RECEIVER = "extraIsReceiver"
        /**
         * Request code for the service picker; onActivityResult handles only this one.
         */
        private const val REQUEST_CODE_SERVICE_TAG = 16

        /**
         * The list is copied into an ArrayList for the same reason as in save. The status and
         * isReceiver extras feed the editability checks in initView.
         */
        fun createIntent(
            context: Context, pkObject: String, status: Int, content: String,
            customerServiceList: MutableList<KATaskEdit.Task.CustomerService>, isReceiver: Boolean
        ): Intent = Intent(context, KATaskExecuteContentActivity::class.java)
            .putExtra(EXTRA_PK_OBJECT, pkObject)
            .putExtra(EXTRA_STATUS, status)
            .putExtra(EXTRA_EXECUTE_CONTENT, content)
            .putExtra(EXTRA_CUSTOMER_SERVICE_LIST, ArrayList(customerServiceList) as Serializable)
            .putExtra(EXTRA_IS_RECEIVER, isReceiver)
    }
}
