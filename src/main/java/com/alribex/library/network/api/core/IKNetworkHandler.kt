/*
 * Base for route handlers: each keeps its route's metadata and, given a context and a navigator,
 * runs that route, possibly throwing HandleException.
 */
package com.alribex.library.network.api.core

import android.content.Context

import com.alribex.library.network.annotations.modal.KNetworkMetaData
import com.alribex.library.network.api.exceptions.HandleException

abstract class IKNetworkHandler(val metadata: KNetworkMetaData) {

    @Throws(HandleException::class)
    abstract fun handle(context: Context, navigator: KNetwork.Navigator): Any?

}
