/*
 * Holds the app key and secret as compile-time string constants.
 */
package com.talralio.mediapro.module.login.data

object MobID {

    const val AppKey = "YOUR_MOB_APP_KEY"
    const val AppSecret = "YOUR_MOB_APP_SECRET"
}
