/*
 * Share payload: URL and title are required; text defaults to null.
 */
package com.talralio.mediapro.core.utils

interface IShareBean {
    val shareText get() = null as String?
    val shareUrl: String
    val shareTitle: String
}
