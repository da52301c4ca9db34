/*
 * Holds a VIP grade with its limits, its cover file and the goods sold for it. getGrade drops the
 * goods list to give a GradeVO. convert turns each goods entry into a VipGoodsViewVO with a
 * localized title, price strings and description, all sharing the grade's cover URL.
 */
package com.talralio.mediapro.module.vip.data

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.login.data.GradeVO

/**
 * vip信息
 */
data class VipGradeVO(
         val id:Long,
         val name :String,
         val videoSize : Int ,
         val imageSize : Int ,
         val videoTime : Int,
         val coverVO: FileSQL,
         val description: String?,
        val isDefault : Boolean,
        val gradeScores :ArrayList<VipGoodsVO>
                    ) {
    fun getGrade():GradeVO = GradeVO(id, name, videoSize, imageSize, videoTime, coverVO, description, isDefault)
    fun convert() : List<VipGoodsViewVO> =gradeScores.map {
        val name = CApplication.self.getString(R.string.vip_goods_title,it.name,this.name,it.effectiveTime,it.unit)
        // Uses the same truncated discount as VipGoodsVO.current, computed inline here.
        val currentPriceStr = CApplication.self.getString(R.string.goods_current_price,(it.price *it.discount).toInt() )
        val oriPriceStr = CApplication.self.getString(R.string.goods_original_price_i,it.price )
        // A null, empty or whitespace-only description is replaced by the none placeholder. Any
        // other text is kept untrimmed.
        val desc =if (it.description==null || "".equals(it.description.orEmpty().trim())){
            CApplication.self.getString(R.string.goods_desc_none)
        }else{
            it.description
        }
        // getGrade runs once per entry, so each item gets its own GradeVO instance.
        VipGoodsViewVO(name,coverVO.sourceURL,currentPriceStr,oriPriceStr,desc,grade=getGrade(),source = it)
    }
}
