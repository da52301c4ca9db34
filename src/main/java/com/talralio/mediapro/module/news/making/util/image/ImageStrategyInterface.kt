/*
 * Adds a File-based upload-and-insert call to the editor library's image strategy contract.
 */
package com.talralio.mediapro.module.news.making.util.image

import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image
import java.io.File

/**
 * 上传图片策略接口
 */
interface ImageStrategyInterface:com.chinalwb.are.strategies.ImageStrategy {
    fun uploadAndInsertImage(file: File,areStyleImage: ARE_Style_Image)
}
