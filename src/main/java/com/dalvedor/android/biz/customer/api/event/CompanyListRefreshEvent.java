package com.dalvedor.android.biz.customer.api.event;

import com.dalvedor.android.biz.event.Event;

/**
 * 公司/门店数据已变（关联、合并、到访、上传录音），相关列表与详情重新加载
 */
public final class CompanyListRefreshEvent extends Event {
}
