/*
 * Sets up the pre-sale task screen. The activity builds the presenter and the view, gives the
 * presenter its view, model and route node, and starts it. It then calls init with the task ID
 * from the intent. Results of the screens the view opens reach the view through onActivityResult,
 * and the presenter is destroyed with the activity.
 */
package com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalvedor.android.base.mvp.BaseMvpActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.model.PreSaleTaskEditModelImpl
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.presenter.PreSaleTaskEditPresenterImpl
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.view.PreSaleTaskEditViewImpl

/**
 * 执行一条售前任务：界面交给 PreSaleTaskEditViewImpl，读写交给 PreSaleTaskEditPresenterImpl
 */
class PreSaleTaskEditActivity : BaseMvpActivity() {
    private lateinit var presenter: PreSaleTaskEditPresenterImpl
    private lateinit var view: PreSaleTaskEditViewImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_customer_activity_pre_sale_task_edit)
        presenter = PreSaleTaskEditPresenterImpl()
        view = PreSaleTaskEditViewImpl(this)
        presenter.setView(view)
        presenter.setModel(PreSaleTaskEditModelImpl())
        presenter.attachRouteNode(initBridgeNode())
        presenter.start()
        // Comes last so the view and model are in place when the load begins; a missing extra
        // passes 0.
        presenter.init(intent.getIntExtra(EXTRA_CLUE_TASK_ID, 0))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The view opens the quote, visit, calendar and photo pickers through this activity, so
        // their results land here and must be passed on.
        view.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    companion object {
        const val EXTRA_CLUE_TASK_ID = "extraClueTaskID"

        fun createIntent(context: Context, clueTaskID: Int): Intent {
            return Intent(context, PreSaleTaskEditActivity::class.java).putExtra(EXTRA_CLUE_TASK_ID, clueTaskID)
        }
    }
}
