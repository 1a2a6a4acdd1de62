/*
 * Pairs a numeric receipt type code with its display name as a serializable Model; the no-argument
 * constructor leaves the code at 0 and the name null until the setters fill them.
 */
package com.dalvedor.android.biz.office.reimbursement.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

public class ReceiptType extends Model implements Serializable {
  private static final long serialVersionUID = 1053032996783016810L;

  private int    receiptType;
  private String receiptTypeName;

  public ReceiptType() {}

  public ReceiptType(int receiptType, String receiptTypeName) {
    this.receiptType = receiptType;
    this.receiptTypeName = receiptTypeName;
  }

  @Override
  public String toString() {
    // The label printed is ReceiptTypeEntity, not the class name, so log searches must use that
    // string.
    return "ReceiptTypeEntity{" +
        "receiptType=" + receiptType +
        ", receiptTypeName='" + receiptTypeName + '\'' +
        '}';
  }

  public int getReceiptType() {
    return receiptType;
  }

  public void setReceiptType(int receiptType) {
    this.receiptType = receiptType;
  }

  public String getReceiptTypeName() {
    return receiptTypeName;
  }

  public void setReceiptTypeName(String receiptTypeName) {
    this.receiptTypeName = receiptTypeName;
  }
}
