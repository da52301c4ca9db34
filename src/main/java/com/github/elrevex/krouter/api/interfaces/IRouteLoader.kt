package com.github.elrevex.krouter.api.interfaces

import com.github.elrevex.krouter.annotation.model.RouteMetadata

/**
 * A generated route table of one module: puts its routes into the shared map, keyed by path.
 */
interface IRouteLoader {
    fun loadInto(map: MutableMap<String, RouteMetadata>)
}
