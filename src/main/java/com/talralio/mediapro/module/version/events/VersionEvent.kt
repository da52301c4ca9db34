/*
 * Holds a string key for the request to check for a version upgrade.
 */
package com.talralio.mediapro.module.version.events

object VersionEvent{
    /**
     * 检测版本升级
     */
    const  val TO_CHECK_VERSION_INFO = "Version.TO_CHECK_VERSION_INFO"
}
