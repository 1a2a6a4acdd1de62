/*
 * Holds the two lists a company-orders reply carries, current and old-system, each starting as an
 * empty list. Order exposes its fields through the IContractOrder getters, so both lists can be
 * handled as one IContractOrder list.
 */
package com.dalvedor.android.biz.office.contract.order.model;

import com.dalvedor.android.base.http.Model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A company's orders that a paper contract can be linked to (or is linked to): the current ones and
 * those of the old system.
 */
public class ContractOrder extends Model {
    private List<Order> ContractOrderNewList = new ArrayList<>();
    private List<Order> ContractOrderOldList = new ArrayList<>();

    public List<Order> getContractOrderNewList() {
        return ContractOrderNewList;
    }

    public List<Order> getContractOrderOldList() {
        return ContractOrderOldList;
    }

    public static class Order extends Model implements IContractOrder {
        /**
         * The key that the order picker ticks and returns; it defaults to "".
         */
        private String PKObject = "";
        private String OrderNo = "";
        private String Business = "";
        private String OrderDescription = "";
        private BigDecimal OrderAmount = BigDecimal.ZERO;
        /**
         * Defaults to 1, the current-order kind in IContractOrder's scheme.
         */
        private int ContractType = 1;
        private String OrderTypeText = "";

        @Override
        public String getPKObject() {
            return PKObject;
        }

        @Override
        public String getOrderNo() {
            return OrderNo;
        }

        @Override
        public String getBusiness() {
            return Business;
        }

        @Override
        public String getOrderDescription() {
            return OrderDescription;
        }

        @Override
        public BigDecimal getOrderAmount() {
            return OrderAmount;
        }

        @Override
        public int getContractType() {
            return ContractType;
        }

        @Override
        public String getOrderTypeText() {
            return OrderTypeText;
        }
    }
}
