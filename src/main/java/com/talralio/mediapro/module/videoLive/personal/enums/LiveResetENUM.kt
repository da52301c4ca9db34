package com.talralio.mediapro.module.videoLive.personal.enums

/**
 * Marks what triggered a reset: basic or content edits, detail or list pages, or push state
 * changes.
 */
enum class LiveResetENUM{
    EDIT_BASIC, //编辑基础信息
    EDIT_CONTENT,//编辑内容
    FROM_DETAIL, //来自主播信息详情
    FROM_LIST,   //来自直播列表
    FROM_PUSH_STOP,  //直播推送停止
    FROM_PUSH_START,  //直播推送开始
    FROM_PUSH_PAUSE   //直播推送暂停
}
