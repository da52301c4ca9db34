/*
 * Fills a path-keyed route map from generated loader classes and opens routes from it. init scans
 * the app's assets for names starting with "KRouter_", turns each into a module name and loads
 * that module's loader by reflection. create returns a Navigator that collects extras, a request
 * code, a caller and a transition, and request then looks up the path to build a fragment or start
 * an activity. Call init first: until then the map is empty and request returns null.
 */
package com.github.elrevex.krouter.api.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import com.github.elrevex.krouter.annotation.PROJECT_NAME
import com.github.elrevex.krouter.annotation.ROUTE_LOADER_NAME
import com.github.elrevex.krouter.annotation.RouteType
import com.github.elrevex.krouter.annotation.SEPARATOR
import com.github.elrevex.krouter.annotation.model.RouteMetadata
import com.github.elrevex.krouter.annotation.transferModuleName
import com.github.elrevex.krouter.api.interfaces.IRouteLoader

/**
 * Opens routes by name. The route tables are the generated loaders
 * com.github.elrevex.krouter.KRouter_RouteLoader_<module>, one for each asset named KRouter_<module>.
 */
object KRouter {

    private const val TAG = "KRouter"

    /**
     * Filled only by the loaders in init and read by Navigator.request through the path.
     */
    private val routes = HashMap<String, RouteMetadata>()

    private var debug = false

    private var context: Context? = null

    fun openDebug() {
        debug = true
    }

    /**
     * Loads the route tables; calling it again reloads them into the same map.
     */
    fun init(app: Context) {
        // Kept so that request() with no activity or fragment can still start an activity from the
        // application, using the new-task flag.
        context = app.applicationContext
        app.assets.list("")?.filter { it.startsWith(PROJECT_NAME + SEPARATOR) }?.forEach {
            val name = transferModuleName(it)
            // An asset named just "KRouter_" gives an empty module name and is skipped.
            if (name.isBlank()) {
                return@forEach
            }
            try {
                // For example, the asset KRouter_newsbasic loads
                // com.github.elrevex.krouter.KRouter_RouteLoader_newsbasic.
                val loader = Class.forName("com.github.elrevex.krouter.${ROUTE_LOADER_NAME}_$name")
                    .newInstance() as? IRouteLoader
                // A class that is not an IRouteLoader casts to null and adds nothing. Only
                // ClassNotFoundException is caught, so other reflection errors leave init.
                loader?.loadInto(routes)
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
            // routes.size is the running total of all modules loaded so far, not this module's
            // count.
            log("init: module=$name routes=${routes.size}")
        }
    }

    fun create(path: String): Navigator = Navigator(path)

    private fun log(msg: String) {
        if (debug) Log.d(TAG, msg)
    }

    class Navigator(val path: String) {
        private val extras = Bundle()
        /**
         * -1 means no result is wanted, and request checks for >= 0.
         */
        private var requestCode = -1
        private var activity: Activity? = null
        private var fragment: Fragment? = null
        private var enterAnim = 0
        private var exitAnim = 0

        fun withAll(bundle: Bundle): Navigator {
            extras.putAll(bundle)
            return this
        }

        fun withInt(key: String, value: Int): Navigator {
            extras.putInt(key, value)
            return this
        }

        fun withRequestCode(activity: Activity, requestCode: Int): Navigator {
            this.activity = activity
            this.requestCode = requestCode
            return this
        }

        fun withRequestCode(fragment: Fragment, requestCode: Int): Navigator {
            this.fragment = fragment
            this.requestCode = requestCode
            return this
        }

        fun withTransition(activity: Activity, enterAnim: Int, exitAnim: Int): Navigator {
            // Keeps an activity already set by withRequestCode.
            if (null == this.activity) this.activity = activity
            this.enterAnim = enterAnim
            this.exitAnim = exitAnim
            return this
        }

        /**
         * Uses the fragment's activity first, then the activity, then the application context.
         */
        fun request(): Any? = request(fragment?.activity ?: activity ?: context)

        /**
         * Starts an activity route and returns null; returns a new fragment (extras as arguments)
         * for a fragment route; null when the path is unknown.
         */
        fun request(context: Context?): Any? {
            val meta = routes[path]
            log("request: path=$path found=${null != meta}")
            if (null == meta || null == context) {
                return null
            }
            return when (meta.type) {
                // The destination needs a no-argument constructor. The extras are copied, so later
                // with calls don't change these arguments.
                RouteType.FRAGMENT_V4 -> (meta.destination.newInstance() as Fragment).apply {
                    arguments = Bundle(extras)
                }
                RouteType.ACTIVITY -> {
                    val intent = Intent(context, meta.destination).putExtras(extras)
                    val host = fragment
                    val caller = activity ?: context as? Activity
                    // Result-wanted starts go through the fragment first, then the activity.
                    // Without either, a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                    if (requestCode >= 0 && null != host) {
                        host.startActivityForResult(intent, requestCode)
                    } else if (requestCode >= 0 && null != caller) {
                        caller.startActivityForResult(intent, requestCode)
                    } else if (null != caller) {
                        caller.startActivity(intent)
                    } else {
                        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                    // The transition is applied only when an activity is known.
                    if (enterAnim != 0 || exitAnim != 0) {
                        (caller ?: host?.activity)?.overridePendingTransition(enterAnim, exitAnim)
                    }
                    null
                }
            }
        }
    }
}
