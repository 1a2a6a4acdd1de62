/*
 * Carries one message from the reimbursement form to EventBus subscribers: despite its name,
 * position holds the event kind, and data holds an optional payload, which the adapter fills with
 * the row index for a date request.
 */
package com.dalvedor.android.biz.office.reimbursement.event;

import com.dalvedor.android.biz.event.Event;

public class ReimburseEvent extends Event{
  //事件类型：1 选择日期； 2 金额或明细变化
  private int    position;
  //存入数据
  private String data;

  public ReimburseEvent(int position, String data) {
    this.position = position;
    this.data = data;
  }

  @Override
  public String toString() {
    return "ReimburseEvent{" +
        "position=" + position +
        ", data=" + data +
        '}';
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public String getData() {
    return data;
  }

  public void setData(String data) {
    this.data = data;
  }
}
