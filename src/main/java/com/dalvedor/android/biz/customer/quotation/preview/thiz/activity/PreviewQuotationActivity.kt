/*
 * Shows a quotation preview screen. Its data comes either from a full quotation with its goods
 * list or from a draft sheet id and image URL. createIntent puts both sets of extras into the
 * Intent. onCreate then wires an MVP presenter to its view, model and route node and starts it.
 * Only after that does it pass one set of extras to init or initDraft, chosen by the integer
 * "from" extra. Share results are forwarded to UMShareAPI, and the presenter is destroyed along
 * with the activity.
 */
package com.dalvedor.android.biz.customer.quotation.preview.thiz.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalvedor.android.base.mvp.BaseMvpActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.quotation.model.Quotation
import com.dalvedor.android.biz.customer.quotation.preview.thiz.model.PreviewQuotationModelImpl
import com.dalvedor.android.biz.customer.quotation.preview.thiz.presenter.PreviewQuotationPresenterImpl
import com.dalvedor.android.biz.customer.quotation.preview.thiz.view.PreviewQuotationViewImpl
import com.dalvedor.android.biz.office.order.v2.list.model.Goods
import com.umeng.socialize.UMShareAPI

class PreviewQuotationActivity : BaseMvpActivity() {

	companion object {

		const val REQUEST_CODE = 1

		private val EXTRA_FROM = "extra_from"
		private val EXTRA_QUOTATION = "extraQuotation"
		private val EXTRA_GOODS_LIST = "extraGoodsList"
		private val EXTRA_SHEET_ID = "extraSheetId"
		private val EXTRA_IMAGE_URL = "extraImageUrl"

		/**
		 * Writes every extra no matter what from is. onCreate reads the quotation and goods list
		 * only when from is 0, and the sheet id and image URL for any other value.
		 */
		fun createIntent(context: Context,
		                 from: Int,
		                 quotation: Quotation?,
		                 goodsList: ArrayList<Goods>?,
		                 sheetId: Int,
		                 imageUrl: String
		): Intent {
			val intent = Intent(context, PreviewQuotationActivity::class.java)
			val extras = Bundle()
			extras.putSerializable(EXTRA_QUOTATION, quotation)
			extras.putSerializable(EXTRA_GOODS_LIST, goodsList)
			intent.putExtras(extras)
			intent.putExtra(EXTRA_FROM, from)
			intent.putExtra(EXTRA_SHEET_ID, sheetId)
			intent.putExtra(EXTRA_IMAGE_URL, imageUrl)
			return intent
		}

	}

	private lateinit var mPresenter: PreviewQuotationPresenterImpl
	private lateinit var mView: PreviewQuotationViewImpl
	private lateinit var quotation: Quotation
	private lateinit var goodsList: ArrayList<Goods>
	private var sheetId = 0
	private lateinit var imageUrl: String
	private var goods = Goods()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.biz_customer_activity_quotation_preview)

		// The presenter gets its view, model and route node before start(). init or initDraft runs
		// only after start.
		mPresenter = PreviewQuotationPresenterImpl()
		mView = PreviewQuotationViewImpl(this)
		mPresenter.setView(mView)
		mPresenter.setModel(PreviewQuotationModelImpl())
		mPresenter.attachRouteNode(initBridgeNode())
		mPresenter.start()

		// A missing from extra counts as 0. On this path the non-null casts need both serialized
		// extras to be present.
		if (intent.getIntExtra(EXTRA_FROM, 0) == 0) {
			quotation = intent.getSerializableExtra(EXTRA_QUOTATION) as Quotation
			goodsList = intent.getSerializableExtra(EXTRA_GOODS_LIST) as ArrayList<Goods>
			mPresenter.init(quotation, goodsList)
		}else {
			sheetId = intent.getIntExtra(EXTRA_SHEET_ID, 0)
			// A missing URL becomes an empty string, so the lateinit field is still set before
			// initDraft reads it.
			imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL) ?: ""
			mPresenter.initDraft(sheetId, imageUrl)
		}

	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Passes activity results to UMShareAPI so that share flows opened from this screen get
		// their callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
	}

	override fun onDestroy() {
		super.onDestroy()
		mPresenter.destroy()
	}
}
