// Stand-in for the KSYun streamer SDK (com.ksyun.media.streamer), which no registry here serves: sets
// the filter on the streamer's picture. A plain stand-in: no picture is made, so nothing is filtered.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexFilterMgt {
    public interface OnErrorListener {
        void onError(ImgFilterBase filter, int errno);
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    /** Picks one of the built-in filters by number. */
    public void setFilter(GLRender glRender, int type) {
    }

    public void setFilter(ImgFilterBase filter) {
    }
}
