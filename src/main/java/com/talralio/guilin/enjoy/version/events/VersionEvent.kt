/*
 * Holds one string constant, the event key TO_CHECK_VERSION_INFO.
 */
package com.talralio.guilin.enjoy.version.events

object VersionEvent {

    const val TO_CHECK_VERSION_INFO: String = "Version.TO_CHECK_VERSION_INFO"

}
