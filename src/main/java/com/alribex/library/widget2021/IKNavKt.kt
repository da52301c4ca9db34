/*
 * Shortcuts for iKNavInitialize that take the context and fragment manager from a host: a fragment
 * supplies its child manager (its context may be null), an activity its support manager.
 */
package com.alribex.library.widget2021

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout

fun IKNav.iKNavInitialize(
    fragment: Fragment,
    tabLayout: TabLayout,
    extra: Bundle?
) {
    iKNavInitialize(
        fragment.context,
        tabLayout,
        fragment.childFragmentManager,
        extra
    )
}

fun IKNav.iKNavInitialize(
    activity: AppCompatActivity,
    tabLayout: TabLayout,
    extra: Bundle?
) {
    iKNavInitialize(
        activity,
        tabLayout,
        activity.supportFragmentManager,
        extra
    )
}
