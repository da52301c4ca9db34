/*
 * Application base that initialises KRouter and tracks live activities through lifecycle
 * callbacks. Each created activity is appended to a shared list in the companion object and
 * removed when it is destroyed. currentActivity is therefore the most recently created activity
 * still alive, not necessarily the resumed one. On each destroy, the registered callbacks run
 * first and are kept only if they return true; then the activity leaves the list. The same list
 * backs finishing all activities and killing the process.
 */
package com.alribex.library.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Process
import android.util.Log
import com.github.elrevex.krouter.api.core.KRouter
import java.util.ArrayList
import java.util.LinkedList

open class KApplication : Application() {

    companion object {
        const val TAG = "KApplication"
        /**
         * Held in creation order; it is static, so it lives as long as the process.
         */
        private val activities = LinkedList<Activity>()

        val currentActivity: Activity?
            get() {
                return if (activities.isEmpty()) null else activities.last
            }

        fun addActivity(activity: Activity) {
            // Duplicates are ignored, so an activity appears in the list at most once.
            if (activities.contains(activity)) return
            activities.add(activity)
            Log.d(TAG, "添加${activity.javaClass.simpleName}, ActivityLength: ${activities.size}")
        }

        fun removeActivity(activity: Activity) {
            if (activities.contains(activity)) activities.remove(activity)
            Log.d(TAG, "移除${activity.javaClass.simpleName}, ActivityLength: ${activities.size}")
        }

        fun toFinishAllActivity(exit: Activity? = null) {
            // Finishes every tracked activity except exit, then clears the whole list, so exit is
            // no longer tracked either.
            activities.forEach { if (exit != it) it.finish() }
            activities.clear()
        }

        fun exitApplication(context: Context) {
            try {
                toFinishAllActivity()
                // The process is killed after the activities are finished; any exception is only
                // printed.
                Process.killProcess(Process.myPid())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private val mActivityDestroyCallbackList = ArrayList<(Activity) -> Boolean>()

    override fun onCreate() {
        super.onCreate()

        KRouter.init(this)
        toRegisterActivityListener()
    }

    private fun toRegisterActivityListener() = registerActivityLifecycleCallbacks(
        object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                Log.d(TAG, "${activity.javaClass.simpleName}::onActivityCreated")
                addActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                Log.d(TAG, "${activity.javaClass.simpleName}::onActivityStarted")
            }

            override fun onActivityResumed(activity: Activity) {
                // The resumed activity goes to KActivityMgr; the creation-order list here does not
                // change on resume.
                KActivityMgr.toSetupCurrentActivity(activity)
                Log.d(TAG, "${activity.javaClass.simpleName}::onActivityResumed")
            }

            override fun onActivityPaused(activity: Activity) {
                Log.d(TAG, "${activity.javaClass.simpleName}::onActivityPaused")
            }

            override fun onActivityStopped(activity: Activity) {
                Log.d(TAG, "${activity.javaClass.simpleName}::onActivityStopped")
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {
                Log.d(TAG, "${activity.javaClass.simpleName}::onActivityDestroyed")
                // Keep only the callbacks that ask to stay registered
                ArrayList<(Activity) -> Boolean>().let { fineFunction ->
                    mActivityDestroyCallbackList.forEach {
                        if (it.invoke(activity)) fineFunction.add(it)
                    }
                    mActivityDestroyCallbackList.clear()
                    mActivityDestroyCallbackList.addAll(fineFunction)
                }
                // Removal comes after the callbacks, so the destroyed activity is still in the
                // tracked list while they run.
                removeActivity(activity)
            }
        })

    /**
     * callback should return true to stay registered for later destroys, or false to be dropped
     * after this one.
     */
    fun onActivityDestroyed(callback: (Activity) -> Boolean) {
        mActivityDestroyCallbackList.add(callback)
    }
}
