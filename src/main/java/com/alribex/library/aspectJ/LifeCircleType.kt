/*
 * Lifecycle callback stages a LifeCircle annotation can name.
 */
package com.alribex.library.aspectJ

enum class LifeCircleType {
    OnAttach, OnCreate, OnCreateView, OnRestart, OnStart, OnResume, OnPause, OnStop,
    OnDestroyView, OnDestroy, OnDetach, OnHiddenChanged
}
