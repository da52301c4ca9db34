/*
 * Wraps a KRouter navigation request in a chainable builder. A Helper is created for a route, then
 * optionally given extras through params and a request code through forResult, and finally
 * launched by one of the request overloads. Each configuring method returns the same Helper. When
 * the request receives an Activity, a slide-right-in, slide-left-out transition is attached before
 * launching.
 */
package com.alribex.library.router

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alribex.library.R
import com.github.elrevex.krouter.api.core.KRouter

object CNavigator {

    class Helper(route:String) {
        private val navigator  = KRouter.create(route)

        /**
         * Runs the lambda with a new Bundle as its receiver, then passes the filled Bundle to the
         * Bundle overload.
         */
        fun params(initialize: Bundle.()->Unit):Helper{
            val bundle = Bundle()
            initialize(bundle)
            return params(bundle)
        }

        fun params(bundle: Bundle):Helper{
            navigator.withAll(bundle)
            return this
        }

        fun forResult(activity:Activity?,  requestCode:Int):Helper{
            // A null activity throws Error instead of quietly dropping the request code.
            if (activity == null) throw Error()
            navigator.withRequestCode(activity, requestCode)
            return this
        }

        fun forResult(fragment:Fragment?,  requestCode:Int):Helper{
            if (fragment == null) throw Error()
            navigator.withRequestCode(fragment, requestCode)
            return this
        }

        fun request(context: Context?) {
            // Without a context, the route is requested with no transition.
            if (context == null){
                navigator.request()
            }else {
                // Only an Activity context gets the slide transition; other Context types launch
                // without one.
                if (context is Activity) {
                    navigator.withTransition(
                            context,
                            R.anim.k_slide_right_in,
                            R.anim.k_slide_left_out
                    )
                }
                navigator.request(context)
            }

        }

        /**
         * Kotlin picks this overload when the argument's static type is Activity, so the
         * transition is always set here.
         */
        fun request(activity: Activity?) {
            if (activity == null) {
                navigator.request()
            }else{
                navigator.withTransition(
                        activity,
                        R.anim.k_slide_right_in,
                        R.anim.k_slide_left_out
                )
                navigator.request(activity)
            }

        }

    }

}
