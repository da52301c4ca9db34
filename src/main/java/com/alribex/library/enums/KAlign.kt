/*
 * Lists the eight edges and corners clockwise from TopLeft, then Center.
 */
package com.alribex.library.enums

enum class KAlign {
    TopLeft ,
    Top ,
    TopRight ,
    Right ,
    BottomRight ,
    Bottom ,
    BottomLeft ,
    Left ,
    Center ,
}
