package com.github.elrevex.krouter.annotation.model

import com.github.elrevex.krouter.annotation.RouteType

/**
 * One entry of a generated route table, in the argument order the loaders use.
 */
class RouteMetadata(
    val type: RouteType,
    val priority: Int,
    val group: String,
    val path: String,
    val name: String,
    val desc: String,
    val destination: Class<*>
)
