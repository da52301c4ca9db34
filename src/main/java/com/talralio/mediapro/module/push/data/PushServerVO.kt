/*
 * Pairs a systemKey with a list of NetAddress entries; both fields are mutable.
 */
package com.talralio.mediapro.module.push.data

import com.talralio.library.push.NetAddress

data class PushServerVO(var systemKey: String,
                        var list: List<NetAddress>)
