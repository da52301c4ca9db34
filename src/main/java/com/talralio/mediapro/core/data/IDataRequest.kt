package com.talralio.mediapro.core.data

/**
 * 请求数据接口
 */
interface IDataRequest
