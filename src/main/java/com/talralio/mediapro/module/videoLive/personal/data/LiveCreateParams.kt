/*
 * Fills the request parameter map from the LiveSimpleVO through the bean extension when a create
 * call is built.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.alribex.library.anko.bean

class LiveCreateParams(private val data: LiveSimpleVO) : (MutableMap<String, Any?>) -> Unit {

    override fun invoke(params: MutableMap<String, Any?>) {
        params.bean(data)
    }

}
