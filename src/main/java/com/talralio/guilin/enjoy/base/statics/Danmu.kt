/*
 * Names the action string for an internal danmu broadcast.
 */
package com.talralio.guilin.enjoy.base.statics

object Danmu {
    /**广播*/
    const val RECEIVER_ACTION = "InnerDanmuReceiver"
}
