/*
 * Holds the video quality choices (resolution, frame rate, codec and bitrate) as lists of enum
 * entries whose selected flags carry the current choice. A summary of those choices is shown as
 * this setup entry's title and detail. toCreateDialogView builds a scrolling dialog body with one
 * KsySetupSelectView per list, and taps there flip the flags on those same entries. The getters
 * read the flagged entry back, falling back to a default when no entry is flagged. initialize
 * pushes values in from outside, refreshes the views and rewrites the summary.
 */
package com.ksyun.libksylive.streamer.setup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.ksyun.libksylive.R
import com.ksyun.libksylive.streamer.setup.enums.CodecENUM
import com.ksyun.libksylive.streamer.setup.enums.FrameRateENUM
import com.ksyun.libksylive.streamer.setup.enums.ResolutionENUM
import com.ksyun.libksylive.streamer.setup.enums.VideoBitrateENUM
import com.ksyun.libksylive.streamer.setup.interfaces.IKsySetupSelectItemVO

/**
 * Description:视频质量设置
 */
 class KsyVideoQualitySetupView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KsyAbstractSetupView(context, attributeSet, defStyleAttr) {
    /**
     * 分辨率原始数据源
     */
    private var mResolutionList: List<ResolutionENUM> = {
        listOf(
            ResolutionENUM.DEFINITION_LOW,
            ResolutionENUM.DEFINITION_STD,
            ResolutionENUM.DEFINITION_HIGH.apply { iSelectItemIsSelected = true },
            ResolutionENUM.DEFINITION_SUPER
        )
    }()

    /**
     * 帧率原始数据源
     */
    private var mFrameRateList: List<FrameRateENUM> =
        {
            listOf(
                FrameRateENUM.RATE_15,
                FrameRateENUM.RATE_25.apply { iSelectItemIsSelected = true },
                FrameRateENUM.RATE_30,
                FrameRateENUM.RATE_60

            )
        }()

    /**
     * 码率原始数据源
     */
    private var mCodeRateList: List<VideoBitrateENUM> = {
        listOf(
            VideoBitrateENUM.RATE_800.apply { iSelectItemIsSelected = true },
            VideoBitrateENUM.RATE_1000
        )
    }()

    /**
     * 编码方式源
     */
    private var mCodecList: List<CodecENUM> = {
        listOf(CodecENUM.CODEC_H265.apply { iSelectItemIsSelected = true })
    }()

    /**
     * 分辨率选择视图
     */
    private val mResolutionView = KsySetupSelectView(context)

    /**
     * 帧率选择视图
     */
    private val mFrameRateView = KsySetupSelectView(context)

    /**
     * 码率选择视图
     */
    private val mCodeRateView = KsySetupSelectView(context)

    /**
     * 编码方式视图
     */
    private val mCodecView = KsySetupSelectView(context)

    /**
     * The summary is written at construction, so it starts from the default flags set on the enum
     * entries above. Enum entries are single shared objects, so those flags are also seen by every
     * other user of the same entries.
     */
    init {
        toSetupDetailText()
    }

    override val sDialogTitleResId: Int get() = R.string.ksy_setup_video_quality_title

    /**
     * 获取分辨率
     */
    val resolution: ResolutionENUM
        get() = mResolutionList.firstOrNull { it.iSelectItemIsSelected } ?: ResolutionENUM.DEFINITION_HIGH

    /**
     * 获取帧率
     */
    val frameRate: FrameRateENUM
        get() = mFrameRateList.firstOrNull { it.iSelectItemIsSelected } ?: FrameRateENUM.RATE_25

    /**
     * 获取码率
     */
    val bitrate: VideoBitrateENUM
        get() = mCodeRateList.firstOrNull { it.iSelectItemIsSelected } ?: VideoBitrateENUM.RATE_800

    /**
     * 编码方式
     */
    val codec: CodecENUM
        get() = mCodecList.firstOrNull { it.iSelectItemIsSelected } ?: CodecENUM.CODEC_H265

    override fun toSetupDetailText() {
        // The title embeds the codec's name. The detail puts resolution and frame rate together
        // with a space, then adds bitrate and the fixed automatic rate adjustment text, separated
        // by commas; with the defaults it reads the DEFINITION_HIGH and RATE_25 titles, then
        // RATE_800, then the automatic text.
        title = context.getString(R.string.ksy_setup_video_quality_title_i, context.getString(codec.title))
        detail = "${context.getString(resolution.title)} ${context.getString(frameRate.title)}, ${context.getString(bitrate.title)}, ${context.getString(R.string.ksy_setup_code_adjust_auto)}"
    }

    override fun toCreateDialogView(): View = NestedScrollView(context).apply {
        // A fixed height of 500 raw pixels (not dip) keeps the five lists scrolling inside the
        // dialog.
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, 500)
        addView(
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // Each setup call receives the list itself, so a tap in the dialog changes the
                // very flags that the getters later read.
                addView(
                    mResolutionView.apply {
                        setup(R.string.ksy_setup_resolution_title, mResolutionList)
                    },
                    LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                )
                addView(
                    mFrameRateView.apply {
                        setup(R.string.ksy_setup_frame_rate_title, mFrameRateList)
                    },
                    LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                )
                addView(
                    mCodecView.apply {
                        setup(R.string.ksy_setup_encode_title, mCodecList)
                    },
                    LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                )
                addView(
                    mCodeRateView.apply {
                        setup(R.string.ksy_setup_code_rate_title, mCodeRateList)
                    },
                    LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                )
                // The rate adjustment list has a single, always-flagged automatic entry, which
                // matches the fixed text in the detail line.
                addView(
                    KsySetupSelectView(context).apply {
                        setup(R.string.ksy_setup_code_adjust_title, listOf(object : IKsySetupSelectItemVO {
                            override val iSelectItemTitleId: Int = R.string.ksy_setup_code_adjust_auto
                            override var iSelectItemIsSelected: Boolean = true
                        }))
                    },
                    LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                )
            }
        )
    }

    override fun onAfterAlertDialogCreated(window: Window) {
        super.onAfterAlertDialogCreated(window)
        // The window attributes are copied, changed and assigned back, because the assignment is
        // what applies the new height of 1500 pixels.
        val attributes = window.attributes
        attributes.height = 1500
        window.attributes = attributes
    }

    fun initialize(resolution: ResolutionENUM, frameRate: FrameRateENUM, bitrate: VideoBitrateENUM, codec: CodecENUM) {
        // Each list goes through reset with the wanted value before its view's update, because
        // update reads the flags to pick select and redraw the check icons; reversing the order
        // would show the old choice. If the dialog body has not been built yet, the views have no
        // rows, and update only resets select to null.
        reset(mResolutionList, resolution)
        mResolutionView.update()
        reset(mFrameRateList, frameRate)
        mFrameRateView.update()
        reset(mCodeRateList, bitrate)
        mCodeRateView.update()
        reset(mCodecList, codec)
        mCodecView.update()
        // The summary is rebuilt last, so it reads the flags after all four lists have been set.
        toSetupDetailText()
    }
}
