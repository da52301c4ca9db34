/*
 * Holds one search row and renders it as an HTML string for SearchHolder. Fields go to a Parcel
 * and come back from it in the same order: id, type, name, ranking. A new field must be added at
 * the matching position in both the Parcel constructor and writeToParcel.
 */
package com.talralio.guilin.enjoy.search.been

import android.os.Parcel
import android.os.Parcelable

data class SearchBean(val id:Int ,val type:Int, val name: String,val ranking:Int) :Parcelable{
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readInt()
    )

    /**
     * ranking picks the markup. -1 gives a colored run of six &nbsp entities before the name, and
     * 0 gives the plain name. 1, 2 and 3 each color both the number and the name in their own
     * color; for example ranking 2 gives "2" plus two spaces, then the name, both in the same
     * color. Any other ranking gives a grey number and an uncolored name.
     */
    override fun toString(): String =  if (ranking==-1)
        "<FONT color='#FFCC99'>&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp</FONT>$name"
    else
        if (ranking==0){
            name
        }
        else
            if (ranking==1){
                "<FONT color='#ed1c24'>$ranking&nbsp&nbsp</FONT><FONT color='#ed1c24'>$name</FONT>"
            }
            else if (ranking==2){
                "<FONT color='#f7931e'>$ranking&nbsp&nbsp</FONT><FONT color='#f7931e'>$name</FONT>"

            }
            else if (ranking==3){
                "<FONT color='#a67c52'>$ranking&nbsp&nbsp</FONT><FONT color='#a67c52'>$name</FONT>"

            }else
                "<FONT color='#666666'>$ranking&nbsp&nbsp</FONT>$name"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeInt(id)
        dest?.writeInt(type)
        dest?.writeString(name)
        dest?.writeInt(ranking)
    }

    /**
     * Two beans are equal only when all four fields match. hashCode mixes the same fields with
     * multiplier 31, so equal beans hash equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this===other)
            return true
        if (other !is SearchBean)
            return false
        return id==other.id&&type==other.type&&name==other.name&&ranking==other.ranking
    }

    override fun hashCode(): Int {
        return ((id*31+type)*31+name.hashCode())*31+ranking
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchBean> = object : Parcelable.Creator<SearchBean> {
            override fun createFromParcel(source: Parcel): SearchBean = SearchBean(source)
            override fun newArray(size: Int): Array<SearchBean?> = arrayOfNulls(size)
        }
    }
}
