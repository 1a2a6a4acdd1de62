/*
 * Hosts the express apply form as an MVP screen. onCreate builds the view from the intent's
 * extras, gives it and a new model to the presenter, attaches the route node and starts the
 * presenter. Activity results are passed on to the view, and the presenter is destroyed along with
 * the activity. One newIntent overload carries a draft to edit, and the other carries a preset
 * company.
 */
package com.dalvedor.android.biz.office.express.apply.thiz.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalvedor.android.base.mvp.BaseMvpActivity
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.express.apply.thiz.model.ExpressApplyModelImpl
import com.dalvedor.android.biz.office.express.apply.thiz.presenter.ExpressApplyPresenterImpl
import com.dalvedor.android.biz.office.express.apply.thiz.viewimpl.ExpressApplyViewImpl

/**
 * Requests an express shipment: new (optionally for a given company), or a draft to edit.
 * expressGoodsJson lists the goods types the filter data offers.
 */
class ExpressApplyActivity : BaseMvpActivity() {
    private val presenter = ExpressApplyPresenterImpl()
    private lateinit var view: ExpressApplyViewImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_office_activity_express_apply)
        // The company extras are null unless the company overload was used, and the details JSON
        // is null for a new request; only the goods JSON falls back to empty.
        view = ExpressApplyViewImpl(this, intent.getStringExtra(EXTRA_PK_COMPANY), intent.getStringExtra(EXTRA_COMPANY),
            intent.getStringExtra(EXTRA_EXPRESS_GOODS_JSON) ?: "", intent.getStringExtra(EXTRA_EXPRESS_DETAILS_JSON))
        presenter.setView(view)
        presenter.setModel(ExpressApplyModelImpl())
        presenter.attachRouteNode(initBridgeNode())
        presenter.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The view gets every result unfiltered and must check the request code itself.
        view.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    companion object {
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_COMPANY = "extraCompany"
        private const val EXTRA_EXPRESS_GOODS_JSON = "extraExpressGoodsJson"
        private const val EXTRA_EXPRESS_DETAILS_JSON = "extraExpressDetailsJson"

        fun newIntent(context: Context, expressGoodsJson: String, expressDetailsJson: String? = null): Intent =
            Intent(context, ExpressApplyActivity::class.java)
                .putExtra(EXTRA_EXPRESS_GOODS_JSON, expressGoodsJson)
                .putExtra(EXTRA_EXPRESS_DETAILS_JSON, expressDetailsJson)

        /**
         * Starts a new request for a given company. It reuses the first overload with no details
         * JSON, so it never opens a draft.
         */
        fun newIntent(context: Context, pkCompany: String?, company: String?, expressGoodsJson: String): Intent =
            newIntent(context, expressGoodsJson).putExtra(EXTRA_PK_COMPANY, pkCompany).putExtra(EXTRA_COMPANY, company)
    }
}
