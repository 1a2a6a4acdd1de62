// Stand-in for the push-streaming SDK's MediaStreamingManager (camera capture and upload of the stream
// to a streaming server), which no registry here serves and which needs a camera and the live server.
// It keeps the state the app asks about (ready, which camera, preview running, streaming to which URL
// and face beauty) and uploads nothing.
package com.qiniu.pili.droid.streaming;

public final class MediaStreamingManager {
    private boolean frontCamera = true;
    private boolean previewing;
    private String pushUrl;
    private boolean streaming;
    private boolean faceBeauty;

    /** Always ready: there is no camera or encoder to open. */
    public boolean isReady() {
        return true;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setFaceBeautyEnabled(boolean enabled) {
        faceBeauty = enabled;
    }

    public boolean isFaceBeautyEnabled() {
        return faceBeauty;
    }

    public boolean resume() {
        previewing = true;
        return true;
    }

    public void pause() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setStreamingUrl(String url) {
        pushUrl = url;
    }

    /** Starts "streaming" to the URL set before; false without one. */
    public boolean startStreaming() {
        streaming = pushUrl != null && !pushUrl.isEmpty();
        return streaming;
    }

    public boolean stopStreaming() {
        boolean was = streaming;
        streaming = false;
        return was;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void destroy() {
        stopStreaming();
        previewing = false;
    }
}
