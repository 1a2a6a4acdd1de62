// Stand-in for CJT2325 CameraView's CameraInterface (see JCameraView.java). The stand-in opens no
// camera of its own, so releasing it has nothing to do.
package com.cjt2325.cameralibrary;

public final class CameraInterface {
    private CameraInterface() {
    }

    public static void destroyCameraInterface() {
    }
}
