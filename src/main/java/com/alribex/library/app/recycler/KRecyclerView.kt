/*
 * A RecyclerView whose LayoutParams subclass adds an outRect Rect per child. KLinearLayoutManager
 * creates these params for its children, so a child laid out by it can hold an outRect.
 */
package com.alribex.library.app.recycler

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.anko.copy

/**
 * 指定生成：[KLinearLayoutManager.generateLayoutParams]
 */
class KRecyclerView : RecyclerView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    class LayoutParams : RecyclerView.LayoutParams {

        // The setter is internal and stores the result of value.copy() rather than the Rect it was
        // given. Code outside the module can read outRect but not assign it.
        var outRect: Rect = Rect()
            internal set(value) {
                field = value.copy()
            }

        constructor(
                c: Context?,
                attrs: AttributeSet?
        ) : super(c, attrs)

        constructor(width: Int, height: Int) : super(width, height)

        constructor(source: MarginLayoutParams) : super(source)

        constructor(source: ViewGroup.LayoutParams) : super(source)

        constructor(source: RecyclerView.LayoutParams) : super(source)

    }

}
