/*
 * A settings row. It shows a title and a detail line beside a right arrow, and draws a 1dp divider
 * along its bottom edge. On the first click it builds an AlertDialog around a view supplied by the
 * subclass through toCreateDialogView, then caches the dialog and reuses it on later clicks. The
 * positive button first lets the subclass rewrite the detail text through toSetupDetailText, then
 * fires the registered callback. Subclasses supply the dialog content and the detail text, and may
 * override the dialog title resource and adjust the dialog window once it is created.
 */
package com.ksyun.libksylive.streamer.setup

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.ksyun.libksylive.R
import com.ksyun.libksylive.ankos.ripple
import com.ksyun.libksylive.streamer.setup.interfaces.IKsySetupCallback
import com.ksyun.libksylive.streamer.setup.interfaces.IKsySetupSelectItemVO

import org.jetbrains.anko.dip

abstract class KsyAbstractSetupView : LinearLayout {

    // 标题
    private val mTitleView: TextView
    private val mDetailView: TextView
    private val mArrowView: ImageView

    /**
     * Paint and rect for the bottom divider. The rect is recomputed on every measure and drawn on
     * every draw.
     */
    private val mLinePaint: Paint
    private val mLineRect: Rect

    /**
     * The value is read only when the row is clicked, so a subclass override is already
     * initialised by then.
     */
    @StringRes
    open val sDialogTitleResId: Int = R.string.ksy_setup_default_title
    private var iKsySetupCallback: IKsySetupCallback? = null

    /**
     * Holds the dialog after the first click, so the dialog view and its selection state live as
     * long as this row.
     */
    private var mAlertDialog: AlertDialog? = null
    private var mAlertDialogView: View? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * The child views must be created before title and detail are assigned below, because both
     * setters write straight into mTitleView and mDetailView.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mTitleView = TextView(context)
        if (isInEditMode) {
            mTitleView.text = context.getString(R.string.ksy_setup_style_title)
        }
        mDetailView = TextView(context)
        mDetailView.setTextColor(Color.BLACK)
        mDetailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        if (isInEditMode) {
            mDetailView.text = context.getString(R.string.ksy_setup_style_default_detail)
        }

        mArrowView = ImageView(context)
        mArrowView.setImageResource(R.drawable.ksy_ic_arrow_right)
        mArrowView.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.ksy_divider_color))

        mLinePaint = Paint()
        mLinePaint.color = ContextCompat.getColor(context, R.color.ksy_divider_color)
        mLinePaint.style = Paint.Style.FILL

        mLineRect = Rect()

        orientation = HORIZONTAL

        val titleLayout = LinearLayout(context)
        titleLayout.orientation = LinearLayout.VERTICAL
        titleLayout.addView(mTitleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        titleLayout.addView(mDetailView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // Width 0 with weight 1 lets the text column take all the width the 14dp arrow and its
        // 10dp end margin leave over.
        addView(titleLayout, LayoutParams(0, LayoutParams.WRAP_CONTENT).also {
            it.weight = 1f
        })
        addView(mArrowView, LayoutParams(context.dip(14), LayoutParams.MATCH_PARENT).also {
            it.marginEnd = context.dip(10)
        })

        var tempTitle: String? = null
        var tempDetail: String? = null

        // attrs may be null when the one-argument constructor is used. In that case the getString
        // calls return null and the defaults below apply.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.KsyAbstractSetupView)
        tempTitle = typedArray.getString(R.styleable.KsyAbstractSetupView_title)
        tempDetail = typedArray.getString(R.styleable.KsyAbstractSetupView_detail)
        typedArray.recycle()

        // A missing XML attribute falls back to the default string resources, so title and detail
        // are never null.
        tempTitle = if (tempTitle == null) context.getString(R.string.ksy_setup_style_title) else tempTitle
        tempDetail = if (tempDetail == null) context.getString(R.string.ksy_setup_style_default_detail) else tempDetail
        title = tempTitle
        detail = tempDetail

        // In the layout editor preview the row only gets fixed layout params. The ripple
        // background and click handling are installed only at runtime.
        if (isInEditMode) {
            val params = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            )

            layoutParams = params
        } else {
            background = ripple
            setOnClickListener {
                var alertDialog = mAlertDialog
                // The builder runs only when no dialog is cached yet, so toCreateDialogView and
                // onAfterAlertDialogCreated are each reached once per row.
                if (alertDialog == null) {
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle(sDialogTitleResId)
                    builder.setView(toGenerateDialogView())
                    // The negative button only dismisses the dialog. Neither toSetupDetailText nor
                    // the callback runs.
                    builder.setNegativeButton(R.string.ksy_dialog_text_negative) { _, _ ->
                        //取消
                    }
                    // The detail text is refreshed before the callback, so a callback that reads
                    // detail sees the new value.
                    builder.setPositiveButton(R.string.ksy_dialog_text_positive) { _, _ ->
                        //确定
                        toSetupDetailText()
                        iKsySetupCallback?.onKsySetupCallback()
                    }
                    alertDialog = builder.create()
                    alertDialog?.let { dialog ->
                        dialog.window?.let { window ->
                            window.decorView.setPadding(0, 0, 0, 0)
                            val attributes = window.attributes
                            Log.e(
                                dialog.javaClass.name,
                                "${window.decorView.height} ,window.height=${attributes.height} -2 ${context.resources.displayMetrics.heightPixels}"
                            )
                            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                            window.attributes = attributes
                            window.decorView.background =
                                ContextCompat.getDrawable(context, R.drawable.ksy_dialog_corner_background)
                            // The hook runs after the width and background are applied, so a
                            // subclass can override either one.
                            onAfterAlertDialogCreated(window)
                        }
                    }
                }

                mAlertDialog = alertDialog
                mAlertDialog?.show()
            }
        }
    }

    /**
     * 配置视图，并且用于判断是否改变
     */
    abstract fun toCreateDialogView(): View

    /**
     * Dialog被创建
     */
    open protected fun onAfterAlertDialogCreated(window: Window) {

    }

    /**
     * 设置文本详细信息
     */
    abstract fun toSetupDetailText()

    var detail: String
        get() = mDetailView.text.toString()
        set(value) {
            mDetailView.text = value
        }

    var title: String
        get() = mTitleView.text.toString()
        set(value) {
            mTitleView.text = value
        }

    /**
     * 如果是已经生成好的视图，则直接返回，否则进行重新生成视图
     */
    private fun toGenerateDialogView(): View {
        var dialogView = mAlertDialogView
        if (dialogView == null) {
            dialogView = toCreateDialogView()
        }
        val parent = dialogView.parent
        if (parent is ViewGroup) {//是viewGroup，所以存在这个mAlertDialogView的viewGroup，那么需要移除这个
            parent.removeView(dialogView)
        }

        return dialogView
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The divider covers the bottom 1dp across the full width. For example, a 144px-tall row
        // at a density of 3 gets the rect top 141, bottom 144.
        mLineRect.set(0, measuredHeight - context.dip(1), measuredWidth, measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.drawRect(mLineRect, mLinePaint)
    }

    /**
     * 重置数据，回复默认值
     */
    protected fun <T : IKsySetupSelectItemVO> reset(list: List<T>, current: T) {
        list.forEach {
            it.iSelectItemIsSelected = it == current
        }
    }

    fun setCallback(callback: IKsySetupCallback?) {
        this.iKsySetupCallback = callback
    }

    /**
     * Wraps a Kotlin lambda in an IKsySetupCallback, and a null lambda clears the callback.
     */
    fun setCallback(callback: (() -> Unit)?) {
        if (callback == null) {
            this.iKsySetupCallback = null
        } else {
            this.setCallback(object : IKsySetupCallback {
                override fun onKsySetupCallback() {
                    callback()
                }
            })
        }
    }
}
