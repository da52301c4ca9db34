/*
 * A mutable bundle of switches that Platform.setup hands to its lambda. Each switch defaults to
 * true.
 */
package com.talralio.mediapro.core.platform

data class PlatformData(
    var isShareAble: Boolean = true,
    var isThirdLoginAble: Boolean = true,
    var isMapAble: Boolean = true,
    var isPrivacyAble: Boolean = true,
    var isRegisterAble: Boolean = true,
    var isCityServiceAble: Boolean = true,
    var isScoreAble: Boolean = true
)
