// Stand-in for ARE, the rich-text editor (com.chinalwb.are), which no registry here serves: Glide
// requests made for the editor.
package com.chinalwb.are.glidesupport;

import android.graphics.Bitmap;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class GlideRequests {
    private final RequestManager mManager;

    GlideRequests(RequestManager manager) {
        mManager = manager;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return mManager.asBitmap();
    }
}
