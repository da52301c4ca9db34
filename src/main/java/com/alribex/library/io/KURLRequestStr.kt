/*
 * Request carrying a fixed string payload; its first argument becomes the URL.
 */
package com.alribex.library.io

class KURLRequestStr(method: String, type: KURLRequest.Type, private val param: String) : KURLRequest(method, type) {
    override fun data(): Any {
        return param
    }
}
