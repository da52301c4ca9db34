/*
 * Plain class rather than a data class, so two instances holding the same id are not equal.
 */
package com.talralio.mediapro.module.radio.events

class RadioDetailFailedEvent(val id: Long)//加载电台详细失败
