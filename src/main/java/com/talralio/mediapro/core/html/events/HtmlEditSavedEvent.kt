/*
 * An event holding a single flag for whether an HTML edit save succeeded.
 */
package com.talralio.mediapro.core.html.events

data class HtmlEditSavedEvent(val success: Boolean)
