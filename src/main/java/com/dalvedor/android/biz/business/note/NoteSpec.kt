package com.dalvedor.android.biz.business.note

import com.dalvedor.android.R

/**
 * Settings of one note screen: NoteBuilder sets them, NoteInformationActivity reads them.
 */
class NoteSpec private constructor() {
    var title: String = "备注"
    var menuText: String = "保存"
    /** A colour resource. */
    var menuTextColor: Int = R.color.color_base_text4
    var hint: String = "请输入备注"
    /** The text the screen opens with. */
    var note: String = ""
    var emptyTip: String = "请输入内容"
    var minLength: Int = 0
    var maxLength: Int = 200
    /** At most this many lines of input; 0 sets no limit. */
    var maxLines: Int = 0

    companion object {
        private var instance = NoteSpec()

        fun getInstance(): NoteSpec = instance

        /** A new instance with the defaults, shared from now on. */
        fun getCleanInstance(): NoteSpec {
            instance = NoteSpec()
            return instance
        }
    }
}
