/*
 * Fallback handler for metadata that is not a loader type: it logs the metadata class name through
 * Logger and starts no request.
 */
package com.alribex.library.network.api.core

import android.content.Context

import com.alribex.library.network.annotations.modal.KNetworkMetaData
import com.alribex.library.network.api.utils.Logger

internal class UnknownReaderHandler(metadata: KNetworkMetaData) : IKNetworkHandler(metadata) {

    override fun handle(context: Context, navigator: KNetwork.Navigator) {
        Logger.print("Unknown route : ${metadata.cls.name}")
    }

}
