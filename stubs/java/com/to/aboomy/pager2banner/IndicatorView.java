// Stand-in for Pager2Banner (com.to.aboomy.pager2banner), which no registry here serves: a row of
// page dots, the selected one drawn in its own colour and stretched by the ratio.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class IndicatorView extends View implements Indicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mCount;
    private int mCurrent;
    private float mOffset;
    private int mColor = Color.GRAY;
    private int mSelectedColor = Color.WHITE;
    private float mRatio = 1f;
    private int mStyle;
    private final float mRadius;
    private final float mSpacing;

    public IndicatorView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpacing = 6 * density;
    }

    public IndicatorView setIndicatorColor(int color) {
        mColor = color;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int color) {
        mSelectedColor = color;
        invalidate();
        return this;
    }

    /** How many times wider than a dot the selected one is drawn. */
    public IndicatorView setIndicatorRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
        return this;
    }

    /** Style 0 draws round dots, any other rounded bars. */
    public IndicatorView setIndicatorStyle(int style) {
        // This stub draws only the two looks. Pager2Banner's IndicatorView draws a distinct shape
        // for each of its several styles.
        mStyle = style;
        invalidate();
        return this;
    }

    @Override
    public void initIndicatorCount(int pagerCount, int currentPage) {
        mCount = pagerCount;
        mCurrent = currentPage;
        setVisibility(pagerCount > 1 ? VISIBLE : GONE);
        requestLayout();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public RelativeLayout.LayoutParams getParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (mSpacing * 2);
        return params;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrent = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float dotWidth(int index) {
        float wide = 2 * mRadius * mRatio;
        float dot = 2 * mRadius;
        if (index == mCurrent) return wide - (wide - dot) * mOffset;
        if (mCount > 0 && index == (mCurrent + 1) % mCount) return dot + (wide - dot) * mOffset;
        return dot;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = mCount <= 0 ? 0 : (mCount - 1) * (2 * mRadius + mSpacing) + 2 * mRadius * mRatio;
        setMeasuredDimension(resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 1) return;
        float total = (mCount - 1) * (2 * mRadius + mSpacing) + 2 * mRadius * mRatio;
        float left = (getWidth() - total) / 2f;
        float top = getHeight() / 2f - mRadius;
        float corner = mStyle == 0 ? mRadius : mRadius / 2;
        for (int i = 0; i < mCount; i++) {
            float w = dotWidth(i);
            mPaint.setColor(i == mCurrent ? mSelectedColor : mColor);
            mRect.set(left, top, left + w, top + 2 * mRadius);
            canvas.drawRoundRect(mRect, corner, corner, mPaint);
            left += w + mSpacing;
        }
    }
}
