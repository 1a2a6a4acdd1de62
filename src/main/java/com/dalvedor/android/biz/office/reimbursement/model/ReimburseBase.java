/*
 * Empty serializable Model subtype that lets the header, footer and line-item models share one
 * declared type.
 */
package com.dalvedor.android.biz.office.reimbursement.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

public class ReimburseBase extends Model implements Serializable {
  private static final long serialVersionUID = 1658933635987239923L;

}
