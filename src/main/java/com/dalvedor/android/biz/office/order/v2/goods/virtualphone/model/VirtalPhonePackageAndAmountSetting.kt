/*
 * Holds the virtual-phone packages and recharge amounts; both lists default to empty, and each
 * option keeps its own isSelected flag for the adapters to read.
 */
package com.dalvedor.android.biz.office.order.v2.goods.virtualphone.model

import com.dalvedor.android.base.http.Model
import java.math.BigDecimal

/** The virtual-phone packages and the recharge amounts (with their gifts) the company can buy. */
class VirtalPhonePackageAndAmountSetting(
    var virtualPhonePackageOptions: List<PackageSetting> = emptyList(),
    var virtualPhoneRechargeAmountOptions: List<AmountSetting> = emptyList()
) : Model() {

    /**
     * A package: its price, included call minutes and the unit price beyond them.
     */
    class PackageSetting(
        var virtualPhonePackageID: Int = 0,
        var price: BigDecimal = BigDecimal.ZERO,
        var totalCallMinutes: Int = 0,
        var outPackagePriceUnit: BigDecimal = BigDecimal.ZERO,
        var isSelected: Boolean = false
    ) : Model()

    /**
     * A recharge option: what is paid and the gift that comes with it.
     */
    class AmountSetting(
        var price: BigDecimal = BigDecimal.ZERO,
        var gift: BigDecimal = BigDecimal.ZERO,
        var isSelected: Boolean = false
    ) : Model()
}
