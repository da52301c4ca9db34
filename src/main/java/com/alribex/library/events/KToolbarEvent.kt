/*
 * Event type string for a toolbar navigation-icon click.
 */
package com.alribex.library.events

object KToolbarEvent {

    const val NAV_ICON_CLICK = "k_toolbar_event_nav_icon_click"

}
