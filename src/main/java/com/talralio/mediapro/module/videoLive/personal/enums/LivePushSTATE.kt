/*
 * Three push states, declared in the order waiting, connecting, pushing.
 */
package com.talralio.mediapro.module.videoLive.personal.enums

enum class LivePushSTATE {
    WAITING,
    CONNECTING,
    PUSHING,
}
