/*
 * Companion vars: every caller reads and overwrites one shared pair.
 */
package com.dalvedor.android.biz.live.emoji

/**
 * 直播消息令牌，进程内共享
 */
class LiveTokenCache {
    companion object {
        var token: String = ""
        /** GetToken 按直播发放令牌：令牌所属的直播 */
        var liveID: Int = 0
    }
}
