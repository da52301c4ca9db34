/*
 * Wraps the LiveEditVO that is delivered when a stop succeeds.
 */
package com.talralio.mediapro.module.videoLive.personal.events

import com.talralio.mediapro.module.videoLive.personal.data.LiveEditVO

data class StopSuccessEvent(val data: LiveEditVO)
