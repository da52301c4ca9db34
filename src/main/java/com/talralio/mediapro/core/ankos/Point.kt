/*
 * Aspect-ratio helpers that shrink or grow a size to fit inside a target box while keeping its
 * width-to-height ratio, plus a reader for that ratio.
 */
package com.talralio.mediapro.core.ankos

import android.graphics.Point
import android.graphics.PointF

fun PointF.fit(target: PointF): PointF {
    val point = PointF()
    if(x == 0f || y == 0f){
        return this
    }
    // The larger ratio makes both sides fit; 200x100 into 100x100 gives scale 2, so the result is
    // 100x50.
    val scale = Math.max(this.x / target.x, this.y / target.y)
    point.x = this.x / scale
    point.y = this.y / scale
    return point
}

fun Point.fit(target: Point): Point {

    if(x == 0 || y == 0){
        return this
    }

    // The full target height is tried first; 200x100 into 100x100 gives width 200, which is too
    // wide, so width clamps to 100 and height becomes 50.
    val scale = this.x.toFloat() / this.y
    return Point().apply{
        y = target.y
        x = (y * scale).toInt()
        if(x > target.x){
            x = target.x
            y = (x / scale).toInt()
        }
    }
}

fun Point.fit(width: Int, height: Int): Point {
    return fit(Point(width, height))
}

val Point.scaleXY: Float
    get() {
        if(x == 0 || y == 0){
            return 0f
        }
        return x.toFloat() / y
    }
