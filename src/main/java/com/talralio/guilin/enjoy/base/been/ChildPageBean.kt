/*
 * Parcelable page bean holding titles, a time, a video url, nested content lists and comments,
 * passed between screens in a Bundle under one fixed key. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. The nested content goes through the count-prefixed
 * writeStringList/readStringList extensions below. create fills a fresh bean, and the Bundle
 * extensions store and fetch it.
 */
package com.talralio.guilin.enjoy.base.been

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class ChildPageBean : Bean(0), Parcelable {

    var title = ""

    var childtitle = ""

    var time = System.currentTimeMillis()

    var videoUrl = ""

    var content: ArrayList<ArrayList<String>> = ArrayList()

    var source = ""

    var edited = ""

    var edit = ""

    var comment: ArrayList<String> = ArrayList()

    var number = -2

    var state = -2


    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        childtitle = parcel.readString()
        time = parcel.readLong()
        videoUrl = parcel.readString()
        // The ArrayList<ArrayList<String>> argument selects the extension below rather than
        // Parcel's own readStringList, and it fills the existing empty list in place.
        parcel.readStringList(content)
        source = parcel.readString()
        edited = parcel.readString()
        edit = parcel.readString()
        parcel.readStringList(comment)
        number = parcel.readInt()
        state = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(title)
        dest?.writeString(childtitle)
        dest?.writeLong(time)
        dest?.writeString(videoUrl)
        dest?.writeStringList(content)
        dest?.writeString(source)
        dest?.writeString(edited)
        dest?.writeString(edit)
        dest?.writeStringList(comment)
        dest?.writeInt(number)
        dest?.writeInt(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChildPageBean> {
        override fun createFromParcel(parcel: Parcel): ChildPageBean {
            return ChildPageBean(parcel)
        }

        override fun newArray(size: Int): Array<ChildPageBean?> {
            return arrayOfNulls(size)
        }

        fun create(title: String, childtitle: String, time: Long, videoUrl: String, urls: ArrayList<ArrayList<String>>, source: String,
                   edited: String, edit: String, comment: List<String>, number: Int, state: Int): ChildPageBean {
            val bean = ChildPageBean()
            bean.title = title
            bean.childtitle = childtitle
            bean.time = time
            bean.videoUrl = videoUrl
            // content keeps the caller's list object itself, while comment copies the items into
            // the bean's own list.
            bean.content = urls
            bean.source = source
            bean.edit = edit
            bean.edited = edited
            bean.comment.addAll(comment)
            bean.number = number
            bean.state = state
            return bean
        }
    }
}


fun Parcel.writeStringList(content: ArrayList<ArrayList<String>>) {
    // The count goes first so the reader knows how many inner lists follow; for example,
    // [[a,b],[c]] writes 2, then [a,b], then [c].
    writeInt(content.size)
    for (i in 0 until content.size) writeStringList(content[i])
}


fun Parcel.readStringList(content: ArrayList<ArrayList<String>>) {
    val size = readInt()
    // Appends to content instead of replacing it, so callers must pass an empty list.
    for (i in 0 until size) content.add(ArrayList<String>().also { readStringList(it) })
}


fun Bundle.childPageBean(): ChildPageBean? {
    return getParcelable("child_page_bean")
}


fun Bundle.childPageBean(bean: ChildPageBean) {
    putParcelable("child_page_bean", bean)
}
