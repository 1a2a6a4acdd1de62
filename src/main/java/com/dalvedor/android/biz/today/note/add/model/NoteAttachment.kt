package com.dalvedor.android.biz.today.note.add.model

import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia
import java.io.Serializable

/**
 * A photo or video of a note: fileType 1 photo, 2 video; url is the local path until the upload
 * replaces it with the stored one (and its fileName).
 */
class NoteAttachment : IGridMedia, Serializable {
    var url: String = ""
    var fileType: Int = 0
    var fileName: String = ""

    override fun getID(): Int = 0

    override fun getPath(): String = url

    override fun getSort(): Int = 0

    override fun getType(): Int = fileType
}
