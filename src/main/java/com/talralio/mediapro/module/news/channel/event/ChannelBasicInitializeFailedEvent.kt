/*
 * Marks a failed basic channel initialization; it has no fields, so a listener cannot tell which
 * channel failed.
 */
package com.talralio.mediapro.module.news.channel.event

class ChannelBasicInitializeFailedEvent
