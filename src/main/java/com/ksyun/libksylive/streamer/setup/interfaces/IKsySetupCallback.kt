package com.ksyun.libksylive.streamer.setup.interfaces

/**
 * Told when a setup dialog changed its options.
 */
interface IKsySetupCallback {
    fun onKsySetupCallback()
}
