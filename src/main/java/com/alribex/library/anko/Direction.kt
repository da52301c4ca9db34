/*
 * Declares three constants: a default plus right and bottom directions.
 */
package com.alribex.library.anko

enum class Direction {
    DEFAULT, RIGHT, BOTTOM
}
