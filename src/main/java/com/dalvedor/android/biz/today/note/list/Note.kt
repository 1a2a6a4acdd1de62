/*
 * Models one response of the note list: a page of rows, the total number of notes, and counts per
 * tab and status. Every field has a default, so values absent from the response stay as zeros and
 * empty lists or strings.
 */
package com.dalvedor.android.biz.today.note.list

import java.io.Serializable

/** One page of notes (api/Note/GetDalvedorNoteList) with the counts of the tabs and statuses. */
class Note(
    var dalvedorNoteList: MutableList<NoteModel> = mutableListOf(),
    var totalCount: Int = 0,
    var dalvedorNoteStatistic: NoteStatistic = NoteStatistic()
) : Serializable {

    /**
     * One row of the list; status is the raw number that NoteListAdapter turns into a name through
     * NoteStatus.
     */
    class NoteModel(
        var dalvedorNoteID: Int = 0,
        var dalvedorNoteNumber: String = "",
        var description: String = "",
        var categoryName: String = "",
        var customer: String = "",
        var cellphone: String = "",
        var company: String = "",
        var dealDalvedorUserName: String = "",
        var createTime: String = "",
        var status: Int = 0
    ) : Serializable

    class NoteStatistic(
        var allCount: Int = 0,
        var todayCount: Int = 0,
        var otherCount: Int = 0,
        var pendingCount: Int = 0,
        var responsedCount: Int = 0,
        var followingCount: Int = 0,
        var processedCount: Int = 0
    ) : Serializable
}
