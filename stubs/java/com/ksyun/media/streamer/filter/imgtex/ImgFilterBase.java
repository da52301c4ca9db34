// Stand-in for the KSYun streamer SDK (com.ksyun.media.streamer), which no registry here serves: the
// base of the image filters.
package com.ksyun.media.streamer.filter.imgtex;

public abstract class ImgFilterBase {
}
