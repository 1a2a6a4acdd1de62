/*
 * One line item of a submitted reimbursement, tied to its parent through PKOAReimbursement, and
 * carrying both the type code and the type name, so showing it needs no lookup in a fee type list.
 * Amount and time stay strings.
 */
package com.dalvedor.android.biz.office.reimbursement.model;

public class ReimburseRecordDetail extends ReimburseBase{
  private static final long serialVersionUID = -4329296145582904901L;
  //PKOAReimbursement主表id
  private String PKOAReimbursement;
  //ReimbursementType费用类型
  private int ReimbursementType;
  //Amount费用金额
  private String Amount;
  //AmountTime费用时间
  private String AmountTime;
  //Remark 费用说明
  private String Remark;
  //ReimbursementTypeName 费用类型名称
  private String ReimbursementTypeName;

  @Override
  public String toString() {
    // Logged under the label ReimburseRecordDetailEntity.
    return "ReimburseRecordDetailEntity{" +
        "PKOAReimbursement='" + PKOAReimbursement + '\'' +
        ", ReimbursementType=" + ReimbursementType +
        ", Amount='" + Amount + '\'' +
        ", AmountTime='" + AmountTime + '\'' +
        ", Remark='" + Remark + '\'' +
        ", ReimbursementTypeName='" + ReimbursementTypeName + '\'' +
        '}';
  }

  public String getPKOAReimbursement() {
    return PKOAReimbursement;
  }

  public void setPKOAReimbursement(String PKOAReimbursement) {
    this.PKOAReimbursement = PKOAReimbursement;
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

  public String getReimbursementTypeName() {
    return ReimbursementTypeName;
  }

  public void setReimbursementTypeName(String reimbursementTypeName) {
    ReimbursementTypeName = reimbursementTypeName;
  }
}
