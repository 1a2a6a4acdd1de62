/*
 * The add-company and add-person archive calls return this as their response data, and every field
 * stays at zero until the response fills it.
 */
package com.dalvedor.android.biz.customer.api.model

import com.dalvedor.android.base.http.Model

/**
 * 新建的客户档案：档案主键、完成度（0–1 的比例）与客户类型（1 公司，2 个人）
 */
class CustomerArchives : Model() {
    var customerArchiveID = 0
    var completeRatio = 0.0
    var customerType = 0
}
