/*
 * Hosts the express details screen as an MVP pair. The goods id from the intent goes into the
 * presenter's constructor, which uses it for the load and the void action. The view is given to
 * the presenter with a new model before start. Activity results go to the view, and the presenter
 * is destroyed with the activity.
 */
package com.dalvedor.android.biz.office.express.details.thiz.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalvedor.android.base.mvp.BaseMvpActivity
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.express.details.thiz.model.ExpressDetailsModelImpl
import com.dalvedor.android.biz.office.express.details.thiz.presenter.ExpressDetailsPresenterImpl
import com.dalvedor.android.biz.office.express.details.thiz.view.ExpressDetailsViewImpl

/** Follows one express request: sender, recipient, goods, logistics and track; receipt, exception, void. */
class ExpressDetailsActivity : BaseMvpActivity() {
    private lateinit var presenter: ExpressDetailsPresenterImpl
    private lateinit var view: ExpressDetailsViewImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_office_activity_express_details)
        view = ExpressDetailsViewImpl(this)
        // A missing extra gives goods id 0, and that value is still used for the requests.
        presenter = ExpressDetailsPresenterImpl(intent.getIntExtra(EXTRA_EXPRESS_GOODS_ID, 0))
        presenter.setView(view)
        presenter.setModel(ExpressDetailsModelImpl())
        presenter.attachRouteNode(initBridgeNode())
        presenter.start()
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
        private const val EXTRA_EXPRESS_GOODS_ID = "extraExpressGoodsID"

        /**
         * This is the only way to pass the goods id, because its extra key is private.
         */
        fun createIntent(context: Context, expressGoodsID: Int): Intent =
            Intent(context, ExpressDetailsActivity::class.java).putExtra(EXTRA_EXPRESS_GOODS_ID, expressGoodsID)
    }
}
