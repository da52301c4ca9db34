// Stand-in for the KSYun streamer SDK (com.ksyun.media.streamer), which no registry here serves: the
// camera the streamer captures from. A plain stand-in: no camera is opened, so there are no
// camera parameters and no torch.
package com.ksyun.media.streamer.capture;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class CameraCapture {
    public boolean isTorchSupported() {
        return false;
    }

    /** Null: no camera is open. */
    public Camera.Parameters getCameraParameters() {
        return null;
    }

    public void setCameraParameters(Camera.Parameters parameters) {
    }
}
