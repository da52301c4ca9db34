/*
 * Maps each scenic content kind to a numeric type code, and the values are Serializable.
 */
package com.talralio.mediapro.module.scenic.enums

import java.io.Serializable

enum class ScenicKeyENUM(val type: Int) : Serializable {

    DESCRIBE(1), PRODUCT(2), COMMENT(3), SUBTITLE(4), EMPTY_PRODUCT(5), EMPTY_COMMENT(6)

}
