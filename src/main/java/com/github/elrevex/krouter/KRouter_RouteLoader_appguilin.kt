/*
 * Puts one activity route for HomeActivity into the shared route map under its key. Because map
 * assignment replaces existing values, this entry overwrites any earlier one with the same key.
 */
package com.github.elrevex.krouter

import com.talralio.guilin.enjoy.module.home.HomeActivity
import com.github.elrevex.krouter.annotation.RouteType
import com.github.elrevex.krouter.annotation.model.RouteMetadata
import com.github.elrevex.krouter.api.interfaces.IRouteLoader

class KRouter_RouteLoader_appguilin : IRouteLoader {
    override fun loadInto(map: MutableMap<String, RouteMetadata>) {
        // The key is repeated as the fourth constructor argument.
        map["APP.ROUTE.HOME.ACTIVITY"] = RouteMetadata(
            RouteType.ACTIVITY,
            -1,
            "undefined",
            "APP.ROUTE.HOME.ACTIVITY",
            "",
            "",
            HomeActivity::class.java
        )
    }
}
