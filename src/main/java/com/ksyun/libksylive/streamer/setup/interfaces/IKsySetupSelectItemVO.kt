package com.ksyun.libksylive.streamer.setup.interfaces

/**
 * An option of a setup list: its title and whether it is the chosen one.
 */
interface IKsySetupSelectItemVO {
    val iSelectItemTitleId: Int
    var iSelectItemIsSelected: Boolean
}
