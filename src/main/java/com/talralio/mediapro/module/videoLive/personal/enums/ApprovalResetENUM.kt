/*
 * Seven plain constants, grouped as edit kinds, list/detail origins and push actions.
 */
package com.talralio.mediapro.module.videoLive.personal.enums

enum class ApprovalResetENUM {
    EDIT_BASIC,
    EDIT_CONTENT,

    FROM_DETAIL,
    FROM_LIST,


    FROM_PUSH_STOP,
    FROM_PUSH_START,
    FROM_PUSH_PAUSE,
}
