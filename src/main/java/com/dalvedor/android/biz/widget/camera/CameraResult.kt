package com.dalvedor.android.biz.widget.camera

import java.io.Serializable

/**
 * What CameraSelectorActivity captured: type 17 with an image, or 18 with a video.
 */
class CameraResult : Serializable {
    var type: Int = 0
    var image: Image? = null
    var video: Video? = null

    class Image(val path: String, val name: String) : Serializable

    class Video(val path: String, val name: String) : Serializable
}
