// Stand-in for the KSYun streamer SDK (com.ksyun.media.streamer), which no registry here serves: the
// GL renderer the filters attach to, and the screenshot callback.
package com.ksyun.media.streamer.util.gles;

import android.graphics.Bitmap;

public class GLRender {
    public interface ScreenShotListener {
        void onBitmapAvailable(Bitmap bitmap);
    }
}
