/*
 * Pairs a clickable span with a bounding Rect and a multi-line flag.
 */
package com.talralio.mediapro.core.ankos2021

import android.graphics.Rect
import android.text.style.ClickableSpan

data class ClickableSpanData(val span: ClickableSpan, val rect: Rect, val isMultiLine: Boolean)
