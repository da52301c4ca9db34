/*
 * Describes one navigation tab: its position, a distinguishing key, a navigation route and the
 * styles for its normal, highlighted and disabled states. The fragment key comes from the route
 * and position, and the nested States holder is filled through add, one entry per state type.
 */
package com.alribex.library.app.nav

import android.graphics.drawable.Drawable

data class KNavigationTab(
    val position: Int,     //标签的位置
    val tabKey: Int,       //标签的键(用于区分不同的标签)
    val route: String,     //用于导航的地址
    val states: States     //标签的状态样式(图标、颜色、描述)
) {
    /**
     * Slashes become underscores before the position is appended, so route "home/main" at position
     * 2 gives "home_main_2".
     */
    val fragmentKey: String = "${route.replace("/", "_")}_$position"

    enum class StateType {
        Normal,
        HighLight,
        UnEnabled
    }

    class State(val label: String?, val color: Int?, val icon: Drawable?)
    class States {
        var highLight: State? = null
            private set
        var normal: State? = null
            private set
        var unEnabled: State? = null
            private set

        /**
         * Calling add twice with the same type replaces the earlier State, and any type never
         * added stays null.
         */
        fun add(type: StateType, label: String, color: Int, icon: Drawable) {
            when (type) {
                StateType.Normal -> {
                    normal = State(label, color, icon)
                }
                StateType.HighLight -> {
                    highLight = State(label, color, icon)
                }
                StateType.UnEnabled -> {
                    unEnabled = State(label, color, icon)
                }
            }
        }
    }
}
