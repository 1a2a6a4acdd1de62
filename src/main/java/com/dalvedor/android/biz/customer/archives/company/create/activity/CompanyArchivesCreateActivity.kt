/*
 * Builds a screen that either starts from a company key or from an existing CompanyArchivesEdit,
 * chosen by which createIntent overload made its Intent. onCreate reads both extras, hands them to
 * the view, then wires the presenter to that view and a fresh model before calling start().
 * Activity results are passed on to the view, and the presenter is destroyed together with the
 * Activity.
 */
package com.dalvedor.android.biz.customer.archives.company.create.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalvedor.android.base.mvp.BaseMvpActivity
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.archives.company.create.model.CompanyArchivesCreateModelImpl
import com.dalvedor.android.biz.customer.archives.company.create.model.CompanyArchivesEdit
import com.dalvedor.android.biz.customer.archives.company.create.presenter.CompanyArchivesCreatePresenterImpl
import com.dalvedor.android.biz.customer.archives.company.create.impl.CompanyArchivesCreateViewImpl
import java.io.Serializable

/**
 * Desc   : 创建/编辑商家档案
 */
class CompanyArchivesCreateActivity : BaseMvpActivity() {

    private lateinit var view: CompanyArchivesCreateViewImpl
    private lateinit var presenter: CompanyArchivesCreatePresenterImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_customer_activity_company_archives_create)

        // An Intent from the edit factory carries no key extra, so the key falls back to an empty
        // string instead of null.
        val realCompanyPk: String = intent.getStringExtra(EXTRA_PK_REAL_COMPANY) ?: ""
        // Only the edit factory puts this extra, so Intents from the key factory reach this call
        // without it.
        val archivesDetails = SerializableUtils.cast<CompanyArchivesEdit>(intent.getSerializableExtra(EXTRA_ARCHIVES_DETAILS))

        presenter = CompanyArchivesCreatePresenterImpl()
        view = CompanyArchivesCreateViewImpl(
            this,
            realCompanyPk,
            archivesDetails
        )
        // View, model and route node are all attached before start() runs, so start() sees every
        // dependency in place.
        presenter.run {
            setView(view)
            setModel(CompanyArchivesCreateModelImpl())
            attachRouteNode(initBridgeNode())
            start()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from screens opened through this Activity are forwarded so the view can handle
        // them.
        view.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    companion object {

        private const val EXTRA_PK_REAL_COMPANY = "extraPkRealCompany"
        private const val EXTRA_ARCHIVES_DETAILS = "extraArchivesDetails"

        /**
         * 打开新增商家档案界面
         * @param context 上下文
         * @param realCompanyPk 客资公司PK
         */
        fun createIntent(context: Context, realCompanyPk: String): Intent {
            return Intent(context, CompanyArchivesCreateActivity::class.java).apply {
                putExtra(EXTRA_PK_REAL_COMPANY, realCompanyPk)
            }
        }

        /**
         * 打开编辑商家档案界面
         */
        fun createIntent(context: Context, archivesDetails: CompanyArchivesEdit?): Intent {
            return Intent(context, CompanyArchivesCreateActivity::class.java).apply {
                // The cast picks the Serializable overload of putExtra, and the nullable type lets
                // a null details value through.
                putExtra(EXTRA_ARCHIVES_DETAILS, archivesDetails as Serializable?)
            }
        }
    }
}
