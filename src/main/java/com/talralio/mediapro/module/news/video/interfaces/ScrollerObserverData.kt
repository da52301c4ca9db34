/*
 * Holds the state of a scrollable scale of lines. initialize maps a value range onto lines placed
 * spacing pixels apart and derives the width and offsets. copy moves every field between
 * instances, width included.
 */
package com.talralio.mediapro.module.news.video.interfaces

data class ScrollerObserverData(
    var value: Int = 0,
    var lastX: Int = 0,
    var move: Int = 0,
    var offset: Float = 0.0f,
    var maxOffset: Int = 0,
    var spacing: Int = 0,
    var perSpan: Float = 0.toFloat(),
    var minValue: Int = 0,
    var maxValue: Int = 0,
    var minVelocity: Int = 0,
    var totalLine: Int = 0
) {
    var width: Int = 0


    /**
     * spacing must be set before this call, because width and offset are derived from it. perSpan
     * is truncated toward zero, so 10.7 becomes 10.
     */
    fun initialize(defaultValue: Int, minValue: Int, maxValue: Int, perSpanValue: Float) {
        this.value = defaultValue
        // Bounds are rounded up to the next multiple of 100
        var max = Math.ceil((maxValue / 100.0f).toDouble()).toInt()
        this.maxValue = max * 100

        var min = Math.ceil((minValue / 100.0f).toDouble()).toInt()
        this.minValue = min * 100

        perSpan = perSpanValue.toInt().toFloat()

        // Example: min 0 and max 250 (rounded up to 300) with perSpan 10 give 30 lines.
        val total = (this.maxValue - this.minValue) / perSpan

        this.totalLine = total.toInt()
        this.width = this.totalLine * spacing

        this.maxOffset = -this.width

        // Rising values give a more negative offset: min 0, value 50, perSpan 10 and spacing 20
        // give -100.
        this.offset = (this.minValue - this.value) / perSpan * spacing
    }

    /**
     * Copies into this instance and returns it. Unlike the generated copy, it also carries width,
     * which is declared outside the constructor.
     */
    fun copy(from: ScrollerObserverData): ScrollerObserverData {
        value = from.value
        lastX = from.lastX
        move = from.move
        offset = from.offset
        maxOffset = from.maxOffset
        spacing = from.spacing
        perSpan = from.perSpan
        minValue = from.minValue
        maxValue = from.maxValue
        minVelocity = from.minVelocity
        totalLine = from.totalLine
        width = from.width
        return this
    }

}
