/*
 * Stages of a list request: idle, loading, failed per kind, or succeeded.
 */
package com.talralio.mediapro.module.videoLive.data

enum class RequestStatusENUM {
    STAND_BY, INITIALIZE_ING, REFRESH_ING, LOAD_MORE_ING,
    INITIALIZE_FAILED, REFRESH_FAILED, LOAD_MORE_FAILED, SUCCESS,
}
