// Stand-in for ARE, the rich-text editor (com.chinalwb.are), which no registry here serves: the
// editor's entry to Glide.
package com.chinalwb.are.glidesupport;

import android.app.Activity;
import com.bumptech.glide.Glide;

public final class GlideApp {
    public static GlideRequests with(Activity activity) {
        return new GlideRequests(Glide.with(activity));
    }
}
