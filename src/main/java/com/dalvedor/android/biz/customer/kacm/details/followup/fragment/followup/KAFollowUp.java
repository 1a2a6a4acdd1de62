package com.dalvedor.android.biz.customer.kacm.details.followup.fragment.followup;

import java.io.Serializable;

/**
 * KA 客户跟进记录
 */
public class KAFollowUp implements Serializable {
}
