// Stand-in for the KSYun streamer SDK (com.ksyun.media.streamer), which no registry here serves:
// the live streamer. A plain stand-in: it keeps the settings it is given but opens no camera and
// sends nothing. Through the listeners it reports camera init done (1000) on startCameraPreview,
// and on startStream "stream opened" (0) when it keeps a URL, "connect failed" (-1006) when not.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Callbacks are posted to the main looper, so they come after the call returns; stopStream and
 * release drop those still queued, and the url is read when the post runs, not when startStream is
 * called.
 */
public class KSYStreamer {
    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CameraCapture mCameraCapture = new CameraCapture();
    private final ImgTexFilterMgt mFilterMgt = new ImgTexFilterMgt();
    private final GLRender mGlRender = new GLRender();
    private OnInfoListener mOnInfo;
    private OnErrorListener mOnError;
    private int mEncodeMethod = 2;
    private int mCameraFacing;
    private String mUrl;

    public KSYStreamer(Context context) {
    }

    public CameraCapture getCameraCapture() {
        return mCameraCapture;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return mFilterMgt;
    }

    public GLRender getGlRender() {
        return mGlRender;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfo = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnError = listener;
    }

    public void startCameraPreview() {
        mHandler.post(() -> {
            if (mOnInfo != null) mOnInfo.onInfo(1000, 0, 0);
        });
    }

    public void stopCameraPreview() {
    }

    public boolean startStream() {
        mHandler.post(() -> {
            if (mUrl != null && !mUrl.isEmpty()) {
                if (mOnInfo != null) mOnInfo.onInfo(0, 0, 0);
            } else if (mOnError != null) {
                mOnError.onError(-1006, 0, 0);
            }
        });
        // Always true, even with no url; the failure comes only through the error listener.
        return true;
    }

    public boolean stopStream() {
        mHandler.removeCallbacksAndMessages(null);
        return true;
    }

    public int getVideoEncodeMethod() {
        return mEncodeMethod;
    }

    public void setEncodeMethod(int method) {
        mEncodeMethod = method;
    }

    public int getCameraFacing() {
        return mCameraFacing;
    }

    public void setCameraFacing(int facing) {
        mCameraFacing = facing;
    }

    public void switchCamera() {
        // Flips 0 and 1; any other facing leaves that range, e.g. 2 becomes -1.
        mCameraFacing = 1 - mCameraFacing;
    }

    /** Mono unless told otherwise; nothing here tells otherwise. */
    public int getAudioChannels() {
        return 1;
    }

    /** Nothing is sent, so nothing is uploaded. */
    public int getUploadedKBytes() {
        return 0;
    }

    /** No frame is drawn, so the listener gets null. */
    public void requestScreenShot(GLRender.ScreenShotListener listener) {
        mHandler.post(() -> listener.onBitmapAvailable(null));
    }

    public void showWaterMarkLogo(Bitmap bitmap, float x, float y, float w, float h, float alpha) {
    }

    public void setEnableImgBufBeauty(boolean enable) {
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setPreviewResolution(int resolution) {
    }

    public void setTargetResolution(int width, int height) {
    }

    public void setVideoEncodeProfile(int profile) {
    }

    public void setPreviewFps(float fps) {
    }

    public void setTargetFps(float fps) {
    }

    public void setVideoKBitrate(int initBitrate, int maxBitrate, int minBitrate) {
    }

    public void setAudioKBitrate(int bitrate) {
    }

    public void setRotateDegrees(int degrees) {
    }

    public void setFrontCameraMirror(boolean mirror) {
    }

    public void setDisplayPreview(GLSurfaceView view) {
    }

    public void setEnableRepeatLastFrame(boolean enable) {
    }

    public void setVideoCodecId(int codecId) {
    }

    public void setVideoEncodeScene(int scene) {
    }

    public void setAudioEncodeProfile(int profile) {
    }

    public void setUseDummyAudioCapture(boolean dummy) {
    }

    public void startImageCapture(String path) {
    }

    public void stopImageCapture() {
    }

    public void toggleTorch(boolean open) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mOnInfo = null;
        mOnError = null;
    }
}
