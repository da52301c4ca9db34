/*
 * Holds a navigation child's file UUID and title, both optional.
 */
package com.talralio.mediapro.core.sql

data class ChannelChildNavData(val fileUUID: String?, val title: String?)
