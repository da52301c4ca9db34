package com.alribex.library.network.api.core

import android.content.Context

import com.alribex.library.network.annotations.modal.KNetworkMetaData
import com.alribex.library.network.api.exceptions.HandleException
import com.alribex.library.network.api.exceptions.LoaderNotFoundException

internal class KNetworkHandler(metadata: KNetworkMetaData) : IKNetworkHandler(metadata) {

    override fun handle(context: Context, navigator: KNetwork.Navigator): Any? {
        try {
            val cls = metadata.cls
            // Loaders are cached per class. The first request creates one with newInstance(),
            // then registers it for reuse; init binds it to the context KNetwork runs with.
            var loader = KLoader.getLoader(cls)
            if (loader == null) {
                // A class that is not a KLoader throws ClassCastException, which is rethrown as
                // HandleException.
                loader = cls.newInstance() as KLoader
                KLoader.addLoader(cls, loader)
            }
            loader.init(context)
            loader.toRequest(navigator.key, navigator.extras, object : KNetwork.Callback(context) {
                override fun dispatch(key: KNetwork.ResultKEY, result: KNetwork.Result) {
                    navigator.dispatch(key, result)
                }
            })
        } catch (e: ClassNotFoundException) {
            throw LoaderNotFoundException(e)
        } catch (e: ClassCastException) {
            throw HandleException(e)
        }
        // Always null. Results reach the caller only through the navigator callbacks.
        return null
    }

}
