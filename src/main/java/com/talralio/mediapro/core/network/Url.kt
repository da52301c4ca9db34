/*
 * Builds server request URLs from one switchable backend environment held in this object. Every
 * URL helper reads USE_IP when it is called, so calling use changes all later URLs. A JVM system
 * property, when set, overrides the host for every entry.
 */
package com.talralio.mediapro.core.network

import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM

/**
 * API服务器
 */
object Url {
    /**
     * Starts as test, and only use can change it.
     */
    var USE_IP: IP = IP.test
        private set

    val test: Boolean
        get() = USE_IP == IP.test

    /**
     * 统一除了 以上返回地址之外的返回地址 这里加上正式链接路径的后缀形式
     */
    enum class IP(private val ip: String, private val port: Int) {
        gxtv("http://media-a.example", 18080),

        wh_first_business_school("http://172.25.64.104", 8080),

        wh_first_business_school_local("http://dev.example", 50006),

        // 开发环境、外网
        extranet("http://dev.example", 13690),

        // 开发环境、局域网
        test("http://192.168.1.136", 8090),

        // 开发环境、局域网
        test1("http://192.168.1.35", 8080),

        // 开发环境、局域网
        hepan("http://192.168.1.236", 8190);

        /**
         * When the property is set, its value replaces the whole scheme, address and port.
         */
        fun host(): String = System.getProperty("guilin.server") ?: "$ip:$port"
        /**
         * For example, host "h:1" gives "h:1/MediaPro/aosa/".
         */
        fun base(): String = "${host()}/MediaPro/aosa/"
    }

    fun shareURL(id: Long, type: ModuleTypeENUM): String {
        return USE_IP.host() + "/MediaPro/share?id=$id&rootType=$type"
    }

    fun baseURL(): String {
        return USE_IP.base()
    }

    fun use(ip: IP) {
        USE_IP = ip
    }

    // 拼接图片地址
    fun image(path: String?): String {
        // A null path is appended as the text "null".
        return USE_IP.host() + "$path"
    }

    // 封面文件地址
    fun cover(uuid: String?): String? {
        // Null uuid yields null; otherwise the URL is identical to the one source builds.
        return if (uuid == null) null else USE_IP.base() + "file/download?fileUUID=$uuid&businessEnum=material"
    }

    // 动态获取文件
    fun file(path: String): String {
        return USE_IP.base() + path
    }

    // 素材文件地址
    fun source(uuid: String?): String? {
        return if (uuid == null) null else USE_IP.base() + "file/download?fileUUID=$uuid&businessEnum=material"
    }
}
