/*
 * Contract for any type that exposes a readable String text.
 */
package com.talralio.mediapro.module.personal.bean

interface IText {
    val text: String
}
