/*
 * Lists the three request sources: Auto, Local and Network.
 */
package com.talralio.mediapro.core.data

/**
 * 请求类型
 */
enum class DataRequestTypeENUM {
  Auto,

  Local,

  Network
}
