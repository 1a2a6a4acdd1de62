package com.dalvedor.android.biz.today.visitplan.details.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia

/**
 * A file of a visit: mediaType 0 voice recording, 1 photo, 2 video; src is the local path until uploaded,
 * then the server's; fileID 0 for a file not yet stored.
 */
class VisitCustomerFile(
    var fileID: Int = 0,
    var fileName: String = "",
    var src: String = "",
    var mediaType: Int = 0,
    var timeSeconds: Int = 0
) : Model(), IGridMedia {
    override fun getID() = fileID

    override fun getPath() = src

    override fun getSort() = 0

    override fun getType() = mediaType
}
