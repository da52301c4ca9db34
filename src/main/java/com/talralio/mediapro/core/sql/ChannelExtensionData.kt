/*
 * Wraps an optional child navigation entry and module type, reading both child fields null-safely.
 */
package com.talralio.mediapro.core.sql

import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM

data class ChannelExtensionData(val childNav: ChannelChildNavData?, val modelNavType: ModuleTypeENUM?) {
    val childNavTitle: String? get() = childNav?.title
    val childNavIcon: String? get() = childNav?.fileUUID
    /**
     * True if either a title or an icon exists, so an entry with only an icon still counts.
     */
    val hasTitle: Boolean get() = childNavTitle != null || childNavIcon != null
}
