/*
 * Holds the header of a reimbursement detail view: applicant, application time, a numeric state,
 * the reason text and the type as a display string. The time stays a plain string and the state an
 * int code, with no mapping to text in this class.
 */
package com.dalvedor.android.biz.office.reimbursement.model;

public class RecordDetailStart extends ReimburseBase{

  //报销详情（头部）申请人
  private String recordDetailPerson;
  //报销详情（头部）申请时间
  private String recordDetailApplyTime;
  //报销详情（头部）报销状态
  private int recordDetailState;
  //报销详情（头部）报销事由
  private String recordDetailCostDes;
  //报销详情（头部）报销类型
  private String recordDetailType;

  @Override
  public String toString() {
    return "RecordDetailStartEntity{" +
        "recordDetailPerson='" + recordDetailPerson + '\'' +
        ", recodDetailApplyTime='" + recordDetailApplyTime + '\'' +
        ", recordDetailState=" + recordDetailState +
        ", recordDetailCostDes='" + recordDetailCostDes + '\'' +
        ", recordDetailType='" + recordDetailType + '\'' +
        '}';
  }

  public String getRecordDetailPerson() {
    return recordDetailPerson;
  }

  public void setRecordDetailPerson(String recordDetailPerson) {
    this.recordDetailPerson = recordDetailPerson;
  }

  /**
   * The accessors for recordDetailApplyTime are spelled getRecodDetailApplyTime and
   * setRecodDetailApplyTime, and toString prints recodDetailApplyTime, so callers and log searches
   * must use those spellings.
   */
  public String getRecodDetailApplyTime() {
    return recordDetailApplyTime;
  }

  public void setRecodDetailApplyTime(String recodDetailApplyTime) {
    this.recordDetailApplyTime = recodDetailApplyTime;
  }

  /**
   * The state is a bare int; nothing here turns it into a label.
   */
  public int getRecordDetailState() {
    return recordDetailState;
  }

  public void setRecordDetailState(int recordDetailState) {
    this.recordDetailState = recordDetailState;
  }

  public String getRecordDetailCostDes() {
    return recordDetailCostDes;
  }

  public void setRecordDetailCostDes(String recordDetailCostDes) {
    this.recordDetailCostDes = recordDetailCostDes;
  }

  public String getRecordDetailType() {
    return recordDetailType;
  }

  public void setRecordDetailType(String recordDetailType) {
    this.recordDetailType = recordDetailType;
  }
}
