/*
 * Shows one goods entry of an express form, filled by setExpressGoods from a model object that the
 * view then edits in place. setExpressGoods must run first, because the model and listener are
 * lateinit and the delete, add and subtract buttons wired in init read them. In edit mode the
 * goods type decides how the code field or the associated-order field is filled. Type 2 opens a
 * contract selector and type 8 a VR order selector, both started for a result through the hosting
 * ExpressApplyActivity, and setContractNo and setVROrder write the chosen value back.
 * getExpressGoods validates the entry and copies the text fields into the model before returning
 * it.
 */
package com.dalvedor.android.biz.office.express.apply.widget

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.express.apply.contract.CompanyContractSelectorActivity
import com.dalvedor.android.biz.office.express.apply.thiz.activity.ExpressApplyActivity
import com.dalvedor.android.biz.office.express.apply.thiz.model.ExpressEdit
import com.dalvedor.android.biz.office.express.apply.vr.CompanyVROrder
import com.dalvedor.android.biz.office.express.apply.vr.CompanyVROrderSelectorActivity
import com.dalvedor.android.biz.office.express.details.thiz.activity.ExpressDetailsActivity
import com.hjq.toast.ToastUtils

/**
 * Inflates its layout into itself, so all child views are looked up with findViewById on this
 * view.
 */
class ExpressGoodsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Empty until setExpressGoods runs; while it is empty, neither selector can be opened.
     */
    private var pkCompany: String = ""
    /**
     * Copy of the type ID taken in setExpressGoods, 0 when the model has no type; later changes to
     * the model's type do not update it.
     */
    private var goodsTypeID = 0
    /**
     * The same object passed to setExpressGoods, mutated by the count buttons, the two setters and
     * getExpressGoods.
     */
    private lateinit var expressGoods: ExpressEdit.ExpressGoodsModel;
    private lateinit var mOnGoodsChangeListener: OnGoodsChangeListener

    /**
     * Both codes are passed to startActivityForResult, so the hosting activity's result callback
     * receives them and can tell the contract result from the VR order result.
     */
    companion object {
        //请求码-->
        const val REQUEST_CODE_SELECT_CONTRACT = 145
        const val REQUEST_CODE_SELECT_VR_ORDER = 146
    }

    /**
     * Click listeners are attached here, before any model exists; a click before setExpressGoods
     * would access an uninitialized lateinit property.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.biz_office_layout_express_goods, this)

        findViewById<ImageButton>(R.id.mIbDelete).setOnClickListener {
            showDeleteDialog(context, this,it)
        }
        findViewById<ImageButton>(R.id.mIbNumberAdd).setOnClickListener {
            onNumberAddClick(this,it)
        }
        findViewById<ImageButton>(R.id.mIbNumberSubtract).setOnClickListener {
            onNumberSubtractClick(this,it)
        }
    }

    fun setExpressGoods(pkCompany: String, isEdit: Boolean, data: ExpressEdit.ExpressGoodsModel, listener: OnGoodsChangeListener) {
        this.pkCompany = pkCompany
        expressGoods = data
        mOnGoodsChangeListener = listener
        // A missing type becomes 0, which falls into the else branch further down.
        val expressGoodsTypeID = data.expressGoodsType?.expressGoodsTypeID ?: 0
        goodsTypeID = expressGoodsTypeID
        findViewById<AppCompatTextView>(R.id.mTvGoodsName).text = data.expressGoodsType?.name
        // mTvNumber is the count next to the add and subtract buttons and mTvDisplayNumber the
        // read-only one; each mode shows only one of the two.
        findViewById<AppCompatTextView>(R.id.mTvNumber).text = "${expressGoods.goodsCount}"
        findViewById<EditText>(R.id.mEtGoodsCode).setText(expressGoods.goodsCode)
        findViewById<AppCompatTextView>(R.id.mTvDisplayNumber).text = "${expressGoods.goodsCount}"
        findViewById<EditText>(R.id.mEtGoodsDescription).setText(expressGoods.description)

        val vrCameraOrderModel = expressGoods.associatedOrder
        // An order ID of 0 counts as no associated order, both here and in getExpressGoods.
        if (vrCameraOrderModel != null && vrCameraOrderModel.orderID != 0) {
            findViewById<AppCompatTextView>(R.id.mTvGoodsAssociated).text = vrCameraOrderModel.orderNum
        }
        if (isEdit) {
            findViewById<LinearLayout>(R.id.mLlOperateNumber).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.mTvDisplayNumber).visibility = View.GONE
            // Entries with a positive expressGoodsID lose the delete button, so only entries
            // without one can be removed.
            if(expressGoods.expressGoodsID >0 ){//快递单商品
                findViewById<ImageButton>(R.id.mIbDelete).visibility = View.GONE
            }

            when (expressGoodsTypeID) {
                2 -> {
                    //电子合同
                    findViewById<EditText>(R.id.mEtGoodsCode).setFocusable(false);
                    // Making the code field unfocusable stops typing, so it can only be filled
                    // through its click handler.
                    findViewById<EditText>(R.id.mEtGoodsCode).setFocusableInTouchMode(false);
                    setupContractClick()
                }
                8 -> {
                    //VR相机
                    findViewById<AppCompatTextView>(R.id.mTvGoodsAssociated).setOnClickListener {
                        // Reports this view to the listener before the selector is started.
                        mOnGoodsChangeListener.onSelectGoods(this)
                        openVROrderSelector()
                    }

                }
                else -> {
                    // For every other type the associated-order field is disabled.
                    findViewById<AppCompatTextView>(R.id.mTvGoodsAssociated).isEnabled = false
                }

            }
        } else {
            // Read-only mode disables all inputs and makes a tap on the name open the details
            // screen for this goods ID.
            findViewById<LinearLayout>(R.id.mLlOperateNumber).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.mTvDisplayNumber).visibility = View.VISIBLE
            findViewById<EditText>(R.id.mEtGoodsCode).isEnabled = false
            findViewById<EditText>(R.id.mEtGoodsCode).setHint("")
            findViewById<EditText>(R.id.mEtGoodsDescription).isEnabled = false
            findViewById<EditText>(R.id.mEtGoodsDescription).setHint("")
            findViewById<AppCompatTextView>(R.id.mTvGoodsAssociated).isEnabled = false
            findViewById<ImageButton>(R.id.mIbDelete).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.mTvGoodsName).setOnClickListener {
                openGoodsDetails(this)
            }
        }
    }

    /**
     * Returns early when pkCompany is empty, so the code field then gets no click action at all.
     */
    private fun setupContractClick() {
        if (TextUtils.isEmpty(pkCompany)) return
        findViewById<EditText>(R.id.mEtGoodsCode).setOnClickListener {
            mOnGoodsChangeListener.onSelectGoods(this)
            // The cast requires this view to sit inside an ExpressApplyActivity, because the
            // selector is started from that activity.
            val activity = context as ExpressApplyActivity
            activity.startActivityForResult(
                    CompanyContractSelectorActivity.createIntent(
                            context,
                            17,
                            pkCompany,
                            2,
                            expressGoods.goodsCode
                    ),
                    REQUEST_CODE_SELECT_CONTRACT
            )
        }
    }

    private fun openVROrderSelector() {
        if (TextUtils.isEmpty(pkCompany)) return
        // With no associated order, an empty string is passed to the selector.
        var pkvrCameraOrder = expressGoods.associatedOrder?.PKVRCameraOrder ?: ""
        val activity = (context as ExpressApplyActivity)
        activity.startActivityForResult(
                CompanyVROrderSelectorActivity.LAUNCHER.createIntent(context, pkCompany, 8, pkvrCameraOrder),
                REQUEST_CODE_SELECT_VR_ORDER
        )
    }


    /**
     * Returns null after a toast when a type 2 entry has no code or a type 8 entry has no order
     * with a nonzero ID. Otherwise the trimmed field texts overwrite the model and the same object
     * is returned. Other types are never rejected.
     */
    fun getExpressGoods(): ExpressEdit.ExpressGoodsModel? {
        val strGoodsCode = findViewById<EditText>(R.id.mEtGoodsCode).text.toString().trim()
        val strGoodsDec = findViewById<EditText>(R.id.mEtGoodsDescription).text.toString().trim()
        val expressGoodsTypeID = expressGoods.expressGoodsType?.expressGoodsTypeID ?: 0
        when (expressGoodsTypeID) {
            2 -> {
                //电子合同
                if (TextUtils.isEmpty(strGoodsCode)) {
                    ToastUtils.show("请选择合同")
                    return null
                }
            }
            8 -> {
                //vr相机
                if (expressGoods.associatedOrder == null || expressGoods.associatedOrder?.orderID == 0) {
                    ToastUtils.show("请关联VR相机订单")
                    return null
                }
            }

        }

        expressGoods.goodsCode = strGoodsCode
        expressGoods.description = strGoodsDec
        return expressGoods
    }

    /**
     * Returns the value fixed at the last setExpressGoods call.
     */
    fun getGoodsTypeID(): Int {
        return goodsTypeID
    }


    //商品的增减
    private fun changeGoodsCount(changeType: Int) {
        // Any value other than 1 decrements, and the count never drops below 1: for example, 1
        // minus one gives 0, which is reset to 1.
        if (changeType == 1) {
            expressGoods.goodsCount += 1
        } else {
            expressGoods.goodsCount -= 1
            if (expressGoods.goodsCount < 1) {
                expressGoods.goodsCount = 1
            }
        }

        findViewById<AppCompatTextView>(R.id.mTvNumber).text = "${expressGoods.goodsCount}"
    }


    /**
     * Only the positive button reaches the listener; cancelling leaves the entry in place.
     */
    private fun showDeleteDialog(context: Context, goodsView: ExpressGoodsView,view:View) {
        AlertDialog.Builder(context).setMessage("确定删除${expressGoods.expressGoodsType?.name}吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", DialogInterface.OnClickListener { di, which ->
                    onDeleteConfirmed(goodsView, di, which)
                }).show()
    }

    private fun onDeleteConfirmed(goodsView: ExpressGoodsView, di: DialogInterface, which: Int) {
        mOnGoodsChangeListener.onDeleteGoods(goodsView)
    }

    private fun onNumberAddClick(goodsView: ExpressGoodsView,view:View) {
        changeGoodsCount(1)
    }

    private fun onNumberSubtractClick(goodsView: ExpressGoodsView,view:View) {
        changeGoodsCount(2)
    }

    //合同变更
    fun setContractNo(contractNo: String) {
        expressGoods.goodsCode = contractNo
        // The count is the number of comma-separated parts, so "A,B,C" gives 3. The buttons are
        // then disabled so the count stays tied to the selection.
        expressGoods.goodsCount = contractNo.split(",").size
        //商品数
        findViewById<AppCompatTextView>(R.id.mTvNumber).text = "${expressGoods.goodsCount}"
        findViewById<ImageButton>(R.id.mIbNumberAdd).isEnabled = false
        findViewById<ImageButton>(R.id.mIbNumberSubtract).isEnabled = false
        findViewById<EditText>(R.id.mEtGoodsCode).setText(contractNo)
    }


    //VR订单变更
    fun setVROrder(order: CompanyVROrder) {
        // The count comes from the order, and the buttons are disabled the same way as for
        // contracts.
        expressGoods.associatedOrder = order
        expressGoods.goodsCount = order.count
        //商品数
        findViewById<AppCompatTextView>(R.id.mTvNumber).text = "${expressGoods.goodsCount}"
        findViewById<ImageButton>(R.id.mIbNumberAdd).isEnabled = false
        findViewById<ImageButton>(R.id.mIbNumberSubtract).isEnabled = false
        findViewById<AppCompatTextView>(R.id.mTvGoodsAssociated).text = order.orderNum
    }

    /**
     * Starts the details screen for this entry's expressGoodsID; it uses the view's context
     * directly, with no cast to ExpressApplyActivity.
     */
    private fun openGoodsDetails(goodsView: ExpressGoodsView) {
        context.startActivity(ExpressDetailsActivity.createIntent(context, expressGoods.expressGoodsID))
    }
}
