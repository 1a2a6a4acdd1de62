/*
 * Hosts the company details screen. onCreate builds the presenter, gives it a view bound to this
 * activity and a model, attaches the route node, starts it, then hands it the company read from
 * the intent extras. onDestroy destroys the presenter. The extras that createIntent writes are
 * read back with fallbacks equal to its optional parameters' defaults.
 */
package com.dalvedor.android.biz.customer.company.details.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalvedor.android.base.mvp.BaseMvpActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.details.model.CompanyDetailsModelImpl
import com.dalvedor.android.biz.customer.company.details.presenter.CompanyDetailsPresenterImpl
import com.dalvedor.android.biz.customer.company.details.view.CompanyDetailsViewImpl

/**
 * 注册公司详情: the host of the company details view, presenter and model.
 */
class CompanyDetailsActivity : BaseMvpActivity() {

    companion object {
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_COMPANY = "extraCompany"
        private const val EXTRA_IS_SCRAMBLE = "extraIsScramble"
        private const val EXTRA_IS_DUTY_DALVEDOR_USER = "extraIsDutyDalvedorUser"
        private const val EXTRA_CUSTOMER_ID = "extraCustomerID"

        /**
         * JvmOverloads gives Java callers one overload per trailing default, which is what lets
         * CompanyDetailsLauncherImpl pass two or three arguments. For example,
         * createIntent(context, pk) carries company "", isScramble 0, false and customerID 0.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context, pkCompany: String, company: String = "", isScramble: Int = 0,
            isDutyDalvedorUser: Boolean = false, customerID: Int = 0
        ): Intent = Intent(context, CompanyDetailsActivity::class.java)
            .putExtra(EXTRA_PK_COMPANY, pkCompany)
            .putExtra(EXTRA_COMPANY, company)
            .putExtra(EXTRA_IS_SCRAMBLE, isScramble)
            .putExtra(EXTRA_IS_DUTY_DALVEDOR_USER, isDutyDalvedorUser)
            .putExtra(EXTRA_CUSTOMER_ID, customerID)
    }

    private lateinit var presenter: CompanyDetailsPresenterImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_customer_activity_company_details)
        presenter = CompanyDetailsPresenterImpl()
        // View, model and route node are attached before start, and the company is handed over
        // only after start; this activity keeps that order.
        presenter.setView(CompanyDetailsViewImpl(this))
        presenter.setModel(CompanyDetailsModelImpl())
        presenter.attachRouteNode(initBridgeNode())
        presenter.start()
        // Missing extras become "" or the primitive defaults, so init receives non-null strings
        // even when the activity was opened without createIntent.
        presenter.init(
            intent.getStringExtra(EXTRA_PK_COMPANY) ?: "", intent.getStringExtra(EXTRA_COMPANY) ?: "",
            intent.getIntExtra(EXTRA_IS_SCRAMBLE, 0), intent.getBooleanExtra(EXTRA_IS_DUTY_DALVEDOR_USER, false),
            intent.getIntExtra(EXTRA_CUSTOMER_ID, 0)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter created in onCreate once the activity's own teardown has run.
        presenter.destroy()
    }
}
