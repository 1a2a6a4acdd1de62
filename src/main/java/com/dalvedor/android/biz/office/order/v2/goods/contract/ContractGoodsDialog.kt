/*
 * Contract goods whose product row picks a contract combo instead of a price item. The first tap
 * loads the combos and builds the pick dialog, and later taps reuse that dialog with the current
 * combo marked. A pick stores the combo id and title and sets the quantity to the combo's number.
 * The title then names the line through itemName, and clear forgets the combo.
 */
package com.dalvedor.android.biz.office.order.v2.goods.contract

import android.content.Context
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.office.order.v2.api.OrderV2ApiService
import com.dalvedor.android.biz.office.order.v2.goods.base.SimpleGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.contract.combo.ContractCombo
import com.dalvedor.android.biz.office.order.v2.goods.contract.combo.ContractComboPickDialog
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 电子签约: added to the receipt as goods 19. The product row picks one of the contract combos
 * (loaded on the first tap): its title names the line and its number is the count bought.
 */
class ContractGoodsDialog(context: Context) : SimpleGoodsDialog(context, 19, 1, "份", "电子签约") {

    private var comboPickDialog: ContractComboPickDialog? = null
    /**
     * 0 stands for no combo picked yet; it is passed to selectCombo on reopening.
     */
    private var comboID = 0
    private var comboTitle: String? = null

    /**
     * Once a combo is picked its title replaces the price item's name on the row and on the
     * receipt line.
     */
    override val itemName: String?
        get() = comboTitle ?: super.itemName

    override fun showItemDialog() {
        // The combos are loaded only once per dialog; reopening marks the stored combo and shows
        // the same dialog.
        comboPickDialog?.let {
            it.selectCombo(comboID)
            it.show()
            return
        }
        OrderV2ApiService.getInstance(context).getContractCombos()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<ContractCombo>>() {
                override fun onStart() {
                    activity.showLoading()
                }

                override fun onSuccess(data: List<ContractCombo>) {
                    // The pick dialog is only built on success. After a failure it stays null, so
                    // the next tap loads again.
                    comboPickDialog = ContractComboPickDialog(context, data).apply {
                        setOnComboSelectedListener { id, title, number ->
                            comboID = id
                            comboTitle = title
                            // The combo's number overrides the stepped quantity: a combo of 50
                            // contracts makes the quantity 50.
                            goods.quantity = number
                            calculateDiscountAmount()
                        }
                        show()
                    }
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                }

                override fun onFinish() {
                    activity.dismissLoading()
                }
            })
    }

    override fun clear() {
        // The combo is reset before super.clear(), because that call redraws through update(),
        // which reads itemName; the row then shows the price item's name again.
        comboID = 0
        comboTitle = null
        super.clear()
    }
}
