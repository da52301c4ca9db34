package com.ksyun.libksylive.streamer

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Layer over the camera preview on which the camera touch helper shows its focus and zoom hints.
 */
class CameraHintView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
