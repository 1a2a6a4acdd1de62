/*
 * Hosts the screen for creating or editing a personal archive by building a presenter, view and
 * model and starting the presenter. The view gets the company key and any edit record read from
 * the launch intent. Activity results are forwarded to the view, and the presenter is destroyed
 * with the activity. Of the two intent factories, one starts create mode with a company key and
 * the other starts edit mode with an edit record.
 */
package com.dalvedor.android.biz.customer.archives.personal.create.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalvedor.android.base.mvp.BaseMvpActivity
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.archives.personal.create.model.PersonalArchivesCreateModelImpl
import com.dalvedor.android.biz.customer.archives.personal.create.model.PersonalArchivesEdit
import com.dalvedor.android.biz.customer.archives.personal.create.presenter.PersonalArchivesCreatePresenterImpl
import com.dalvedor.android.biz.customer.archives.personal.create.view.PersonalArchivesCreateViewImpl
import java.io.Serializable

/**
 * 创建档案
 */
class PersonalArchivesCreateActivity : BaseMvpActivity() {

    private lateinit var mPresenter: PersonalArchivesCreatePresenterImpl
    private lateinit var mView: PersonalArchivesCreateViewImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.biz_customer_activity_personal_archives_create)

        // A missing extra becomes an empty string, so the view always receives a non-null key.
        // Edit-mode intents never set this extra, so in edit mode the key is empty.
        val pkRealCompany = intent.getStringExtra(EXTRA_PK_REAL_COMPANY) ?: ""

        // Create-mode intents carry no details extra, and the result of the cast is handed to the
        // view unchanged.
        val edit = SerializableUtils.cast<PersonalArchivesEdit>(intent.getSerializableExtra(EXTRA_ARCHIVES_DETAILS))

        mPresenter = PersonalArchivesCreatePresenterImpl()
        mView = PersonalArchivesCreateViewImpl(this, pkRealCompany, edit)

        // The view, model and route node are all attached before start() runs, so the presenter
        // has its collaborators when it begins.
        mPresenter.setView(mView)
        mPresenter.setModel(PersonalArchivesCreateModelImpl())
        mPresenter.attachRouteNode(initBridgeNode())

        mPresenter.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The view receives every result delivered to this activity, including results of pickers
        // that were started with this activity as their host.
        mView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
    }

    companion object {
        private const val EXTRA_PK_REAL_COMPANY = "extraPkRealCompany"
        private const val EXTRA_ARCHIVES_DETAILS = "extraArchivesDetails"

        /**
         * 创建档案
         */
        fun createIntent(context: Context, pkRealCompany: String): Intent {
            return Intent(context, PersonalArchivesCreateActivity::class.java)
                    .putExtra(EXTRA_PK_REAL_COMPANY, pkRealCompany)
        }

        /**
         * 编辑档案
         */
        fun createIntent(context: Context, archivesDetails: PersonalArchivesEdit?): Intent {
            // Edit mode sets only the details extra, which leaves the company key empty in
            // onCreate.
            return Intent(context, PersonalArchivesCreateActivity::class.java)
                    .putExtra(EXTRA_ARCHIVES_DETAILS, archivesDetails as Serializable)
        }
    }

}
