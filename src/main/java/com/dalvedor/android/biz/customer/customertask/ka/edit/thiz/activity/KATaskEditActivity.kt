/*
 * Sets up the KA task edit screen. The activity builds the presenter and the view, connects them
 * with the model and route node, and starts the presenter. It then loads the task whose ID came in
 * the intent. Activity results are passed to the view, and the presenter is destroyed with the
 * activity.
 */
package com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalvedor.android.base.mvp.BaseMvpActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.model.KATaskEditModelImpl
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.presenter.KATaskEditPresenterImpl
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.view.KATaskEditViewImpl

/**
 * 执行或编辑一条 KA 任务：界面交给 KATaskEditViewImpl，读写交给 KATaskEditPresenterImpl
 */
class KATaskEditActivity : BaseMvpActivity() {
    private lateinit var presenter: KATaskEditPresenterImpl
    private lateinit var view: KATaskEditViewImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_customer_activity_ka_task_edit)
        presenter = KATaskEditPresenterImpl()
        view = KATaskEditViewImpl(this)
        presenter.setView(view)
        presenter.setModel(KATaskEditModelImpl())
        presenter.attachRouteNode(initBridgeNode())
        presenter.start()
        // Runs last, after the view and model are set, because loading reads through the model and
        // reports to the view. A missing extra loads ID 0.
        presenter.fetchData(intent.getIntExtra(EXTRA_KA_TASK_ID, 0))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        view.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    companion object {
        const val EXTRA_KA_TASK_ID = "extraKATaskID"

        fun createIntent(context: Context, kaTaskID: Int): Intent {
            return Intent(context, KATaskEditActivity::class.java).putExtra(EXTRA_KA_TASK_ID, kaTaskID)
        }
    }
}
