/*
 * Request whose payload is a string map of parameters, built up through params().
 */
package com.alribex.library.io

class KURLRequestMap(url: String, type: KURLRequest.Type) : KURLRequest(url, type) {
    private var _param: KStringMap? = null
    /**
     * Without params, each call returns a new empty map.
     */
    override fun data(): Any {
        return _param ?: KStringMap()
    }

    fun params(param: KStringMap): KURLRequestMap {
        if (_param != null)
            param.forEach { t, u -> _param!!.put(t, u) }
        else
            _param = param
        return this
    }
}
