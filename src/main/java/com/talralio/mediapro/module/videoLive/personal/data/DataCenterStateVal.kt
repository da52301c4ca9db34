/*
 * Lists the four request states that AbstractDataCenter stores and branches on in check.
 */
package com.talralio.mediapro.module.videoLive.personal.data

enum class DataCenterStateVal {
    /**
     * 等待请求（初始状态）
     */
    REQUEST_WAITING,

    /**
     * 正在请求
     */
    REQUESTING,

    /**
     * 请求成功
     */
    REQUEST_SUCCESS,

    /**
     * 请求失败
     */
    REQUEST_FAILED
}
