/*
 * Holds one weather record for a scenic spot; content holds JSON that Gson decodes on demand into
 * WeatherContent, and the five strings travel as a Parcelable in constructor order.
 */
package com.talralio.guilin.enjoy.scenic.weather

import android.os.Parcel
import android.os.Parcelable

import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

data class ScenicSpotWeather(
        val id: String,
        val scenicSpot_id: String,
        val content: String,
        val weather_date: String,
        val create_date: String) : Parcelable {

    /**
     * Body property, so equals, hashCode, copy and the parcel skip it; copies and unparceled
     * instances parse again.
     */
    private var mContent: WeatherContent? = null

    // Parses the JSON content on first access and caches the result
    val wetherContent: WeatherContent?
        get() {
            // When canUse rejects content, null is stored, so every later access repeats the
            // check.
            mContent = mContent ?: if (KJsonUtils.canUse(content)) Gson().fromJson(content, WeatherContent::class.java) else null
            return mContent
        }

    /**
     * Reads must match writeToParcel's order exactly, or values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(scenicSpot_id)
        parcel.writeString(content)
        parcel.writeString(weather_date)
        parcel.writeString(create_date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScenicSpotWeather> {
        override fun createFromParcel(parcel: Parcel): ScenicSpotWeather {
            return ScenicSpotWeather(parcel)
        }

        override fun newArray(size: Int): Array<ScenicSpotWeather?> {
            return arrayOfNulls(size)
        }
    }
}
