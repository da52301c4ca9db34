package com.alribex.library.ijk;

import android.content.Context;
import android.widget.MediaController;

/**
 * The system media controller (play/pause, seek bar, times) for {@link IjkVideoView}.
 */
public class AndroidMediaController extends MediaController {

    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public AndroidMediaController(Context context) {
        super(context);
    }
}
