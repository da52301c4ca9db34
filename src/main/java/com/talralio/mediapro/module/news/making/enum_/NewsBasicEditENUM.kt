/*
 * Tells adding from editing a news item's basic info; each mode pairs a title string resource with
 * a menu resource.
 */
package com.talralio.mediapro.module.news.making.enum_

import com.talralio.mediapro.R
import java.io.Serializable

enum class NewsBasicEditENUM(val titleId: Int,val menuId:Int): Serializable{
    Add(R.string.news_basic_add_title, R.menu.create_menu),
    Edit(R.string.news_basic_edit_title,R.menu.save_menu)
}
