/*
 * Dialog for adding a VR camera goods line to a receipt. initData sets the goods to
 * dalvedorGoodsID 3 and quantity 1, builds product options from the matching entry in
 * dalvedorGoodsList, and preselects one of them. Choosing a product, changing the quantity or
 * clearing the form each end in update, which redraws the product name, unit price, discount,
 * quantity and pay amount. onAddToReceiptClick copies the chosen item, its price and any discount
 * onto goods, then calls addGoodsToReceipt.
 */
package com.dalvedor.android.biz.office.order.v2.goods.vrc

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog
import com.dalvedor.android.biz.office.order.v2.list.model.DalvedorGoods
import com.dalvedor.android.biz.office.order.v2.list.model.Goods
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options
import kotlinx.android.synthetic.main.biz_office_dialog_order_vr_camera_goods.*
import java.util.Calendar

class VRCameraGoodsDialog(context: Context) : AbstractGoodsDialog(context) {

    /**
     * Each option carries its DalvedorGoods.GoodsItem in its tag, which setVRCameraProduct casts
     * back. The order of this list is the order shown in the picker.
     */
    private val cameraProductList: MutableList<Options> = mutableListOf()
    /**
     * This is captured once, when the dialog is built. createTime therefore records construction
     * time, not the moment of the click.
     */
    private var currentTime = Calendar.getInstance()

    override val layoutView: View
        get() {
            val view = LayoutInflater.from(context).inflate(R.layout.biz_office_dialog_order_vr_camera_goods, null)
            return view
        }

    override fun initEvent() {
        mTvProduct.setOnClickListener { showVRCameraProductDialog() }
        mIbQuantityAdd.setOnClickListener { updateGoodsQuantity(1) }
        mIbQuantitySubtract.setOnClickListener { updateGoodsQuantity(-1) }
    }

    override fun initData() {
        goods.dalvedorGoodsID = 3
        goods.quantity = 1

        // The loop variable shadows the goods property. Only the first entry with ID 3 supplies
        // options, and break stops the search after it.
        for (goods in dalvedorGoodsList) {
            if (goods.dalvedorGoodsID != 3) {
                continue
            }
            for (item in goods.items) {
                cameraProductList.add(Options(item.goodsItemName, item.dalvedorGoodsItemID, item, false))
            }
            break
        }
        // 默认选中第二项
        if (cameraProductList.isNotEmpty()) {
            // Index 1 is the second option; with a single item the first option is used instead.
            val options = cameraProductList.getOrElse(1) { cameraProductList[0] }
            options.isSelect = true
            setVRCameraProduct(options)
        } else {
            // With no products, the views are still redrawn, so the product name and price show as
            // empty.
            update()
        }

    }

    override fun onAddToReceiptClick() {
        // Nothing is written to goods unless a product has been chosen.
        if ( dalvedorItemGoods == null) {
            showToast("请选择VR产品")
            return
        }

        goods.apply {
            dalvedorGoodsItemID = dalvedorItemGoods!!.dalvedorGoodsItemID
            customDalvedorGoodsItemName = dalvedorItemGoods!!.goodsItemName
            priceType = dalvedorItemGoods!!.priceType
            unitPrice = dalvedorItemGoods!!.unitPrice
            createTime = DateUtils.DEFAULT_YMD_HMS_ISO.format(currentTime.time)
            // At most one concession is added, of type 1, and only when the discount is above
            // 0.00. A discount of 0.0 therefore gives an empty list.
            concessionals = with(ArrayList<Goods.Concessional>(1)) {
                if (customDiscountAmount > DecimalUtils.scaleDouble(0.0, 2)) {
                    add(Goods.Concessional(1, customDiscountAmount))
                }
                this
            }
        }
        addGoodsToReceipt()
    }

    // 实现基类的 discount TextView
    override fun getDiscountTextView(): AppCompatTextView? = mTvDiscount

    override fun getDiscountEditText(): AppCompatEditText? = mEtDiscount

    override fun update() {
        super.update()

        if (this.dalvedorItemGoods != null) {
            mTvProduct.text = this.dalvedorItemGoods!!.goodsItemName
            mTvUnitPrice.text = String.format("¥%s/台",  DecimalUtils.roundDouble(dalvedorItemGoods!!.unitPrice, 2))
        } else {
            mTvProduct.text = ""
            mTvUnitPrice.text = ""
        }
        calculateDiscountAmount()

        mTvQuantity.text = (goods.quantity).toString()

        updatePayAmountView()
    }

    override fun initView() {}

    override fun clear() {
        super.clear()
        // After the base reset, the quantity goes back to 1 and the views are redrawn.
        goods.quantity = 1
        update()
    }

    private fun showVRCameraProductDialog() {
        val context = this.context
        val optionsDialog = OptionsBottomDialog(context)

        // The callback looks up the picked position in the same list that fed the picker, so both
        // must stay in the same order.
        optionsDialog.setData(cameraProductList) { _, position ->
            setVRCameraProduct(cameraProductList[position])
        }

        optionsDialog.show()
    }

    private fun setVRCameraProduct(options: Options) {
        dalvedorItemGoods = options.tag as DalvedorGoods.GoodsItem
        update()
    }
    private fun updateGoodsQuantity(type: Int) {
        if (type == 1) {
            goods.quantity += 1
        } else {
            goods.quantity -= 1
        }
        // The quantity has a floor of 1 and no upper limit. Subtracting at 1 gives 0, which is
        // reset to 1.
        if (goods.quantity <= 0) {
            goods.quantity = 1
        }
        update()
    }

    override fun onEmptyLayoutClick() {

    }
}
