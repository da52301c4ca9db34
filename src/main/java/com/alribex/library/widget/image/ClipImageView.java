/*
 * Shows a bitmap under a dimmed mask with a see-through circular or rectangular clip area, and
 * lets the user drag it with one finger and pinch-zoom it with two. onTouchEvent stores finger
 * deltas, pinch distance and midpoint in fields, sets mCurrentStatus and calls invalidate. onDraw
 * then uses that status to pick initBitmap, move or zoom, which rebuild mMatrix and draw the
 * bitmap, and it paints the mask on top. The clip rectangle is recomputed from the view width, the
 * horizontal gap and the aspect ratio on each layout and by the gap and ratio setters. The initial
 * scale covers the clip area, zoom stays between that scale and six times it, and a drag step that
 * would uncover an edge of the clip area is dropped.
 */
package com.alribex.library.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ClipImageView extends View {

    // Bitmap对象，该对象在初始化动态设置
    private Bitmap mSourceBitmap;

    // 绘制过程中的图像缩放、移动、缩放控制矩阵
    private final Matrix mMatrix = new Matrix();

    // 手指移动的距离在X轴和Y轴上的分量
    private float mMovedDistanceX;
    /**
     * The X and Y deltas are set by onTouchEvent and used by move, which adds them to the
     * translation and then zeroes them.
     */
    private float mMovedDistanceY;

    // 手指之间的距离
    private double mLastFingerDis;

    // 上次移动的坐标值
    private float mLastXMove = -1;
    /**
     * A value of -1 in both fields means there is no previous single-finger position, so the next
     * move starts from the current point.
     */
    private float mLastYMove = -1;

    // 调整尺寸的控制框
    // 切割区域
    private RectF mClipRect = new RectF();
    /**
     * Draws the clip shape with DST_OUT inside the mask layer, so it clears the dim color there
     * instead of painting over it.
     */
    private final Paint mClipRectPaint = new Paint();

    // 切割边框
    private final Paint mClipBoundaryPaint = new Paint();


    // ==== 尺寸控制参数
    // 切割区域，左侧/右侧距离view的空白距离
    private int mClipHorizontalGap = 30;
    // 切割边框宽度
    private int mClipBoundaryWidth = 2;
    // 切割的形状
    private ClipType mClipType = ClipType.CIRCLE;
    // 目标区域的 宽高比
    private Float mClipAspectRatio = 1.0f;

    // 当前图形缩放后的宽高
    private float mCurrentBitmapHeight;
    /**
     * Size of the bitmap on screen at the current scale, used by the drag limits and by zoom's
     * centering test.
     */
    private float mCurrentBitmapWidth;
    // 原始Bitmap经过比例调整后的 ratio
    private float mInitRatio;
    // 当前用户比例调整后的 ratio
    private float mTotalRatio;
    // 原始的ration在移动后的 x坐标、y坐标
    private float mTotalTranslateX;
    /**
     * Screen position of the bitmap's top-left corner, which is the translation applied after
     * scaling. initBitmap, move and zoom each store the value they drew with.
     */
    private float mTotalTranslateY;

    // 中心点坐标
    private float mCenterPointX;
    /**
     * Midpoint of the two fingers, refreshed on every two-finger move; zoom keeps the image point
     * under it fixed.
     */
    private float mCenterPointY;
    // 缩放2次之间的比例
    private float mScaledRatio;

    // ==== 状态相关
    public static final int STATUS_INIT = 1;
    /**
     * ZOOM_OUT is set when the fingers spread apart, which enlarges the image, and ZOOM_IN when
     * they close. Both make onDraw call zoom, MOVE makes it call move, and INIT makes it call
     * initBitmap.
     */
    public static final int STATUS_ZOOM_OUT = 2;
    public static final int STATUS_ZOOM_IN = 3;
    public static final int STATUS_MOVE = 4;
    // 当前状态
    private int mCurrentStatus = STATUS_INIT;

    // ==== 类型声明
    public enum ClipType {CIRCLE, RECTANGLE}


    public ClipImageView(Context context) {
        this(context, null);
    }


    /**
     * DST_OUT clears destination pixels wherever the source is drawn. It is created once and set
     * on mClipRectPaint at each mask draw.
     */
    private final Xfermode xfermode;

    // 适用与XML布局构造
    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 切割区域样式
        mClipRectPaint.setAntiAlias(true);

        // 切割的边缘样式
        mClipBoundaryPaint.setStyle(Paint.Style.STROKE);
        mClipBoundaryPaint.setColor(Color.WHITE);
        // mClipBoundaryWidth is still 2 here, so the border is 2 px wide until
        // setClipBoundaryWidth changes it.
        mClipBoundaryPaint.setStrokeWidth(mClipBoundaryWidth);
        mClipBoundaryPaint.setAntiAlias(true);

         xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }


    /**
     * Returning to STATUS_INIT makes the next onDraw fit and center the new bitmap through
     * initBitmap instead of reusing the old matrix.
     */
    public void setImageBitmap(Bitmap sourceBitmap) {
        this.mSourceBitmap = sourceBitmap;
        mCurrentStatus = STATUS_INIT;
        invalidate();
    }

    // 绘制半透明遮罩和切割区域
    private void toDrawBoundaryRect(Canvas canvas){

            // The shape is drawn into an offscreen layer so that DST_OUT erases only the dim color
            // laid down in that layer. After restore, the bitmap below shows through the hole, and
            // the boundary paint, which has no xfermode, outlines it.
            canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            //画个半透明的背景
            canvas.drawColor(Color.parseColor("#a8000000"));
            //将Paint的Xfermode属性设置为PorterDuff.Mode.DST_OUT
            mClipRectPaint.setXfermode(xfermode);
            //画个圆形/正方形
            if (mClipType==ClipType.CIRCLE) {
                //画个圆形
                canvas.drawOval(mClipRect, mClipRectPaint);
                //画个空心圆
                canvas.drawOval(mClipRect, mClipBoundaryPaint);
            }else if(mClipType==ClipType.RECTANGLE){
                //画个正方形
                canvas.drawRect(mClipRect,mClipRectPaint);
                //画个空心正方形
                canvas.drawRect(mClipRect,mClipBoundaryPaint);
            }
            canvas.restore();

    }

    /**
     * Consumes every event. First it lets the parent intercept only while the zoom equals the
     * initial fit, so at the default scale an enclosing scroller can still take the gesture. With
     * no bitmap, nothing else happens.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 图片被缩放时，父类不拦截控件的视图，交给自己控制
        getParent().requestDisallowInterceptTouchEvent(mInitRatio != mTotalRatio);
        if (mSourceBitmap == null) {
            return true;
        }

        switch(event.getActionMasked()){
            // 单点触控move事件，图片处于移动状态
            case MotionEvent.ACTION_MOVE: {

                final int pointerCount = event.getPointerCount();

                // 单点触控进行移动调整控制点
                if (pointerCount == 1) {
                    float xMove = event.getX();
                    float yMove = event.getY();
                    // On the first move after a reset, the baseline is the current point, so the
                    // delta is 0 and the image does not jump.
                    if(mLastXMove == -1 && mLastYMove == -1) {
                        mLastXMove = xMove;
                        mLastYMove = yMove;
                    }
                    mCurrentStatus = STATUS_MOVE;
                    // 获得移动的距离
                    mMovedDistanceX = xMove - mLastXMove;
                    mMovedDistanceY =  yMove - mLastYMove;
                    // 获得图形移动后的坐标位置
                    float translateX = mTotalTranslateX + mMovedDistanceX;
                    float translateY = mTotalTranslateY + mMovedDistanceY;

                    // 移动控制避免上下左右边缘和边框区域有空白
                    if (translateX > mClipRect.left) {
                        mMovedDistanceX = 0;
                    } else if (mClipRect.right - translateX > mCurrentBitmapWidth) {
                        mMovedDistanceX = 0;
                    }
                    if (translateY > mClipRect.top) {
                        mMovedDistanceY = 0;
                    } else if (mClipRect.bottom - translateY > mCurrentBitmapHeight) {
                        mMovedDistanceY = 0;
                    }

                    // The last position updates even when a delta was dropped, so the blocked
                    // distance is never applied later.
                    invalidate();
                    mLastXMove = xMove;
                    mLastYMove = yMove;
                }
                // 多点触控，调整图形大小
                if(pointerCount == 2){
                    // 1.计算缩放比例
                    centerPointBetweenFingers(event);
                    double fingerDis = distanceBetweenFingers(event);
                    // A larger distance than the baseline means spreading, which is ZOOM_OUT; an
                    // equal or smaller one is ZOOM_IN.
                    if (fingerDis > mLastFingerDis) {
                        mCurrentStatus = STATUS_ZOOM_OUT;
                    } else {
                        mCurrentStatus = STATUS_ZOOM_IN;
                    }

                    // 如果缩小不大于，当原始bitmap的时候
                    // 如果最大为原始bitmap的六倍大小
                    if ((mCurrentStatus == STATUS_ZOOM_OUT && mTotalRatio < mInitRatio * 6) || (mCurrentStatus == STATUS_ZOOM_IN && mTotalRatio > mInitRatio)) {
                        // 获得两个缩放比例
                        mScaledRatio = (float) (fingerDis / mLastFingerDis);
                        // 进行缩放
                        mTotalRatio = mTotalRatio * mScaledRatio;
                        // The product is clamped to the range from mInitRatio to 6 × mInitRatio;
                        // for example, init 0.5, total 2.9 and step 1.1 give 3.19, which is cut to
                        // 3.0.
                        if (mTotalRatio > mInitRatio * 6) {
                            mTotalRatio = mInitRatio * 6;
                        } else if (mTotalRatio < mInitRatio) {
                            mTotalRatio = mInitRatio;
                        }
                        invalidate();
                        // The baseline moves only when a scale step was taken. At a limit the old
                        // distance remains, so the next ratio is measured from it.
                        mLastFingerDis = fingerDis;
                    }
                }

            }break;

            // 多点：按下事件，图片处于缩放状态
            case MotionEvent.ACTION_POINTER_DOWN:
                /**
                 * 当屏幕上已经有一个手指的情况下，另一个手指按下事件才起作用
                 */
                if (event.getPointerCount() == 2) {
                    // Sets the baseline for the first pinch ratio when the second finger lands; a
                    // third finger leaves it unchanged.
                    mLastFingerDis = distanceBetweenFingers(event);
                }
                break;

            // 多点：抬起
            case MotionEvent.ACTION_POINTER_UP:
                // Two pointers before this lift means one remains. Clearing the last position
                // makes that finger's next move start with a zero delta instead of jumping from an
                // old point.
                if (event.getPointerCount() == 2) {
                    mLastXMove = -1;
                    mLastYMove = -1;
                }
                break;

            // 多点/单点 抬起状态
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture has ended, so the next drag starts fresh.
                mLastXMove = -1;
                mLastYMove = -1;
                break;
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 执行完成初始化，开始操作缩放、切割、移动等动作
        switch (mCurrentStatus) {
            // Each branch rebuilds mMatrix from the fields and then draws the mask, so the mask is
            // always on top.
            case STATUS_ZOOM_OUT:
            case STATUS_ZOOM_IN: {
                // 进行缩放
                zoom(canvas);
                toDrawBoundaryRect(canvas);
            } break;
            case STATUS_MOVE: {
                move(canvas);
                toDrawBoundaryRect(canvas);
            } break;
            // There is no break, so after initBitmap sets the matrix, the default branch draws the
            // bitmap again with it and then draws the mask. The status stays INIT, so every redraw
            // before the first gesture, such as after layout, fits and centers again.
            case STATUS_INIT:
                // 初始化bitmap
                initBitmap(canvas);
            default: {
                // 绘制
                if (mSourceBitmap != null) {
                    canvas.drawBitmap(mSourceBitmap, mMatrix, null);
                }

                // 画边框
                toDrawBoundaryRect(canvas);
            }
        }
    }

    /**
     * 进行缩放，缩放的位置基于当前矩形的中心点
     * canvas 画布
     * 居中放大
     */
    private void zoom(Canvas canvas) {

        // 缩放矩阵
        mMatrix.reset();
        // Scaling is done about the origin first, and the translation is computed separately and
        // added after it.
        mMatrix.postScale(mTotalRatio, mTotalRatio);

        /**
         * 获得缩放放大后的宽高坐标点
         */
        int width = getWidth();
        int height = getHeight();
        float scaledWidth = mSourceBitmap.getWidth() * mTotalRatio;
        float scaledHeight = mSourceBitmap.getHeight() * mTotalRatio;
        float translateX;
        float translateY;
        // While the image as last drawn is narrower than the view, it is centered on this axis.
        // Otherwise the translation is scaled about the finger midpoint and then limited so the
        // clip area stays covered.
        if (mCurrentBitmapWidth < width) {
            translateX = (width - scaledWidth) / 2f;
        } else {
            // For example, with midpoint 500, old translateX 100 and step 1.2: 500 × (1 - 1.2) +
            // 100 × 1.2 = 20, and the image point that was at 500 maps to 20 + 400 × 1.2 = 500.
            translateX = mCenterPointX * (1 - mScaledRatio) + mTotalTranslateX * mScaledRatio;
            if (translateX > mClipRect.left) {
                // 当横坐标大于边距
                translateX = mClipRect.left;
            } else if (mClipRect.right - translateX > scaledWidth) { // 当横坐标+bitmap宽度<右侧边距
                // 当右侧有空余
                translateX = mClipRect.right - scaledWidth;
            }
        }
        if (mCurrentBitmapHeight < height) {
            translateY = (height - scaledHeight) / 2f;
        } else {

            translateY = mCenterPointY * (1 - mScaledRatio) + mTotalTranslateY * mScaledRatio;
            if (translateY > mClipRect.top) {
                translateY = mClipRect.top;
            } else if (mClipRect.bottom - translateY > scaledHeight) {
                translateY = mClipRect.bottom - scaledHeight;
            }
        }

        // 调整缩放、移动图形参数
        mMatrix.postTranslate(translateX, translateY);
        mTotalTranslateX = translateX;
        mTotalTranslateY = translateY;
        mCurrentBitmapWidth = scaledWidth;
        mCurrentBitmapHeight = scaledHeight;
        // Reset to 1 so that a redraw without a new pinch gives the same translation again (c × 0
        // + t × 1 = t).
        mScaledRatio = 1;

        // 执行绘制
        canvas.drawBitmap(mSourceBitmap, mMatrix, null);
    }

    /**
     * 移动bitmap
     * canvas 画布
     */
    private void move(Canvas canvas) {
        // The scale is kept from mTotalRatio and only the translation changes by the deltas, which
        // are then zeroed so a repeated draw does not move the image again.
        mMatrix.reset();

        // 计算新的移动距离
        float translateX = mTotalTranslateX + mMovedDistanceX;
        float translateY = mTotalTranslateY + mMovedDistanceY;

        // 进行缩放比例映射
        mMatrix.postScale(mTotalRatio, mTotalRatio);
        // 进行坐标轴移动
        mMatrix.postTranslate(translateX, translateY);

        // 调整缩放移动初始化数据
        mTotalTranslateX = translateX;
        mTotalTranslateY = translateY;
        mMovedDistanceX = 0;
        mMovedDistanceY = 0;

        // 执行绘制
        canvas.drawBitmap(mSourceBitmap, mMatrix, null);
    }

    /**
     * 初始化bitmap
     * 默认让Bitmap缩放是居中显示在view
     * @param canvas 画布
     */
    private void initBitmap(Canvas canvas) {

        if (mSourceBitmap != null) {
            mMatrix.reset();
            // 计算Bitmap缩放
            int bitmapWidth = mSourceBitmap.getWidth();
            // Taking the larger of the two fits makes the bitmap cover the clip area on both axes;
            // for example, a 600 × 600 clip and a 1200 × 800 bitmap give max(0.5, 0.75) = 0.75, a
            // 900 × 600 image that overflows horizontally.
            int bitmapHeight = mSourceBitmap.getHeight();

            // 控制区域
            if (mClipRect == null) {
                mClipRect = new RectF(0,0, getWidth(), getHeight());
            }
            // 防止超出控制符边界，移动到中间值，即 initRatio = Math.max
            float ratio = Math.max(mClipRect.width() / (bitmapWidth * 1.0f),
                    mClipRect.height() / (1.0f * bitmapHeight));

            // 根据View的大小和Bitmap的大小，得到移动距离xy距离,确保Bitmap居中显示
            float tx = (getWidth() - bitmapWidth * ratio) / 2f;
            // Centering is against the view, as is the clip rect from toResetClickRect; in the
            // example above, a 660-wide view gives tx = (660 - 900) / 2 = -120.
            float ty = (getHeight() - bitmapHeight * ratio) / 2f;

            Log.e("ZoomImageView", "边界存在且位图宽或高小于边界" + " ratio = " + ratio + ", translateX = " + tx + ", translateY = " + ty + ", border.top = " + mClipRect.top);
            // 进行缩放和移位
            mMatrix.postScale(ratio, ratio);
            mMatrix.postTranslate(tx, ty);

            // 将bitmap初始化的参数指定给整个控件
            mTotalTranslateX = tx;
            mTotalTranslateY = ty;
            // The fit scale becomes both the starting total scale and the lower zoom limit.
            mTotalRatio = mInitRatio = ratio;
            mCurrentBitmapWidth = bitmapWidth * ratio;
            mCurrentBitmapHeight = bitmapHeight * ratio;
            // 绘制
            canvas.drawBitmap(mSourceBitmap, mMatrix, null);
        }
    }

    /**
     * 计算两个手指之间的距离。
     *
     * event
     */
    private double distanceBetweenFingers(MotionEvent event) {
        float disX = Math.abs(event.getX(0) - event.getX(1));
        float disY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt( (disX * disX) + (disY * disY) );
    }

    /**
     * 计算两个手指之间中心点的坐标。
     *
     * event
     */
    private void centerPointBetweenFingers(MotionEvent event) {
        float xPoint0 = event.getX(0);
        float yPoint0 = event.getY(0);
        float xPoint1 = event.getX(1);
        float yPoint1 = event.getY(1);
        mCenterPointX = (xPoint0 + xPoint1) / 2;
        mCenterPointY = (yPoint0 + yPoint1) / 2;
    }

    // 重新设置切割边框
    private void toResetClickRect(Boolean invalidate){
        // The width is the view width minus the gap on each side, the height is the width divided
        // by the aspect ratio, and the rect is centered. For example, width 1080, gap 30 and ratio
        // 1.5 give 1020 × 680 at left 30, with the results truncated to int.
        int clipWidth = getWidth() - mClipHorizontalGap * 2;
        int clipHeight = (int) (clipWidth/mClipAspectRatio);
        int left = (getWidth() - clipWidth) / 2;
        int top = (getHeight() - clipHeight) / 2;
        mClipRect.set(left, top, clipWidth+left, clipHeight+top);

        // When called from onLayout with false, only the rect changes; the setters pass true so
        // the image is refitted to the new rect.
        if(!invalidate) return;
        mCurrentStatus = STATUS_INIT;
        invalidate();
    }

    /**
     * View位置等变化时，进行回调
     * changed 视图位置是否发生变化
     * left 视图左侧位置（相对于父布局）
     * top 视图头部位置（相对于父布局）
     * right 视图右侧位置（相对于父布局）
     * bottom 视图底部位置（相对于父布局）
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on each layout because it depends on getWidth and getHeight, which are 0
        // before the first layout.
        toResetClickRect(false);
    }

    /**
     * 对外方法：设置切割后的宽高比例
     */
    public ClipImageView setClipAspectRatio(float ratio){
        // The ratio is the clip width divided by its height, and the height is derived from the
        // width through it.
        this.mClipAspectRatio = ratio;
        Log.e("ZoomImageView", "AspectRatio = " + ratio);

        // 重新设置界面
        toResetClickRect(true);
        return this;
    }

    // 设置切割区域左右的空白距离
    public ClipImageView setClipHorizontalGap(int gap){
        this.mClipHorizontalGap = gap;
        // 重新设置界面
        toResetClickRect(true);
        return this;
    }

    /**
     * 切割边框宽度
     */
    public ClipImageView setClipBoundaryWidth(int width){
        this.mClipBoundaryWidth = width;
        mClipBoundaryPaint.setStrokeWidth(width);
        invalidate();
        return this;
    }

    /**
     * 切割形状类型
     */
    public ClipImageView setClipType(ClipType type){
        // Takes effect at the next draw of the mask.
        this.mClipType = type;
        return this;
    }

    /**
     * 获取切割区域
     */
    public Rect getClipRect(){
        // An integer copy of the clip area in view coordinates, with fractional edges truncated
        // toward zero.
        Rect mRect = new Rect();
        mRect.left = (int) mClipRect.left;
        mRect.right = (int) mClipRect.right;
        mRect.top = (int) mClipRect.top;
        mRect.bottom = (int) mClipRect.bottom;
        return mRect;
    }

}
