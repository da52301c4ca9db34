package com.github.elrevex.krouter.annotation

/**
 * What a route opens: an activity is started, a support fragment is created and handed back.
 */
enum class RouteType {
    ACTIVITY,
    FRAGMENT_V4
}
