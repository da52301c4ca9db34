// Stand-in for GSYVideoPlayer's exo2 module (tv.danmaku.ijk.media.exo2), which no registry here
// serves: the ExoPlayer engine of the player; it keeps the seek parameters it is given.
package tv.danmaku.ijk.media.exo2;

import com.google.android.exoplayer2.SeekParameters;

public class Exo2PlayerManager {
    private SeekParameters mSeekParameters = SeekParameters.DEFAULT;

    public void setSeekParameter(SeekParameters seekParameters) {
        mSeekParameters = seekParameters;
    }
}
