/*
 * Names the two ways an advertisement body is given: inline HTML or a URL.
 */
package com.talralio.mediapro.module.advertise.data

enum class AdvertiseTypeENUM {
    htmlContent, htmlUrl
}
