package com.dalvedor.android.biz.customer.company.business.mobile.event

/**
 * 手机示例账号有变化：账号列表重新读取
 */
class UpdateMobileUserEvent
