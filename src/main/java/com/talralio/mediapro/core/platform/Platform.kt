/*
 * Holds app-wide feature switches that anyone can read but only setup can write. Every switch is
 * true until setup runs. Both overloads go through the lambda form: it fills a fresh PlatformData,
 * selects the server with Url.use, then copies every switch. Any flag the lambda leaves alone
 * resets to true, so each call replaces all switches instead of merging with earlier values.
 */
package com.talralio.mediapro.core.platform

import com.talralio.mediapro.core.network.Url

object Platform {
    /**
     *  分享功能开关
     */
    var isShareAble: Boolean = true
        private set

    /**
     *  第三方登录功能开关
     */
    var isThirdLoginAble: Boolean = true
        private set

    /**
     *  地图功能开关
     */
    var isMapAble: Boolean = true
        private set

    /**
     *  隐私开关
     */
    var isPrivacyAble: Boolean = true
        private set

    /**
     *  注册功能开关
     */
    var isRegisterAble: Boolean = true
        private set

    /**
     *  城市服务开关
     */
    var isCityServiceAble: Boolean = true
        private set

    /**
     *  Score 功能开关
     */
    var isScoreAble: Boolean = true
        private set

    fun setup(
        ip: Url.IP,
        isShareAble: Boolean,
        isThirdLoginAble: Boolean,
        isMapAble: Boolean,
        isPrivacyAble: Boolean,
        isRegisterAble: Boolean,
        isCityServiceAble: Boolean,
        isScoreAble: Boolean
    ) {
        // Inside the lambda, "it" is the new PlatformData. The right-hand names resolve to this
        // function's parameters, which shadow the object's properties.
        setup(ip) {
            it.isShareAble = isShareAble
            it.isThirdLoginAble = isThirdLoginAble
            it.isMapAble = isMapAble
            it.isPrivacyAble = isPrivacyAble
            it.isRegisterAble = isRegisterAble
            it.isCityServiceAble = isCityServiceAble
            it.isScoreAble = isScoreAble
        }
    }


    /**
     * 功能开关设置
     *
     * @param ip: 使用的服务器地址
     * @param initialize: PlatformData, 功能模块配置
     */
    fun setup(ip: Url.IP, initialize: ((PlatformData) -> Unit)? = null) {
        val data = PlatformData()
        initialize?.invoke(data)
        // The server is selected on every call, even when initialize is null. This happens before
        // the switches below are copied over.
        Url.use(ip)
        isShareAble = data.isShareAble
        isThirdLoginAble = data.isThirdLoginAble
        isMapAble = data.isMapAble
        isPrivacyAble = data.isPrivacyAble
        isRegisterAble = data.isRegisterAble
        isCityServiceAble = data.isCityServiceAble
        isScoreAble = data.isScoreAble
    }

}
