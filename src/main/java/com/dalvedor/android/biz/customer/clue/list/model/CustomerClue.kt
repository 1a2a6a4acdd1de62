/*
 * Models one page of the clue list together with the total count. Each clue carries location keys
 * and names, contact details, status and type codes, its belongs and its tags. The classes are
 * Serializable, and labelList is marked @Transient so the generated labels are not written out.
 */
package com.dalvedor.android.biz.customer.clue.list.model

import com.dalvedor.android.biz.customer.clue.label.CustomerClueLabel
import java.io.Serializable

/**
 * 客户线索列表：一页线索与总数
 */
class CustomerClue : Serializable {
    var clueList: MutableList<CustomerClueModel> = mutableListOf()
    var totalCount: Int = 0

    class CustomerClueModel : Serializable {
        var clueID: Int = 0
        var pkCity: String = ""
        var city: String = ""
        var pkDistrict: String = ""
        var district: String = ""
        var company: String = ""
        var customerName: String = ""
        var cellphone: String = ""
        var status: Int = 0
        var clueType: Int = 0
        var clueSource: Int = 0
        var scrambleStatus: Int = 0
        var trackTime: String = ""
        var latestCallTime: String = ""
        var taskDalvedorUserName: String = ""
        var isMainClue: Int = 0
        var isSelect: Boolean = false
        var clueBelongs: MutableList<ClueBelong> = mutableListOf()
        var clueTags: MutableList<ClueTag> = mutableListOf()
        /** 列表显示的标签，由类型、来源和标签生成 */
        @Transient
        var labelList: MutableList<CustomerClueLabel> = mutableListOf()

        class ClueBelong : Serializable {
            var belongID: Int = 0
            var belongName: String = ""
            var adviserName: String = ""
        }

        /**
         * Every parameter has a default, so on the JVM Kotlin also emits a no-argument
         * constructor.
         */
        class ClueTag(
            var clueTagID: Int = 0,
            var tagName: String = "",
            var dalvedorUserID: Int = 0,
            var isSelected: Int = 0
        ) : Serializable
    }
}
