/*
 * Vertical nested-scrolling parent that, on a touch drag, scrolls itself by at most its first
 * child's height before its scrolling descendant gets the rest. onNestedPreScroll moves this
 * layout with scrollBy, reports that part as consumed and keeps sumSrcoll between 0 and maxHight.
 * onMeasure stretches the third child to this layout's height and posts a read of the first
 * child's height into maxHight.
 */
package com.alribex.library.nesteddetail;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;

public class ParentLinearLayout extends LinearLayout implements NestedScrollingParent2 {

    /**
     * Height of the first child; it stays 0 until the posted read in onMeasure runs, so no drag is
     * consumed before then.
     */
    private int maxHight;
    /**
     * Current self-scroll offset, kept between 0 and maxHight by onNestedPreScroll.
     */
    private int sumSrcoll;


    public ParentLinearLayout(Context context) {
        super(context);
    }

    public ParentLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Accepts every nested scroll, of any axis and type.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        Log.d("ParentLinearLayout", String.format("onStartNestedScroll axes is %d ,type is %d", axes, type));
        return true;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        Log.d("ParentLinearLayout", String.format("onNestedScrollAccepted axes is %d ,type is %d", axes, type));

    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        Log.d("ParentLinearLayout", String.format("onStopNestedScroll type is %d", type));
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        Log.d("ParentLinearLayout", String.format("onNestedScroll dyConsumed is %d ,dyUnconsumed is %d ,type is %d", dyConsumed, dyUnconsumed, type));

        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {

        Log.d("ParentLinearLayout", String.format("onNestedPreScroll dy is %d ,type is %d", dy, type));

        getParent().requestDisallowInterceptTouchEvent(true);

        // Only touch drags are consumed; fling deltas pass straight to the child.
        if (type == ViewCompat.TYPE_TOUCH) {

            // With maxHight 300, sumSrcoll 250 and dy 80, step is min(80, 50) = 50 and the child
            // keeps the other 30.
            if (dy > 0 && sumSrcoll < maxHight) {
                //手指向上滑动
                int step = Math.min(dy, maxHight - sumSrcoll);
                scrollBy(0, step);
                sumSrcoll = sumSrcoll + step;
                // Reporting the step as consumed stops the child from also scrolling that part of
                // this step.
                consumed[1] = step;
            }

            if (dy < 0 && sumSrcoll > 0) {
                // With sumSrcoll 300 and dy -400, step is max(-400, -300) = -300, which scrolls
                // back to exactly 0.
                int step = Math.max(dy, -sumSrcoll);
                scrollBy(0, step);
                sumSrcoll = sumSrcoll + step;
                consumed[1] = step;

            }
        }
        Log.d("ParentLinearLayout", String.format("onNestedPreScroll dy is %d ,consumed is %d,type is %d", dy, consumed[1], type));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Needs at least three children; the third is stretched to this layout's measured height.
        ViewGroup.LayoutParams linearLayout = getChildAt(2).getLayoutParams();
        linearLayout.height = getMeasuredHeight();
        getChildAt(2).setLayoutParams(linearLayout);


        View first = getChildAt(0);
        first.post(() -> maxHight = first.getHeight());
        // Measures again so the third child's new height counts in this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
