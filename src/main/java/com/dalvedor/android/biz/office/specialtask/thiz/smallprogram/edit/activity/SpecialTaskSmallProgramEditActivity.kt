/*
 * Hosts the MVP screen for a task's small programs. onCreate reads the SpecialTaskEdit and the
 * edit flag from the intent, builds the presenter, hands it the view and model, attaches the route
 * node and starts it. Activity results are forwarded to the view, and the presenter is destroyed
 * with the activity. The presenter and view exist only after onCreate, so the later callbacks rely
 * on it having run.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalvedor.android.base.mvp.BaseMvpActivity
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit
import com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.model.SpecialTaskSmallProgramEditModelImpl
import com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.presenter.SpecialTaskSmallProgramEditPresenterImpl
import com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.view.SpecialTaskSmallProgramEditViewImpl

class SpecialTaskSmallProgramEditActivity : BaseMvpActivity() {

    private lateinit var mPresenter: SpecialTaskSmallProgramEditPresenterImpl
    private lateinit var mView: SpecialTaskSmallProgramEditViewImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_office_activity_special_task_small_program_edit)
        // Throws if the intent lacks a SpecialTaskEdit, so callers should build the intent with
        // createIntent.
        val specialTaskEdit = intent.getSerializableExtra(EXTRA_SPECIAL_TASK_EDIT) as SpecialTaskEdit
        // Defaults to false when the extra is absent.
        val isEdit = intent.getBooleanExtra(EXTRA_IS_EDIT, false)
        mPresenter = SpecialTaskSmallProgramEditPresenterImpl()
        mView = SpecialTaskSmallProgramEditViewImpl(this, specialTaskEdit, isEdit)
        // View, model and route node are all attached before start is called.
        mPresenter.setView(mView)
        mPresenter.setModel(SpecialTaskSmallProgramEditModelImpl())
        mPresenter.attachRouteNode(initBridgeNode())
        mPresenter.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on unfiltered, whatever its requestCode or resultCode.
        mView.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
    }

    companion object {
        /**
         * Private, so the flag can only be set through createIntent, while EXTRA_SPECIAL_TASK_EDIT
         * stays public.
         */
        private const val EXTRA_IS_EDIT = "extraIsEdit"
        const val EXTRA_SPECIAL_TASK_EDIT = "extraSpecialTaskEdit"
        fun createIntent(context: Context, specialTaskEdit: SpecialTaskEdit, isEdit: Boolean): Intent {
            val intent = Intent(context, SpecialTaskSmallProgramEditActivity::class.java)
            intent.putExtra(EXTRA_SPECIAL_TASK_EDIT, specialTaskEdit)
            intent.putExtra(EXTRA_IS_EDIT, isEdit)
            return intent
        }
    }
}
