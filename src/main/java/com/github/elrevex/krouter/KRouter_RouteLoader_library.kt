/*
 * Adds one activity route, keyed "QrActivity", for QrCodeActivity into the caller's route map. An
 * earlier entry under that key is replaced.
 */
package com.github.elrevex.krouter

import com.alribex.library.app.qr.QrCodeActivity
import com.github.elrevex.krouter.annotation.RouteType
import com.github.elrevex.krouter.annotation.model.RouteMetadata
import com.github.elrevex.krouter.api.interfaces.IRouteLoader

class KRouter_RouteLoader_library : IRouteLoader {
    override fun loadInto(map: MutableMap<String, RouteMetadata>) {
        // The map key and the fourth argument match.
        map["QrActivity"] = RouteMetadata(
            RouteType.ACTIVITY,
            -1,
            "undefined",
            "QrActivity",
            "",
            "",
            QrCodeActivity::class.java
        )
    }
}
