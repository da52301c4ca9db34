/*
 * Wraps the LiveEditVO that is delivered when an undo succeeds.
 */
package com.talralio.mediapro.module.videoLive.personal.events

import com.talralio.mediapro.module.videoLive.personal.data.LiveEditVO

data class UndoSuccessEvent(val data: LiveEditVO)
