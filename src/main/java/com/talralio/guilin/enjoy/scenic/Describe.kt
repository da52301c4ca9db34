package com.talralio.guilin.enjoy.scenic

import com.talralio.guilin.enjoy.base.been.Bean

/**
 * 景点详情的介绍
 * 兼容列表显示所以加了族：[Bean]
 */
data class Describe(val message: String) : Bean(0L)
