// Stand-in for CJT2325 CameraView's ClickListener (see ../JCameraView.java): the left (back) button.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
