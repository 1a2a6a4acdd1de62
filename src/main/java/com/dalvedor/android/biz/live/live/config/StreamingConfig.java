package com.dalvedor.android.biz.live.live.config;

import com.qiniu.pili.droid.streaming.MediaStreamingManager;

/**
 * 推流配置：推流管理器和直播类型（{@link LiveType#MEDIA} 视频直播 / {@link LiveType#SCREEN} 录屏直播）
 */
public final class StreamingConfig {
    private final MediaStreamingManager mediaStreamingManager = new MediaStreamingManager();
    private int liveType = LiveType.MEDIA;

    public MediaStreamingManager getMediaStreamingManager() {
        return mediaStreamingManager;
    }

    public boolean isReady() {
        return mediaStreamingManager.isReady();
    }

    public int getLiveType() {
        return liveType;
    }

    /**
     * preview: whether the camera preview follows the type (on for camera live, off for screen live)
     */
    public void switchLiveType(int type, boolean preview) {
        liveType = type;
        if (preview && type == LiveType.SCREEN) {
            mediaStreamingManager.pause();
        }
    }

    /** Starts pushing to the live's push URL. */
    public boolean startStreaming(String pushUrl) {
        mediaStreamingManager.setStreamingUrl(pushUrl);
        return mediaStreamingManager.startStreaming();
    }

    public void release() {
        mediaStreamingManager.destroy();
    }
}
