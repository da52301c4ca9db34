// Stand-in for the KSYun streamer SDK (com.ksyun.media.streamer), which no registry here serves: turns
// touches on the preview into camera zoom and focus. A plain stand-in: with no camera open it
// leaves the touches alone.
package com.ksyun.media.streamer.capture.camera;

import android.view.MotionEvent;
import android.view.View;
import com.ksyun.media.streamer.capture.CameraCapture;

public class CameraTouchHelper implements View.OnTouchListener {
    public void setCameraCapture(CameraCapture cameraCapture) {
    }

    public void setCameraHintView(View hintView) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
