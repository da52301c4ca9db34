/*
 * Chooses a handler by metadata type: LOADER gets KNetworkHandler, which runs a cached loader; any
 * other type gets UnknownReaderHandler, which only logs.
 */
@file:JvmName("KNetworkHandlerKt")

package com.alribex.library.network.api.core

import com.alribex.library.network.annotations.modal.KNetworkMetaData
import com.alribex.library.network.annotations.modal.KNetworkType

fun toCreateHandler(metadata: KNetworkMetaData): IKNetworkHandler {
    return when (metadata.type) {
        KNetworkType.LOADER -> KNetworkHandler(metadata)
        else -> UnknownReaderHandler(metadata)
    }
}
