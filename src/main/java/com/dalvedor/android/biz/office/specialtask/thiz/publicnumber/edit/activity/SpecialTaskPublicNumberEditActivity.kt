/*
 * Hosts an MVP screen for a special task's public numbers: onCreate reads a SpecialTaskEdit and an
 * edit flag from the intent, builds the view, presenter and model, wires them together and starts
 * the presenter. Results from activities launched by this screen are passed on to the view, and
 * the presenter is destroyed along with the activity. Callers build the launch intent with
 * createIntent, which sets both extras.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dalvedor.android.base.mvp.BaseMvpActivity
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit
import com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.model.SpecialTaskPublicNumberEditModelImpl
import com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.presenter.SpecialTaskPublicNumberEditPresenterImpl
import com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.view.SpecialTaskPublicNumberEditViewImpl

class SpecialTaskPublicNumberEditActivity : BaseMvpActivity() {

    private lateinit var mPresenter: SpecialTaskPublicNumberEditPresenterImpl
    private lateinit var mView: SpecialTaskPublicNumberEditViewImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.biz_office_activity_special_task_public_number_edit)

        // The cast throws when the extra is absent, so the activity needs an intent carrying a
        // SpecialTaskEdit.
        val specialTaskEdit = intent.getSerializableExtra(EXTRA_SPECIAL_TASK_EDIT) as SpecialTaskEdit
        // A missing flag defaults to false.
        val isEdit = intent.getBooleanExtra(EXTRA_IS_EDIT, false)

        mPresenter = SpecialTaskPublicNumberEditPresenterImpl()
        mView = SpecialTaskPublicNumberEditViewImpl(this, specialTaskEdit, isEdit)
        // View, model and route node are all attached before start is called, so start runs with
        // the whole presenter set up.
        mPresenter.setView(mView)
        mPresenter.setModel(SpecialTaskPublicNumberEditModelImpl())
        mPresenter.attachRouteNode(initBridgeNode())
        mPresenter.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The view receives every result code, including cancellations, and decides itself what to
        // do with each request code.
        mView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy so the presenter is released only once the activity itself
        // is being torn down.
        mPresenter.destroy()
    }

    companion object {
        /**
         * This key is public while EXTRA_IS_EDIT is private, so outside code sets the edit flag
         * through createIntent.
         */
        const val EXTRA_SPECIAL_TASK_EDIT = "extraSpecialTaskEdit"
        private const val EXTRA_IS_EDIT = "extraIsEdit"

        fun createIntent(context: Context, specialTaskEdit: SpecialTaskEdit, isEdit: Boolean): Intent {
            return Intent(context, SpecialTaskPublicNumberEditActivity::class.java).apply {
                putExtra(EXTRA_SPECIAL_TASK_EDIT, specialTaskEdit)
                putExtra(EXTRA_IS_EDIT, isEdit)
            }
        }
    }
}
