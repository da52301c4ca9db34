/*
 * An event that reports where a fetch of HTML edit details stands for one uuid, as a
 * RequestStateENUM state with optional detail data.
 */
package com.talralio.mediapro.core.html.events

import com.talralio.mediapro.core.enums.RequestStateENUM
import com.talralio.mediapro.core.html.data.HtmlEditDetailVO

data class HtmlEditObtainEvent(val uuid: String, val status: RequestStateENUM, val data: HtmlEditDetailVO?) {
    companion object {
        /**
         * This factory sets REQUEST_SUCCESS and is the only one that carries data, though that
         * data may still be null; the other factories always pass null.
         */
        fun requested(uuid: String, data: HtmlEditDetailVO?): HtmlEditObtainEvent {
            return HtmlEditObtainEvent(uuid, RequestStateENUM.REQUEST_SUCCESS, data)
        }

        fun running(uuid: String): HtmlEditObtainEvent {
            return HtmlEditObtainEvent(uuid, RequestStateENUM.REQUEST_RUNNING, null)
        }

        fun waiting(uuid: String): HtmlEditObtainEvent {
            return HtmlEditObtainEvent(uuid, RequestStateENUM.REQUEST_WAITING, null)
        }

        fun failed(uuid: String): HtmlEditObtainEvent {
            return HtmlEditObtainEvent(uuid, RequestStateENUM.REQUEST_FAILED, null)
        }
    }
}
