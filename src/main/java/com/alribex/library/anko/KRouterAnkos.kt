/*
 * Wraps KRouter navigation in extension functions that can be called on any receiver, since the
 * generic T is never used. The toOpenActivity overloads fill in defaults, and most of them funnel
 * into the route, bundle, context and direction version, which chooses a slide transition or a
 * plain request. For example, toOpenActivity("x") becomes an empty Bundle, a null context and
 * Direction.RIGHT, so rightIn runs go with KApplication.currentActivity. rightIn and bottomIn
 * share go, which needs an Activity to attach the enter and exit animations.
 */
package com.alribex.library.anko

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alribex.library.R
import com.alribex.library.app.KApplication
import com.alribex.library.router.CNavigator
import com.github.elrevex.krouter.api.core.KRouter

fun <T> T.toOpenActivity(route: String) = toOpenActivity(
    route
) {}

fun <T> T.toOpenActivity(route: String, context: Context?) = toOpenActivity(
    route, {}, context
)

fun <T> T.toOpenActivity(route: String, init: Bundle.() -> Unit) = toOpenActivity(
    route, init, null
)

fun <T> T.toOpenActivity(route: String, init: Bundle.() -> Unit, context: Context?) = toOpenActivity(
    route, Bundle().apply(init), context
)

fun <T> T.toOpenActivity(route: String, init: Bundle.() -> Unit, direction: Direction) = toOpenActivity(
    route, Bundle().apply(init), direction
)

fun <T> T.toOpenActivity(route: String, bundle: Bundle) = toOpenActivity(
    route, bundle, null
)

/**
 * Overloads that take no direction default to sliding in from the right.
 */
fun <T> T.toOpenActivity(route: String, bundle: Bundle, context: Context?) = toOpenActivity(
    route, bundle, context, Direction.RIGHT
)

fun <T> T.toOpenActivity(route: String, bundle: Bundle, direction: Direction) = toOpenActivity(
    route, bundle, null, direction
)

fun <T> T.toOpenActivity(route: String, bundle: Bundle, context: Context?, direction: Direction) {
    when (direction) {
        Direction.BOTTOM -> KRouter.create(route).withAll(bundle).bottomIn(context)
        Direction.RIGHT -> KRouter.create(route).withAll(bundle).rightIn(context)
        else -> if (null != context) {
            KRouter.create(route).withAll(bundle).request(context)
        } else {
            KRouter.create(route).withAll(bundle).request()
        }
    }
}

/**
 * navInit runs after the bundle is attached and before the request, so whatever it configures on
 * the navigator applies to this launch.
 */
fun <T> T.toOpenActivity(route: String, init: Bundle.() -> Unit, navInit: KRouter.Navigator.() -> Unit, context: Context? = null) {
    val navigator = KRouter.create(route).withAll(Bundle().apply(init))
    navInit(navigator)
    if (null != context) {
        navigator.request(context)
    } else {
        navigator.request()
    }
}


fun <T> T.toOpenActivity(fragment: Fragment, route: String, requestCode: Int) = toOpenActivity(
    fragment, route, Bundle(), requestCode
)

fun <T> T.toOpenActivity(fragment: Fragment, route: String, bundle: Bundle, requestCode: Int) {
    // Returns silently when the fragment has no context, for example when it is not attached.
    val context = fragment.context ?: return
    val navigator = KRouter.create(route).withAll(bundle)
    // Registers the fragment and request code on the navigator, then requests with the fragment's
    // own context.
    navigator.withRequestCode(
        fragment,
        requestCode
    )
    navigator.request(context)
}

/**
 * These overloads default to Direction.DEFAULT and build an empty or lambda-filled Bundle, all
 * passing to the direction, route and bundle version.
 */
fun startActivity(route: String) = startActivity(Direction.DEFAULT, route)

fun startActivity(direction: Direction, route: String) = startActivity(direction, route, Bundle())

fun startActivity(route: String, initialize: Bundle.() -> Unit) = startActivity(Direction.DEFAULT, route, initialize)

fun startActivity(direction: Direction, route: String, initialize: Bundle.() -> Unit) =
    startActivity(direction, route, Bundle().apply(initialize))

fun startActivity(route: String, bundle: Bundle) = startActivity(Direction.DEFAULT, route, bundle)

fun startActivity(direction: Direction, route: String, bundle: Bundle) {

}


fun <T> T.navigator(route: String): CNavigator.Helper {
    return CNavigator.Helper(route)
}

/**
 * 从右往侧 边页面转换
 */
fun <T> T.openActivityFromRight(route: String) = openActivityFromRight(route) {}

/**
 * 从右往侧 边页面转换
 */
fun <T> T.openActivityFromRight(route: String, init: Bundle.() -> Unit) {
    // Calls rightIn without a context, so the transition is attached to
    // KApplication.currentActivity.
    KRouter.create(route)
        .withAll(Bundle().apply(init)).rightIn()
}

private fun KRouter.Navigator.go(enterAnim: Int, outAnim: Int, context: Context?): KRouter.Navigator {
    // A non-Activity context, such as the application context, is ignored in favour of
    // KApplication.currentActivity.
    val c = if (context is Activity) context else KApplication.currentActivity
    // With no Activity available, nothing is requested and the navigator is returned unchanged.
    if (null == c) {
        return this
    }
    this.withTransition(
        c, enterAnim, outAnim
    )
        .request()
    return this
}

fun KRouter.Navigator.rightIn(context: Context? = null): KRouter.Navigator = this.go(
    R.anim.k_slide_right_in, R.anim.k_slide_left_out, context
)

fun KRouter.Navigator.bottomIn(context: Context? = null): KRouter.Navigator = this.go(
    R.anim.k_slide_bottom_in, R.anim.k_slide_bottom_out, context
)

/**
 * Adds the built bundle's entries to the navigator and returns it so calls can be chained.
 */
fun KRouter.Navigator.params(init: Bundle.() -> Unit): KRouter.Navigator {
    withAll(Bundle().apply(init))
    return this
}

fun KRouter.Navigator.params(bundle: Bundle): KRouter.Navigator {
    withAll(bundle)
    return this
}
