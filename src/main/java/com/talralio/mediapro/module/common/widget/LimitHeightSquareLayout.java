/*
 * A RelativeLayout that measures itself and its children as a square, forcing height to equal the
 * available width.
 */
package com.talralio.mediapro.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 高度等于宽度的正方形RelativeLayout
 */
public class LimitHeightSquareLayout extends RelativeLayout {
    public LimitHeightSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // The incoming height spec is ignored; a width of 300 px yields an EXACTLY 300 px height
        // spec.
        int squareMeasure = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, squareMeasure);
    }
}
