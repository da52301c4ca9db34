/*
 * Builds a setup entry where the user picks a screen style and a camera facing, and shows both
 * picks as one detail line. The options sit in two lists of enum constants, and their
 * iSelectItemIsSelected flags mark each choice. The select views show those lists in a dialog, and
 * the style and facing getters read the flags back. initialize pushes outside values into the
 * lists and views, then rebuilds the detail text.
 */
package com.ksyun.libksylive.streamer.setup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.ksyun.libksylive.R
import com.ksyun.libksylive.streamer.setup.enums.CameraFacingENUM
import com.ksyun.libksylive.streamer.setup.enums.ScreenStyleENUM

class KsyVideoStyleSetupView
constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : KsyAbstractSetupView(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    // Selection state lives on the enum constants themselves, so every holder of the same constant
    // shares it.
    private val mStyleList = mutableListOf<ScreenStyleENUM>()
    private val mStyleView = KsySetupSelectView(context)

    private val mFacingList = mutableListOf<CameraFacingENUM>()
    private val mFacingView = KsySetupSelectView(context)


    // The lists must be filled before toSetupDetailText runs, because it reads style and facing
    // from them. With PORTRAIT and BACK flagged here, the detail starts as their two titles joined
    // by a comma.
    init {
        // init screen style
        mStyleList.add(ScreenStyleENUM.LANDSCAPE)
        mStyleList.add(ScreenStyleENUM.PORTRAIT.apply {
            iSelectItemIsSelected = true
        })

        // init camera facing
        mFacingList.add(CameraFacingENUM.BACK.apply {
            iSelectItemIsSelected = true
        })
        mFacingList.add(CameraFacingENUM.FRONT)


        title = context.getString(R.string.ksy_setup_style_title)
        toSetupDetailText()
    }

    override fun toSetupDetailText() {
        detail = "${context.getString(style.iSelectItemTitleId)}, ${context.getString(facing.iSelectItemTitleId)}"
    }

    override fun toCreateDialogView(): View {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            apply {
                mStyleView.apply {
                    setup(R.string.ksy_setup_style_title, mStyleList)
                }
                addView(mStyleView)
            }
            apply {
                mFacingView.apply {
                    setup(R.string.ksy_text_camera, mFacingList)
                }
                addView(mFacingView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            }
        }
    }

    val facing: CameraFacingENUM
        get() {
            // Returns BACK when no facing entry is flagged.
            return mFacingList.asSequence().firstOrNull { it.iSelectItemIsSelected } ?: CameraFacingENUM.BACK
        }

    val style: ScreenStyleENUM
        get() {
            return mStyleList.asSequence().firstOrNull { it.iSelectItemIsSelected } ?: ScreenStyleENUM.PORTRAIT
        }

    fun initialize(facing: CameraFacingENUM, style: ScreenStyleENUM) {
        reset(mFacingList, facing)
        mFacingView.update()
        reset(mStyleList, style)
        mStyleView.update()
        toSetupDetailText()
    }
}
