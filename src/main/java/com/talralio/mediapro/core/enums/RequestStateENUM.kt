package com.talralio.mediapro.core.enums

/**
 * 网络请求状态枚举
 */
enum class RequestStateENUM
{
    // DataCenter keeps one state per module UUID, and a missing entry counts as REQUEST_WAITING.
    REQUEST_WAITING, // 等待请求
    REQUEST_RUNNING, // 正在请求
    REQUEST_SUCCESS, // 请求成功
    REQUEST_FAILED   // 请求失败
}
