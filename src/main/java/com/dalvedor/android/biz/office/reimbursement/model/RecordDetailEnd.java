/*
 * Holds the footer of a reimbursement detail view: the image field, a description and the total
 * amount, all kept as strings with no parsing or formatting here. It shares the ReimburseBase
 * supertype with the header and line-item models.
 */
package com.dalvedor.android.biz.office.reimbursement.model;

public class RecordDetailEnd extends ReimburseBase{
  private static final long serialVersionUID = 5351247316779916020L;

  //报销详情（尾部）报销图片
  private String allImage;
  private String recordDetailDes;

  //报销详情（尾部）共XXX元
  private String totalAmount;

  @Override
  public String toString() {
    // Logged under the label RecordDetailEndEntity.
    return "RecordDetailEndEntity{" +
        "totalAmount='" + totalAmount + '\'' +
        ", allImage='" + allImage + '\'' +
        ", recordDetailDes='" + recordDetailDes + '\'' +
        '}';
  }

  public String getTotalAmount() {
    return totalAmount;
  }

  public void setTotalAmount(String totalAmount) {
    this.totalAmount = totalAmount;
  }

  public String getAllImage() {
    return allImage;
  }

  public void setAllImage(String allImage) {
    this.allImage = allImage;
  }

  public String getRecordDetailDes() {
    return recordDetailDes;
  }

  public void setRecordDetailDes(String recordDetailDes) {
    this.recordDetailDes = recordDetailDes;
  }
}
