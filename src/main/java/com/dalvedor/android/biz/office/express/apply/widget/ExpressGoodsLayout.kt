/*
 * Stacks one goods row per model in a vertical column and collects their models back into a list.
 * setExpressGoods runs first: it builds the rows and gives each a shared listener that removes a
 * row on delete and records it as childChangeView on select. onActivityResult then routes a picked
 * contract number or order to that recorded row when its goods type matches the request.
 */
package com.dalvedor.android.biz.office.express.apply.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

import com.dalvedor.android.biz.office.express.apply.thiz.model.ExpressEdit
import com.dalvedor.android.biz.office.express.apply.vr.CompanyVROrder

class ExpressGoodsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    // The child that last asked for a selection; it receives the result in onActivityResult
    private var childChangeView: ExpressGoodsView? = null

    init {
        orientation = LinearLayout.VERTICAL
    }

    private fun createGoodsView(): ExpressGoodsView {
        val goodsView = ExpressGoodsView(context)
        addView(goodsView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return goodsView
    }

    /**
     * Appends rows after any already present instead of replacing them; an empty list adds
     * nothing.
     */
    fun setExpressGoods(pkCompany: String, isEdit: Boolean, list: List<ExpressEdit.ExpressGoodsModel>) {
        val listener = object : OnGoodsChangeListener {

            override fun onDeleteGoods(goodsView: ExpressGoodsView) {
                removeView(goodsView)
            }

            override fun onSelectGoods(goodsView: ExpressGoodsView) {
                childChangeView = goodsView
            }
        }
        list.forEach {
            createGoodsView().setExpressGoods(pkCompany, isEdit, it, listener)
        }
    }

    /**
     * Gives either every row's model in display order or null, when there are no rows or any row
     * returns a null model.
     */
    fun getExpressGoodsList(): List<ExpressEdit.ExpressGoodsModel>? {
        if (childCount == 0) return null
        val result = mutableListOf<ExpressEdit.ExpressGoodsModel>()
        for (i in 0 until childCount) {
            // The cast holds because createGoodsView is the only place children are added.
            val child = getChildAt(i) as ExpressGoodsView
            if (child.getExpressGoods() == null) return null
            result.add(child.getExpressGoods()!!)
        }
        return result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null) return
        if (requestCode == ExpressGoodsView.REQUEST_CODE_SELECT_CONTRACT && resultCode == Activity.RESULT_OK) {
            // A missing extra becomes an empty contract number.
            val contractNo = data.getStringExtra("extraContractSelected") ?: ""
            if (childCount == 0) return
            for (i in 0 until childCount) {
                val child = getChildAt(i) as ExpressGoodsView
                // Only the row that last asked is updated, and only when its type ID is 2; a row
                // deleted after asking is no longer a child and matches nothing.
                if (child.getGoodsTypeID() == 2 && child == childChangeView) {
                    child.setContractNo(contractNo)
                    break
                }
            }
        } else if (requestCode == ExpressGoodsView.REQUEST_CODE_SELECT_VR_ORDER && resultCode == Activity.RESULT_OK) {
            val model = data.getSerializableExtra("extraVROrderSelected") as CompanyVROrder
            if (childCount == 0) return
            for (i in 0 until childCount) {
                val child = getChildAt(i) as ExpressGoodsView
                // Same rule as the contract branch, but the type ID must be 8.
                if (child.getGoodsTypeID() == 8 && child == childChangeView) {
                    child.setVROrder(model)
                    break
                }
            }
        }
    }
}
