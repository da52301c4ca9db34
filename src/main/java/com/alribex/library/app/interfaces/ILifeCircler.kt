/*
 * Lifecycle stages as no-op defaults, so a host can forward its callbacks and each implementer
 * overrides only the stages it needs, plus onParseViewComplete, which KNavigation uses to build
 * its tabs.
 */
package com.alribex.library.app.interfaces

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

interface ILifeCircler {

    fun onAttach() {}

    fun onCreate(savedInstanceState: Bundle?) {}

    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {}

    fun onParseViewComplete(savedInstanceState: Bundle?){}

    fun onDestroyView() {}

    fun onDestroy() {}

    fun onDetach() {}

    /**
     * @see KActivity.onPause
     */
    fun onPause() {}

    /**
     * @see KActivity.onResume
     */
    fun onResume() {}

    /**
     * @see onResume
     */
    fun onStart() {}

    /**
     * @see onPause
     */
    fun onStop() {}
}
