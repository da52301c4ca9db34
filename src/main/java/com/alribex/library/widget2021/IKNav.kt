/*
 * Hook for wiring tabs to fragments: an implementer receives a context, a TabLayout, a
 * FragmentManager and extras, and the default body does nothing.
 */
package com.alribex.library.widget2021

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout

interface IKNav {
    fun iKNavInitialize(
        context: Context?,
        tabLayout: TabLayout,
        manager: FragmentManager,
        extra: Bundle?
    ) {

    }
}
