/*
 * Keeps one process-wide list of base addresses, chosen by key from a Url registry. The current
 * address plus the prefix forms the base that mergeUrl prepends to relative paths, and swapIp
 * rotates through the list. initialize must run first, because reading the address before then
 * throws. Each time the address is assigned, ipChange receives the new address and the combined
 * base.
 */
package com.alribex.library.io

import android.util.Log

object KIoConfig {

    private val ips = ArrayList<String>()
    private var ipIndex = 0
    /**
     * An empty value means initialize has not run, so any use before it throws. The setter reports
     * each new address to the listener.
     */
    private var ip: String = ""
        get() {
            if (field == "") {
                throw RuntimeException("未设置")
            }
            return field
        }
        set(value) {
            field = value
            mOnIpChange?.invoke(value, ipWith)
        }

    private var typeKey = ""
    private var prefix = ""

    private val ipWith: String
        get() = ip.plus("/").plus(prefix)

    private var mOnIpChange: ((String, String) -> Unit)? = null

    fun initialize(key: String, prefix: String, url: KIoConfig.Url, ipChange: (String, String) -> Unit) {
        typeKey = key
        this.prefix = prefix
        // The address list is replaced, so a second initialize drops the earlier addresses. The
        // index restarts at 0.
        ips.clear()
        ips.addAll(url.getUrls(key))
        // The listener is stored before initIp, so the first address assignment is already
        // reported.
        mOnIpChange = ipChange
        initIp()
    }

    private fun initIp() {
        ipIndex = 0
        // If the key has no addresses, this throws and no address is set.
        if (ips.size <= ipIndex) {
            throw RuntimeException("未设置".plus(typeKey).plus("对应的ip地址数据"))
        } else {
            ip = ips[ipIndex]
        }
    }

    internal fun swapIp(): Boolean {
        val oldIp = ip
        // Wraps around the list: with three addresses, index 2 moves to 0. Returns false when the
        // next address equals the old one, as with a single entry.
        ipIndex = (ipIndex + 1) % ips.size
        ip = ips[ipIndex]
        return oldIp != ip
    }

    /**
     * Absolute URLs starting with lowercase "http", and URLs that already contain the base, are
     * returned unchanged. Otherwise, with ip "h" and prefix "api/", "user" becomes "h/api/user".
     */
    internal fun mergeUrl(url: String): String {
        return url.run {
            takeIf {
                it.indexOf("http", startIndex = 0, ignoreCase = false) == 0
            } ?: takeIf {
                it.contains(ipWith)
            } ?: ipWith.plus(this)
        }
    }

    class Url {
        private val urlMap = mutableMapOf<String, ArrayList<String>>()

        fun add(key: String, urlInit: ArrayList<String>.() -> Unit): Url {
            return add(key, ArrayList<String>().apply(urlInit))
        }

        fun add(key: String, list: ArrayList<String>): Url {
            // A duplicate key is only logged; the new list replaces the old one.
            urlMap.takeIf { it.containsKey(key) }?.let {
                Log.i(
                    this.toString(),
                    " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((路径配置重复, 已包含 {$key} 路径集全, 将覆盖原数据)))   -->>  trace end  <<--"
                )
            }
            urlMap[key] = list
            return this
        }

        fun getUrls(key: String): ArrayList<String> {
            // An unknown key yields an empty list, which makes initialize throw.
            return urlMap[key] ?: ArrayList()
        }

        fun initialize(type: String, prefix: String, callback: (String, String) -> Unit) {
            KIoConfig.initialize(type, prefix, this, callback)
        }
    }
}
