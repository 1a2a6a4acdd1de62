/*
 * Hosts a go-out report's details screen by wiring a view, a presenter and a model together in
 * onCreate and then loading the report whose id came in the intent. The view is built on this
 * activity and handed to the presenter along with a fresh model and the route node. The presenter
 * is started before init, so the report load is the last step. Activity results go straight to the
 * view, and the presenter is destroyed with the activity.
 */
package com.dalvedor.android.biz.today.goout.details.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalvedor.android.base.mvp.BaseMvpActivity
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.goout.details.model.GoOutFilingDetailsModel
import com.dalvedor.android.biz.today.goout.details.presenter.GoOutFilingDetailsPresenterImpl
import com.dalvedor.android.biz.today.goout.details.view.GoOutFilingDetailsViewImpl

/** A go-out report: its companies, adding more, completing it. */
class GoOutFilingDetailsActivity : BaseMvpActivity() {
    private lateinit var mPresenter: GoOutFilingDetailsPresenterImpl
    private lateinit var mView: GoOutFilingDetailsViewImpl

    companion object {
        /**
         * Key for the report id: createIntent writes it and onCreate reads it back, falling back
         * to 0 when it is absent.
         */
        private const val EXTRA_ID = "extraDalvedorOutReportID"

        @JvmStatic
        fun createIntent(context: Context, id: Int): Intent =
            Intent(context, GoOutFilingDetailsActivity::class.java).putExtra(EXTRA_ID, id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_today_activity_go_out_filing_details)
        mView = GoOutFilingDetailsViewImpl(this)
        mPresenter = GoOutFilingDetailsPresenterImpl()
        mPresenter.setView(mView)
        mPresenter.setModel(GoOutFilingDetailsModel())
        mPresenter.attachRouteNode(initBridgeNode())
        mPresenter.start()
        mPresenter.init(intent.getIntExtra(EXTRA_ID, 0))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
    }
}
