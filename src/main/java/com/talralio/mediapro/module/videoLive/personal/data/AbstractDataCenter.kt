/*
 * Tracks the outcome of one request in sStateVal and runs callbacks based on it. Subclasses call
 * success or failed when a request ends; each records the outcome before running its callback.
 * check then picks the branch that matches the current state.
 */
package com.talralio.mediapro.module.videoLive.personal.data

abstract class AbstractDataCenter {

    /**
     * 请求状态
     */
    internal var sStateVal = DataCenterStateVal.REQUEST_WAITING

    /**
     * 请求成功执行回调
     *
     * @param callback
     */
    internal inline fun success(callback: () -> Unit) {
        // The state is set before the callback runs, so a check made inside the callback already
        // sees REQUEST_SUCCESS.
        sStateVal = DataCenterStateVal.REQUEST_SUCCESS
        callback()
    }

    /**
     * 请求失败执行回调
     *
     * @param callback
     */
    internal inline fun failed(callback: () -> Unit) {
        sStateVal = DataCenterStateVal.REQUEST_FAILED
        callback()
    }

    /**
     * 按当前请求状态执行对应回调
     *
     * @param initialize    初始状态执行回调
     * @param requesting    请求状态执行回调
     * @param completion    成功状态执行回调
     * @param failed        失败状态执行回调
     */
    internal inline fun check(
        initialize: () -> Unit,
        requesting: () -> Unit,
        completion: () -> Unit,
        failed: () -> Unit,
    ) {
        when (sStateVal) {
            DataCenterStateVal.REQUEST_WAITING -> initialize()
            DataCenterStateVal.REQUEST_SUCCESS -> completion()
            DataCenterStateVal.REQUEST_FAILED -> failed()
            else -> requesting()
        }
    }

}
