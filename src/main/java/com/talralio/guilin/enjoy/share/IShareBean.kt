/*
 * Contract for content that can be shared as a titled web link.
 */
package com.talralio.guilin.enjoy.share

interface IShareBean {
    val shareTitle: String
    val shareText: String? get() = null
    val shareUrl: String
}
