/*
 * Enumerates the three request modes a caller can choose between.
 */
package com.talralio.mediapro.module.news.channel.enum_

import java.io.Serializable

/**
 *
 * @Description: 请求类型
 */
enum class RequestENUM : Serializable {
    AUTO, LOCAL, NETWORK
}
