/*
 * Names two moment modes, LIST and CREATION, with no attached data.
 */
package com.talralio.mediapro.module.talking.enums

enum class MomentTypeENUM {
    LIST,CREATION
}
