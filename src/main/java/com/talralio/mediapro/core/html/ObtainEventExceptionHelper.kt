/*
 * Exception helper for the Aztec handler that asks for every exception to be logged.
 */
package com.talralio.mediapro.core.html

import org.wordpress.aztec.AztecExceptionHandler

class ObtainEventExceptionHelper : AztecExceptionHandler.ExceptionHandlerHelper {

    override fun shouldLog(ex: Throwable): Boolean {
        return true
    }

}
