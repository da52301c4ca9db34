package com.talralio.mediapro.module.gov

import com.talralio.mediapro.module.detail.DetailAbstractFragment

/**
 * 政务详情
 */
class GovDetailFragment : DetailAbstractFragment()
