/*
 * Marks a bean whose selection flag a selectable holder reads and writes.
 */
package com.alribex.library.app.recycler.bean

interface ISelectable {
    var isSelected: Boolean
}
