/*
 * Draws only a dimmed overlay with a transparent circle or rectangle cut into it, marking a clip
 * area over whatever lies beneath the view. Its size comes from the screen width, the horizontal
 * padding and the aspect ratio: setHorizontalPadding computes the radii and the rectangle size,
 * and setClipAspectRatio reruns that with the stored padding. Until one of those two setters runs,
 * all sizes are 0.
 */
package com.alribex.library.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class KClipView extends View {


    private ClipType clipType = ClipType.CIRCLE;

    private final Paint paint;
    private final Paint borderPaint;

    private final Xfermode xfermode;

    /**
     * Half of the screen width minus both paddings; clipRadiusHeight is this value divided by the
     * aspect ratio. The circle uses only this radius, while getClipRect uses both.
     */
    private int clipRadiusWidth; //圆形剪切框的半径
    private int clipRadiusHeight; //圆形剪切框的半径

    private int clipWidth; //正方形剪切框的宽度
    private int clipHeight; //正方形剪切框的高度

    private float mHorizontalPadding;
    private Float mClicpAspectRatio=1f;
    private int clipBorderWidth; //剪切边框宽度


    public enum ClipType{
        CIRCLE, //圆形剪切框
        RECTANGLE//矩形剪切框
    }

    public KClipView(Context context) {
        this(context,null);
    }

    public KClipView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public KClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint=new Paint();
        paint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);   //剪切边框默认为白色
        // clipBorderWidth is 0 at this point, and Android draws a zero-width stroke as a one-pixel
        // hairline until setClipBorderWidth runs.
        borderPaint.setStrokeWidth(clipBorderWidth);
        borderPaint.setAntiAlias(true);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The offscreen layer confines DST_OUT to the dim color, so the shape punches a clear hole
        // on restore. For the circle, the fill and the border both use clipRadiusWidth.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        //画个半透明的背景
        canvas.drawColor(Color.parseColor("#a8000000"));
        //将Paint的Xfermode属性设置为PorterDuff.Mode.DST_OUT
        paint.setXfermode(xfermode);
        //画个圆形/正方形
        if (clipType==ClipType.CIRCLE) {
            //画个圆形
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, clipRadiusWidth, paint);
            //画个空心圆
            canvas.drawCircle(getWidth() / 2, getHeight() /2, clipRadiusWidth, borderPaint);
        }else if(clipType==ClipType.RECTANGLE){
            //画个正方形
            int left = (int) mHorizontalPadding;
            // Left and right come from the padding against the view width, and only the height
            // comes from clipHeight, centered vertically.
            int top = getHeight()/2 - clipHeight/2;
            int right = getWidth() - (int) mHorizontalPadding;
            int bottom = top + clipHeight;
            canvas.drawRect(left, top, right, bottom, paint);
            //画个空心正方形
            canvas.drawRect(left, top, right, bottom, borderPaint);
        }
        canvas.restore();
    }

    /**
     * 获取剪切区域
     */
    public Rect getClipRect(){
        Rect rect= new Rect();
        // Built from the two radii around the view center, whatever the shape type.
        rect.left= getWidth()/2-clipRadiusWidth;
        rect.right= getWidth()/2+clipRadiusWidth;
        rect.top= getHeight()/2-clipRadiusHeight;
        rect.bottom= getHeight()/2+clipRadiusHeight;
        return rect;
    }

    public void setClipBorderWidth(int width) {
        clipBorderWidth=width;
        borderPaint.setStrokeWidth(clipBorderWidth);
        invalidate();
    }

    public void setHorizontalPadding(float padding) {
        mHorizontalPadding=padding;
        //剪切区域边距mHorizontalPadding
        clipRadiusWidth= (int) (getScreenWidth(getContext()) -mHorizontalPadding * 2)/2;
        clipRadiusHeight=(int) (clipRadiusWidth/mClicpAspectRatio);

        clipWidth=clipRadiusWidth*2;
        clipHeight=(int) (clipWidth/mClicpAspectRatio);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Takes effect at the next draw.
     */
    public void setClipType(ClipType type) {
        clipType=type;
    }

    public void setClipAspectRatio(Float ratio) {
        mClicpAspectRatio= ratio;
        // 按当前Padding重新计算剪切区域
        setHorizontalPadding(mHorizontalPadding);
        invalidate();
    }

}
