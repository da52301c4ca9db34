/*
 * Marks a type with a picture live ID, where 0 means none.
 */
package com.talralio.mediapro.module.pictureLive.interfaces

interface IPictureLiveAble {

    val iPictureLiveAbleID: Long get() = 0L

}
