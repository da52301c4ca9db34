/*
 * Data for one topic row; url is optional and defaults to null.
 */
package com.talralio.guilin.enjoy.topic.been

class Topic(
        val id: Int,
        val title: String,
        val url: String? = null
)
