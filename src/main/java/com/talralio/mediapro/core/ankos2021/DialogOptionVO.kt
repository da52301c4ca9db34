/*
 * Item for the option-list dialogs: a type code paired with a label, exposed as a CharSequence so
 * the list can show the label directly.
 */
package com.talralio.mediapro.core.ankos2021

data class DialogOptionVO(val type: Int, private val string: String): CharSequence {
    override val length: Int
        get() = string.length

    override fun get(index: Int): Char = string[index];
    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
        return string.subSequence(startIndex, endIndex);
    }

    override fun toString(): String {
        return string;
    }
}
