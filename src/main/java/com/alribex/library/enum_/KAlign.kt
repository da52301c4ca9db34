/*
 * Nine anchor positions: four corners, four edge midpoints and the center.
 */
package com.alribex.library.enum_

enum class KAlign {
    TopLeft,
    Top,
    TopRight,
    Right,
    BottomRight,
    Bottom,
    BottomLeft,
    Left,
    Center
}
