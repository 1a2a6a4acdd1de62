package com.dalvedor.android.biz.customer.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * 公司详情需要重新加载
 */
public final class UpdateCompanyDetailsEvent extends Event {
}
