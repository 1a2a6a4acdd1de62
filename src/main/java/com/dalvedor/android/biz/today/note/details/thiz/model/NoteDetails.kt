package com.dalvedor.android.biz.today.note.details.thiz.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalvedor.android.biz.today.note.add.model.NoteAttachment
import java.io.Serializable

/**
 * A note with everything its details screen shows (api/Note/GetDalvedorNoteDetails): the note
 * itself and what the user may do with it, ratings, follow-ups and the status log.
 */
class NoteDetails : Serializable {
    var detailInfo: DetailInfo = DetailInfo()
    var evaluationList: MutableList<NoteEvaluate> = mutableListOf()
    var trackList: ArrayList<FollowUp> = ArrayList()
    var workflowList: MutableList<WorkFlow> = mutableListOf()

    /** changePower 1: the user may handle the note; userPower 2: the user submitted it and may rate it. */
    class DetailInfo : Serializable {
        var detailData: DetailData = DetailData()
        var changePower: Int = 0
        var userPower: Int = 0
        var fileList: MutableList<NoteAttachment> = mutableListOf()
    }

    /** status: -1 cancelled, 0 pending, 1 responded, 2 following up, 3 handled, 4 rated. */
    class DetailData : Serializable {
        var dalvedorNoteID: Int = 0
        var dalvedorNoteNumber: String = ""
        var status: Int = 0
        var description: String = ""
        var categoryID: Int = 0
        var categoryName: String = ""
        var createDalvedorUserID: Int = 0
        var createDalvedorUserName: String = ""
        var createDalvedorUserPhone: String = ""
        var createTime: String = ""
        var pkCompany: String = ""
        var company: String = ""
        var customer: String = ""
        var cellphone: String = ""
        var serviceTime: String = ""
        var dealDalvedorUserID: Int = 0
        var dealDalvedorUserName: String = ""
        var dealDalvedorUserPhone: String = ""
        var tags: List<Int> = emptyList()
    }

    class NoteEvaluate : Serializable {
        var dalvedorUserName: String = ""
        var starLevel: Int = 0
        var avgResponseTime: String = ""
        var avgSolveTime: String = ""
        var tagList: Array<String> = emptyArray()
        var baseTags: List<NoteTag> = emptyList()
    }

    /** A rating tag (item type 17) or the "add a tag" button (18). */
    class NoteTag(var text: String, private val type: Int, var isSelect: Boolean) : MultiItemEntity, Serializable {
        override val itemType: Int
            get() = type
    }

    class FollowUp(
        var id: Int = 0,
        var dalvedorNoteID: Int = 0,
        var dalvedorUserID: Int = 0,
        var dalvedorUserName: String = "",
        var description: String = "",
        var createTime: String = ""
    ) : Serializable

    /** One step of the note's log; status 5 is a transfer to a work order ("转 1024处理"). */
    class WorkFlow : Serializable {
        var status: Int = 0
        var dalvedorUserName: String = ""
        var description: String = ""
        var createTime: String = ""
    }
}
