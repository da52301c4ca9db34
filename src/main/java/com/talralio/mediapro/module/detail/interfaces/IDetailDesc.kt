/*
 * Builds the one-line byline of a detail page from an editor, a timestamp, a visit count and an
 * optional source, formatted through string resources on the application context.
 */
package com.talralio.mediapro.module.detail.interfaces

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.date
import com.alribex.library.anko.string

interface IDetailDesc {

    /**获取编辑*/
    fun getIDetailDescEditor() :String?

    /**获取时间*/
    fun getIDetailDescTime() :Long

    /**获取来源*/
    fun getIDetailDescSource() :String?

    /**获取浏览量*/
    fun getIDetailDescVisit(): Int

    /**
     * Returns null when the editor is null, and then the other getters are not called.
     */
    fun getIDetailDesc() :String? {
        val editor = getIDetailDescEditor() ?: return null
        val mTime = getIDetailDescTime()
        val mVisit = getIDetailDescVisit()
        val mSource = getIDetailDescSource()
        return convert(editor,mTime,mVisit,mSource)
    }

    /**
     * With a source, details_desc gets source, editor, visits and date in that order; without one,
     * details_desc_i gets editor, visits and date.
     */
    private fun convert(mEditor:String,
                        mTime:Long,
                        mVisit:Int,
                        mSource:String?) :String? {
        val mDate = mTime.date(DateFormatKEY.YYYYMMDD_I)
        return mSource?.let {
            CApplication.self.string(R.string.details_desc,it,mEditor,mVisit,mDate)
        }?: let{
            CApplication.self.string(R.string.details_desc_i,mEditor,mVisit,mDate)
        }
    }


}
