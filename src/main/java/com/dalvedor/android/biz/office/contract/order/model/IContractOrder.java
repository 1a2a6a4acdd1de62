package com.dalvedor.android.biz.office.contract.order.model;

import java.math.BigDecimal;

/**
 * An order a paper contract can be linked to: contract type 1 is a current order (its key an order
 * id), 0 an order of the old system (its key text, with its order type).
 */
public interface IContractOrder {
    String getPKObject();

    String getOrderNo();

    String getBusiness();

    String getOrderDescription();

    BigDecimal getOrderAmount();

    int getContractType();

    String getOrderTypeText();
}
