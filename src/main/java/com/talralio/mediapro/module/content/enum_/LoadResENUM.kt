/*
 * Gives the coarse load outcomes that ContentLoadTypeENUM entries map onto.
 */
package com.talralio.mediapro.module.content.enum_

enum class LoadResENUM{
    Loading,
    More,
    Failed
}
