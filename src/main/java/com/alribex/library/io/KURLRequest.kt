/*
 * Models a request as URL, method Type and optional headers; subclasses supply the payload through
 * data().
 */
package com.alribex.library.io

abstract class KURLRequest() {
    private var mHeaders: KStringMap? = null
    private lateinit var mUrl: String
    /**
     * The URL-only constructor does not set this, so type() throws until type(Type) is called.
     */
    private lateinit var mType: Type

    constructor (url: String, type: Type) : this() {
        this.mUrl = url
        this.mType = type
    }

    constructor(url: String) : this() {
        this.mUrl = url
    }

    fun url(url: String) {
        mUrl = url
    }

    fun url(): String = mUrl

    fun type(type: Type) {
        mType = type
    }

    fun type(): Type = mType


    enum class Type {
        GET, PUT, POST, DELETE, PATCH
    }

    /**
     * The first map is kept by reference; later maps are merged into it, overwriting equal keys.
     */
    fun headers(headerMap: KStringMap): KURLRequest {
        if (mHeaders == null) {
            mHeaders = headerMap
        } else
            headerMap.forEach { t, u -> mHeaders!!.put(t, u) }
        return this
    }

    fun headers(): KStringMap = mHeaders ?: KStringMap()


    abstract fun data(): Any?
}
