/*
 * Not a data class, so equality and toString ignore the id.
 */
package com.talralio.mediapro.module.radio.events

class RadioDetailWaitingEvent(val id: Long)//加载等待
