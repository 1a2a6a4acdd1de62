package com.dalvedor.android.biz.today.apply.model

import com.dalvedor.android.base.http.Model

/**
 * VIP房源试用的附加信息：公司申请试用的次数，已有的任务（有则不再填写执行时间和任务标签）
 */
class HouseTrialExtraInfo(val requestCount: Int, val PKTask: String?) : Model()
