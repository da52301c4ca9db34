/*
 * Shows a gov detail: once the base view is parsed, reads a GovDetailVO from params and passes its
 * title data, the VO as video data, and its HTML content to the base class.
 */
package com.talralio.mediapro.module.gov

import android.os.Bundle

import com.talralio.mediapro.module.detail.DetailAbstractFragment2023
import com.talralio.mediapro.module.gov.vo.GovDetailVO
import com.alribex.library.anko.serializableI

/**
 * 政务详情
 */
class GovDetailFragment2023 : DetailAbstractFragment2023() {

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        val vo = params.serializableI<GovDetailVO>()!!
        super.toInitializeTitleData(vo.getIDetailTitleVO())
        super.toInitializeVideoData(vo)
        super.toInitializeHtmlData(vo.htmlContent)
    }
}
