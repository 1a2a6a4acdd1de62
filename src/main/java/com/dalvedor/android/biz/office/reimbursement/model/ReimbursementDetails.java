/*
 * Holds one editable row of a reimbursement application, the object ReimbursementApplyAdapter
 * binds and writes into. A type of 0 means no fee type chosen, and the adapter stores Amount and
 * Remark trimmed, with Amount cut to at most two decimals as typed.
 */
package com.dalvedor.android.biz.office.reimbursement.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

public class ReimbursementDetails extends Model implements Serializable {
  private static final long serialVersionUID = -7146884225930091931L;

  private int    ReimbursementType;  // 费用类型
  private String Amount;             // 报销金额
  private String AmountTime;         // 时间
  private String Remark;             // 描述

  @Override
  public String toString() {
    // The int type is printed inside quotes, as ReimbursementType='3'.
    return "DetailEntity{"
        + "ReimbursementType='" + ReimbursementType + '\''
        + ", Amount='" + Amount + '\''
        + ", AmountTime='" + AmountTime + '\''
        + ", Remark='" + Remark + '\''
        + '}';
  }

  public int getReimbursementType() {
    return ReimbursementType;
  }

  public void setReimbursementType(int reimbursementType) {
    ReimbursementType = reimbursementType;
  }

  public String getAmount() {
    return Amount;
  }

  public void setAmount(String amount) {
    Amount = amount;
  }

  public String getAmountTime() {
    return AmountTime;
  }

  public void setAmountTime(String amountTime) {
    AmountTime = amountTime;
  }

  public String getRemark() {
    return Remark;
  }

  public void setRemark(String remark) {
    Remark = remark;
  }
}
