/*
 * Marks whether a detail item's content is pending, present or failed.
 */
package com.talralio.mediapro.module.detail.enums

enum class DetailItemLoadingStatusENUM {
    Loading, Loaded, Failed
}
