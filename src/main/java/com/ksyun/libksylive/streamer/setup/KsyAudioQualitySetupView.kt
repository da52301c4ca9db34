/*
 * A settings row for audio quality. Its dialog offers a choice of bitrate from the
 * AudioBitrateENUM constants, plus two one-item sections, for bit depth and encoding, that are
 * always shown as selected. The selected bitrate is stored in the enum constants' own
 * iSelectItemIsSelected flags, and bitrate reads it back from those flags. The detail line is
 * rebuilt from that choice when the row is constructed, when initialize is called, and when the
 * dialog's positive button is pressed.
 */
package com.ksyun.libksylive.streamer.setup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.ksyun.libksylive.R
import com.ksyun.libksylive.streamer.setup.enums.AudioBitrateENUM
import com.ksyun.libksylive.streamer.setup.interfaces.IKsySetupSelectItemVO

class KsyAudioQualitySetupView : KsyAbstractSetupView {

    /**
     * Enum constants are process-wide singletons, so their selection flags are shared by every
     * instance of this view. The initialiser sets RATE_32 to selected and leaves the other
     * constants' flags as they were.
     */
    private var mCodeRateList: List<AudioBitrateENUM> =
        mutableListOf<AudioBitrateENUM>().also { list ->
            AudioBitrateENUM.values().find {
                it == AudioBitrateENUM.RATE_32
            }?.also {
                it.iSelectItemIsSelected = true
            }
            list.addAll(AudioBitrateENUM.values())
        }
    private val mCodeRateView: KsySetupSelectView

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * The property initialisers run after the super constructor, so the title set here replaces
     * the base class's default, and toSetupDetailText already sees the populated list.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mCodeRateView = KsySetupSelectView(context)

        title = context.getString(R.string.ksy_setup_audio_quality_title)
        toSetupDetailText()
    }

    val bitrate: AudioBitrateENUM
        get() {
            // Returns the first selected constant in declaration order, and RATE_32 when none is
            // selected.
            return mCodeRateList.find { it.iSelectItemIsSelected } ?: AudioBitrateENUM.RATE_32
        }


    override fun toCreateDialogView(): View {
        return NestedScrollView(context).also { scrollView ->
            val linearLayout = LinearLayout(scrollView.context)
            linearLayout.orientation = LinearLayout.VERTICAL
            // The bitrate selector is built from mCodeRateList itself, so selections made in the
            // dialog change the same flags that bitrate reads.
            linearLayout.addView(mCodeRateView.also {
                it.setup(R.string.ksy_setup_code_rate_title, mCodeRateList)
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // These two sections are display only, and nothing in this class reads their selection
            // back.
            linearLayout.addView(
                KsySetupSelectView(linearLayout.context).also {
                    it.setup(R.string.ksy_setup_audio_bit_depth_title, mutableListOf<IKsySetupSelectItemVO>().also { list ->
                        object: IKsySetupSelectItemVO {
                            override val iSelectItemTitleId: Int get() {
                                return R.string.ksy_setup_audio_bit_depth_detail
                            }

                            override var iSelectItemIsSelected = true
                        }.also { s ->
                            list.add(s)
                        }
                    })
                }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            )
            linearLayout.addView(
                KsySetupSelectView(linearLayout.context).also {
                    it.setup(R.string.ksy_setup_audio_encode_title, mutableListOf<IKsySetupSelectItemVO>().also { list ->
                        object: IKsySetupSelectItemVO {
                            override val iSelectItemTitleId: Int get() {
                                return R.string.ksy_setup_audio_code_rate_aac
                            }

                            override var iSelectItemIsSelected = true
                        }.also { s ->
                            list.add(s)
                        }
                    })
                }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            )
            scrollView.addView(linearLayout)
        }
    }

    override fun toSetupDetailText() {
        // Only the bitrate part of the detail changes, and the bit depth text is always appended.
        // For example, with RATE_32 selected the detail reads RATE_32's title, a comma, then the
        // bit depth string.
        detail =
            context.getString(bitrate.title) + ", " + context.getString(R.string.ksy_setup_audio_bit_depth_detail)
    }

    /**
     * Applies an externally chosen bitrate in three steps: it moves the selection flags to it,
     * asks the selector view to update, and rewrites the detail text.
     */
    fun initialize(bitrate: AudioBitrateENUM) {
        reset(mCodeRateList, bitrate)

        mCodeRateView.update()

        toSetupDetailText()
    }

}
