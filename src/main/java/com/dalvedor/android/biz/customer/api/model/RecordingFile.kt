package com.dalvedor.android.biz.customer.api.model

import com.dalvedor.android.base.http.Model

/**
 * 本机的一个录音文件：时长（秒，-1 为获取失败）、大小、录音时间、路径，是否选中、已关联的客户、是否已上传
 */
class RecordingFile(
    var name: String,
    var duration: Int,
    var size: String,
    var createTime: String,
    var absolutePath: String,
    var isSelect: Boolean,
    var pkCompanyAssociated: String?,
    var isUpload: Boolean
) : Model()
