/*
 * Represents one submitted reimbursement: identifiers, a receipt type code and its name, amount
 * and creation time as strings, an int status, and its line items in list. It extends IndexTag, so
 * it can stand wherever that widget model is expected. titlePart is the only field outside the
 * capitalised naming.
 */
package com.dalvedor.android.biz.office.reimbursement.model;

import com.dalvedor.android.biz.widget.bar.model.IndexTag;

import java.io.Serializable;
import java.util.List;

public class ReimburseRecord extends IndexTag implements Serializable {
  private static final long serialVersionUID = 7945809843520587389L;

  private String              ID;
  private String              PKOAReimbursement;
  private String              Description;
  /**
   * Inside this class the bare name ReceiptType in an expression means this int field, since Java
   * picks a variable over a type for a simple name; the ReceiptType model class would need its
   * qualified name here.
   */
  private int                 ReceiptType;
  private String              Amount;
  private String              PictureUrl;
  private String              ReimbursementDescription;
  private String              CreateTime;
  private int                 Status;
  private String              titlePart;
  private String ReceiptTypeName;

  /**
   * Line items of this record; null until setList is called, and getList returns the stored
   * reference itself.
   */
  private List<ReimburseRecordDetail> list;

  public String getID() {
    return ID;
  }

  public void setID(String ID) {
    this.ID = ID;
  }

  public String getPKOAReimbursement() {
    return PKOAReimbursement;
  }

  public void setPKOAReimbursement(String PKOAReimbursement) {
    this.PKOAReimbursement = PKOAReimbursement;
  }

  public String getDescription() {
    return Description;
  }

  /**
   * The setters assign to the capitalised fields without this, since the parameter names differ
   * only in case.
   */
  public void setDescription(String description) {
    Description = description;
  }

  public int getReceiptType() {
    return ReceiptType;
  }

  public void setReceiptType(int receiptType) {
    ReceiptType = receiptType;
  }

  public String getAmount() {
    return Amount;
  }

  public void setAmount(String amount) {
    Amount = amount;
  }

  public String getPictureUrl() {
    return PictureUrl;
  }

  public void setPictureUrl(String pictureUrl) {
    PictureUrl = pictureUrl;
  }

  public String getReimbursementDescription() {
    return ReimbursementDescription;
  }

  public void setReimbursementDescription(String reimbursementDescription) {
    ReimbursementDescription = reimbursementDescription;
  }

  public String getCreateTime() {
    return CreateTime;
  }

  public void setCreateTime(String createTime) {
    CreateTime = createTime;
  }

  public int getStatus() {
    return Status;
  }

  public void setStatus(int status) {
    Status = status;
  }

  public List<ReimburseRecordDetail> getList() {
    return list;
  }

  public void setList(List<ReimburseRecordDetail> list) {
    this.list = list;
  }

  public String getReceiptTypeName() {
    return ReceiptTypeName;
  }

  public void setReceiptTypeName(String receiptTypeName) {
    ReceiptTypeName = receiptTypeName;
  }

  public String getTitlePart() {
    return titlePart;
  }

  public void setTitlePart(String titlePart) {
    this.titlePart = titlePart;
  }
}
