/*
 * A header for one scenic area: a 210dp cover image with an image-count badge in its bottom-end
 * corner, over a 30dp white strip holding an optional map entry, a footprint counter and a want
 * counter. The init block builds the whole view tree once, and setup later binds a ScenicDetailVO
 * on the view's message queue. Footprint and want clicks send "Scenic.IsFootprint" and
 * "Scenic.IsWant" requests through the loader, and each counter redraws from its completion.
 * getMap hands the map entry to the host, which attaches its own behaviour.
 */
package com.talralio.mediapro.module.scenic.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.dialog
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.platform.Platform
import com.talralio.mediapro.core.widget.IconNumView
import com.talralio.mediapro.module.scenic.data.FootprintCallbackVO
import com.talralio.mediapro.module.scenic.data.ScenicDetailVO
import com.talralio.mediapro.module.scenic.enums.FootprintENUM
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.color
import com.alribex.library.anko.long
import com.alribex.library.anko.serializable
import com.alribex.library.anko.string
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.glide.load
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class ScenicHeaderUi(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    private val mImageView : ImageView  = ImageView(context)
    private val mTextView  : TextView   = TextView(context)
    /**
     * Built unconditionally, but only placed in the layout when Platform.isMapAble, so getMap can
     * return a view that is never shown.
     */
    private val map        : IconNumView= IconNumView(context).apply {
        setIconResId(R.drawable.scenic_icon_place_gray)
        text = context.getString(R.string.scenic_map)
    }
    /**
     * Starts gray; update swaps the icon for the one from the footprint enum.
     */
    private val mFootprintUi : IconNumView = IconNumView(context).apply {
        setIconResId(R.drawable.scenic_ic_went_gray)
    }
    private val mWantUi : IconNumView = IconNumView(context).apply {
        setIconResId(R.drawable.comment_icon_attention_gray)
    }

    init {
        orientation = VERTICAL
        val vertical = context.dip(3)
        val horizontal= context.dip(6)
        // img
        val imageLayout = RelativeLayout(context).apply {
            addView(mImageView.apply {
                setBackgroundColor(color(R.color.base_DCDFE6))
                scaleType = ImageView.ScaleType.CENTER_CROP
            }, toGenerateLayoutParams())
            addView(mTextView.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, sp(12).toFloat())
                setBackgroundResource(R.drawable.background_round_black_alpha)
                setTextColor(Color.WHITE)
                setPadding(horizontal,vertical,horizontal,vertical)
                setText(R.string.scenic_image_pics_count)
            }, toGenerateLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                rightMargin = dip(5), bottomMargin = dip(5)
            ).apply {
                // Pins the badge to the bottom-end corner of the image, inset by the 5dp margins
                // above.
                addRule(RelativeLayout.ALIGN_PARENT_END)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            })
        }
        addView(imageLayout, toGenerateLayoutParams(height = context.dip(210)))

        // map
        val bottomLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(Color.WHITE)
            setPadding(horizontal,vertical,horizontal,vertical)
            if(Platform.isMapAble){
                addView(map, toGenerateLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                })
            }
            // placeholder
            addView(View(context), toGenerateLayoutParams(0, 0, weight = 1f).apply {
                gravity = Gravity.CENTER_VERTICAL
            })
            // The zero-size spacer added just before takes all leftover width through weight 1, so
            // the footprint and want counters sit at the end of the strip.
            addView(mFootprintUi, toGenerateLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            })
            addView(mWantUi, toGenerateLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                leftMargin = horizontal
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            })
        }
        addView(bottomLayout, toGenerateLayoutParams(height = context.dip(30)))
    }

    fun getMap() = map

    fun setup(data: ScenicDetailVO){
        // Binding runs as a posted task, so it happens after work already queued for this view
        // rather than inside the caller's frame.
        post {
            // background
            mImageView.load(data.coverVO?.sourceURL, R.drawable.image_placeholder_16_9)
            // Replaces the fixed text set in init with the real image count.
            mTextView.text = string(R.string.scenic_pic_to_go, data.scenicAreaImageCount)
            mImageView.setOnClickListener {
                // With no images the click does nothing, so the gallery is only opened when there
                // is something to show.
                if(data.scenicAreaImageCount == 0) return@setOnClickListener
                toOpenActivity("APP.ROUTE.IMAGES.ACTIVITY"){
                    serializable(data)
                }
            }
            // bottom
            update(data)
            // The want counter is bound from the detail's fields; the same method is reused for
            // every later refresh.
            update(data.id, data.isWant, data.wantNum)
        }
    }

    private fun update(data : ScenicDetailVO) {
        // A var because the click result reassigns it, so each click converts from the latest
        // state, not the one first loaded.
        var footprintENUM = data.getFootprintENUM()
        mFootprintUi.setIconResId(footprintENUM.iconId)
        mFootprintUi.text = context.getString(R.string.scenic_went_count, data.footprint)
        mFootprintUi.setOnClickListener {
            // On success the callback receives the type that was sent, which becomes the new
            // state, and the count shown comes from the server reply.
            toSetupFootprint(data.id, footprintENUM.getConvert()) { type, num ->
                footprintENUM = type
                mFootprintUi.setIconResId(footprintENUM.iconId)
                mFootprintUi.text = context.getString(R.string.scenic_went_count, num)
            }
        }
    }

    /**
     * Sends the id then the type's text; when the reply cannot be read as a FootprintCallbackVO a
     * dialog is shown and callback is skipped, leaving the counter unchanged.
     */
    private fun toSetupFootprint(id: Long, type: FootprintENUM, callback: (FootprintENUM, Int) -> Unit) {
        val context = context
        context.loader("Scenic.IsFootprint") { helper ->
            helper.params { long(id) ; string(type.text) }
                .completion {
                    val vo : FootprintCallbackVO? = it.beanAny()
                    if (vo == null) {
                        context.dialog("服务繁忙, 请稍后再试 >_<")
                        return@completion
                    }
                    callback(type, vo.footprint)
                }
                .request()
        }
    }

    /**
     * The listener captures want and num; its completion calls this method again with both
     * flipped, which rebinds the listener. Example: want false and num 5, a click sends "want" and
     * redraws as true and 6, then the next click sends "cancel" and redraws as false and 5.
     */
    internal fun update(id: Long, want: Boolean, num: Int) {
        mWantUi.text = context.getString(R.string.scenic_want_count, num)
        mWantUi.setIconResId(if(want) R.drawable.comment_icon_attention_red else R.drawable.comment_icon_attention_gray)
        mWantUi.setOnClickListener {
            context.loader("Scenic.IsWant") { helper ->
                helper.params { long(id) ; string(if(!want) "want" else "cancel") }
                    .completion { update(id, !want, if(!want) num + 1 else num - 1) }
                    .request()
            }
        }
    }

}
